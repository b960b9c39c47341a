/*
 * Plain holder whose gameid and ctype start at "0", while uid and chargeValue start null.
 */
package com.info;

public class YinLian_Info
{
    public String gameid="0";
    public String uid;
    public String ctype="0";
    public String chargeValue;
}
