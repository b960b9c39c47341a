/*
 * Serializable registration result holder. Unlike User_info and Info, it keeps credit and head as
 * strings and has no password or type field.
 */
package com.info;

import java.io.Serializable;

public class RegistUser_info implements Serializable
{
    public String    id; //用户ID
    public String    nick; //用户昵称
    public String    sex; //性别
    public String    grade; //等级
    public String    dhk; //点荷卡
    public String    msg;
    public String    cmd;
    public int       sp;
    public  String    state;
    public  String    credit;
    public String       head;
    public String    dsk;
    public String    jfen;
    public String    money;
    public String    tel;
    public int      gameid;
    public String    uname;
    public String    coin1;
    public String    coin2;
    public String    token;

}
