/*
 * Saves favourite items to the collection table and reads them back. Each method opens a handle
 * from DatabaseOpenHelper and closes it before returning, so only the helper persists between
 * calls. Items are keyed by an itemid string that the table does not make unique, and isQuery is
 * the check for an existing row before insert.
 */
package com.platform.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.platform.entity.CategoryListEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的数据库
 */
public class ApplicationNameDao {
	private DatabaseOpenHelper openHelper;
	private SQLiteDatabase db;

	public ApplicationNameDao(Context context) {
		openHelper = new DatabaseOpenHelper(context);
	}

	// 添加一条收藏记录
	public void insert(String itemid, String name, String icon, String author,
			String state, String theme, String ranking, String describtion) {
		// theme is the sixth parameter, before ranking and describtion, although query reads the
		// columns in a different order. Inserting an itemid that already exists adds a second row
		// instead of replacing the first.
		db = openHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SqlConstant.itemid, itemid);
		values.put(SqlConstant.name, name);
		values.put(SqlConstant.icon, icon);
		values.put(SqlConstant.author, author);
		values.put(SqlConstant.state, state);
		// 存放评分
		values.put(SqlConstant.ranking, ranking);
		// 存放内容
		values.put(SqlConstant.describtion, describtion);
		// 存放类型
		values.put(SqlConstant.theme, theme);
		db.insert(DatabaseOpenHelper.DATABASE_TALE_NAME, null, values);
		db.close();
	}

	// 按itemid删除收藏记录
	public void delete(String itemid) {
		db = openHelper.getWritableDatabase();
		// Removes every row with this itemid, so duplicates from repeated inserts go in one call.
		db.delete(DatabaseOpenHelper.DATABASE_TALE_NAME, "itemid=?",
				new String[] { itemid });
		db.close();
	}

	// 查询全部收藏，没有记录时返回null
	public List<CategoryListEntity> query() {
		db = openHelper.getReadableDatabase();
		Cursor cursor = db.query(
				DatabaseOpenHelper.DATABASE_TALE_NAME,
				new String[] { SqlConstant.itemid, SqlConstant.name,
						SqlConstant.icon, SqlConstant.author,
						SqlConstant.state, SqlConstant.ranking,
						SqlConstant.describtion, SqlConstant.theme }, null,
				null, null, null, null);
		List<CategoryListEntity> list = null;
		if (cursor.getCount() < 1) {
			cursor.close();
			db.close();
			return null;
		} else {
			list = new ArrayList<CategoryListEntity>();
			// No ORDER BY is passed, so the list follows whatever row order SQLite returns. Every
			// column read by name below must be in the projection, or getColumnIndex yields -1.
			while (cursor.moveToNext()) {
				CategoryListEntity info = new CategoryListEntity();
				info.setId(cursor.getString(cursor
						.getColumnIndex(SqlConstant.itemid)));
				info.setName(cursor.getString(cursor
						.getColumnIndex(SqlConstant.name)));
				info.setIcon(cursor.getString(cursor
						.getColumnIndex(SqlConstant.icon)));
				info.setAuthor(cursor.getString(cursor
						.getColumnIndex(SqlConstant.author)));
				info.setState(cursor.getString(cursor
						.getColumnIndex(SqlConstant.state)));
				info.setRanking(cursor.getString(cursor
						.getColumnIndex(SqlConstant.ranking)));
				info.setDescribtion(cursor.getString(cursor
						.getColumnIndex(SqlConstant.describtion)));
				info.setTheme(cursor.getString(cursor
						.getColumnIndex(SqlConstant.theme)));
				list.add(info);
			}
			cursor.close();
			db.close();
			return list;
		}

	}

	/**
	 * Example: after two inserts of itemid "42", isQuery("42") is true, and a single delete("42")
	 * makes it false again.
	 */
	public Boolean isQuery(String id) {
		db = openHelper.getReadableDatabase();
		Cursor cursor = db.query(DatabaseOpenHelper.DATABASE_TALE_NAME,
				new String[] { SqlConstant.itemid }, SqlConstant.itemid + "=?",
				new String[] { id }, null, null, null);
		if (cursor.getCount() < 1) {
			cursor.close();
			db.close();
			return false;
		} else {
			cursor.close();
			db.close();
			return true;
		}

	}
}
