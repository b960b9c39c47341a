/*
 * Holds payment settings: static values shared across the whole process, plus two flags that
 * belong to each instance.
 */
package com.info;

/**
 * 充值配置文件
 *
 */
public class PayInfo {
	public static int PayFileType = 10001;
	public static String GAMEID = "0";
	public static int VGAMEID = 0;
	public static String CHANNELID = "2";
	public static int Gamesp = 0;
	public static String  GAMEVER = "257";
	public boolean UseLibPay = true;
	public boolean HALLFLAG = true;
}
