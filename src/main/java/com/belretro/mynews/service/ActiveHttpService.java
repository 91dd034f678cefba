/*
 * Handles the activity list request. The fetched beans are upserted into the activity table and
 * sent back with code 100, and on a pull-down refresh the table is emptied first.
 */
package com.belretro.mynews.service;

import android.content.Intent;

import com.belretro.mynews.db.active.ActiveModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;

/**
 * 活动服务：100 活动列表。
 * 下拉（state "down"）时活动表换成新的一页，上拉时追加；回复 100，list 为这一页，没有时 obj 为 "暂无更多数据"；
 * 失败回复 0（页面读库中的活动）。
 */
public class ActiveHttpService extends BaseHttpService {

    public ActiveHttpService() {
        super("ActiveHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            case 100: {
                RuntimeExceptionDao<ActiveModel, String> dao = mHelper.get_active_list();
                ArrayList<ActiveModel> list = getList(ActiveModel.class);
                if (list == null) {
                    reply(0, NewsHttpService.NO_NET);
                    break;
                }
                // An empty pull-down page leaves the old activities in place, so a refresh that
                // returns nothing keeps the cached list.
                if ("down".equals(string("state")) && !list.isEmpty()) {
                    dao.delete(dao.queryForAll());
                }
                save(dao, list);
                reply(100, list.isEmpty() ? NewsHttpService.NO_MORE : "Success", list);
                break;
            }
            default:
                break;
        }
    }
}
