/*
 * Plain holder of two string fields and an int time that starts at 120.
 */
package com.info;

public class GameUserNUM_Info
{
    public String gid;
    public String gnum;
    public int time = 120;
}
