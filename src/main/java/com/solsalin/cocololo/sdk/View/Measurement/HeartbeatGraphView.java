/*
 * Shows a bundled heartbeat graph HTML page in a WebView that fills this layout and runs
 * JavaScript. Each constructor builds the WebView, starts loading the page and adds it as the only
 * child. When a page finishes loading, the listener gets this view and the URL, and callers can
 * then drive the graph through getWebView.
 */
package com.solsalin.cocololo.sdk.View.Measurement;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

public final class HeartbeatGraphView extends FrameLayout {

	public interface HeartbeatGraphViewListener
	{
		public void onGraphStart(HeartbeatGraphView view, String url);
	}

	// 맥박 그래프를 보여주는 url입니다.
	public static final String GRAPH_HTML_URL = "file:///android_asset/heartbeat/html/heartbeat_graph.html";

	// 내부 멤버변수
	private WebView mWebView;
	private HeartbeatGraphViewListener mListener;

	public HeartbeatGraphView(final Context context) {
		super(context);
		loadView(context);
	}

	public HeartbeatGraphView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		loadView(context);
	}

	private void loadView(final Context context) {

		mWebView = new WebView(context);

		FrameLayout.LayoutParams webView_params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		mWebView.setLayoutParams(webView_params);

		// on touch event
		mWebView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Drag moves are consumed so the page never scrolls; down and up return false and
				// still reach the page.
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		});

		// set client
		mWebView.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// A listener set after the page has finished misses that load's callback until
				// loadGraphHtml reloads it.
				if(mListener!=null)
					mListener.onGraphStart(HeartbeatGraphView.this, url);
			}
		});

		mWebView.getSettings().setJavaScriptEnabled(true);

		// scroll
		mWebView.setVerticalScrollbarOverlay(true);
		mWebView.setVerticalScrollBarEnabled(false);
		mWebView.setHorizontalScrollBarEnabled(false);

		// load html
		loadGraphHtml();

		addView(mWebView);

	}

	public void loadGraphHtml() {
		// Passing true also clears disk cache, so each reload rereads the asset.
		mWebView.clearCache(true);
		mWebView.loadUrl(GRAPH_HTML_URL);
	}

	public WebView getWebView() {
		return mWebView;
	}

	public void setListener(HeartbeatGraphViewListener listener) {
		this.mListener = listener;
	}

}
