/*
 * Wraps one writable SQLite database for the app. getInstance lazily builds a shared instance,
 * opens the database through DatabaseOpenHelper, and keeps the handle in db, which every other
 * method uses directly. Each write method can begin a transaction, builds ContentValues, and runs
 * replace, delete or update. It marks the transaction successful only when the call's return value
 * passes its check, then ends the transaction. Each read method runs a query, copies rows into
 * String maps keyed by column name and closes the cursor. A few methods add tables or columns at
 * runtime and swallow any exception, so they can be called repeatedly.
 */
package com.solsalin.cocololo.sdk.Database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsalin.cocololo.sdk.General.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class DatabaseController {
	/**
	 * Set by the first getInstance call and returned by every later one.
	 */
	private static DatabaseController mDatabaseController;
	
	public static final class Consts {
		/**
		 * Column names of ccll_d_result_info, used both here and in the CREATE TABLE in
		 * DatabaseOpenHelper, so changing one changes the schema and the queries together.
		 */
		public static final class Db {
			public static final String ID = "id";
			public static final String RESULT = "result";
			public static final String STRESS_RELAX_INDEX = "stress_relax_index";
			public static final String TOTAL_POWER = "total_power";
			public static final String COMMENT = "comment";
			public static final String SUMMEDRRI = "summedrri";
			public static final String FEELING = "feeling";
			public static final String ACTION = "action";
			public static final String MEMO = "memo";
			public static final String MEASUREMENT_DATE = "measurement_date";
			public static final String PHOTONAME = "photoname";
			public static final String HR = "hr";
		};

		/**
		 * Tag passed to LogUtils by the result-table methods.
		 */
		private static final String TAG = "DatabaseController";
	};

	/**
	 * File name handed to DatabaseOpenHelper; the same name reopens the same database.
	 */
	public static final String kAppDatabaseName = "cocololo_db";
	/**
	 * Static and overwritten by every constructor call, so whichever instance was built last sets
	 * the version the next openDB passes to the helper.
	 */
	public static int dbVersion = 1;
	
	/*
	 * 初期化
	 */
	private DatabaseOpenHelper dbHelper = null;
	private SQLiteDatabase db = null;
	
	/*
	 * DBコントローラーインスタンスのゲット
	 */
	public static DatabaseController getInstance(Context context) {
		// Only the first call builds and opens the instance; later calls ignore their context.
		if(null == mDatabaseController) {
			
			mDatabaseController = new DatabaseController(dbVersion);
			// The application context is stored by the helper, so the long-lived singleton does
			// not keep an Activity alive.
			mDatabaseController.openDB(context.getApplicationContext());
		}
		return mDatabaseController;
	}
	
	/*
	 * DBバージョン値設定
	 */
	public DatabaseController(int dbVersion_arg) {
		dbVersion = dbVersion_arg;
	}

	/*
	 * DBオープン
	 */
	public void openDB(Context context) {
		// Closes any previous handle first, so calling openDB again does not leave the old
		// database open.
		closeDB();
		dbHelper = new DatabaseOpenHelper(context, kAppDatabaseName, dbVersion);
		// On first use of the file, getWritableDatabase runs DatabaseOpenHelper.onCreate, which
		// builds the schema.
		db = dbHelper.getWritableDatabase();
	}

	/*
	 * DBクローズ
	 */
	public void closeDB() {
		// The fields keep their references after closing; only openDB replaces them.
		if (null != db) {
			db.close();
		}
		if (null != dbHelper) {
			dbHelper.close();
		}
	}

	/*
	 * SQLiteDatabaseのゲット
	 */
	public SQLiteDatabase getDB() {
		return db;
	}

	/*
	 * 友達情報登録
	 */
	public void replaceFriendInfo(String uuid, String nickname, boolean transaction) {
		// With transaction false, the statement runs in SQLite's autocommit mode and nothing is
		// begun or ended.
		if(transaction)
			db.beginTransaction();
        ContentValues initialValues = new ContentValues();
        initialValues.put("uuid", uuid);
        initialValues.put("nickname", nickname);
        // replace is INSERT OR REPLACE. Because uuid is this table's primary key, an existing row
        // with the same uuid is overwritten. A return of -1 means failure, so the transaction ends
        // unmarked and rolls back.
        if(-1L != db.replace("ccll_d_friend_info", null, initialValues))
        	if(transaction)
        		db.setTransactionSuccessful();
        if(transaction)
        	db.endTransaction();
	}

	/*
	 * 友達情報削除
	 */
	public void deleteRecordFromFriendInfo(String uuid, boolean transaction) {	
		if(transaction)
			db.beginTransaction();
        String whereClause = "uuid = ?";
        String whereArgs[] = {uuid};
        // Success is marked only when at least one row was deleted. A uuid with no match ends the
        // transaction unmarked, which changes nothing.
        if(0 < db.delete("ccll_d_friend_info", whereClause, whereArgs))
        	if(transaction)
        		db.setTransactionSuccessful();
        if(transaction)
        	db.endTransaction();
	}

	/*
	 * 友達情報一覧ハッシュマップリストゲット
	 */
	public ArrayList<Map<String, String>> getDataArrayFromFriendInfo() {
		ArrayList<Map<String, String>> dataArray;
		dataArray = new ArrayList<Map<String, String>>(0);
		String sql = "";
		sql += "SELECT uuid, nickname ";
		sql += "FROM ccll_d_friend_info ";

		// There is no ORDER BY, so rows come back in whatever order SQLite returns them; an empty
		// table gives an empty list.
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			Map<String, String> hashMap = new HashMap<String, String>(0);
			hashMap.put("uuid", c.getString(0));
			hashMap.put("nickname", c.getString(1));
			dataArray.add(hashMap);
		}
		c.close();

		return dataArray;
	}

	/*
	 * ニックネームゲット
	 */
	public String getNicknameFromFriendInfo(String uuid) {
		// Returned unchanged as an empty string when no row matches.
		String nickname = "";
		String sql = "";
		sql += "SELECT nickname ";
		sql += "FROM ccll_d_friend_info ";
		sql += "WHERE uuid = ? ";

		// String.valueOf turns a null uuid into the text "null", so the query then looks for that
		// literal value.
		Cursor c = db.rawQuery(sql, new String[] {String.valueOf(uuid)});
		// uuid is the primary key, so at most one row matches; the loop keeps the last one it
		// sees.
		while (c.moveToNext()) {
			nickname = c.getString(0);
		}
		c.close();

		return nickname;
	}

	/*
	 * CafeInfo情報登録
	 */
	public void replaceCafeFriendInfo(String uuid, String nickname, String status, String update_date, boolean transaction) {
		if(transaction)
			db.beginTransaction();
        ContentValues initialValues = new ContentValues();
        initialValues.put("uuid", uuid);
        initialValues.put("nickname", nickname);
        initialValues.put("status", status);
        initialValues.put("update_date", update_date);
        // status and update_date arrive as strings but their columns are declared INTEGER and
        // REAL, so SQLite's type affinity stores numeric-looking text as numbers.
        if(-1L != db.replace("ccll_d_cafe_friend_info", null, initialValues))
        	if(transaction)
        		db.setTransactionSuccessful();
        if(transaction)
        	db.endTransaction();
	}

	/*
	 * CafeInfo情報削除
	 */
	public void deleteRecordFromCafeFriendInfo(String uuid, boolean transaction) {	
		if(transaction)
			db.beginTransaction();
        String whereClause = "uuid = ?";
        String whereArgs[] = {uuid};
        if(0 < db.delete("ccll_d_cafe_friend_info", whereClause, whereArgs))
        	if(transaction)
        		db.setTransactionSuccessful();
        if(transaction)
        	db.endTransaction();
	}

	/*
	 * CafeInfo情報一覧ハッシュマップリストゲット
	 */
	public ArrayList<Map<String, String>> getDataArrayFromCafeFriendInfo() {
		ArrayList<Map<String, String>> dataArray;
		dataArray = new ArrayList<Map<String, String>>(0);
		String sql = "";
		sql += "SELECT uuid, nickname, status, update_date ";
		sql += "FROM ccll_d_cafe_friend_info ";

		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			Map<String, String> hashMap = new HashMap<String, String>(0);
			hashMap.put("uuid", c.getString(0));
			hashMap.put("nickname", c.getString(1));
			hashMap.put("status", c.getString(2));
			hashMap.put("update_date", c.getString(3));
			dataArray.add(hashMap);
		}
		c.close();

		return dataArray;
	}

	/*
	 * CafeInfo情報ハッシュマップゲット
	 */
	public Map<String, String> getDataFromFriendInfo(String uuid) {
		// Reads ccll_d_cafe_friend_info. An unknown uuid returns an empty map rather than null, so
		// callers must check whether keys are present.
		Map<String, String> hashMap;
		hashMap = new HashMap<String, String>(0);
		String sql = "";
		sql += "SELECT nickname, status, update_date ";
		sql += "FROM ccll_d_cafe_friend_info ";
		sql += "WHERE uuid = ? ";

		Cursor c = db.rawQuery(sql, new String[] {String.valueOf(uuid)});
		while (c.moveToNext()) {
			hashMap.put("nickname", c.getString(0));
			hashMap.put("status", c.getString(1));
			hashMap.put("update_date", c.getString(2));
		}
		c.close();

		return hashMap;
	}

	/*
	 * 友達計測情報登録
	 */
	public void replaceFriendMeasurementInfo(String uuid, String measurement_date, String measurement_result, String action, String memo, boolean transaction) {
		if(transaction)
			db.beginTransaction();
        ContentValues initialValues = new ContentValues();
        initialValues.put("uuid", uuid);
        initialValues.put("measurement_date", measurement_date);
        initialValues.put("measurement_result", measurement_result);
        initialValues.put("action", action);
        initialValues.put("memo", memo);
        // uuid is the primary key, so this keeps one measurement row per friend and each call
        // replaces the previous one.
        if(-1L != db.replace("ccll_d_friend_measurement_info", null, initialValues))
        	if(transaction)
        		db.setTransactionSuccessful();
        if(transaction)
        	db.endTransaction();
	}

	/*
	 * 友達計測情報削除
	 */
	public void deleteRecordFromFriendMeasurementInfo(String uuid, boolean transaction) {	
		if(transaction)
			db.beginTransaction();
        String whereClause = "uuid = ?";
        String whereArgs[] = {uuid};
        if(0 < db.delete("ccll_d_friend_measurement_info", whereClause, whereArgs))
        	if(transaction)
        		db.setTransactionSuccessful();
        if(transaction)
        	db.endTransaction();
	}

	/*
	 * おすすめ情報登録
	 */
	public void replaceRecommendInfo(String uuid, String measurement_id,
			String music_id, String recommend_date, boolean transaction) {
		if(transaction)
			db.beginTransaction();
        ContentValues initialValues = new ContentValues();
        initialValues.put("uuid", uuid);
        initialValues.put("measurement_id", measurement_id);
        initialValues.put("music_id", music_id);
        initialValues.put("recommend_date", recommend_date);
        // uuid is the primary key here as well, so a new recommendation for the same uuid replaces
        // the stored one.
        if(-1L != db.replace("ccll_d_recommend_info", null, initialValues))
        	if(transaction)
        		db.setTransactionSuccessful();
        if(transaction)
        	db.endTransaction();
	}

	/*
	 * おすすめ情報（友達）登録
	 */
	public void replaceFriendRecommendInfo(String uuid, String measurement_id,
			String music_id, String recommend_date, String relax,
			String audition_date, boolean transaction) {
		if(transaction)
			db.beginTransaction();
        ContentValues initialValues = new ContentValues();
        initialValues.put("uuid", uuid);
        initialValues.put("measurement_id", measurement_id);
        initialValues.put("music_id", music_id);
        initialValues.put("recommend_date", recommend_date);
        initialValues.put("relax", relax);
        initialValues.put("audition_date", audition_date);
        // Same replace rule as above: one row per uuid, with all six columns overwritten on each
        // call.
        if(-1L != db.replace("ccll_d_friend_recommend_info", null, initialValues))
        	if(transaction)
        		db.setTransactionSuccessful();
        if(transaction)
        	db.endTransaction();
	}

	/*
	 * コメント情報登録
	 */
	public void replaceCommentInfo(String uuid, String send_date,
			String from_friend, String comment, boolean transaction) {
		if(transaction)
			db.beginTransaction();
        ContentValues initialValues = new ContentValues();
        initialValues.put("uuid", uuid);
        initialValues.put("send_date", send_date);
        initialValues.put("from_friend", from_friend);
        initialValues.put("comment", comment);
        // ccll_d_comment_info has no primary key or unique index, so replace acts as a plain
        // insert and each call adds a row.
        if(-1L != db.replace("ccll_d_comment_info", null, initialValues))
        	if(transaction)
        		db.setTransactionSuccessful();
        if(transaction)
        	db.endTransaction();
	}

	
	/*
	 * ccll_d_result_infoテーブルにphotonameカラム・hrカラムが無い場合に追加
	 */
	public void insertColumnPhotoName() {
		// ALTER TABLE ADD fails if the column already exists. The empty catch makes the method
		// safe to call on every start.
		try {
			db.execSQL( "ALTER TABLE ccll_d_result_info add photoname text");
		}
		catch (Exception e) {
		}
		// A separate try block means a failure adding photoname does not skip adding hr.
		try {
			db.execSQL( "ALTER TABLE ccll_d_result_info add hr INTEGER");
		}
		catch (Exception e) {
		}
	}
	
	/*
	 * 計測結果登録
	 */
	public void replaceResultInfo(String id, String result, String stress_relax_index,
			String total_power, String comment, String summedrri,
			String feeling, String action, String memo,
			String measurement_date, String photoname, String hr, boolean transaction) {
		// Entry, arguments and exit are logged through LogUtils.e.
		LogUtils.e(Consts.TAG, "=== entering replaceResultInfo");
		LogUtils.e(Consts.TAG, String.format("[id] %s", id));
		LogUtils.e(Consts.TAG, String.format("[photoname] %s", photoname));
		
		if(transaction)
			db.beginTransaction();
        ContentValues initialValues = new ContentValues();
        // id is the table's primary key, so replace overwrites every column of an existing
        // measurement. Any argument passed as null is stored as NULL.
        initialValues.put(Consts.Db.ID, id);
        initialValues.put(Consts.Db.RESULT, result);
        initialValues.put(Consts.Db.STRESS_RELAX_INDEX, stress_relax_index);
        initialValues.put(Consts.Db.TOTAL_POWER, total_power);
        initialValues.put(Consts.Db.COMMENT, comment);
        initialValues.put(Consts.Db.SUMMEDRRI, summedrri);
        initialValues.put(Consts.Db.FEELING, feeling);
        initialValues.put(Consts.Db.ACTION, action);
        initialValues.put(Consts.Db.MEMO, memo);
        initialValues.put(Consts.Db.MEASUREMENT_DATE, measurement_date);
        initialValues.put(Consts.Db.PHOTONAME, photoname);
        initialValues.put(Consts.Db.HR, hr);
        if(-1L != db.replace("ccll_d_result_info", null, initialValues))
        	if(transaction)
        		db.setTransactionSuccessful();
        if(transaction)
        	db.endTransaction();
        
		LogUtils.e(Consts.TAG, "--- leaving replaceResultInfo");
	}
	
	/*
	 * 計測結果メモ更新
	 */
	public void updateResultInfoMemo( String id, String memo, boolean transaction ) {
		if(transaction) {
			db.beginTransaction();
		}
		
		ContentValues args = new ContentValues();
		args.put( Consts.Db.MEMO, memo );
		
		// update returns the number of rows changed, so an id with no matching row gives 0. That
		// passes this check, and the empty transaction is still marked successful.
		if(-1 != db.update("ccll_d_result_info", args, Consts.Db.ID + " = ?", new String[] {String.valueOf(id)})) {
			if(transaction) {
				db.setTransactionSuccessful();
			}
		}
		
		if(transaction) {
			db.endTransaction();
		}
	}

	/*
	 * 計測結果コメント更新
	 */
	public void updateResultInfoComment( String id, String comment, boolean transaction ) {
		if(transaction) {
			db.beginTransaction();
		}
		
		ContentValues args = new ContentValues();
		args.put( Consts.Db.COMMENT, comment );
		
		// Same pattern as the memo update, applied to the comment column only; other columns keep
		// their values.
		if(-1 != db.update("ccll_d_result_info", args, Consts.Db.ID + " = ?", new String[] {String.valueOf(id)})) {
			if(transaction) {
				db.setTransactionSuccessful();
			}
		}
		
		if(transaction) {
			db.endTransaction();
		}
	}
	
	/*
	 * 計測結果写真更新
	 */
	public void updateResultInfoPhotoname( String id, String photoname, boolean transaction ) {
		LogUtils.e(Consts.TAG, "=== entering updateResultInfoPhotoname");
		LogUtils.e(Consts.TAG, String.format("[id] %s", id));
		LogUtils.e(Consts.TAG, String.format("[photoname] %s", photoname));
		
		if(transaction) {
			db.beginTransaction();
		}
		
		ContentValues args = new ContentValues();
		args.put( Consts.Db.PHOTONAME, photoname );
		
		// Only photoname changes; the surrounding log lines record the id and new name.
		if(-1 != db.update("ccll_d_result_info", args, Consts.Db.ID + " = ?", new String[] {String.valueOf(id)})) {
			if(transaction) {
				db.setTransactionSuccessful();
			}
		}
		
		if(transaction) {
			db.endTransaction();
		}
		
		LogUtils.e(Consts.TAG, "--- leaving updateResultInfoPhotoname");
	}
	
	/*
	 * 計測情報削除
	 */
	public void deleteAllRecordFromResultInfo(boolean transaction) {	
		if(transaction)
			db.beginTransaction();
        // A null where clause deletes every row. On an already empty table the count is 0, so
        // success is not marked.
        if(0 < db.delete("ccll_d_result_info", null, null))
        	if(transaction)
        		db.setTransactionSuccessful();
        if(transaction)
        	db.endTransaction();
	}
	
	/*
	 * 計測結果ゲット
	 */
	public Map<String, String> selectAllFromResultByMeasurementId( int measurementId_arg ) {
		// An empty map is returned when the database is not open or no row has this id.
		Map<String, String> rtn = new HashMap<String, String>();
		
		if (db == null) {
			return rtn;
		}
		
		String sql = "";
		sql += "SELECT " + Consts.Db.ID
			+ ", " + Consts.Db.RESULT
			+ ", " + Consts.Db.STRESS_RELAX_INDEX
			+ ", " + Consts.Db.TOTAL_POWER
			+ ", " + Consts.Db.COMMENT
			+ ", " + Consts.Db.SUMMEDRRI
			+ ", " + Consts.Db.FEELING
			+ ", " + Consts.Db.ACTION
			+ ", " + Consts.Db.MEMO
			+ ", " + Consts.Db.MEASUREMENT_DATE
			+ ", " + Consts.Db.PHOTONAME
			+ ", " + Consts.Db.HR + " ";
		sql += "FROM ccll_d_result_info ";
		// The int is concatenated directly; for example, 42 produces "WHERE id = 42 ".
		sql += "WHERE " + Consts.Db.ID + " = " + measurementId_arg + " ";
		
		Cursor c = db.rawQuery( sql, null );
		// Reads only the first row, since id is the primary key and at most one row can match.
		if(c.moveToNext()) {
			rtn.put( Consts.Db.ID, c.getString(0) );
			rtn.put( Consts.Db.RESULT, c.getString(1) );
			rtn.put( Consts.Db.STRESS_RELAX_INDEX, c.getString(2) );
			rtn.put( Consts.Db.TOTAL_POWER, c.getString(3) );
			rtn.put( Consts.Db.COMMENT, c.getString(4) );
			rtn.put( Consts.Db.SUMMEDRRI, c.getString(5) );
			rtn.put( Consts.Db.FEELING, c.getString(6) );
			rtn.put( Consts.Db.ACTION, c.getString(7) );
			rtn.put( Consts.Db.MEMO, c.getString(8) );
			rtn.put( Consts.Db.MEASUREMENT_DATE, c.getString(9) );
			rtn.put( Consts.Db.PHOTONAME, c.getString(10) );
			// getString returns numeric columns as text, and NULL columns become null values in
			// the map.
			rtn.put( Consts.Db.HR, c.getString(11) );
		}
		c.close();
		
		return rtn;
	}
	
	/*
	 * 最後計測登録
	 */
	public void replaceLastMeasurementInfo(String measurement_date, String measurement_result, String action, String memo, boolean transaction) {
		if(transaction)
			db.beginTransaction();
        ContentValues initialValues = new ContentValues();
        initialValues.put("measurement_date", measurement_date);
        initialValues.put("measurement_result", measurement_result);
        initialValues.put("action", action);
        initialValues.put("memo", memo);
        // ccll_s_last_measurement_info has no key, so each call appends a row instead of replacing
        // the previous one.
        if(-1L != db.replace("ccll_s_last_measurement_info", null, initialValues))
        	if(transaction)
        		db.setTransactionSuccessful();
        if(transaction)
        	db.endTransaction();
	}
	/*
	 * 計測情報削除
	 */
	public void deleteRecordFromMeasurementInfo(String id, boolean transaction) {	
		if(transaction)
			db.beginTransaction();
        String whereClause = "id = ?";
        String whereArgs[] = {id};
        // Removes the single measurement with this id from ccll_d_result_info. Success is marked
        // only if a row was actually deleted.
        if(0 < db.delete("ccll_d_result_info", whereClause, whereArgs))
        	if(transaction)
        		db.setTransactionSuccessful();
        if(transaction)
        	db.endTransaction();
	}

	public void createNewTable() {
		try {
			// IF NOT EXISTS plus the empty catch make this repeatable. onCreate does not create
			// this table, so it exists only after this method runs.
			String query = "CREATE TABLE IF NOT EXISTS newandunreadinfo (id INTEGER PRIMARY KEY AUTOINCREMENT, infoid TEXT,infotype TEXT,isnew BOOL,isunread BOOL,createddate TEXT)";
			db.execSQL(query);
		} catch (Exception e) {
		}
	}
	
	public void createTable_ccll_s_infomation_info() {
		try {
			// onCreate does not create this table, so this must run before
			// replace_ccll_s_infomation_info or the update methods are used on a database.
			String query = "CREATE TABLE IF NOT EXISTS ccll_s_infomation_info (id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT,msg TEXT,start_date TEXT,isnew INTEGER,isunread INTEGER,detail_img TEXT)";
			db.execSQL(query);
		} catch (Exception e) {
		}
	}
	
	public void replace_ccll_s_infomation_info(String id, String title, String msg, String start_date, String detail_img, boolean transaction){
		if(transaction)
			db.beginTransaction();
        ContentValues initialValues = new ContentValues();
        // parseInt throws NumberFormatException for non-numeric text: "7" is stored as 7, while
        // "x" throws.
        initialValues.put("id", Integer.parseInt(id));
        initialValues.put("title", title);
        initialValues.put("msg", msg);
        initialValues.put("start_date", start_date);
        // Every replace resets isnew and isunread to 1, so saving an existing id again marks it
        // new and unread again.
        initialValues.put("isnew", 1);
        initialValues.put("isunread", 1);
        initialValues.put("detail_img", detail_img);
        if(-1L != db.replace("ccll_s_infomation_info", null, initialValues))
        	if(transaction)
        		db.setTransactionSuccessful();
        if(transaction)
        	db.endTransaction();
	}
	
	public void update_ccll_s_infomation_info_isNew_false() {
		// Clears isnew on all rows at once, with no transaction handling; execSQL throws if the
		// table is missing.
		String query = "UPDATE ccll_s_infomation_info SET isnew=0";
		db.execSQL(query);
	}
	
	public void update_ccll_s_infomation_info_isUnread_false(int id) {
		// Clears isunread for a single row; the int id is concatenated, for example 3 gives "WHERE
		// id=3".
		String query = "UPDATE ccll_s_infomation_info SET isunread=0 WHERE id=" + String.valueOf(id);
		db.execSQL(query);
	}
}
