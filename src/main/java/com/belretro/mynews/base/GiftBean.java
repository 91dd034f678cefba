/*
 * ORMLite-mapped gift record stored in table GiftBean, with ID as the primary key. Every field is
 * a public String, so values such as the score and count stay text and need parsing before any
 * arithmetic.
 */
package com.belretro.mynews.base;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * 用来描述礼品的类。
 */
@DatabaseTable(tableName="GiftBean")
public class GiftBean implements Serializable{
	

	/**
	 * Fixed so serialized instances stay readable while it is unchanged; changing it makes earlier
	 * serialized forms fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 2135112894712534120L;
	
	/**
	 * 礼品的ID 。
	 */
	@DatabaseField(id = true)
	public String ID;
	
	/**礼品的类型ID*/
	@DatabaseField
	public String ExchangeProduct;
	
	
	/***
	 * 礼品名
	 */
	@DatabaseField
	public String ExchangeName;
	
	/**兑换需要的积分*/
	@DatabaseField
	public String ExchangeScore;
	
	/**
	 * 礼品的图片
	 */
	@DatabaseField
	public String ExchangePic;
	
	/**
	 * 礼品的数目。
	 */
	@DatabaseField
	public String ExchangeNum;
	
	/**礼品的描述*/
	@DatabaseField
	public String ExchangeContent;
	
	@DatabaseField
	public String ExchangePeoples;
	
	@DatabaseField
	public String ExchangeRandom;
	
	@DatabaseField
	public String StID;
	
	@DatabaseField
	public String Status;
	
	@DatabaseField
	public String CreateTime;
	
	@DatabaseField
	public String EStatus;
	
	@DatabaseField
	public String ReMark;
}
