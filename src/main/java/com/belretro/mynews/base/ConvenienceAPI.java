/*
 * Constants for the convenience list request: its endpoint URL, api code 100 and the Messenger
 * extra key.
 */
package com.belretro.mynews.base;

public interface ConvenienceAPI extends API{
	
	public static final String CONVENIENCE_LIST_URL = "http://news.example/interface/ConvenienceAPI.ashx?action=GetConvenienceList";
	public static final int CONVENIENCE_LIST_API = 100;
	public static final String CONVENIENCE_LIST_MESSAGE = "com.belretro.mynews.convenience.list.message";
	

}
