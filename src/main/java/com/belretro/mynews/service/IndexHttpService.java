/*
 * Handles requests 100 and 10001 the same way. Rows from getList are stored in the IndexListModel
 * table and replied under the request code. A null fetch replies 0 with whatever rows the table
 * already holds.
 */
package com.belretro.mynews.service;

import android.content.Intent;

import com.belretro.mynews.index.IndexListModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;

/**
 * 首页服务：100 首页列表，10001 首页新闻列表。
 * 行存入 IndexListModel 表（刷新，即 state 不为 "up" 时先清空）；回复 api 码，list 为行，没有时 obj 为 "暂无更多数据"；
 * 失败回复 0，list 为库中的行。
 */
public class IndexHttpService extends BaseHttpService {

    public IndexHttpService() {
        super("IndexHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            case 100:
            case 10001: {
                RuntimeExceptionDao<IndexListModel, Integer> dao = mHelper.get_index_list();
                ArrayList<IndexListModel> list = getList(IndexListModel.class);
                if (list == null) {
                    reply(0, NewsHttpService.NO_NET, new ArrayList<IndexListModel>(dao.queryForAll()));
                    break;
                }
                // A missing state counts as "not up" as well, so only an explicit "up" appends;
                // any other load replaces the cache.
                if (!"up".equals(string("state"))) {
                    dao.delete(dao.queryForAll());
                }
                for (IndexListModel row : list) {
                    dao.create(row);
                }
                reply(api, list.isEmpty() ? NewsHttpService.NO_MORE : "Success", list);
                break;
            }
            default:
                break;
        }
    }
}
