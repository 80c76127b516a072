/*
 * Opens or creates mitavo.db with one news table whose _ID row key is separate from the item's
 * text id. Any version change drops and rebuilds that table.
 */
package com.mitavo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地数据库：表news缓存资讯列表，Type为列表的缓存编号（如11新闻顶部、12新闻列表）
 */
public class MitavoSQLiteHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "mitavo.db";
	private static final int DB_VERSION = 1;

	public MitavoSQLiteHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table news (_ID integer primary key autoincrement, Type integer,"
				+ " id text, author text, news text, title text, addTime text, imgName text, content text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Raising DB_VERSION reaches this path, which deletes every cached news row before
		// recreating the empty table.
		db.execSQL("drop table if exists news");
		onCreate(db);
	}
}
