/*
 * Keeps liked jokes in the jokeslike table, whose columns match jokescollect, with one database
 * handle opened and closed inside each method. Likes are matched by itemid only. Repeated inserts
 * create duplicate rows, and a single delete removes all of them. query returns null rather than
 * an empty list when nothing is stored.
 */
package com.platform.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.platform.entity.JokesEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 喜欢的笑话的数据库
 */
public class JokesLikeDao {
	private DatabaseOpenHelper openHelper;
	private SQLiteDatabase db;

	public JokesLikeDao(Context context) {
		openHelper = new DatabaseOpenHelper(context);
	}

	// 添加一条喜欢的笑话
	public void insert(String itemid, String name, String commend, String createtime,
                       String text) {
		// Columns are addressed by the shared jokes_ keys, which resolve to the itemid and name
		// columns of the jokeslike schema.
		db = openHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SqlConstant.jokes_itemid, itemid);
		values.put(SqlConstant.jokes_name, name);
		values.put(SqlConstant.commend, commend);
		values.put(SqlConstant.createtime, createtime);

		// 存放笑话内容
		values.put(SqlConstant.text, text);
		db.insert(DatabaseOpenHelper.JOKESLIKE_TALE_NAME, null, values);
		db.close();
	}

	// 按itemid删除喜欢的笑话
	public void delete(String itemid) {
		db = openHelper.getWritableDatabase();
		db.delete(DatabaseOpenHelper.JOKESLIKE_TALE_NAME,
				SqlConstant.jokes_itemid + "=?", new String[] { itemid });
		db.close();
	}

	// 查询全部喜欢的笑话，没有记录时返回null
	public List<JokesEntity> query() {
		db = openHelper.getReadableDatabase();
		Cursor cursor = db.query(DatabaseOpenHelper.JOKESLIKE_TALE_NAME,
				new String[] { SqlConstant.jokes_itemid,
						SqlConstant.jokes_name, SqlConstant.commend,
						SqlConstant.createtime, SqlConstant.text, }, null,
				null, null, null, null);
		List<JokesEntity> list = null;
		if (cursor.getCount() < 1) {
			cursor.close();
			db.close();
			return null;
		} else {
			list = new ArrayList<JokesEntity>();
			// Each cursor row becomes one JokesEntity. The order is whatever SQLite returns,
			// because no ORDER BY is passed.
			while (cursor.moveToNext()) {
				JokesEntity info = new JokesEntity();
				info.setId(cursor.getString(cursor
						.getColumnIndex(SqlConstant.jokes_itemid)));
				info.setName(cursor.getString(cursor
						.getColumnIndex(SqlConstant.jokes_name)));
				info.setCommend(cursor.getString(cursor
						.getColumnIndex(SqlConstant.commend)));
				info.setCreatetime(cursor.getString(cursor
						.getColumnIndex(SqlConstant.createtime)));
				info.setText(cursor.getString(cursor
						.getColumnIndex(SqlConstant.text)));
				// Entities read from the liked table also get collected set to true, so the flag
				// does not tell the two tables apart.
				info.setCollected(true);
				list.add(info);
			}
			cursor.close();
			db.close();
			return list;
		}

	}

	/**
	 * Example: after insert("7", ...) isQuery("7") returns true. After delete("7") it returns
	 * false, because no row with that itemid remains.
	 */
	public Boolean isQuery(String id) {
		db = openHelper.getReadableDatabase();
		Cursor cursor = db.query(DatabaseOpenHelper.JOKESLIKE_TALE_NAME,
				new String[] { SqlConstant.jokes_itemid },
				 SqlConstant.jokes_itemid + "=?", new String[] {
						id }, null, null, null);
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
