/*
 * Plain holder whose four fields match the user table's columns: _id, name, pwd and show.
 */
package com.db;

public class Sql_User_info
{
    public int      _id;
    public String   name;
    public String   pwd;
    public int      show;
}
