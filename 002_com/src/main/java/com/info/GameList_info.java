/*
 * Plain holder of an int order, type and name strings, and a double version.
 */
package com.info;

public class GameList_info
{
    public int      order;
    public String   type;
    public String    name;
    public double    version;
}
