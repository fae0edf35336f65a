/*
 * Saves jokes to the jokescollect table and reads them back, opening a handle from
 * DatabaseOpenHelper for each call and closing it before returning. A joke is identified by its
 * itemid string, which the table does not make unique. isQuery answers whether any copy is stored,
 * and delete removes all copies. Every joke read back is marked as collected.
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
 * 笑话收藏的数据库
 */
public class JokesCollectDao {
	private DatabaseOpenHelper openHelper;
	private SQLiteDatabase db;

	public JokesCollectDao(Context context) {
		openHelper = new DatabaseOpenHelper(context);
	}

	// 添加一条笑话收藏
	public void insert(String itemid, String name, String commend, String createtime,
			String text) {
		// The jokes_ keys resolve to the same itemid and name column names used by the other
		// tables. text holds the full joke body in a text column.
		db = openHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SqlConstant.jokes_itemid, itemid);
		values.put(SqlConstant.jokes_name, name);
		values.put(SqlConstant.commend, commend);
		values.put(SqlConstant.createtime, createtime);

		// 存放笑话内容
		values.put(SqlConstant.text, text);
		db.insert(DatabaseOpenHelper.JOKESCOLLECT_TALE_NAME, null, values);
		db.close();
	}

	// 按itemid删除笑话收藏
	public void delete(String itemid) {
		db = openHelper.getWritableDatabase();
		db.delete(DatabaseOpenHelper.JOKESCOLLECT_TALE_NAME,
				SqlConstant.jokes_itemid + "=?", new String[] { itemid });
		db.close();
	}

	// 查询全部笑话收藏，没有记录时返回null
	public List<JokesEntity> query() {
		db = openHelper.getReadableDatabase();
		// The trailing comma inside the projection array is legal Java and adds no column.
		Cursor cursor = db.query(DatabaseOpenHelper.JOKESCOLLECT_TALE_NAME,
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
				// Every row in this table is a collected joke, so the flag is set unconditionally.
				info.setCollected(true);
				list.add(info);
			}
			cursor.close();
			db.close();
			return list;
		}

	}

	/**
	 * Returns true when one or more rows match. The cursor and handle are closed on both branches
	 * before the Boolean is returned.
	 */
	public Boolean isQuery(String id) {
		db = openHelper.getReadableDatabase();
		Cursor cursor = db.query(DatabaseOpenHelper.JOKESCOLLECT_TALE_NAME,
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
