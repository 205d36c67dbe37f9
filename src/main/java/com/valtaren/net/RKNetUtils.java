/*
 * Runs one HTTP GET on a background thread and reports the body or a failure to a
 * GetResultCallback. The constructor appends the query to NetConstants.baseUrl, run calls
 * sendToCode, and sendToCode resets the instance url to the base when it finishes. Callbacks fire
 * on this worker thread, not on the thread that started it.
 */
package com.valtaren.net;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;

public class RKNetUtils extends Thread {
	private GetResultCallback callback;

	public RKNetUtils() {
		super();
	}

	private HttpResponse httpResponse;
	private HttpClient httpClient;
	private HttpEntity httpEntity;
	private InputStream inputStream;
	private String url = NetConstants.baseUrl;
	public static final String TAG = "qh_tsdk_anzhi";
	
	/**
	 * Appends name=value& for each value, taking the name by position from NetConstants.field, so
	 * at most five values fit. For example, ("7","12") gives baseUrl + "plat=7&gid=12&", with the
	 * trailing ampersand left on.
	 */
	public RKNetUtils(GetResultCallback callback,String... values) {
		super();
		this.callback = callback;
		for (int i = 0; i < values.length; i++) {
			url += NetConstants.field[i]+"="+encodeParam(values[i])+"&";
		}
		Log.i(TAG, "url="+url);
	}

	/**
	 * Encodes one query value as UTF-8 form data. A null value becomes the text "null", and the
	 * raw text is used if the charset is rejected.
	 */
	private static String encodeParam(String value) {
		String text = String.valueOf(value);
		try {
			return URLEncoder.encode(text, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return text;
		}
	}
	@Override
	public void run() {
		super.run();
		sendToCode(callback);
	}
	/**
	 * Only status 200 counts as success. Any other status, or any exception (including one thrown
	 * inside onSuccess), ends in onFail.
	 */
	public void sendToCode(GetResultCallback callback) {
		try {
			HttpGet httpGet = new HttpGet(url);
			httpClient = new DefaultHttpClient();
			httpClient.getParams().setIntParameter(HttpConnectionParams.CONNECTION_TIMEOUT, 10000);
			// Socket and connect timeouts are both 10 seconds, and redirects are followed.
			HttpConnectionParams.setSoTimeout(httpClient.getParams(), 10000);
			HttpConnectionParams.setConnectionTimeout(httpClient.getParams(), 10000);
			HttpClientParams.setRedirecting(httpClient.getParams(),true);
			httpResponse = httpClient.execute(httpGet);
			Log.i(TAG, "codeStatus:"+httpResponse.getStatusLine().getStatusCode());	
			if (httpResponse.getStatusLine().getStatusCode() == 200) {// 请求成功
				httpEntity = httpResponse.getEntity();
				inputStream = httpEntity.getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
				String msg = "";
				// Lines are joined without separators, so a multi-line body arrives as one line.
				while (true) {
					String s = br.readLine();
					if (s == null) {
						break;
					}
					msg += s;
				}
				callback.onSuccess(msg);
			}else{
				callback.onFail();
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onFail();
		}finally{
			// 请求结束后恢复基础地址
			if (url!=null) {
				// After this reset, a second call on the same object requests the base address
				// with no parameters.
				url = NetConstants.baseUrl;
			}
			try {
				// Consuming the entity and shutting down the connection manager release the
				// connection whether the request succeeded or failed.
				if (httpResponse != null) {
					httpResponse.getEntity().consumeContent();
				}
				if (httpClient != null) {
					httpClient.getConnectionManager().shutdown();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
