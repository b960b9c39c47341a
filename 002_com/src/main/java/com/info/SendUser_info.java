/*
 * Login request fields with defaults of 11 for mach and 0 for screen; two private helpers build
 * lowercased strings from them.
 */
package com.info;

public class SendUser_info
{
    public int      mach = 11;         // 渠道编号
	public String    uname;            // 用户名
	public String    ckey; //  验证串
	public String    pwd; //密码
    public int       screen = 0;          //  渠道子号
    public int       sp;               // 渠道号


	/**
	 * A null pwd is concatenated as the text "null" before lowercasing.
	 */
	private String madePwd(){
		String pwdKey = pwd + "YOUR_CKEY_SALT";
     return pwdKey.toLowerCase();
    };
    
    private String madeCkey(){
    	// The order is uname, sp, madePwd(), mach, screen, then the suffix; for example, uname
    	// "Ab" with sp 3 starts "ab3".
    	String CKEY = uname + sp + madePwd() + mach + screen + "YOUR_CKEY_SALT";
         return CKEY.toLowerCase();
        };
}
