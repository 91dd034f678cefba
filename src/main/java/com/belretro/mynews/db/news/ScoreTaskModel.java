/*
 * Read-only holder for one points task from the server. Every count arrives as text, so remaining
 * tries need parsing; for example, TaskNum "3" and DoneNum "1" leave 2.
 */
package com.belretro.mynews.db.news;

/**
 * 一个积分任务和用户今天完成它的次数（积分任务接口的回答）。字段名即服务器 JSON 的键名。
 */
public class ScoreTaskModel {

	/** 任务代码 */
	private String TaskCode;
	/** 任务名 */
	private String TaskName;
	/** 完成一次得的积分 */
	private String TaskScore;
	/** 每天可完成的次数 */
	private String TaskNum;
	/** 今天已完成的次数 */
	private String DoneNum;
	/** 用户的总积分 */
	private String UserScore;

	public String getTaskCode() {
		return TaskCode;
	}

	public String getTaskName() {
		return TaskName;
	}

	public String getTaskScore() {
		return TaskScore;
	}

	public String getTaskNum() {
		return TaskNum;
	}

	public String getDoneNum() {
		return DoneNum;
	}

	public String getUserScore() {
		return UserScore;
	}
}
