/*
 * Checks helper code under Robolectric: Const's screen scaling and drawable lookup, the connection
 * dialog's cycle of show, replace and dismiss, and LogUtils splitting a long message across
 * several log entries. The scaling test sets Const's static terminal height first, because every
 * value it then reads is derived from that height.
 */
package com.solsalin.cocololo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solsalin.cocololo.sdk.General.Const;
import com.solsalin.cocololo.sdk.General.LogUtils;
import com.solsalin.cocololo.sdk.View.ConnectionDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Const's scaling and resources, the connection dialog and LogUtils. */
@RunWith(RobolectricTestRunner.class)
public class GeneralHelpersTest {

	@Test
	public void scalingFollowsTheTerminalHeight() {
		// At a height of 935 the expected width is 540, and ratio values come out at half their
		// input (100 gives 50, 10 gives 5); MP is not scaled but passes through as MATCH_PARENT.
		Const.setTerminalHeight(935);
		assertEquals(540, Const.getTerminalWidth());
		assertEquals(50, Const.getRatioValue(100));
		assertEquals(5, Const.getRatioValueSize(10));
		assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, Const.getRatioValueSize(Const.MP));
	}

	@Test
	public void faceIconsAreFoundByNameAndDecoded() {
		// An unknown name, or a known name looked up under the wrong resource type, yields -1
		// rather than an exception.
		assertEquals(-1, (int) Const.getResourceID(Const.DirDrawable, "rol_face"));
		assertEquals(-1, (int) Const.getResourceID("layout", "rol_face1"));
		// Result index 0 maps to the fifth face icon, whose decoded bitmap is expected to be 48 by
		// 48.
		String name = Const.getFaceIconFileNameForCafespaceByResultIndex(0);
		assertEquals("rol_face5", name);
		int id = Const.getResourceID(Const.DirDrawable, name);
		assertEquals(R.drawable.rol_face5, id);
		Bitmap bitmap = Const.getSimpleBitmapFromDrawable(RuntimeEnvironment.getApplication(), id, false, Bitmap.Config.ARGB_8888);
		assertEquals(48, bitmap.getWidth());
		assertEquals(48, bitmap.getHeight());
	}

	/**
	 * Collects the text of every shown TextView in the tree, depth first; a hidden TextView is
	 * skipped and, not being a ViewGroup, is not descended into.
	 */
	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView && view.isShown()) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}

	@Test
	public void connectionDialogShowsWithOrWithoutAMessageAndIsDismissed() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ConnectionDialog connectionDialog = new ConnectionDialog();
		connectionDialog.showConnectionDialog(activity);
		AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(first.isShowing());
		assertEquals("通信中", shadowOf(first).getTitle().toString());
		// With no message given, no shown text view may be empty, so the message line has to be
		// hidden or absent.
		assertFalse(texts(shadowOf(first).getView()).contains(""));

		// Showing again with a message dismisses the first dialog and opens a new one.
		connectionDialog.showConnectionDialog(activity, "送信しています");
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertFalse(first.isShowing());
		assertTrue(second.isShowing());
		assertTrue(texts(shadowOf(second).getView()).contains("送信しています"));

		connectionDialog.deleteConnectionDialog();
		// A second delete, with nothing showing, must not throw.
		connectionDialog.deleteConnectionDialog();
		assertFalse(second.isShowing());
	}

	@Test
	public void longMessagesAreLoggedInChunks() {
		StringBuilder message = new StringBuilder();
		for (int i = 0; i < 7000; i++) {
			message.append((char) ('a' + i % 26));
		}
		// The 7000 characters split into 3072, 3072 and 856, since 7000 − 2 × 3072 = 856; joining
		// the chunks must give back the original message unchanged.
		LogUtils.divideLog("chunks", message.toString());
		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("chunks");
		assertEquals(3, logs.size());
		assertEquals(3072, logs.get(0).msg.length());
		assertEquals(856, logs.get(2).msg.length());
		assertEquals(message.toString(), logs.get(0).msg + logs.get(1).msg + logs.get(2).msg);

		// LogUtils.e logs at error level under the given tag.
		LogUtils.e("e-tag", "entering");
		assertEquals(Log.ERROR, ShadowLog.getLogsForTag("e-tag").get(0).type);
		assertEquals("entering", ShadowLog.getLogsForTag("e-tag").get(0).msg);
	}
}
