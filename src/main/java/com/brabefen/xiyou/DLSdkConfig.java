/*
 * Static merchant, app and server settings, plus a login code and debug switch, read as plain
 * public fields.
 */
package com.brabefen.xiyou;

public class DLSdkConfig {
	/**
	  	 *   代入游戏商户的信息 
	  */
	public static String MERCHANT_ID = "YOUR_MERCHANT_ID";

	public static String APP_ID = "YOUR_APP_ID";
	public static String SERVER_SEQ_NUM = "1";
	public static String APP_KEY = "YOUR_APP_KEY";
	
	public static int LOGIN_CODE = 2;
	//测试开关  true为开启debug模式；false为不开启debug模式
	public static boolean debugMode = false;
}
