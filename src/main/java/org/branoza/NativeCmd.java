/*
 * String constants naming native command and event messages; each value equals its field name, so
 * callers share one spelling instead of literals.
 */
package org.branoza;

public class NativeCmd {
	//通知
	public static String GOOGLE_PUSH_TOKEN_UPDATE = "GOOGLE_PUSH_TOKEN_UPDATE";
	//通知
	public static String GOOGLE_INSTALL_REFERRER_UPDATE = "GOOGLE_INSTALL_REFERRER_UPDATE";
	
	public static String CHECK_APP_PERMISSION="CHECK_APP_PERMISSION";
	
	public static String JS_EXCEPTION = "JS_EXCEPTION";
	
	//脚本文件压缩
	public static String COMPRESS_ZIP_CALLBACK = "COMPRESS_ZIP_CALLBACK";
	
	//资源文件压缩
	public static String COMPRESS_RES_CALLBACK = "COMPRESS_RES_CALLBACK";
	
	//广告相关
	public static String ELVIRIO_MSG = "ELVIRIO_MSG";
	
	/**
	 * Login outcome uses two separate names, one for success and one for error.
	 */
	public static String FACE_BOOK_LOGIN_SUC = "FACE_BOOK_LOGIN_SUC";
	public static String FACE_BOOK_LOGIN_ERR = "FACE_BOOK_LOGIN_ERR";
	/**
	 * Each value repeats its field name letter for letter, so code matching these strings must use
	 * this exact spelling.
	 */
	public static String GOOGLE_PAY_RESLUT = "GOOGLE_PAY_RESLUT";
	public static String GOOGLE_PAY_SHOP_LIST = "GOOGLE_PAY_SHOP_LIST";
	public static String GOOGLE_PAY_COMSUME_OK = "GOOGLE_PAY_COMSUME_OK";
	
	public static String TENJIN_DATA_UPDATE = "TENJIN_DATA_UPDATE";
}
