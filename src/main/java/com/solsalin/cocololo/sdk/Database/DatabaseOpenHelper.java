/*
 * Opens the database that DatabaseController uses and, the first time the file is created, builds
 * the whole starting schema inside one transaction in onCreate. onUpgrade is empty. Tables and
 * columns added later are created at runtime by DatabaseController methods instead.
 */
package com.solsalin.cocololo.sdk.Database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.solsalin.cocololo.sdk.General.Const;

public class DatabaseOpenHelper extends SQLiteOpenHelper {
	// CONSTRUCTOR
	public DatabaseOpenHelper(Context context, String name, int version) {
		// A null CursorFactory gives the default cursors. The version decides whether
		// SQLiteOpenHelper calls onCreate or onUpgrade.
		super(context, name, null, version);
	}

	// ON CREATE
	@Override
	public void onCreate(SQLiteDatabase db) {
		// All CREATE statements share one transaction, so an error partway through rolls back the
		// tables already created in this call.
		db.beginTransaction();
		try {
			String sql = "";

			/*
			 * ccll_d_friend_info 以下の フレンドファイルテーブルを作成
			 * uuid:ＰＫ,nickname:ニックネーム
			 */
			sql = "";
			sql += "CREATE TABLE ccll_d_friend_info";
			sql += "(";
			sql += "'uuid'						TEXT,"; // ミル固有値(ＰＫ)
			sql += "'nickname'					TEXT"; // ニックネーム
			// uuid as primary key is what makes DatabaseController's replace overwrite a friend's
			// existing row.
			sql += ",PRIMARY KEY(uuid)";
			sql += ")";
			db.execSQL(sql);

			/*
			 * ccll_d_cafe_friend_info 以下の Cafeフレンドファイルテーブルを作成
			 * uuid:ＰＫ,nickname:ニックネーム
			 */
			sql = "";
			sql += "CREATE TABLE ccll_d_cafe_friend_info";
			sql += "(";
			sql += "'uuid'						TEXT,"; // ミル固有値(ＰＫ)
			sql += "'nickname'					TEXT,"; // ニックネーム
			sql += "'status'						INTEGER,"; // 状態
			sql += "'update_date'				REAL"; // 最終計測日付
			sql += ",PRIMARY KEY(uuid)";
			sql += ")";
			db.execSQL(sql);

			/*
			 * ccll_d_friend_measurement_info 以下の
			 * Device（友達）計測情報テーブルを作成
			 * uuid:ＰＫ,measurement_date:計測日付,measurement_result:計測結果,action:アクション,
			 * memo:メモ
			 */
			sql = "";
			sql += "CREATE TABLE ccll_d_friend_measurement_info";
			sql += "(";
			sql += "'uuid'							TEXT,"; // ミル固有値(ＰＫ)
			sql += "'measurement_date'			REAL,"; // 計測日付
			sql += "'measurement_result'			REAL,"; // 計測結果
			sql += "'action'						TEXT," ;// アクション
			sql += "'memo'							TEXT" ;// メモ
			sql += ",PRIMARY KEY(uuid)";
			sql += ")";
			db.execSQL(sql);

			/*
			 * ccll_d_audition_info 以下の オーデション情報テーブルを作成
			 * music_id:音楽ＩＤ,relax:リラックス(0-5),audition_date:オーデション日付
			 */
			sql = "";
			// This table declares no primary key, so duplicate rows are allowed.
			sql += "CREATE TABLE ccll_d_audition_info";
			sql += "(";
			sql += "'music_id'					INTEGER,"; // 音楽ＩＤ
			sql += "'relax'						INTEGER,"; // リラックス(0-5)
			sql += "'audition_date'				REAL"; // オーデションを聞いた日付
			sql += ")";
			db.execSQL(sql);
			
			/*
			 * おすすめ情報テーブルを作成
			 * uuid:ＰＫ,measurement_id:計測ＩＤ,music_id:音楽ＩＤ,recommend_date:おすすめ日付
			 */
			sql = "";
			sql += "CREATE TABLE ccll_d_recommend_info";
			sql += "(";
			sql += "'uuid'						TEXT," ;// ミル固有値(ＰＫ)
			sql += "'measurement_id'				INTEGER," ;// 計測ＩＤ
			sql += "'music_id'					INTEGER,"; // 音楽ＩＤ
			sql += "'recommend_date'				REAL"; // おすすめした日付
			sql += ",PRIMARY KEY(uuid)";
			sql += ")";
			db.execSQL(sql);

			/*
			 * おすすめ情報（友達）テーブルを作成
			 * uuid:ＰＫ,measurement_id:計測ＩＤ,music_id:音楽ＩＤ,recommend_date:おすすめ日付,
			 * relax:リラックス(0-5), audition_date:オデション日付
			 */
			sql = "";
			sql += "CREATE TABLE ccll_d_friend_recommend_info";
			sql += "(";
			sql += "'uuid'						TEXT," ;// ミル固有値(ＰＫ)
			sql += "'measurement_id'				INTEGER," ;// 計測ＩＤ
			sql += "'music_id'					INTEGER,"; // 音楽ＩＤ
			sql += "'recommend_date'				REAL," ;// おすすめした日付
			sql += "'relax'						INTEGER," ;// リラックス(0-5)
			sql += "'audition_date'				REAL" ;// 聞かせた日付
			sql += ",PRIMARY KEY(uuid)";
			sql += ")";
			db.execSQL(sql);
			
			/*
			 * コメント情報テーブルを作成
			 * uuid:ＰＫ,send_date:送信日付,from_friend:送信方向(0:commentInfo向き、1:Device（友達）向き),comment
			 */
			sql = "";
			// This table has no primary key, so DatabaseController's replace into it always
			// inserts a new row.
			sql += "CREATE TABLE ccll_d_comment_info";
			sql += "(";
			sql += "'uuid'						TEXT," ;// ミル固有値(ＰＫ)
			sql += "'send_date'					REAL," ;// 送信日付
			sql += "'from_friend'					TINY_INT," ;// 送信方向(0:commentInfo向き、1:Device（友達）向き)
			sql += "'comment'					TEXT" ;// コメント
			sql += ")";
			db.execSQL(sql);
			
			/*
			 * コメント情報インデックスを作成
			 */
			sql = "CREATE INDEX ccll_comment_uuid_idx ON ccll_d_comment_info (uuid, send_date)";
			// Indexes uuid together with send_date, plus send_date alone on the next line, to
			// serve lookups by either column.
			db.execSQL(sql);
			sql = "CREATE INDEX ccll_comment_send_date_idx ON ccll_d_comment_info (send_date)";
			db.execSQL(sql);
			
			
			/*
			 * 計測結果テーブルを作成
			 */
			sql = "";
			sql += "CREATE TABLE ccll_d_result_info";
			sql += "(";
			// Column names come from DatabaseController.Consts.Db, keeping this definition in step
			// with the controller's queries. photoname and hr are included here, and
			// insertColumnPhotoName adds them to databases created without them.
			sql += "'"+DatabaseController.Consts.Db.ID+"'";
			sql += "						INTEGER,";
			sql += "'"+DatabaseController.Consts.Db.RESULT+"'";
			sql += "					TEXT,";
			sql += "'"+DatabaseController.Consts.Db.STRESS_RELAX_INDEX+"'";
			sql += "			REAL,";
			sql += "'"+DatabaseController.Consts.Db.TOTAL_POWER+"'";
			sql += "				REAL,";
			sql += "'"+DatabaseController.Consts.Db.COMMENT+"'";
			sql += "					TEXT,";
			sql += "'"+DatabaseController.Consts.Db.SUMMEDRRI+"'";
			sql += "					REAL,";
			sql += "'"+DatabaseController.Consts.Db.FEELING+"'";
			sql += "					TEXT,";
			sql += "'"+DatabaseController.Consts.Db.ACTION+"'";
			sql += "						TEXT,";
			sql += "'"+DatabaseController.Consts.Db.MEMO+"'";
			sql += "						TEXT,";
			sql += "'"+DatabaseController.Consts.Db.MEASUREMENT_DATE+"'";
			sql += "			REAL,";
			sql += "'"+DatabaseController.Consts.Db.PHOTONAME+"'";
			sql += "					TEXT,";
			sql += "'"+DatabaseController.Consts.Db.HR+"'";
			sql += "					INTEGER";
			// id is the key that replaceResultInfo overwrites and that the update, select and
			// delete methods match on.
			sql += ",PRIMARY KEY("+DatabaseController.Consts.Db.ID+")";
			sql += ")";
			db.execSQL(sql);

			
			/*
			 * 音楽情報テーブルを作成
			 * music_id:ＰＫ,genre_id:基準音楽ＩＤ,artist_name:アーティスト名,music_title:音楽タイトル,
			 * media_id:メディアＩＤ,start_date:開始日時,end_date:終了日時
			 */
			sql = "";
			sql += "CREATE TABLE ccll_s_music_info";
			sql += "(" ;
			sql += "'music_id'					INTEGER,"; // 音楽ＩＤ(ＰＫ) 
			sql += "'genre_id'					INTEGER,"; // 基準音楽ＩＤ 
			sql += "'artist_name'					TEXT," ;// アーティスト名 
			sql += "'music_title'					TEXT," ;// 音楽タイトル 
			sql += "'media_id'					TEXT," ;// メディアＩＤ 
			sql += "'start_date'					REAL," ;// 開始日時 
			sql += "'end_date'					REAL" ;// 終了日時 
			// music_id is unique, and the two indexes below cover genre lookups and start/end date
			// range lookups.
			sql += ",PRIMARY KEY(music_id)";
			sql += ")";
			db.execSQL(sql);
			
			/*
			 * 音楽情報インデックスを作成
			 */
			sql = "CREATE INDEX ccll_music_genre_idx ON ccll_s_music_info (genre_id)";
			db.execSQL(sql);
			sql = "CREATE INDEX ccll_music_date_idx ON ccll_s_music_info (start_date, end_date)";
			db.execSQL(sql);
			
			
			/*
			 * 計測情報テーブルを作成
			 * 計測日付、計測結果、アクション、メモをキープ
			 */
			sql = "";
			// No key is declared, so every replaceLastMeasurementInfo call adds another row.
			sql += "CREATE TABLE ccll_s_last_measurement_info";
			sql += "(" ;
			sql += "'measurement_date'			REAL," ;// 計測日付 
			sql += "'measurement_result'			REAL," ;// 計測結果 
			sql += "'action'						TEXT," ;// アクション 
			sql += "'memo'						TEXT"; // メモ 
			sql += ")";
			db.execSQL(sql);

			
			// Reached only if every statement above succeeded; without it, endTransaction rolls
			// everything back.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			// The exception is logged and not rethrown, so opening the database continues after a
			// failed schema build.
			Const.LOG("COCOLOLO", "DatabaseOpenHelper / error is "
					+ e.getLocalizedMessage());
		} finally {
			// Runs on both paths, committing when marked successful and rolling back otherwise.
			db.endTransaction();
		}
	}

	// ON UPGRADE
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// アップグレード処理なし
	}
}
