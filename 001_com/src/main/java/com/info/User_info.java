/*
 * Carries one user's account details, balances and command fields as public fields, and is
 * Serializable so it can be written out whole. Balances such as money and credit are stored as
 * strings.
 */
package com.info;

import java.io.Serializable;

public class User_info implements Serializable{
        public String id;
        public String head;
        public String uname;
        public String upwd;
        public String token;
        public String tel;
        public int sp = 0;
        public int gameid = 0;
        public int vgameid = 0;
        public int show = 0;


        public String nick;
        public String sex;
        public String money; //点
        public String dsk; //斗士卡
        public String dhk; //道具卡
        public String jfen; //积分
        public String coin1;
        public String coin2;
        public String credit; //诚信值
        public String state;
        public String grade;
        public String msg;
        public String cmd;
        /**
         * Only funName and objectName start as empty strings; the other string fields start null.
         */
        public String funName = "";
        public String objectName = "";

        /**
         * Starts at 10001, the same number PayInfo.PayFileType starts with.
         */
        public int type = 10001;
}
