package com.info;

public class Game_info 
{
    public int       gamevalue; 
	public double    version; // 版本
	public String    name; // 游戏名称
	public String    type_name; // 游戏分类
	public String    apkPackageName;// APK包名
    public String    apk_PackageActivity;// 激活
	public String    str; // 显示文本
	public String    type; // 是否显示
	public String    IS; // 游戏内部代码唯一ID
	/**
	 * min_Version and max_Version are strings while version is a double, so checking compatibility
	 * needs a parse first.
	 */
	public String    min_Version; // 最小兼容版本号
	public String    max_Version; //  最大兼容版本号
	public String    icon_URL; // 图片地址
	public String    update; // 更新内容
	public String    apk_RUL; // 下载地址
	public String    update_rate; // 更新简介
	public String    MD5; //验证码
    public String    start; //起始时间
	public int    id=0;
	public int    type_order; //排序规则
	public int    sort; // 分类排序
	public int    type_t=0; //内部或外部
}
