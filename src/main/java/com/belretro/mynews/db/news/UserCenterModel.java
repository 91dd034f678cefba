/*
 * Serializable profile holder for the user-centre reply. It has the same profile fields as
 * UserInfoModel except phone and invitation code, but it has no ORMLite annotations, so it is
 * never a table row.
 */
package com.belretro.mynews.db.news;

import java.io.Serializable;

/**
 * 用户中心接口返回的用户资料。
 * 字段名即服务器 JSON 的键名。
 */
public class UserCenterModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户GUID */
	private String UserGUID;

	/** 用户名 */
	private String UserName;

	/** 昵称 */
	private String UserNickName;

	/** 头像地址 */
	private String UserIcon;

	/** 性别 */
	private String UserSex;

	/** 积分 */
	private String UserScore;

	public String getUserGUID() {
		return UserGUID;
	}

	public void setUserGUID(String UserGUID) {
		this.UserGUID = UserGUID;
	}

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String UserName) {
		this.UserName = UserName;
	}

	public String getUserNickName() {
		return UserNickName;
	}

	public void setUserNickName(String UserNickName) {
		this.UserNickName = UserNickName;
	}

	public String getUserIcon() {
		return UserIcon;
	}

	public void setUserIcon(String UserIcon) {
		this.UserIcon = UserIcon;
	}

	public String getUserSex() {
		return UserSex;
	}

	public void setUserSex(String UserSex) {
		this.UserSex = UserSex;
	}

	/**
	 * Text as sent by the server; parse it before any arithmetic.
	 */
	public String getUserScore() {
		return UserScore;
	}

	public void setUserScore(String UserScore) {
		this.UserScore = UserScore;
	}
}
