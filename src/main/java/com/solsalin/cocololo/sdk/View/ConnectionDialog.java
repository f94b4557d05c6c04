/*
 * Shows and dismisses a modal alert dialog holding a large spinning progress bar, with an optional
 * message above it. At most one dialog is held at a time. Each show call first dismisses any
 * dialog already held and then builds a new one, and deleteConnectionDialog dismisses it and
 * clears the reference. The content's margins, padding and text size are design values scaled
 * through Const, so Const.setTerminalHeight has to run first or they all come out as 0.
 */
package com.solsalin.cocololo.sdk.View;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solsalin.cocololo.sdk.General.Const;

public class ConnectionDialog {

	private AlertDialog dialog = null;

	public ConnectionDialog() {
		dialog = null;
	}
	
	public void showConnectionDialog (Context context) {
		if(dialog != null) {
			deleteConnectionDialog();
		}
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, 0));
		alertDialogBuilder.setTitle("\u901a\u4fe1\u4e2d");
		
		CustomIndicatorView view = new CustomIndicatorView(context);
		// GONE removes the message area from the layout entirely, leaving only the spinner.
		view.setMessageViewVisible(View.GONE);
		alertDialogBuilder.setView(view);
		// Not cancelable, so the back key does not dismiss it; it stays open until
		// deleteConnectionDialog dismisses it.
		alertDialogBuilder.setCancelable(false);
		dialog = alertDialogBuilder.create();
		
		dialog.show();
	}
	
	/**
	 * Uses the same fixed title as the other overload; the title argument becomes the message text
	 * shown above the spinner.
	 */
	public void showConnectionDialog (Context context, String title) {
		if(dialog != null) {
			deleteConnectionDialog();
		}
		
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(context, 0));
		alertDialogBuilder.setTitle("\u901a\u4fe1\u4e2d");
		
		CustomIndicatorView view = new CustomIndicatorView(context);
		view.setMessageViewVisible(View.VISIBLE);
		view.setMessage(title);
		alertDialogBuilder.setView(view);
		alertDialogBuilder.setCancelable(false);
		dialog = alertDialogBuilder.create();
		
		dialog.show();
	}
	
	public void deleteConnectionDialog () {
		// Does nothing when no dialog is held, so a second call has no effect.
		if(dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * Vertical content: a message area on top, then a centered large spinner with scaled margins
	 * above and below it.
	 */
	private class CustomIndicatorView extends LinearLayout {
		
		private FrameLayout messageBaseView = null;
		private FrameLayout indicatorBaseView = null;
		private TextView messageView = null;
		
		public CustomIndicatorView (Context context) {
			super(context);
			
			this.setBackgroundColor(Color.TRANSPARENT);
			this.setOrientation(LinearLayout.VERTICAL);
			
			messageBaseView = new FrameLayout(context);
			LinearLayout.LayoutParams llp_messageBaseView = new LinearLayout.LayoutParams(Const.MP, Const.WC);
			llp_messageBaseView.setMargins(0, Const.getRatioValue(10), 0, 0);
			messageBaseView.setLayoutParams(llp_messageBaseView);
			
			messageView = new TextView(context);
			messageView.setPadding(
					Const.getRatioValue(10),
					Const.getRatioValue(6),
					Const.getRatioValue(10),
					Const.getRatioValue(6)
					);
			FrameLayout.LayoutParams flp_messageView = new FrameLayout.LayoutParams(Const.MP, Const.WC, Gravity.CENTER);
			messageView.setLayoutParams(flp_messageView);
			// The size is in raw pixels: the design size 48 times ratio, e.g. 24 px at ratio 0.5.
			messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, Const.getRatioValueFloat(48));
			messageView.setTextColor(Color.BLACK);
			messageView.setTypeface(Typeface.DEFAULT);
			messageView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

			messageBaseView.addView(messageView);
			this.addView(messageBaseView);
			
			indicatorBaseView = new FrameLayout(context);
			LinearLayout.LayoutParams llp_indicatorBaseView = new LinearLayout.LayoutParams(Const.MP, Const.WC);
			llp_indicatorBaseView.setMargins(0, Const.getRatioValue(20), 0, Const.getRatioValue(20));
			indicatorBaseView.setLayoutParams(llp_indicatorBaseView);
			ProgressBar indicatorView = new ProgressBar(context, null, android.R.attr.progressBarStyleLarge);
			FrameLayout.LayoutParams flp_indicatorView = new FrameLayout.LayoutParams(Const.WC, Const.WC, Gravity.CENTER);
			indicatorView.setLayoutParams(flp_indicatorView);
			indicatorBaseView.addView(indicatorView);
			
			this.addView(indicatorBaseView);
		}
		
		/**
		 * Acts on the container rather than the text view, so its top margin hides along with the
		 * text.
		 */
		public void setMessageViewVisible (int visible) {
			if(messageBaseView != null) {
				messageBaseView.setVisibility(visible);
			}
		}
		
		public void setMessage (String message) {
			if(messageView != null) {
				messageView.setText(message);
			}
		}
		
	}

}
