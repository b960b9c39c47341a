/*
 * Mutable holder of download values: an item number, size, APK name, MD5 string, a view reference,
 * two int arguments and a path.
 */
package com.info;

import android.view.View;

public class DownBarInfo
{
    public int      downitem;
    public int      size;
    public String   APKNAME;
    public String   MD5;
    public View     v;
    public int      arg1;
    public int      arg2;
    public String ApkSDpath;

}
