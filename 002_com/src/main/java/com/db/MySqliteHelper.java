/*
 * Wraps a SQLite database file holding a single user table of id, name, password and show flag.
 * The caller supplies the schema version; onCreate builds the table and onUpgrade leaves it
 * unchanged. Each helper method opens the writable database, runs one statement and closes the
 * database before returning.
 */
package com.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.info.User_info;

import java.util.HashMap;

public class MySqliteHelper extends SQLiteOpenHelper {


	/**
	 * SQLiteOpenHelper calls onCreate when the file is new and onUpgrade when the stored version
	 * is lower than this one.
	 */
	public MySqliteHelper(Context context,int DATABASE_VERSION) {
		super(context, "laiyouxi.db", null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// _id is an integer primary key, so each id appears at most once; SQLite does not enforce
		// the nvarchar length of 20.
		String createTable = "create table user(_id integer primary key,name nvarchar(20),pwd nvarchar(20),show integer)";
		db.execSQL(createTable);
	}

	/**
	 * Left empty, so raising the version keeps the existing table and rows as they are.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase arg0, int arg1, int arg2) {

	}

	// 添加数据
	public void addUser(User_info user) {
		// 获得SQLiteDatabase对象，用于操作数据库
		SQLiteDatabase sdb = getWritableDatabase();

		// 添加单行
		ContentValues values = new ContentValues(); 
		values.put("_id",user.id);
		values.put("name", user.uname);
		values.put("pwd", user.upwd);
		values.put("show", user.show);
		// insert returns -1 instead of throwing when the row cannot be added, for example on a
		// duplicate _id.
		sdb.insert("user", null, values);

		sdb.close(); // 向添加完数据后，要将SQLiteDatabase关闭
	}

	// 根据id删除数据
	public void delUser(int id) {
		SQLiteDatabase sdb = getWritableDatabase();

		// The id is placed straight into the SQL text; deleting an id with no row matches nothing
		// and raises no error.
		String sql = "DELETE FROM user WHERE _id=" + id;
		sdb.execSQL(sql);
		sdb.close();
	}


	// 查找所有数据
	public Cursor findAll() {
		SQLiteDatabase sdb = getWritableDatabase();
		Cursor c = sdb.rawQuery("select * from user", null);
		 // Prints the row count to standard output.
		 System.out.println(c.getCount());
		sdb.close();
		return c;
	}

	public Cursor findOne(int id) {
		SQLiteDatabase sdb = getWritableDatabase();

		HashMap<String, String> map = new HashMap<String, String>();
		// At most one row can match, because _id is the primary key.
		Cursor cursor = sdb.rawQuery("select * from user WHERE _id="+id, null);
		while (cursor.moveToNext()) {
			map.put("_id", cursor.getString(0));
			map.put("name", cursor.getString(1));
			map.put("pwd", cursor.getString(2));
			map.put("show", cursor.getString(3));

		}
		cursor.moveToPosition(-1); // 回到第一行之前，调用方从头读
		sdb.close();
		return cursor;
	}
}
