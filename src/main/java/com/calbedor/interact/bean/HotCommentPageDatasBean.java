/*
 * Adds a second list, for hot comments, to the paged result while reusing the inherited data and
 * pageInfo.
 */
package com.calbedor.interact.bean;

import java.util.List;

/**
 * 热门评论分页数据：data 为最新评论，topicData 为热门评论
 */
public class HotCommentPageDatasBean extends PageDatasBean<DocCommentItem> {

    private List<DocCommentItem> topicData;

    public List<DocCommentItem> getTopicData() {
        return topicData;
    }
}
