/*
 * Serializable holder of four string fields, all null until set.
 */
package com.info;

import java.io.Serializable;

public class DuiHuan_info implements Serializable
{
    public String jiage;
    public String vipjiage;
    public String wan;
    public String jinbi;
}
