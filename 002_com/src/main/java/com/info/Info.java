/*
 * Serializable user record with profile, account and launch fields. Most fields are null or zero
 * by default, gameid starts at 0, and type copies Utils.payType.
 */
package com.info;

import com.utils.Utils;

import java.io.Serializable;

public class Info implements Serializable
{
    public String    id;       // 用户ID
    public String    nick;     // 用户昵称
    public String    sex;      // 性别
    public String    grade;
    public String    dhk;
    public String    msg;
    public String    cmd;
    public int       sp;
    public String state;
    /**
     * credit is a long here, while RegistUser_info keeps it as a String.
     */
    public long       credit;
    public int       head;
    public String    dsk;
    public String    jfen;
    public String    money;
    public String    tel;
    public int      gameid=0;
    public String    uname;
    public String    upwd;
    public int       show;
    public String    packageName;
    public String    packageActivity;
    public String    funName;
    public String    objectName;
    /**
     * Copied from Utils.payType when each instance is built, so later changes to that static leave
     * existing objects unchanged.
     */
    public int       type=Utils.payType;
    public String    coin1;
    public String    coin2;
    public String    token;
}
