package com.calbedor.myrb.bean;

/**
 * 底部菜单项，由 raw/menu 解析（HttpResult&lt;List&lt;Menu&gt;&gt;）
 */
public class Menu {
    /**
     * 标签文字
     */
    private String title;
    /**
     * 图标的 drawable 资源名
     */
    private String img;
    /**
     * 菜单对应的 Fragment 全类名
     */
    private String type;
    /**
     * 交给 Fragment 的数据地址
     */
    private String url;

    public String getTitle() {
        return title;
    }

    public String getImg() {
        return img;
    }

    public String getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }
}
