package com.info;

import android.widget.AbsListView;
import android.widget.Gallery;

public class ImageType_Info
{
    public AbsListView.LayoutParams pay_param;
    public AbsListView.LayoutParams payitem_param;
    public Gallery.LayoutParams juese_param;
    public AbsListView.LayoutParams duihuan_param;
}
