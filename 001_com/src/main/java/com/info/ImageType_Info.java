/*
 * Holds layout parameters that the pay grid adapters apply to their cells through
 * Utils.imageType_Info; the two pay params start as wrap-content in both directions, while
 * juese_param and duihuan_param stay null until assigned.
 */
package com.info;

import android.widget.AbsListView;
import android.widget.Gallery;

public class ImageType_Info
{
    // 开机画面按屏幕宽度设置；未经开机画面（如测试界面 MainActivity）时按图片原尺寸
    public AbsListView.LayoutParams pay_param = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
    public AbsListView.LayoutParams payitem_param = new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT);
    public Gallery.LayoutParams juese_param;
    public AbsListView.LayoutParams duihuan_param;
}
