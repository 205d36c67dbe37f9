/*
 * Sends a UTF-8 form-encoded POST and returns the response body as one string. Line breaks are
 * dropped, because readLine strips them. Exceptions are printed rather than thrown. A status other
 * than 200 gives an empty string, and an I/O failure while reading gives whatever was read so far.
 */
package com.valtaren.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpTool {

	public static String post(String url,
			List<NameValuePair> nameValuePairList) {
		String resultString = "";
		HttpClient httpClient = new DefaultHttpClient();
		// This caps only the wait for a connection, at 10000 ms.
		httpClient.getParams().setParameter("http.connection.timeout", 10000);
		HttpPost httpPost = new HttpPost(url);
		BufferedReader reader = null;
		StringBuffer strBuffer = null;

		try {
			HttpEntity entity = new UrlEncodedFormEntity(nameValuePairList,
					"utf-8");
			httpPost.setEntity(entity);
			HttpResponse response = httpClient.execute(httpPost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// InputStreamReader without a charset decodes the body with the platform default,
				// not the utf-8 used for the request.
				reader = new BufferedReader(new InputStreamReader(response
						.getEntity().getContent()));

				strBuffer = new StringBuffer();
				String line = "";
				while ((line = reader.readLine()) != null) {
					strBuffer.append(line);
				}
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (null != reader) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Runs on every path and shuts down this call's own client, because a new client is
			// built for each post.
			httpClient.getConnectionManager().shutdown();
		}

		// whatever was read before a failure is still returned
		if (strBuffer != null) {
			resultString = strBuffer.toString();
		}

		return resultString;
	}

}
