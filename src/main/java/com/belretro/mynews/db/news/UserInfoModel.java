/*
 * Data holder for the signed-in user, read from server JSON and stored by ORMLite keyed by
 * UserGUID. Because a row's presence marks login, signing out means deleting it. A user signing in
 * with another GUID becomes a second row rather than replacing the first.
 */
package com.belretro.mynews.db.news;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 登录的用户；表中有一行即为已登录。
 * 字段名即服务器 JSON 的键名，也是 ORMLite 的列名。
 */
@DatabaseTable(tableName = "UserInfoModel")
public class UserInfoModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/** 用户GUID */
	@DatabaseField(id = true)
	private String UserGUID;

	/** 用户名（手机号） */
	@DatabaseField
	private String UserName;

	/** 昵称 */
	@DatabaseField
	private String UserNickName;

	/** 头像地址 */
	@DatabaseField
	private String UserIcon;

	/** 性别 */
	@DatabaseField
	private String UserSex;

	/** 手机号 */
	@DatabaseField
	private String UserPhone;

	/** 积分 */
	@DatabaseField
	private String UserScore;

	/** 邀请码 */
	@DatabaseField
	private String InvitationCode;

	/**
	 * Primary key: only one row per GUID can exist.
	 */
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

	public String getUserPhone() {
		return UserPhone;
	}

	public void setUserPhone(String UserPhone) {
		this.UserPhone = UserPhone;
	}

	/**
	 * Stored as text; a stale value remains in the table until the row is written again.
	 */
	public String getUserScore() {
		return UserScore;
	}

	public void setUserScore(String UserScore) {
		this.UserScore = UserScore;
	}

	/**
	 * May be null when the reply lacked the key; check before showing it.
	 */
	public String getInvitationCode() {
		return InvitationCode;
	}

	public void setInvitationCode(String InvitationCode) {
		this.InvitationCode = InvitationCode;
	}
}
