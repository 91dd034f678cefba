package com.belretro.mynews.activity.userscore;

import java.util.HashMap;
import java.util.Map;

/**
 * 积分后台的配置：任务编号 -> 该任务的积分。只有配置里有的任务才加积分（分享 100103，阅读活动 100601）
 */
public class UserScoreConstant {

	/** 任务编号 -> 积分，积分任务列表（api 22）返回后填入 */
	public static Map<String, String> ScoreMap = new HashMap<String, String>();
}
