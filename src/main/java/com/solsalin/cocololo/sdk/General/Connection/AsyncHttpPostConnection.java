/*
 * Runs one form-encoded HTTP POST on a background thread and reports the outcome on the UI thread.
 * Callers set the form parameters and any optional listeners, then call execute with the URL as
 * the first argument. doInBackground stores the status code and response body in fields.
 * onPostExecute reads those fields, stops the indicator and calls either success or failure.
 * setPostParameter has to be called before execute, because the request entity is built from the
 * list it fills.
 */
package com.solsalin.cocololo.sdk.General.Connection;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class AsyncHttpPostConnection extends AsyncTask<String, Integer, String>{
	private AsyncHttpPostConnectionListener mConnectionListener = null;
	private AsyncHttpPostConnectionIndicatorListener mIndicatorListener = null;
	
	/**
	 * Stays 0 if the request throws before any response arrives, which onPostExecute then treats
	 * as failure.
	 */
	private int mStatusCode;
	
	private String mResponseString;
	
	private ArrayList<NameValuePair> mPostParams = null;
	
	public AsyncHttpPostConnection() {
	}
	
	public void setConnectionListener (AsyncHttpPostConnectionListener connectionListener) {
		mConnectionListener = connectionListener;
	}
	
	public void setIndicatorListener (AsyncHttpPostConnectionIndicatorListener indicatorListener) {
		mIndicatorListener = indicatorListener;
	}
	
	/**
	 * Replaces any list set earlier; calling it with no arguments leaves an empty list and so an
	 * empty form body.
	 */
	public void setPostParameter (NameValuePair ... params) {
		mPostParams = new ArrayList<NameValuePair>();
		for (NameValuePair param : params) {
			mPostParams.add(param);
		}
	}
	
	@Override
	protected String doInBackground(String... params) {
		String url = params[0];
		DefaultHttpClient httpClient = new DefaultHttpClient();
		
		HttpPost post = new HttpPost(url);
		try{
			post.setEntity(new UrlEncodedFormEntity(mPostParams,"utf-8"));
			HttpResponse response = httpClient.execute(post);
			mStatusCode = response.getStatusLine().getStatusCode();
			// Only a 200 response fills the body; any other status leaves it as an empty string.
			mResponseString = "";
			if (mStatusCode == HttpStatus.SC_OK){
				HttpEntity entity = response.getEntity();
				mResponseString = EntityUtils.toString(entity);
				entity.consumeContent();
			}
		}catch (IOException e){
			e.printStackTrace();
		}finally{
			// Runs on both success and IOException, releasing the client's connections either way.
			httpClient.getConnectionManager().shutdown();
		}
		// The outcome travels in fields rather than in this return value, so onPostExecute ignores
		// its argument.
		return null;
	}

	@Override
	protected void onPreExecute() {
		if (mIndicatorListener != null) {
			mIndicatorListener.startIndicator();
		}
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {}
	
	@Override
	protected void onPostExecute(String result) {
		if (mIndicatorListener != null) {
			mIndicatorListener.stopIndicator();
		}
		if (mConnectionListener != null) {
			// Any status other than 200, including the 0 left by an IOException, goes to
			// connectionFail.
			if (mStatusCode == HttpStatus.SC_OK){
				mConnectionListener.connectionSuccess(mResponseString);
			} else {
				mConnectionListener.connectionFail();
			}
		}
	}

	@Override
	protected void onCancelled() {}
	
	public interface AsyncHttpPostConnectionListener {
		public void connectionSuccess (String responseString);
		public void connectionFail();
	}
	
	public interface AsyncHttpPostConnectionIndicatorListener {
		public void startIndicator();
		public void stopIndicator();
	}
}
