/*
 * Handles user-account codes: each request posts or GETs through checked, parses the JSON into
 * model lists and replies under a code the screens match on. Login replaces the cached user table,
 * and the score-task list also fills the global UserScoreConstant.ScoreMap.
 */
package com.belretro.mynews.service;

import android.content.Intent;

import com.belretro.mynews.activity.userscore.UserScoreConstant;
import com.belretro.mynews.db.news.CollectModel;
import com.belretro.mynews.db.news.ScoreTaskModel;
import com.belretro.mynews.db.news.UserCenterModel;
import com.belretro.mynews.db.news.UserInfoModel;
import com.j256.ormlite.dao.RuntimeExceptionDao;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 用户中心服务：注册、登录、资料、收藏、积分、第三方登录等。
 * 回答 what 为 api 码（注册 1，登录和用户资料 10000），失败时 what 0、obj 为提示。
 */
public class UserCenterHttpService extends BaseHttpService {

    public UserCenterHttpService() {
        super("UserCenterHttpService");
    }

    @Override
    protected void handle(int api, Intent intent) throws Exception {
        String json;
        switch (api) {
            case 4:// 注册：what 1，obj 为 UserGUID
            case 7:// 登录
            case 27:// 第三方登录：登录的用户存进数据库（只留这一个），what 10000
                json = checked(post(), 0, 0);
                if (json != null) {
                    ArrayList<UserInfoModel> users = parse(json, UserInfoModel.class);
                    // Registration (4) only replies. Logins (7 and 27) clear the user table and
                    // store the parsed users, so the table holds only the latest login.
                    if (api != 4) {
                        RuntimeExceptionDao<UserInfoModel, String> dao = mHelper.get_user_mode();
                        dao.delete(dao.queryForAll());
                        save(dao, users);
                    }
                    // obj is the first user's GUID; code 4 becomes 1, and both logins become
                    // 10000.
                    reply(api == 4 ? 1 : 10000, users.get(0).getUserGUID(), users);
                }
                break;
            case 5:// 用户资料：what 10000
            case 6:// 修改资料：what 6
                json = checked(post(), 0, 0);
                if (json != null) {
                    // Profile fetch (5) shares reply code 10000 with login; profile edit (6)
                    // replies 6.
                    reply(api == 5 ? 10000 : 6, null, parse(json, UserCenterModel.class));
                }
                break;
            case 12:// 添加收藏
            case 13:// 删除收藏
                if (checked(post(), 0, 0) != null) {
                    reply(api, "Success");
                }
                break;
            case 14:// 收藏列表
                json = checked(get(), 0, 0);
                if (json != null) {
                    reply(14, null, parse(json, CollectModel.class));
                }
                break;
            case 22:// 积分任务列表（也是积分后台配置：任务编号 -> 积分）
            case 25:// 用户的积分
                json = checked(get(), 0, 0);
                if (json != null) {
                    ArrayList<ScoreTaskModel> tasks = parse(json, ScoreTaskModel.class);
                    // The loop guard includes api == 22, so only the task list writes task codes
                    // and scores into ScoreMap; for 25 the body never runs.
                    for (int i = 0; api == 22 && i < tasks.size(); i++) {
                        UserScoreConstant.ScoreMap.put(tasks.get(i).getTaskCode(), tasks.get(i).getTaskScore());
                    }
                    reply(api, null, tasks);
                }
                break;
            case 23:// 加积分（ShowJiFen）：obj 为结果的提示
                json = checked(post(), 0, 0);
                if (json != null) {
                    // optString yields an empty string when Message is missing.
                    reply(23, new JSONObject(json).optString("Message"));
                }
                break;
            default:
                break;
        }
    }
}
