/*
 * Robolectric tests for the two form-post helpers. The blocking HttpPostConnection is checked
 * against the text of a file in the stubs folder. AsyncHttpPostConnection is checked by the order
 * of the callbacks that a listener records.
 */
package com.solsalin.cocololo.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.solsalin.cocololo.sdk.General.Connection.AsyncHttpPostConnection;
import com.solsalin.cocololo.sdk.General.Connection.HttpPostConnection;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The form-post helpers against the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionHelpersTest {
	private static final String THRESHOLD_URL = "http://vendor.example/app/Cocololo/RGB_Threshold.csv";

	/**
	 * One object serves as both listeners, so indicator and result callbacks land in a single
	 * ordered list.
	 */
	static class Listener implements AsyncHttpPostConnection.AsyncHttpPostConnectionListener,
			AsyncHttpPostConnection.AsyncHttpPostConnectionIndicatorListener {
		final List<String> events = new ArrayList<String>();

		public void connectionSuccess(String responseString) {
			events.add("success " + responseString);
		}

		public void connectionFail() {
			events.add("fail");
		}

		public void startIndicator() {
			events.add("start");
		}

		public void stopIndicator() {
			events.add("stop");
		}
	}

	@Test
	public void blockingPostReturnsTheReplyBody() throws Exception {
		// The reply body must match this file exactly once both are decoded as UTF-8.
		String served = new String(Files.readAllBytes(new File("stubs/RGB_Threshold.csv").toPath()), StandardCharsets.UTF_8);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("a", "b"));
		assertEquals(served, new HttpPostConnection(THRESHOLD_URL, params).exec_post());
		// Nothing is expected to answer on port 1, so the request throws and exec_post returns
		// null.
		assertNull(new HttpPostConnection("http://localhost:1/", params).exec_post());
	}

	private static List<String> post(String url, NameValuePair... params) {
		Listener listener = new Listener();
		AsyncHttpPostConnection connection = new AsyncHttpPostConnection();
		connection.setConnectionListener(listener);
		connection.setIndicatorListener(listener);
		connection.setPostParameter(params);
		connection.execute(url);
		// execute returns at once, so the test polls until onPostExecute has stopped the
		// indicator.
		HostScreen.waitFor(() -> listener.events.contains("stop"));
		return listener.events;
	}

	@Test
	public void backgroundPostReportsSuccessWithTheBodyOrFailOnAnotherStatus() {
		HostScreen.resetSdkState();
		List<String> stored = post("https://api.vendor.example/public_html/insert_ccll_d_measurement_info.php",
				new BasicNameValuePair("uuid", "u"), new BasicNameValuePair("cocololokey", "k"),
				new BasicNameValuePair("id", "1"), new BasicNameValuePair("measurement_date", "20261216.101010"));
		// A 200 status gives start, then stop, then success carrying the body, which here is 1.
		assertEquals("[start, stop, success 1]", stored.toString());

		// With no parameters the list is empty but still posted. A status other than 200 gives
		// fail, with no body.
		assertEquals("[start, stop, fail]", post("http://vendor.example/no/such/file").toString());
	}
}
