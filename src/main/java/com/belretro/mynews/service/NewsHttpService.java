/*
 * Sends each news request code to a handler that fetches rows through getList, refreshes ORMLite
 * tables and replies with a code, a message and the list. Channels and subscriptions fall back to
 * cached rows when the fetch returns null; articles and news lists reply only a failure code.
 * NO_MORE and NO_NET are public so IndexHttpService reuses them.
 */
package com.belretro.mynews.service;

import android.content.Intent;

import com.belretro.mynews.db.ChannelModel;
import com.belretro.mynews.db.ParentChannelModel;
import com.belretro.mynews.db.news.NewsListModel;
import com.belretro.mynews.db.subscribe.SubcribeModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 新闻服务：2 文章，3 新闻列表，5 频道列表，66 阅读数，1000 我的订阅，6001/6003/6005 手机验证码与重置密码。
 */
public class NewsHttpService extends BaseHttpService {

    /** 没有数据时的 obj */
    public static final String NO_MORE = "暂无更多数据";
    /** 请求失败时的 obj */
    public static final String NO_NET = "请检查网络连接";

    public NewsHttpService() {
        super("NewsHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        String json;
        switch (api) {
            case 2:
                article();
                break;
            case 3:
                newsList();
                break;
            case 5:
                channels();
                break;
            case 66: {
                // 阅读数：成功回复 66，失败回复 0
                String reads = get();
                // The body is not parsed; whether get returned null alone picks code 66 or 0.
                reply(reads == null ? 0 : 66, reads == null ? NO_NET : "Success");
                break;
            }
            case 1000:
                subscriptions();
                break;
            // 6001, 6003, 6005: 手机验证码与重置密码
            case 6001:// 注册验证码
            case 6005:// 忘记密码验证码：发出 100（obj 为提示），失败 101，无网络 400
                // checked gets 400 for no network and 101 for failure. On success the server's
                // Message field becomes obj under code 100, or an empty string if the field is
                // absent.
                json = checked(post(), 400, 101);
                if (json != null) {
                    reply(100, new JSONObject(json).optString("Message"));
                }
                break;
            case 6003:// 用验证码重设密码：成功 200，失败 201，无网络 0
                if (checked(post(), 0, 201) != null) {
                    reply(200, "Success");
                }
                break;
            default:
                break;
        }
    }

    /**
     * 频道列表（参数 parentID）。上级为 "0" 的频道存入 ParentChannelModel 表，其余的（政务 277、子频道）存入 ChannelModel 表；
     * 有子频道（HadChild "True"）的，其子频道也取来存入 ChannelModel 表。
     * 成功回复 0，list 为频道；失败回复 1，list 为库中的频道；回答不能解析且库中也没有时回复 2222。
     */
    private void channels() {
        String parentID = string("parentID");
        // Only parentID "0" is the top level; any other value, including null, is treated as a
        // child level keyed by that ID.
        boolean top = "0".equals(parentID);
        RuntimeExceptionDao<ParentChannelModel, String> parents = mHelper.get_parentchannel_list();
        RuntimeExceptionDao<ChannelModel, String> children = mHelper.get_channel_list();
        ArrayList<ParentChannelModel> list = getList(ParentChannelModel.class);
        // ChannelModel rows fit this ParentChannelModel list because copy's bound makes
        // ChannelModel a subtype. For example, parentID "0" with an empty parent table replies
        // 2222, while one cached row replies 1.
        if (list == null) {
            ArrayList<ParentChannelModel> cached = new ArrayList<ParentChannelModel>(
                    top ? parents.queryForAll() : children.queryForEq("ParentID", parentID));
            reply(cached.isEmpty() ? 2222 : 1, "栏目获取失败", cached);
            return;
        }
        // Fresh rows replace only the requested level: all parent rows at the top, or just the
        // children of parentID, so other parents' children survive.
        if (top) {
            parents.delete(parents.queryForAll());
            save(parents, list);
        } else {
            children.delete(children.queryForEq("ParentID", parentID));
            save(children, asChannels(list));
        }
        // Each channel marked "True" triggers a further request to the same url, with parentID
        // swapped for the channel's ID. A null sub-list leaves that channel's cached children
        // untouched.
        for (ParentChannelModel channel : list) {
            if ("True".equals(channel.getHadChild())) {
                Map<String, String> params = new HashMap<String, String>(extras());
                params.put("parentID", channel.getID());
                ArrayList<ParentChannelModel> sub = toList(request(string("url"), false, params), ParentChannelModel.class);
                if (sub != null) {
                    children.delete(children.queryForEq("ParentID", channel.getID()));
                    save(children, asChannels(sub));
                }
            }
        }
        // The reply carries only the first-level list; the sub-channels fetched above are only
        // stored.
        reply(0, "栏目已更新", list);
    }

    /** 子频道表的行 */
    private static ArrayList<ChannelModel> asChannels(ArrayList<ParentChannelModel> list) {
        // Builds one ChannelModel per channel through copy, keeping order, so parent-shaped rows
        // can be saved in the child table.
        ArrayList<ChannelModel> rows = new ArrayList<ChannelModel>();
        for (ParentChannelModel c : list) {
            rows.add(copy(c, new ChannelModel()));
        }
        return rows;
    }

    /** 复制频道的字段 */
    static <T extends ParentChannelModel> T copy(ParentChannelModel from, T to) {
        // Copies eleven fields one by one and returns the target; a field not listed here does not
        // reach the child table.
        to.setID(from.getID());
        to.setChannelName(from.getChannelName());
        to.setImageUrl(from.getImageUrl());
        to.setIsAd(from.getIsAd());
        to.setShowOrder(from.getShowOrder());
        to.setChannelUrl(from.getChannelUrl());
        to.setIsDel(from.getIsDel());
        to.setIsDingYue(from.getIsDingYue());
        to.setIsHtml(from.getIsHtml());
        to.setHadChild(from.getHadChild());
        to.setParentID(from.getParentID());
        return to;
    }

    /**
     * 新闻列表（参数 chid，top 条，dtop 之后）。新闻存入 NewsListModel 表，其图片组（Photos）存入 NewsPhotoModel 表。
     * 回复 1111，list 为新闻（没有时 obj 为 "暂无更多数据"）；失败回复 2222。
     */
    private void newsList() {
        // Unlike channels, a null fetch replies 2222 without reading any table.
        ArrayList<NewsListModel> list = getList(NewsListModel.class);
        if (list == null) {
            reply(2222, NO_NET);
            return;
        }
        for (NewsListModel news : list) {
            // Rows without a channel ID take the requested chid; rows that carry one keep it.
            if (news.getChID() == null) {
                news.setChID(string("chid"));
            }
            // Each non-null Photos array is saved as a list into the get_new_photo table; news
            // without photos adds nothing there.
            if (news.getPhotos() != null) {
                save(mHelper.get_new_photo(), Arrays.asList(news.getPhotos()));
            }
        }
        save(mHelper.get_list_mode(), list);
        reply(1111, list.isEmpty() ? NO_MORE : "Success", list);
    }

    /** 文章（参数 guid）：回复 2，list 为这篇文章（找不到时为空，obj 为 "暂无更多数据"）；失败回复 0 */
    private void article() {
        // Nothing is written to the database; the fetched list is only passed on under code 2.
        ArrayList<NewsListModel> list = getList(NewsListModel.class);
        if (list == null) {
            reply(0, NO_NET);
            return;
        }
        reply(2, list.isEmpty() ? NO_MORE : "Success", list);
    }

    /**
     * 我的订阅（参数 UserGUID）：订阅的频道存入 SubcribeModel 表，回复 1000，list 为频道；
     * 失败回复 0，list 为库中的订阅。
     */
    private void subscriptions() {
        RuntimeExceptionDao<SubcribeModel, String> sub = mHelper.get_sub();
        ArrayList<SubcribeModel> list = getList(SubcribeModel.class);
        if (list == null) {
            reply(0, NO_NET, new ArrayList<SubcribeModel>(sub.queryForAll()));
            return;
        }
        // The table is cleared even when the new list is empty, so an empty answer leaves no
        // cached subscriptions for a later null fetch to return.
        sub.delete(sub.queryForAll());
        save(sub, list);
        reply(1000, list.isEmpty() ? NO_MORE : "Success", list);
    }
}
