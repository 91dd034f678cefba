package com.calbedor.trsreadpaper.bean;

/**
 * 报纸列表中的一份报纸（报纸列表接口返回的 JSON 数组元素）。
 * id 为请求版面时的 nodeId，name 为下拉框中显示的名称。
 */
public class PaperItem {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    /**
     * 下拉框（ArrayAdapter）显示的文字
     */
    @Override
    public String toString() {
        return name;
    }
}
