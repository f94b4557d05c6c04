/*
 * Sends a blocking form-encoded POST to the address in connType and returns the reply body as
 * text, or null if any step throws. The constructor only stores its two arguments in the public
 * fields, and exec_post reads those fields at call time. Each call makes its own client and shuts
 * it down.
 */
package com.solsalin.cocololo.sdk.General.Connection;

import android.util.Log;

import java.net.URI;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class HttpPostConnection {
	
	public List<NameValuePair> params = null;
	public String connType = null;
	
	public HttpPostConnection(String type, List<NameValuePair> post_params){
		connType = type;
		params = post_params;
	}

	/**
	 * connType is used as the request URI. Returns null on any exception, including a malformed
	 * URI.
	 */
	public String exec_post(){
		String responseData = null;
		DefaultHttpClient httpClient = new DefaultHttpClient();
		
		try {
            // A malformed address throws here and, like every other exception, leaves responseData
            // null.
            URI uri = new URI(connType);
            Log.d("posttest", "URL\u306fOK");
	        
            HttpPost request = new HttpPost();
            request.setURI(uri);

            request.setEntity(
                    new UrlEncodedFormEntity(params, "UTF-8"));

            HttpResponse response = httpClient.execute(request);

            HttpEntity entity = response.getEntity();

            // The body is read and decoded as UTF-8 whatever the status code.
            responseData = EntityUtils.toString(entity, "UTF-8");


        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs after the body has been read, so the text is complete before the connections
            // close.
            httpClient.getConnectionManager().shutdown();
        }

		return responseData;
	}
}
