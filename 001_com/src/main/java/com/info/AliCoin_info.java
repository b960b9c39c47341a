/*
 * Serializable holder of five public string fields, all null until a caller assigns them.
 */
package com.info;

import java.io.Serializable;

public class AliCoin_info implements Serializable
{
    public String    rmb;
    public String    body;
    public String    subject;
    public String    laidou;
    public String    song;
}
