/*
 * Refreshes the life-service table. A fetched list fully replaces the stored rows and is sent back
 * with code 100, while a failed fetch leaves the table as it was and replies 0.
 */
package com.belretro.mynews.service;

import android.content.Intent;

import com.belretro.mynews.db.ConvenienceModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import java.util.ArrayList;

/**
 * 生活服务：100 服务列表。服务表换成新的列表，回复 100（页面重读表）；失败回复 0（页面读库中的服务）。
 */
public class ConvenienceHttpService extends BaseHttpService {

    public ConvenienceHttpService() {
        super("ConvenienceHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        switch (api) {
            case 100: {
                RuntimeExceptionDao<ConvenienceModel, String> dao = mHelper.get_lifeService();
                ArrayList<ConvenienceModel> list = getList(ConvenienceModel.class);
                if (list == null) {
                    reply(0, NewsHttpService.NO_NET);
                    break;
                }
                // Clearing happens even when the list is empty, so an empty response leaves the
                // table empty.
                dao.delete(dao.queryForAll());
                save(dao, list);
                reply(100, list.isEmpty() ? NewsHttpService.NO_MORE : "Success", list);
                break;
            }
            default:
                break;
        }
    }
}
