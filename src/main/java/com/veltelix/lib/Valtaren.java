/*
 * Connects a game activity to the Rk platform SDK for init, login, role reporting, payment, exit
 * and lifecycle forwarding, and reports each outcome to native code through NativeCallback. SDK
 * calls are posted to the UI thread, while each analytics event goes out as a blocking HTTP GET on
 * its own background thread through one shared, lazily built client. Login and pay share a
 * one-second throttle kept in timestamps. The user listener is registered only after a successful
 * init, so login and logout results arrive only after initSDK succeeds. Pay results travel from
 * the SDK callback to native code as Handler messages.
 */
package com.veltelix.lib;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.veltelix.util.DataArea;
import com.veltelix.util.QuitHandle;
import com.veltelix.util.Role;
import com.veltelix.util.Server;
import com.valtaren.callbackinterface.QuitCallback;
import com.valtaren.callbackinterface.RkInitCallback;
import com.valtaren.callbackinterface.RkPayCallback;
import com.valtaren.callbackinterface.RkUserListener;
import com.valtaren.tsdk.entity.LoginUserInfo;
import com.valtaren.tsdk.entity.RkPayInfos;
import com.valtaren.tsdk.platform.RkCommplatform;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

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
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class Valtaren extends Channel 
{
	private final String TAG = "Valtaren Channel";
	
	public Valtaren(Activity activity) 
	{
		super(activity);
		// The no-argument Handler constructor binds handler to the Looper of the constructing
		// thread, so Valtaren must be built on a thread that has a Looper, and pay results are
		// reported on that thread.
		handler = new PayResultHandler();	
	}
	
	@Override
	public void initSDK() 
	{
		// The device-registration analytics event starts on its own thread, and SDK init does not
		// wait for it.
		onEvent("RegistDevice", null);
		
		_gameActivity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				// This call runs on the UI thread, like the login, logout, role, pay and exit
				// calls; the lifecycle forwards below run on whatever thread calls them.
				RkCommplatform.getInstance().rkInit(_gameActivity, new RkInitCallback()
				{
					@Override
					public void onSuccess(int requestCode)
					{
						switch (requestCode)
						{
						// Code 0 is the only success: the InitSDK flag is set before native code
						// is told, and only here is the user listener registered.
						case 0:
							DataArea.getInstance().setValue("InitSDK", "true");
							NativeCallback.nativeInitSDKCallback(NativeCallback.SUCCESS, "初始化成功。");
							RkCommplatform.getInstance().setUserListener(_gameActivity, new MUserListener(_gameActivity));
							break;
						case 1:
							DataArea.getInstance().setValue("InitSDK", "false");
							NativeCallback.nativeInitSDKCallback(NativeCallback.FAIL, "初始化失败。");
							break;
						// Any code other than 0 or 1 is handled exactly like 1.
						default:
							DataArea.getInstance().setValue("InitSDK", "false");
							NativeCallback.nativeInitSDKCallback(NativeCallback.FAIL, "初始化失败。");
							break;
						}
					}
				});
			}
		});
	}

	@Override
	public void onRegister(String user) {}

	@Override
	public void onLogin(boolean bSwitchAccount) 
	{
		_gameActivity.runOnUiThread(new Runnable() 
		{
			@Override
			public void run()
			{
				// A login request within INTERVAL_TIME of the last accepted one is dropped with no
				// callback; for example, taps at 0 ms and 600 ms start one login, and a tap at
				// 1200 ms starts another.
				if (System.currentTimeMillis() - lastLoginTime >= INTERVAL_TIME)
				{
					lastLoginTime = System.currentTimeMillis();
					RkCommplatform.getInstance().rkLogin(_gameActivity, "login");
				}
			}
		});
	}

	@Override
	public void onLogout() 
	{
		_gameActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				RkCommplatform.getInstance().rkLogout(_gameActivity, "logout");
			}
		});
	}

	@Override
	public void onLoginInfo(final Server sv, final Role re) 
	{
		_gameActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Each call reports role creation first, then role login with the level as a
				// string.
				RkCommplatform.getInstance().rkCreateRole(sv.getServerName(), sv.getServerId(), re.getRoleId(), re.getRoleName());
				RkCommplatform.getInstance().rkRoleLogin(sv.getServerName(), sv.getServerId(), re.getRoleId(), re.getRoleName(), String.valueOf(re.getRoleLevel()));
			}
		});
	}

	@Override
	public void onPay(float money, String payId, Server sv, Role re) 
	{
		final RkPayInfos pi = new RkPayInfos();
		// Game info sent with the order; the balance, VIP and party fields are always empty.
		Map<String, String> mProductionInfo = new HashMap<String, String>();
		mProductionInfo.put("Role_Id", re.getRoleId());
		mProductionInfo.put("Role_Name", re.getRoleName());
		mProductionInfo.put("Role_Grade", String.valueOf(re.getRoleLevel()));
		mProductionInfo.put("Role_Balance", "");
		mProductionInfo.put("Role_Vip", "");
		mProductionInfo.put("Role_UserParty", "");
		mProductionInfo.put("Server_Name", sv.getServerName());
		
		// The cast truncates the gold count: money 6.0 gives 60, and money 0.5 gives 5 and the id
		// JB000005.
		int jb = (int)(money*10);
		StringBuffer productId = new StringBuffer();
		// The zero padding builds the product id, JB and six digits: 60 gives JB000060, 100 gives
		// JB000100 and 648 gives JB000648.
		if (jb>=10000) productId.append("JB0").append(jb);
		else if (jb>=1000) productId.append("JB00").append(jb);
		else if (jb>=100) productId.append("JB000").append(jb);
		else if (jb>=10) productId.append("JB0000").append(jb);
		else productId.append("JB00000").append(jb);
		
		// A fresh random order id is made on every call, even when the throttle below then drops
		// the request.
		String orderid = UUID.randomUUID().toString();
		pi.set_proDes("购买"+jb+"个游戏黄金。");
		pi.set_orderId(orderid.replace("_", ""));
		// The order is one unit at the full price money, and the caller's payId is carried as the
		// CP user info.
		pi.set_proAmount(1);
		pi.set_proId(productId.toString());
		pi.set_proName(jb+"黄金");
		pi.set_proPrice(money);
		pi.set_userServer(sv.getServerId());
		pi.set_cpUserInfo(payId);
		pi.setGameInfo(mProductionInfo);
		Log.i(TAG, "money="+money+"\tpayId="+payId+"\tserverId="+sv.getServerId()+"\tserverName="+sv.getServerName());
		_gameActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Same one-second throttle as login, kept in lastPayTime; a dropped pay request
				// gets no pay callback at all.
				if (System.currentTimeMillis() - lastPayTime >= INTERVAL_TIME)
				{
					lastPayTime = System.currentTimeMillis();
					RkCommplatform.getInstance().rkPay(_gameActivity, pi, new RkPayCallback()
					{
						@Override
						public void onSuccess(Object object)
						{
							// The SDK callbacks post to handler instead of calling native code
							// directly, so the result reaches native code on the handler's thread;
							// what carries the PayResultEnum ordinal.
							Message message = new Message();
							message.what = PayResultEnum.PAYSUCCESS.ordinal();
							handler.sendMessage(message);
						}

						@Override
						public void onFail(Object object)
						{
							Message message = new Message();
							message.what = PayResultEnum.PAYFAIL.ordinal();
							handler.sendMessage(message);
						}

						@Override
						public void onCancel()
						{
							Message message = new Message();
							message.what = PayResultEnum.PAYCANCEL.ordinal();
							handler.sendMessage(message);
						}
					});	
				}
			}
		});
	}

	@Override
	public void setFloatButton(boolean bShow) {}

	@Override
	public boolean quit() 
	{
		_gameActivity.runOnUiThread(new Runnable()
		{
			@Override
			public void run()
			{
				// Both exit outcomes notify the activity through QuitHandle, and only if it
				// implements that interface; otherwise the callback does nothing.
				RkCommplatform.getInstance().rkExit(_gameActivity, new QuitCallback()
				{
					@Override
					public void onExit()
					{
						if (_gameActivity instanceof QuitHandle)
						{
							((QuitHandle)_gameActivity).notifyQuit();
						}
					}

					@Override
					public void onThirdExiterProvide()
					{
						if (_gameActivity instanceof QuitHandle)
						{
							((QuitHandle)_gameActivity).notifyQuit();
						}
					}
				});
			}
		});
		// Returns before the SDK has finished exiting, so the caller learns of the exit only
		// through notifyQuit.
		return true;
	}
	
	@Override
	public void onEvent(final String at, String data) 
	{
		// Each event gets its own thread, so the blocking request stays off the caller's thread;
		// any exception, such as a null value reaching URLEncoder, is printed and the event is
		// lost.
		new Thread(new Runnable()
		{
			@Override
			public void run()
			{
				try
				{
					biaction(at);
				} 
				catch (Exception e)
				{
					e.printStackTrace();
				}
			}
		}).start();
	}

	@Override
	public void onResume() 
	{
		// Lifecycle events are forwarded to the SDK directly on the calling thread.
		RkCommplatform.getInstance().rkOnResume(_gameActivity);
	}

	@Override
	public void onStop() 
	{
		RkCommplatform.getInstance().rkOnStop(_gameActivity);
	}

	@Override
	public void onPause() 
	{
		RkCommplatform.getInstance().rkOnPause(_gameActivity);
	}

	@Override
	public void onDestroy() 
	{
		RkCommplatform.getInstance().rkOnDestory(_gameActivity);
	}

	@Override
	public void onRestart() 
	{
		RkCommplatform.getInstance().rkOnReStart(_gameActivity);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) 
	{
		RkCommplatform.getInstance().onActivityResult(_gameActivity, requestCode, resultCode, data);
	}
	
	/**
	 * Minimum gap in milliseconds between accepted login or pay requests; both timestamps start at
	 * 0, so the first request always passes.
	 */
	private final long INTERVAL_TIME = 1000;
	private long lastLoginTime = 0;
	private long lastPayTime = 0;
	/**
	 * Builds a GET URL from the raw host plus query parameters read from DataArea, each UTF-8
	 * URL-encoded, and sends it synchronously. URLEncoder.encode throws NullPointerException on
	 * null, so a null value ends the event before any request.
	 */
	private void biaction(String at) throws UnsupportedEncodingException
	{
		Log.i(TAG, "bi action:"+at);
		String host = DataArea.getInstance().getValue("bihost");
		String appid = DataArea.getInstance().getValue("appid");
		String uuid = DataArea.getInstance().getValue("uuid");
		String mac = DataArea.getInstance().getValue("MACAddress");
		String model = DataArea.getInstance().getValue("PhoneModel");
		String osversion = DataArea.getInstance().getValue("VersionRelease");
		StringBuffer sb = new StringBuffer(host);
		sb.append("?action=").append(URLEncoder.encode(at, "utf-8"));
		sb.append("&uuid=").append(URLEncoder.encode(uuid, "utf-8"));
		sb.append("&mac=").append(URLEncoder.encode(mac, "utf-8"));
		sb.append("&model=").append(URLEncoder.encode(model, "utf-8"));

		// Adds an android prefix unless the value already has one: 4.4 is sent as android4.4,
		// while Android 4.4 is sent as Android+4.4.
		if (!osversion.startsWith("android") && !osversion.startsWith("Android"))
			sb.append("&osversion=android").append(URLEncoder.encode(osversion, "utf-8"));
		else
			sb.append("&osversion=").append(URLEncoder.encode(osversion, "utf-8"));
		
		sb.append("&appID=").append(URLEncoder.encode(appid, "utf-8"));
		request(sb.toString());
	}
	
	/**
	 * One client shared by all event threads, created on first use by getHttpClient.
	 */
	private HttpClient httpClient;
	/**
	 * Response bodies are not read, only consumed so the pooled connection is released; a non-200
	 * status is logged.
	 */
	private void request(String url)
	{
		HttpClient hClient = getHttpClient();
		HttpGet hGet = new HttpGet(url);
		try
		{
			// Blocks until the timeouts set in getHttpClient; a failure is printed and not
			// retried.
			HttpResponse response = hClient.execute(hGet);
			if (response != null)
			{
				int code = response.getStatusLine().getStatusCode();
				if (code != 200)
				{
					Log.w(TAG, "request error, code:"+code+"|host:"+url);
				}
				EntityUtils.consume(response.getEntity());
			}
		} 
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	private final int SO_TIMEOUT = 10000;
	private final int CONNECTION_TIMEOUT = 15000;
	/**
	 * Synchronized so that event threads running at the same time create only one client; the
	 * thread-safe connection manager then lets them send requests concurrently.
	 */
	private synchronized HttpClient getHttpClient()
	{
		if (httpClient == null)
		{
			HttpParams params = new BasicHttpParams();
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpProtocolParams.setUseExpectContinue(params, true);
			// Waits at most 1000 ms for a pooled connection; connecting times out after 15 s and
			// reading after 10 s.
			ConnManagerParams.setTimeout(params, 1000);
			HttpConnectionParams.setConnectionTimeout(params, CONNECTION_TIMEOUT);
			HttpConnectionParams.setSoTimeout(params, SO_TIMEOUT);

			SchemeRegistry schReg = new SchemeRegistry();
			schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
			httpClient = new DefaultHttpClient(conMgr, params);
		}
		return httpClient;
	}
	
	/**
	 * Static, so it holds no reference to the enclosing Valtaren and keeps only the activity passed
	 * in.
	 */
	private static class MUserListener implements RkUserListener 
	{
		private Activity activity;
		
		public MUserListener(Activity act)
		{
			activity = act;
		}
		
		@Override
		public void onLoginSuccess(LoginUserInfo u, Object customParams)
		{
			// Stores the login result as JSON with uid, token and channel in DataArea before
			// native code is told, so native code can read it from inside the callback; if a put
			// throws, the partly filled JSON is still stored.
			String uid = u.getUid();
			String token = u.getToken();
			String che = DataArea.getInstance().getValue("CHANNEL");
			
			JSONObject json = new JSONObject();
			try 
			{
				json.put("uid", uid);
				json.put("token", token);
				json.put("channel", che);
			} 
			catch (JSONException e) 
			{
				e.printStackTrace();
			}
			DataArea.getInstance().setValue("loginResult", json.toString());
			NativeCallback.nativeLoginCallback(NativeCallback.SUCCESS, "登陆成功。");
		}

		@Override
		public void onLoginFailed(String errorCode, Object customParams) 
		{
			NativeCallback.nativeLoginCallback(NativeCallback.FAIL, "登陆失败:"+errorCode);
		}

		@Override
		public void onLoginCancel() 
		{
			// A login cancel is reported as FAIL_FORCE_CANCEL, while a pay cancel below is
			// reported as plain FAIL.
			NativeCallback.nativeLoginCallback(NativeCallback.FAIL_FORCE_CANCEL, "取消登陆。");
		}

		@Override
		public void onLogout(Object customParams) 
		{
			NativeCallback.nativeLogoutCallback(NativeCallback.SUCCESS, "登出成功。");
		}
	}
	
	/**
	 * Order matters: the ordinal is sent as Message.what and decoded with values()[what], so
	 * reordering or inserting constants changes the result native code sees, and an out-of-range
	 * what throws.
	 */
	private enum PayResultEnum
	{
		PAYSUCCESS,
		PAYFAIL,
		PAYCANCEL
	}
	private final PayResultHandler handler;
	/**
	 * Static, so it holds no reference to the enclosing Valtaren.
	 */
	static class PayResultHandler extends Handler  
	{
		@Override
		public void handleMessage(Message msg) 
		{
			PayResultEnum payResultEnum = PayResultEnum.values()[msg.what];
			switch (payResultEnum)
			{
			case PAYSUCCESS:
				NativeCallback.nativePayCallback(NativeCallback.SUCCESS, "支付成功");
				break;
			case PAYFAIL:
				NativeCallback.nativePayCallback(NativeCallback.FAIL, "支付失败");
				break;
			case PAYCANCEL:
				NativeCallback.nativePayCallback(NativeCallback.FAIL, "支付取消");
				break;
			}
		}
	}
}
