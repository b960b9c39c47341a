package com.braberia;

/**
 * VIP兑换：与金币兑换是同一个兑换商城网页
 */
public class Activity_DuiHuan_VIP extends Activity_DuiHuan_JinBi {
}
