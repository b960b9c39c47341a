/*
 * Holds int codes as named constants with no behavior. There are 110 of them and each value is
 * distinct: 98 fill 13521 to 13618 with no gap, and 12 fill 10010 to 10021. Fields are listed
 * alphabetically rather than by value, so a new code must be checked against the whole list. The
 * next unused values above each range are 13619 and 10022.
 */
package com.utils;

public class MessageType {
    /**
     * AUTO_REGIST takes three consecutive values in START, END, ERROR order (13573 to 13575), the
     * same pattern as ONLINELIST, DOWNUSERINFOXML, CHECK_PAYVER, DOWNLOADIMG, REGIST, SMS_SEND and
     * SMS_RE.
     */
    public static final int AUTO_REGIST_END = 13574;
    public static final int AUTO_REGIST_ERROR = 13575;
    public static final int AUTO_REGIST_START = 13573;
    public static final int CHANGECURSOR = 13528;
    /**
     * CHECKLISTT (13608, 13609) and CHECKLIST (13600, 13601) are separate pairs, each with START
     * one below END.
     */
    public static final int CHECKLISTT_END = 13609;
    public static final int CHECKLISTT_START = 13608;
    public static final int CHECKLIST_END = 13601;
    public static final int CHECKLIST_START = 13600;
    public static final int CHECK_CARD = 13568;
    public static final int CHECK_NICK_IS_EXIST = 13555;
    public static final int CHECK_PAYVER_END = 13570;
    public static final int CHECK_PAYVER_ERROR = 13571;
    public static final int CHECK_PAYVER_START = 13569;
    /**
     * CHECK_PWD_NO is one below CHECK_PWD_YES: 13559 and 13560.
     */
    public static final int CHECK_PWD_NO = 13559;
    public static final int CHECK_PWD_YES = 13560;
    public static final int CHECK_USER_IS_EXIST = 13554;
    /**
     * The DOWNAPK group runs START, LODING, END, ERROR on 13524 to 13527; DOWNLISTXML,
     * DOWNHALLXML, LOGININFOXML, DOWNPAYLISTXML and DOWNUSERNUM follow the same order on their own
     * four consecutive values.
     */
    public static final int DOWNAPK_END = 13526;
    public static final int DOWNAPK_ERROR = 13527;
    public static final int DOWNAPK_LODING = 13525;
    public static final int DOWNAPK_START = 13524;
    public static final int DOWNHALLXML_END = 13539;
    public static final int DOWNHALLXML_ERROR = 13540;
    public static final int DOWNHALLXML_LODING = 13538;
    public static final int DOWNHALLXML_START = 13537;
    /**
     * DOWNIMAGE breaks that order: END is 13530 and LODING 13531, both between START 13529 and
     * ERROR 13532, so code relying on value order must not assume the usual sequence.
     */
    public static final int DOWNIMAGE_END = 13530;
    public static final int DOWNIMAGE_ERROR = 13532;
    public static final int DOWNIMAGE_LODING = 13531;
    public static final int DOWNIMAGE_START = 13529;
    public static final int DOWNLISTXML_END = 13535;
    public static final int DOWNLISTXML_ERROR = 13536;
    public static final int DOWNLISTXML_LODING = 13534;
    public static final int DOWNLISTXML_START = 13533;
    public static final int DOWNLOADIMGEND = 13587;
    public static final int DOWNLOADIMGERROR = 13588;
    public static final int DOWNLOADIMGSTART = 13586;
    public static final int DOWNPAYLISTXML_END = 13566;
    public static final int DOWNPAYLISTXML_ERROR = 13567;
    public static final int DOWNPAYLISTXML_LODING = 13565;
    public static final int DOWNPAYLISTXML_START = 13564;
    public static final int DOWNSERVICE = 13585;
    public static final int DOWNUSERINFOXML_END = 13542;
    public static final int DOWNUSERINFOXML_ERROR = 13543;
    public static final int DOWNUSERINFOXML_START = 13541;
    /**
     * DOWNUSERNUMFIRST also differs: ERROR is its lowest value, 13596, ahead of START, LODING and
     * END at 13597 to 13599.
     */
    public static final int DOWNUSERNUMFIRST_END = 13599;
    public static final int DOWNUSERNUMFIRST_ERROR = 13596;
    public static final int DOWNUSERNUMFIRST_LODING = 13598;
    public static final int DOWNUSERNUMFIRST_START = 13597;
    public static final int DOWNUSERNUM_END = 13594;
    public static final int DOWNUSERNUM_ERROR = 13595;
    public static final int DOWNUSERNUM_LODING = 13593;
    public static final int DOWNUSERNUM_START = 13592;
    public static final int DUIHUAN2PAUSE = 13584;
    public static final int DUIHUAN_TYPE = 13576;
    /**
     * The DATA_REQ codes take 10010 to 10014, in value order LT, DX, YL, SZF, MM, and share the
     * lower range with the SMS groups and TC_HUODONG.
     */
    public static final int DX_DATA_REQ = 10011;
    public static final int GET_PHONEYZM = 13556;
    public static final int HALLTOLIST = 13615;
    public static final int HUODONGPAUSE = 13591;
    public static final int INFORELOAD = 13580;
    public static final int INTENT_DUIHUAN = 13552;
    public static final int INTENT_MMPAY = 13550;
    public static final int INTENT_PAYACTIVITY = 13553;
    public static final int INTENT_PAYTYPE = 13549;
    public static final int INTENT_WEBVIEW = 13548;
    public static final int INTENT_VIPHTTP = 13551;
    public static final int LIAOTIAN_RETURN = 13582;
    public static final int LOGININFOXML_END = 13546;
    public static final int LOGININFOXML_ERROR = 13547;
    public static final int LOGININFOXML_LODING = 13545;
    public static final int LOGININFOXML_START = 13544;
    public static final int LT_DATA_REQ = 10010;
    public static final int MJLISTRE = 13602;
    public static final int MJLISTREUPDATA = 13613;
    public static final int MJLISTREUPDATA2 = 13614;
    public static final int MM_DATA_REQ = 10014;
    public static final int MOBILE = 13578;
    public static final int NETNULL = 13577;
    public static final int ONLINELIST_END = 13522;
    public static final int ONLINELIST_ERROR = 13523;
    public static final int ONLINELIST_START = 13521;
    public static final int OVERPOP = 13581;
    public static final int PAYPAUSE = 13583;
    public static final int PAY_MM_BILL_FINISH = 13561;
    /**
     * The three Pay_Result values run OK 13616, Cancelled 13617, NO 13618, declared out of that
     * order.
     */
    public static final int Pay_Result_Cancelled = 13617;
    public static final int Pay_Result_NO = 13618;
    public static final int Pay_Result_OK = 13616;
    public static final int REGISTUSER = 13558;
    public static final int REGIST_END = 13611;
    public static final int REGIST_ERROR = 13612;
    public static final int REGIST_START = 13610;
    public static final int RETURN_DUIHUAN = 13589;
    public static final int RETURN_GROUP = 13572;
    public static final int RETURN_HUODONG = 13590;
    public static final int SET_SEXANDHEAD = 13557;
    public static final int SMS_RE_END = 10019;
    public static final int SMS_RE_ERROR = 10020;
    public static final int SMS_RE_START = 10018;
    public static final int SMS_SEND_END = 10016;
    public static final int SMS_SEND_ERROR = 10017;
    public static final int SMS_SEND_START = 10015;
    public static final int SZF_DATA_REQ = 10013;
    public static final int TC_HUODONG = 10021;
    public static final int TJLISTRE = 13603;
    public static final int USER_LIST_DEL = 13563;
    public static final int USER_LIST_OK = 13562;
    public static final int WIFI = 13579;
    /**
     * YINLIANPOSE has an extra XML code, 13605, between START 13604 and END 13606; ERROR follows
     * at 13607.
     */
    public static final int YINLIANPOSE_END = 13606;
    public static final int YINLIANPOSE_ERROR = 13607;
    public static final int YINLIANPOSE_START = 13604;
    public static final int YINLIANPOSE_XML = 13605;
    public static final int YL_DATA_REQ = 10012;
}
