/*
 * Stores reading bookmarks in the tag table, one per item-and-name pair, recording a chapter list
 * position, chapter name and detail list page as strings. insert always adds a row and update only
 * rewrites existing ones. Keeping one bookmark per pair therefore depends on checking isQuery
 * first and then choosing between them. Each method opens a handle from DatabaseOpenHelper and
 * closes it before returning.
 */
package com.platform.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.platform.entity.TagEntity;

/**
 * 标签的
 */
public class TagNameDao {
	private DatabaseOpenHelper openHelper;
	private SQLiteDatabase db;

	public TagNameDao(Context context) {
		openHelper = new DatabaseOpenHelper(context);
	}

	// 添加一条书签
	public void insert(String itemid, String name, String chapterlistposition, String chapterName,
			String chapterDetailListPage) {
		db = openHelper.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(SqlConstant.itemid, itemid);
		values.put(SqlConstant.name, name);
		values.put(SqlConstant.chapterlistposition, chapterlistposition);
		values.put(SqlConstant.chapterName, chapterName);

		values.put(SqlConstant.chapterDetailListPage, chapterDetailListPage);
		db.insert(DatabaseOpenHelper.TAG_TABLE_NAME, null, values);
		db.close();
	}

	// 按itemid删除书签
	public void delete(String itemid) {
		db = openHelper.getWritableDatabase();
		// Deletes by itemid alone, so bookmarks under every name for that item are removed.
		db.delete(DatabaseOpenHelper.TAG_TABLE_NAME, "itemid=?",
				new String[] { itemid });
		db.close();
	}

	// 查询书签，多条时取最后一条，没有记录时返回null
	public TagEntity query(String itemid, String name) {
		db = openHelper.getReadableDatabase();
		Cursor cursor = db.query(DatabaseOpenHelper.TAG_TABLE_NAME,
				new String[] { SqlConstant.itemid, SqlConstant.name,
						SqlConstant.chapterlistposition,
						SqlConstant.chapterName,
						SqlConstant.chapterDetailListPage },
				SqlConstant.itemid + "=? and " + SqlConstant.name + "=? ",
				new String[] { itemid, name }, null, null, null);
		TagEntity tag = null;
		if (cursor.getCount() < 1) {
			cursor.close();
			db.close();
			return null;
		} else {
			tag = new TagEntity();
			// The loop keeps overwriting tag, so it ends holding the last row the cursor visited.
			// The TagEntity created above is always replaced, because the count check guarantees
			// at least one row. With two matching rows, the second one read is returned.
			while (cursor.moveToNext()) {
				TagEntity info = new TagEntity();
				info.setId(cursor.getString(cursor
						.getColumnIndex(SqlConstant.itemid)));
				info.setName(cursor.getString(cursor
						.getColumnIndex(SqlConstant.name)));
				info.setChapterlistposition(cursor.getString(cursor
						.getColumnIndex(SqlConstant.chapterlistposition)));
				info.setChapterName(cursor.getString(cursor
						.getColumnIndex(SqlConstant.chapterName)));
				info.setChapterDetailListPage(cursor.getString(cursor
						.getColumnIndex(SqlConstant.chapterDetailListPage)));
				tag = info;
			}
			cursor.close();
			db.close();
			return tag;
		}

	}

	/**
	 * Tests for any bookmark with this item and name, whatever chapter it records.
	 */
	public Boolean isQuery(String itemid, String name) {
		db = openHelper.getReadableDatabase();
		Cursor cursor = db.query(DatabaseOpenHelper.TAG_TABLE_NAME,
				new String[] { SqlConstant.itemid, SqlConstant.name },
				SqlConstant.itemid + "=? and " + SqlConstant.name + "=? ",
				new String[] { itemid, name }, null, null, null);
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
	/**
	 * Returns true only when the stored chapterlistposition string equals the given one exactly.
	 * For a bookmark saved with "5", passing "5" gives true and passing "05" gives false.
	 */
	public Boolean isQueryChapterlistposition(String id, String name, String chapterlistposition) {
		db = openHelper.getReadableDatabase();
		Cursor cursor = db.query(DatabaseOpenHelper.TAG_TABLE_NAME,
				new String[] { SqlConstant.itemid, SqlConstant.name,
						SqlConstant.chapterlistposition},
				SqlConstant.itemid + "=? and " + SqlConstant.name + "=? and "+ SqlConstant.chapterlistposition + "=?",
				new String[] { id, name, chapterlistposition }, null, null, null);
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

	/**
	 * 更新章节数据
	 */
	public void update(String itemid, String name, String chapterlistposition, String chapterName,
					   String chapterDetailListPage) {
		db = openHelper.getReadableDatabase();
		ContentValues values = new ContentValues();
		values.put(SqlConstant.chapterlistposition, chapterlistposition);
		values.put(SqlConstant.chapterName, chapterName);
		values.put(SqlConstant.chapterDetailListPage, chapterDetailListPage);


		// Rewrites the three chapter columns on every row matching both itemid and name. When no
		// row matches, nothing is written and no row is created, so a first bookmark has to go
		// through insert.
		db.update(DatabaseOpenHelper.TAG_TABLE_NAME, values,
				SqlConstant.itemid + "= ? and " + SqlConstant.name + "= ? ",
				new String[] { itemid, name });
		db.close();

	}

}
