/*
 * News item model that LitePal can persist through DataSupport and that can be serialised, with
 * nested items, channel, gallery, video, image URLs and interaction info. Nested news lists are
 * stored as a JSON string and converted with Gson on every get and set. The list returned by
 * getDatas is therefore newly built, and changes to it are kept only after being passed back to
 * setDatas. Display helpers turn the view count into short text, fetch image URLs without index
 * errors, and rewrite the ShowControlBean flags each time it is read.
 */
package com.calbedor.myrb.bean.news;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calbedor.interact.bean.InteractInfo;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 新闻实体基类
 */
public class NewsBean extends DataSupport implements Serializable {
    //编辑状态
    protected boolean isInEditMode = false;//是否处于编辑的模式
    protected boolean isPreDelete = false;//是否预删除

    //-----------------Constant------------------
    public static final int SCROLL = 9998;
    public static final int TOP_TEXT = 9999;
    public static final int SCROLL_HOT_LINE = 9992;
    public static final int SCROLL_HOT_VIDEO = 9993;
    public static final int SCROLL_HOT_AREA = 9994;
    public static final int SCROLL_HOT_ZHUANTI = 9995;
    public static final int IMG_WIDE = 9996;
    public static final int IMG_NARRAW = 9997;

    public String more;
    //这是来自接口内部的字段
    private String datas;//嵌套的新闻列表，以JSON字符串保存

    /**
     * Parses the stored JSON into a new list on every call; if datas is still null, Gson returns
     * null rather than an empty list.
     */
    public List<NewsBean> getDatas() {
        Gson gson = new Gson();
        List<NewsBean> lists = gson.fromJson(datas, new
                TypeToken<List<NewsBean>>() {
                }.getType());
        return lists;
    }

    /**
     * Serialises the list with Gson; a null list is stored as the text "null", which getDatas
     * parses back to null.
     */
    public void setDatas(List<NewsBean> datas) {
        Gson gson = new Gson();
        this.datas = gson.toJson(datas);
    }

    private boolean collected;//是否被收藏
    private long collectedTime;//收藏时间
    private long readTime;//阅读时间
    private boolean haveRead;//是否阅读

    private int docId;

    private String docTitle;//标题
    private String docContent;//内容

    private String docUrl;//详情页地址
    private String docSource;//来源
    private String docTag;
    private String docTime;

    private int viewCount;
    /**
     * Only reachable through getShowControl, which overwrites both flags, so flag values set on
     * this object before a read do not last.
     */
    private ShowControlBean showControl;//对于一些显示参数的控制

    //type是决定展示的type
    private int showType;//展示的类型

    private int clickType;//点击后跳转的类型

    private ChannelBean channel;//站点、频道

    private AtlasBean atlas;//组图对象
    private VideoBean video;//视频对象

    private List<String> docImages;//  图片地址

    private InteractInfo interactInfo;

    public boolean isCollected() {
        return collected;
    }

    public void setCollected(boolean collected) {
        this.collected = collected;
    }

    public long getCollectedTime() {
        return collectedTime;
    }

    public void setCollectedTime(long collectedTime) {
        this.collectedTime = collectedTime;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }

    public boolean isHaveRead() {
        return haveRead;
    }

    public void setHaveRead(boolean haveRead) {
        this.haveRead = haveRead;
    }

    public int getDocId() {
        return docId;
    }

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public String getDocTitle() {
        return docTitle;
    }

    public void setDocTitle(String docTitle) {
        this.docTitle = docTitle;
    }

    public String getDocContent() {
        return docContent;
    }

    public void setDocContent(String docContent) {
        this.docContent = docContent;
    }

    public String getDocUrl() {
        return docUrl;
    }

    public void setDocUrl(String docUrl) {
        this.docUrl = docUrl;
    }

    public String getDocSource() {
        return docSource;
    }

    public void setDocSource(String docSource) {
        this.docSource = docSource;
    }

    public String getDocTag() {
        return docTag;
    }

    public void setDocTag(String docTag) {
        this.docTag = docTag;
    }

    public String getDocTime() {
        return docTime;
    }

    public void setDocTime(String docTime) {
        this.docTime = docTime;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public int getClickType() {
        return clickType;
    }

    public void setClickType(int clickType) {
        this.clickType = clickType;
    }

    public ChannelBean getChannel() {
        return channel;
    }

    public void setChannel(ChannelBean channel) {
        this.channel = channel;
    }

    public AtlasBean getAtlas() {
        return atlas;
    }

    public void setAtlas(AtlasBean atlas) {
        this.atlas = atlas;
    }

    public VideoBean getVideo() {
        return video;
    }

    public void setVideo(VideoBean video) {
        this.video = video;
    }

    public List<String> getDocImages() {
        return docImages;
    }

    public void setDocImages(List<String> docImages) {
        this.docImages = docImages;
    }

    /**
     * Returns an empty string instead of throwing when the list is null or too short; e.g. with
     * two images, index 2 gives "" because size 2 <= 2, while index 1 returns the second URL.
     */
    public String getImageURlSafely(int index) {
        if (docImages == null || docImages.size() <= index) {
            return "";
        }
        return docImages.get(index);

    }

    /**
     * Same as asking for index 0, so it yields "" when there are no images.
     */
    public String getImageURlSafely() {
        return getImageURlSafely(0);

    }

    public InteractInfo getInteractInfo() {

        return interactInfo;
    }

    public void setInteractInfo(InteractInfo interactInfo) {
        this.interactInfo = interactInfo;
    }

    public boolean isInEditMode() {
        return isInEditMode;
    }

    public void setInEditMode(boolean inEditMode) {
        isInEditMode = inEditMode;
    }

    public boolean isPreDelete() {
        return isPreDelete;
    }

    public void setPreDelete(boolean preDelete) {
        isPreDelete = preDelete;
    }

    public int getViewCount() {
        return viewCount;
    }

    /**
     * Counts above 99999 are shown in units of ten thousand with integer division: 123456 becomes
     * "12万+", while 99999 is shown as "99999".
     */
    public String getViewCountStr() {
        if (viewCount > 99999) {
            return viewCount / 10000 + "万+";
        } else {
            return viewCount + "";
        }
    }

    public void setViewCount(int viewCount) {
        this.viewCount = viewCount;
    }

    /**
     * Mutates the held ShowControlBean on every call, so all holders of the same instance see the
     * change. The count is shown only at 1000 views or more and praise is always hidden; e.g. 999
     * views gives showCount 0 and 1000 gives 1. When no control is set, null is returned
     * unchanged.
     */
    public ShowControlBean getShowControl() {
        if (null != showControl) {//浏览量不足1000时不显示数量，点赞数始终不显示
            if (viewCount < 1000) {
                showControl.setShowCount(0);
            } else {
                showControl.setShowCount(1);
            }
            showControl.setShowPraise(0);
        }
        return showControl;
    }

    public void setShowControl(ShowControlBean showControl) {
        this.showControl = showControl;
    }
}
