/*
 * Creates and versions the single database file that every DAO here opens, holding five tables
 * built from the statements in SqlConstant. onCreate runs when the file does not yet exist, and
 * onUpgrade runs when the stored version is below VERSION.
 */
package com.platform.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
	public static final String DBNAME = "collection.db";
	public static final String DATABASE_TALE_NAME = "collection";// 收藏
	public static final String BROW_HISTORY_TALE_NAME = "browhistory";// 浏览记录
	public static final String TAG_TABLE_NAME = "tag";// 书签
	public static final String JOKESCOLLECT_TALE_NAME = "jokescollect";// 笑话收藏
	public static final String JOKESLIKE_TALE_NAME = "jokeslike";// 笑话我的喜欢
	/**
	 * Raising this number makes onUpgrade drop and rebuild all five tables, which discards every
	 * stored favourite, history entry, bookmark and joke.
	 */
	public static final int VERSION = 3;

	public DatabaseOpenHelper(Context context) {
		super(context, DBNAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// 收藏
		db.execSQL(SqlConstant.sql);
		// 浏览记录
		db.execSQL(SqlConstant.sql_browhistory);
		// 书签
		db.execSQL(SqlConstant.tag_sql);
		// 笑话收藏
		db.execSQL(SqlConstant.jokescollect_sql);
		// my喜欢的笑话
		db.execSQL(SqlConstant.jokeslike_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TALE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + BROW_HISTORY_TALE_NAME);
		db.execSQL("DROP TABLE IF EXISTS " + TAG_TABLE_NAME);
		// 加入的笑话收藏的
		db.execSQL("DROP TABLE IF EXISTS " + JOKESCOLLECT_TALE_NAME);
		// 加入的笑话喜欢的
		db.execSQL("DROP TABLE IF EXISTS " + JOKESLIKE_TALE_NAME);
		onCreate(db);
	}

}
