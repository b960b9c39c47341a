/*
 * Serializable set of dialog settings; the five int fields start at 0 and the four text fields
 * start at null.
 */
package com.info;

import java.io.Serializable;

public class DownDialog_info implements Serializable
{
    public  int message=0;
    public  int layout=0;
    public  int ok_btn=0;
    public  int cancel=0;
    public  int title=0;
    public String ok_text=null;
    public String cancel_text=null;
    public String title_text=null;
    public String message_text=null;
}
