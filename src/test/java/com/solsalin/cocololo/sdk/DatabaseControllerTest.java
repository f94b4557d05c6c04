/*
 * Robolectric tests for DatabaseController against its SQLite tables. They cover which writes
 * replace a row by key and which add rows, how update and delete calls act, how a write joins an
 * open transaction, and the new and unread flags on notices. The column and count helpers run raw
 * SQL through getDB, so the assertions read the tables directly.
 */
package com.solsalin.cocololo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.solsalin.cocololo.sdk.Database.DatabaseController;

import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseControllerTest {
	private DatabaseController db;

	@Before
	public void open() {
		HostScreen.resetSdkState();
		// The state is reset before the instance is fetched, and the tests assume the tables start
		// empty, since their exact row counts depend on it.
		db = DatabaseController.getInstance(RuntimeEnvironment.getApplication());
	}

	/**
	 * Gives the first column of the first row as text, or null when the query returns no rows. The
	 * cursor is closed in finally even if reading throws.
	 */
	private String column(String sql) {
		Cursor c = db.getDB().rawQuery(sql, null);
		try {
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private int count(String table) {
		// COUNT(*) comes back as text and is parsed. The table name is joined into the SQL, so
		// only fixed names are passed in.
		return Integer.parseInt(column("SELECT COUNT(*) FROM " + table));
	}

	/**
	 * Every call writes the same values except the id, which is the key, and the memo.
	 */
	private void result(String id, String memo) {
		db.replaceResultInfo(id, "やや理想", "45.5", "900.0", "comment", "33.0", "feeling", "仕事", memo, "20261216.101010", null, "72", true);
	}

	@Test
	public void friendsAndCafeFriendsAreReplacedByUuidAndDeleted() {
		db.replaceFriendInfo("u1", "taro", true);
		db.replaceFriendInfo("u1", "jiro", true);
		db.replaceFriendInfo("u2", "hana", false);
		// The second replace for u1 overwrote the first, so u1 and u2 make two rows and u1 reads
		// as the later nickname.
		assertEquals(2, db.getDataArrayFromFriendInfo().size());
		assertEquals("jiro", db.getNicknameFromFriendInfo("u1"));
		db.deleteRecordFromFriendInfo("u1", true);
		// After the delete, the lookup gives an empty string rather than null.
		assertEquals("", db.getNicknameFromFriendInfo("u1"));

		db.replaceCafeFriendInfo("c1", "cafe", "1", "20261216", true);
		db.replaceCafeFriendInfo("c1", "cafe2", "2", "20261217", true);
		List<Map<String, String>> cafe = db.getDataArrayFromCafeFriendInfo();
		assertEquals(1, cafe.size());
		assertEquals("cafe2", cafe.get(0).get("nickname"));
		// This friend lookup also finds the cafe friend row and gives the status of its latest
		// replace.
		assertEquals("2", db.getDataFromFriendInfo("c1").get("status"));
		db.deleteRecordFromCafeFriendInfo("c1", true);
		assertTrue(db.getDataFromFriendInfo("c1").isEmpty());
	}

	@Test
	public void keyedTablesOverwriteAndUnkeyedTablesAddRows() {
		db.replaceFriendMeasurementInfo("u1", "20261216", "3", "仕事", "memo", true);
		db.replaceFriendMeasurementInfo("u1", "20261217", "4", "家事", "memo2", true);
		// Friend measurements are keyed by uuid, so the second call overwrites and one row
		// remains.
		assertEquals(1, count("ccll_d_friend_measurement_info"));
		assertEquals("家事", column("SELECT action FROM ccll_d_friend_measurement_info WHERE uuid = 'u1'"));
		db.deleteRecordFromFriendMeasurementInfo("u1", true);
		assertEquals(0, count("ccll_d_friend_measurement_info"));

		db.replaceRecommendInfo("u1", "1", "10", "20261216", true);
		db.replaceRecommendInfo("u1", "2", "11", "20261217", true);
		// Recommendations are keyed by uuid as well, so the later music id wins.
		assertEquals("11", column("SELECT music_id FROM ccll_d_recommend_info WHERE uuid = 'u1'"));
		db.replaceFriendRecommendInfo("u1", "1", "10", "20261216", "3", "20261216", true);
		db.replaceFriendRecommendInfo("u1", "1", "10", "20261216", "5", "20261216", true);
		assertEquals(1, count("ccll_d_friend_recommend_info"));
		assertEquals("5", column("SELECT relax FROM ccll_d_friend_recommend_info"));

		db.replaceCommentInfo("u1", "20261216", "0", "hello", true);
		db.replaceCommentInfo("u1", "20261216", "1", "hello again", true);
		// Comments add a row on each call even for the same uuid and date. Last measurements add
		// one for identical values too.
		assertEquals(2, count("ccll_d_comment_info"));
		db.replaceLastMeasurementInfo("20261216", "3", "仕事", "", true);
		db.replaceLastMeasurementInfo("20261216", "3", "仕事", "", true);
		assertEquals(2, count("ccll_s_last_measurement_info"));
	}

	@Test
	public void resultsAreReplacedUpdatedAndDeleted() {
		// A second call must not throw when the photo column already exists.
		db.insertColumnPhotoName();
		db.insertColumnPhotoName();
		result("7", "first");
		result("7", "second");
		result("8", "");
		// Id 7 is replaced in place and id 8 is added, which gives two rows.
		assertEquals(2, count("ccll_d_result_info"));
		Map<String, String> row = db.selectAllFromResultByMeasurementId(7);
		assertEquals("second", row.get(DatabaseController.Consts.Db.MEMO));
		assertEquals("やや理想", row.get(DatabaseController.Consts.Db.RESULT));
		assertEquals("45.5", row.get(DatabaseController.Consts.Db.STRESS_RELAX_INDEX));

		db.updateResultInfoMemo("7", "new memo", true);
		db.updateResultInfoComment("7", "new comment", false);
		db.updateResultInfoPhotoname("7", "photo.jpg", true);
		// Each update changes only its own column, and all three show on the next read.
		row = db.selectAllFromResultByMeasurementId(7);
		assertEquals("new memo", row.get(DatabaseController.Consts.Db.MEMO));
		assertEquals("new comment", row.get(DatabaseController.Consts.Db.COMMENT));
		assertEquals("photo.jpg", row.get(DatabaseController.Consts.Db.PHOTONAME));
		// An id with no row gives an empty map.
		assertTrue(db.selectAllFromResultByMeasurementId(9).isEmpty());

		// This delete removes the result row for id 7.
		db.deleteRecordFromMeasurementInfo("7", true);
		assertTrue(db.selectAllFromResultByMeasurementId(7).isEmpty());
		db.deleteAllRecordFromResultInfo(true);
		assertEquals(0, count("ccll_d_result_info"));
	}

	@Test
	public void aFailedWriteRollsBackTheTransactionItJoins() {
		SQLiteDatabase sqlite = db.getDB();
		sqlite.beginTransaction();
		db.replaceFriendInfo("u1", "taro", true);
		// id is the rowid: text that is not an integer makes the replace fail
		result("not a number", "");
		sqlite.setTransactionSuccessful();
		sqlite.endTransaction();
		// The friend row written before the failure is gone although the transaction was marked
		// successful, so a failed write rolls back the whole outer transaction.
		assertEquals(0, db.getDataArrayFromFriendInfo().size());

		sqlite.beginTransaction();
		db.replaceFriendInfo("u1", "taro", true);
		result("3", "");
		sqlite.setTransactionSuccessful();
		sqlite.endTransaction();
		// With a valid integer id both writes commit together.
		assertEquals("taro", db.getNicknameFromFriendInfo("u1"));
		assertEquals(1, count("ccll_d_result_info"));
	}

	@Test
	public void informationNoticesKeepTheirNewAndUnreadFlags() {
		// Each create is called twice and must not fail when the table already exists.
		db.createTable_ccll_s_infomation_info();
		db.createTable_ccll_s_infomation_info();
		db.createNewTable();
		db.createNewTable();
		db.replace_ccll_s_infomation_info("1", "title", "msg", "20261216", "img.png", true);
		db.replace_ccll_s_infomation_info("2", "title2", "msg2", "20261217", "", true);
		// A newly replaced notice starts with isnew set to 1.
		assertEquals("1", column("SELECT isnew FROM ccll_s_infomation_info WHERE id = 1"));

		db.update_ccll_s_infomation_info_isNew_false();
		db.update_ccll_s_infomation_info_isUnread_false(2);
		assertEquals("0", column("SELECT SUM(isnew) FROM ccll_s_infomation_info"));
		// Clearing isnew touches every row, but clearing isunread touches only row 2.
		assertEquals("1", column("SELECT isunread FROM ccll_s_infomation_info WHERE id = 1"));
		assertEquals("0", column("SELECT isunread FROM ccll_s_infomation_info WHERE id = 2"));

		// a notice sent again is new and unread again
		db.replace_ccll_s_infomation_info("2", "title2", "msg2", "20261217", "", true);
		assertEquals("1", column("SELECT isunread FROM ccll_s_infomation_info WHERE id = 2"));
		assertEquals(2, count("ccll_s_infomation_info"));
		// The table from createNewTable stays empty through all these notice writes.
		assertEquals(0, count("newandunreadinfo"));
	}
}
