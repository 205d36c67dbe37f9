/*
 * Sends a report of a native crash to a server. onStart copies the identifiers and crash text from
 * the intent extras into fields, and then runs the work on a new thread. That thread splits the
 * crash text into a reason, a stack trace and a three-line summary, and adds package and device
 * data. It logs the full report and sends it, together with the identifiers, as URL-encoded query
 * parameters of an HTTP GET request to the host named in the manifest. The service stops itself
 * when the attempt ends, whether it succeeded or failed.
 */
package com.veltelix.tombstone;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.valtaren.utils.Utils;
import com.veltelix.util.DeviceInfo;

import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public class CrashService extends Service implements Runnable {
	/**
	 * Socket read timeout, in milliseconds.
	 */
	private final int SO_TIMEOUT = 10000;
	/**
	 * Connection timeout, in milliseconds.
	 */
	private final int CONNECTION_TIMEOUT = 15000;

	/**
	 * The report's address, read from the manifest's CRASH_HOST meta-data.
	 */
	private String host = null;
	/**
	 * Built lazily by getHttpClient and reused for later requests.
	 */
	private HttpClient httpClient;

	/**
	 * These fields are set in onStart and read by run on the worker thread.
	 */
	private String uuid = null;
	private String appid = null;
	private String resver = null;
	private String phone = null;
	private String model = null;
	private String classMD5 = null;
	private String areaID = null;
	private String crash = null;
	private String info = null;


	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		Bundle bundle = intent.getExtras();
		host = Utils.getStrMetaData(this, "CRASH_HOST");
		TelephonyManager tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		// A missing line number or model becomes "", so that URLEncoder.encode later receives a
		// value.
		phone = tm.getLine1Number() == null ? "" : tm.getLine1Number();
		model = android.os.Build.MODEL == null ? "" : android.os.Build.MODEL;
		uuid = bundle.getString("uuid");
		appid = bundle.getString("appid");
		resver = bundle.getString("resv");
		classMD5 = bundle.getString("classMD5");
		areaID = bundle.getString("areaID");
		crash = bundle.getString("crash");
		info = bundle.getString("info");
		new Thread(this).start();
	}

	@Override
	public void run() {
		try {
			String pkg = this.getPackageName();
			PackageManager pm = this.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(pkg, 0);

			ActivityManager activityManager = (ActivityManager) this.getSystemService(ACTIVITY_SERVICE);
			// The activity in the report is the top activity of the first running task.
			String cls = activityManager.getRunningTasks(1).get(0).topActivity.getClassName();
			String temp;
			String reason = "";
			String stacktrace = "";
			// The first 15 characters are skipped, and the rest of the first line becomes the
			// reason. On the next line, 6 characters after the newline are skipped and the
			// remainder is appended to the reason. For example, a 15-character prefix + "X\n" + a
			// 6-character prefix + "Y\n  at a\n" gives the reason "X\nY" and the stack trace "\n
			// at a\n". If an expected newline is missing, substring throws and nothing is sent.
			temp = crash.substring(15, crash.length());
			int index = temp.indexOf("\n");
			reason = temp.substring(0, index);
			temp = temp.substring(index, temp.length());
			temp = temp.substring(7, temp.length());
			index = temp.indexOf("\n");
			reason += "\n" + temp.substring(0, index);
			stacktrace = temp.substring(index, temp.length());
			temp = stacktrace;
			// first three non-empty lines of the trace, joined by "|"
			String summary = "";
			// Only non-empty lines advance i, and a final line without a newline is never read.
			// For example, "\n at a\n at b\n\n at c\n at d\n" gives "at a|at b|at c", while a
			// trace holding only "at a\n" gives "at a|".
			for (int i = 0; i < 3;) {
				index = temp.indexOf("\n");
				if (index < 0) break;
				String line = temp.substring(0, index);
				temp = temp.substring(index + 1, temp.length());
				line = line.trim();
				if (!line.equals("")) {
					if (++i < 3)
						line += "|";
					summary += line;
				}
			}

			String os_ver = android.os.Build.VERSION.RELEASE;
			String appVer = packageInfo.versionName;
			// The values are treated as byte counts and are truncated to whole megabytes, so
			// 5,000,000 becomes 4. A value that is not a number throws, and no report is sent.
			String diskTotal = (Long.parseLong(DeviceInfo.getDiskTotalSpace()) / 1024 / 1024) + "";
			String diskFree = (Long.parseLong(DeviceInfo.getDiskFreeSpace()) / 1024 / 1024) + "";
			String SDTotal = (Long.parseLong(DeviceInfo.getSDcardTotalSpace()) / 1024 / 1024) + "";
			String SDFree = (Long.parseLong(DeviceInfo.getSDcardFreeSpace()) / 1024 / 1024) + "";
			String memUse = (Long.parseLong(DeviceInfo.getMemoryUsage()) / 1024 / 1024) + "";

			StringBuffer buff = new StringBuffer();
			buff.append("A NDK crash caught by VelteLix, pkg=").append(pkg).append(" \n");
			buff.append("----------------------------------------\n");
			buff.append("reason: ").append(reason).append(" \n");
			buff.append("----------------------------------------\n");
			buff.append("stacktrace: \n").append(stacktrace);
			buff.append("----------------------------------------\n");
			buff.append("deviceinfo: \n").append("\tDevice: ").append(uuid);
			buff.append("\n\tOS: ").append(os_ver);
			buff.append("\n\tAppVersion: ").append(appVer);
			buff.append("\n\tPackageName: ").append(pkg);
			buff.append("\n\tActivity: ").append(cls);
			buff.append("\n\tTotal Disk Space: ").append(diskTotal).append(" MB; ");
			buff.append("Free Disk Space: ").append(diskFree).append(" MB");
			buff.append("\n\tTotal SD Space: ").append(SDTotal).append(" MB; ");
			buff.append("Free SD Space: ").append(SDFree).append(" MB");
			buff.append("\n\tMemory Usage: ").append(memUse).append(" MB\n");

			Log.e("VelteLix", "****************************************");
			Log.e("VelteLix", buff.toString());
			Log.e("VelteLix", "****************************************");

			// The query is appended directly to host, so the request URL is host followed by
			// "?appId=…". The full log text is sent in the traceback parameter.
			StringBuffer errinfo = new StringBuffer(host);

			errinfo.append("?appId=").append(URLEncoder.encode(appid, "utf-8"));
			errinfo.append("&uuid=").append(URLEncoder.encode(uuid, "utf-8"));
			errinfo.append("&model=").append(URLEncoder.encode(model, "utf-8"));
			errinfo.append("&resVersion=").append(URLEncoder.encode(resver, "utf-8"));
			errinfo.append("&codeMD5=").append(URLEncoder.encode(classMD5, "utf-8"));
			errinfo.append("&errInfo=").append(URLEncoder.encode(summary, "utf-8"));
			errinfo.append("&traceback=").append(URLEncoder.encode(buff.toString(), "utf-8"));
			errinfo.append("&phone=").append(URLEncoder.encode(phone, "utf-8"));
			errinfo.append("&type=").append(URLEncoder.encode("C++", "utf-8"));
			// URLEncoder.encode throws on null, so a missing extra ends the attempt before any
			// request is made.
			errinfo.append("&areaID=").append(URLEncoder.encode(areaID, "utf-8"));

			HttpClient hClient = getHttpClient();
			HttpGet hGet = new HttpGet(errinfo.toString());
			HttpResponse response = hClient.execute(hGet);
			if (response != null) {
				int code = response.getStatusLine().getStatusCode();
				// A status other than 200 is only logged, and the request is not retried.
				if (code != 200) {
					Log.w("VelteLix", "request error, code:" + code + "|host:" + host);
				}
				// Consuming the body releases the connection back to the connection manager.
				EntityUtils.consume(response.getEntity());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The service stops itself on success and on any failure.
			stopSelf();
		}
	}

	/**
	 * Synchronized lazy creation, so the client is built once and shared. It waits up to 1000 ms
	 * for a pooled connection, 15 s to connect and 10 s for each read. Plain http uses port 80 and
	 * https uses port 443.
	 */
	private synchronized HttpClient getHttpClient() {
		if (httpClient == null) {
			final HttpParams httpParams = new BasicHttpParams();
			HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(httpParams, HTTP.UTF_8);
			HttpProtocolParams.setUseExpectContinue(httpParams, true);
			ConnManagerParams.setTimeout(httpParams, 1000);
			HttpConnectionParams.setConnectionTimeout(httpParams, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);
			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(httpParams, schReg);
			httpClient = new DefaultHttpClient(conMgr, httpParams);
		}

		return httpClient;
	}

}
