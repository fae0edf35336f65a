/*
 * Keeps browsing history in the browhistory table, which has the same columns as the favourites
 * table. Each method opens a handle, runs one operation and closes it. Each insert adds a new row
 * even when the itemid is already present. A record is found by itemid with isQuery and removed
 * with delete, or deleteAll clears the whole history.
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
 * 浏览记录的数据库
 */
public class BrowsHistoryDao {
	private DatabaseOpenHelper openHelper;
	private SQLiteDatabase db;

	public BrowsHistoryDao(Context context) {
		openHelper = new DatabaseOpenHelper(context);
	}

	// 添加一条浏览记录
	public void insert(String itemid, String name, String icon, String author,
			String state, String theme, String ranking, String describtion) {
		// theme comes sixth, ahead of ranking and describtion. ContentValues is keyed by column
		// name, so the put order below does not affect the stored row.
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
		db.insert(DatabaseOpenHelper.BROW_HISTORY_TALE_NAME, null, values);
		db.close();
	}

	// 按itemid删除浏览记录
	public void delete(String itemid) {
		db = openHelper.getWritableDatabase();
		// Deletes all rows carrying this itemid, including duplicates left by repeated inserts.
		db.delete(DatabaseOpenHelper.BROW_HISTORY_TALE_NAME, "itemid=?",
				new String[] { itemid });
		db.close();
	}

	/**
	 * A null where clause deletes every row of the history table, while the table itself stays in
	 * place.
	 */
	public void deleteAll() {
		db = openHelper.getWritableDatabase();
		db.delete(DatabaseOpenHelper.BROW_HISTORY_TALE_NAME, null, null);
		db.close();
	}

	// 查询全部浏览记录，没有记录时返回null
	public List<CategoryListEntity> query() {
		db = openHelper.getReadableDatabase();
		Cursor cursor = db.query(
				DatabaseOpenHelper.BROW_HISTORY_TALE_NAME,
				new String[] { SqlConstant.itemid, SqlConstant.name,
						SqlConstant.icon, SqlConstant.author,
						SqlConstant.state, SqlConstant.ranking,
						SqlConstant.describtion, SqlConstant.theme }, null,
				null, null, null, null);
		List<CategoryListEntity> list = null;
		// The count is checked before any row is read, so an empty history returns null and no
		// list is allocated.
		if (cursor.getCount() < 1) {
			cursor.close();
			db.close();
			return null;
		} else {
			list = new ArrayList<CategoryListEntity>();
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
	 * Only presence is tested: two rows with the same itemid still give true, and the cursor
	 * carries just the itemid column.
	 */
	public Boolean isQuery(String id) {
		db = openHelper.getReadableDatabase();
		Cursor cursor = db.query(DatabaseOpenHelper.BROW_HISTORY_TALE_NAME,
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
