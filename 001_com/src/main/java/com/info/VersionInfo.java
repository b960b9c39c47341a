package com.info;

/**
 * 版本更新信息（update.php 返回的 data）
 */
public class VersionInfo {
	/**
	 * Held as a string, so compare it with "0", "1" or "2", not with numbers.
	 */
	public String update; // 0 不更新，1 强制更新，2 可选更新
	public String url;
	public String md5;
	public String title;
	public String des; // 更新内容，以 + 分行
}
