/*
 * Connects a game's init, login, payment, logout, exit and lifecycle calls to the BDGameSDK
 * through a single lazily created instance. rkInit reads settings through Utils' meta-data getters
 * into static config, initialises the SDK and registers account-switch and session listeners.
 * Those listeners read the listener and activity that rkUserListener and rkLogin store later.
 * Login and account switch both fill the shared loginInfo, show a spinner through message 1001 and
 * check the token with the server, whose answer comes back through callbackHandler. rkPay posts an
 * order on a background thread, and message 100 turns the server's reply into an SDK payment whose
 * result goes to the pay callback.
 */
package com.valtaren.tsdk.manager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.valtaren.callbackinterface.QuitCallback;
import com.valtaren.callbackinterface.RkInitCallback;
import com.valtaren.callbackinterface.RkPayCallback;
import com.valtaren.callbackinterface.RkUserListener;
import com.valtaren.tsdk.entity.ExtraData;
import com.valtaren.tsdk.entity.HandlerConstants;
import com.valtaren.net.GetResultCallback;
import com.valtaren.net.NetConstants;
import com.valtaren.net.RKNetUtils;
import com.valtaren.tsdk.entity.LoginUserInfo;
import com.valtaren.tsdk.entity.RkPayInfos;
import com.valtaren.utils.AppConfig;
import com.valtaren.utils.HttpTool;
import com.valtaren.utils.MyLog;
import com.valtaren.utils.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RKPlatformManager extends Application {

	private Activity rkInitActivity;
	/**
	 * Activity from the latest rkLogin. The 1001 spinner and the account-switch verification both
	 * use it.
	 */
	private Activity loginCtx;
	private RkUserListener userLoginListener;
	public static final String TAG = RKPlatformManager.class.getSimpleName();
	private RkPayCallback rkPayCallback;
	private String oid;
	private String price;
	private String result;
	/**
	 * Built by rkPay on the calling thread and read by the order thread that rkPay starts.
	 */
	private List<NameValuePair> params;
	private ProgressDialog dlg;
	private RkPayInfos payInfo;
	private String loginMsg = null;
	private Activity rkPayActivity;
	/**
	 * Replaced by each rkLogin and each successful account switch, and copied into ExtraData only
	 * after the server accepts the token.
	 */
	private LoginUserInfo loginInfo;
	ProgressDialog progressDialog;
	private ActivityAnalytics mActivityAnalytics;
	private ActivityAdPage mActivityAdPage;
	/**
	 * A Handler made with no Looper binds to the Looper of the thread that creates it. The first
	 * getInstance call must therefore happen on a Looper thread, normally the main thread, because
	 * the cases below show and dismiss dialogs.
	 */
	Handler callbackHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 100:
				// Dismisses the order dialog before parsing, so it closes even when the response
				// is empty or not JSON; those cases report failure.
				dlg.dismiss();
				String result = (String) msg.obj;
				if (result != null && !result.equals("")) {
					try {
						JSONObject json = new JSONObject(result);
						String rc = json.getString("rc");
						// org.json's getString also turns a numeric 0 into "0", so either form of
						// rc passes. Any other rc reports failure without starting a payment.
						if ("0".equals(rc)) {
							JSONObject content = json.getJSONObject("content");
							price = content.getString("amount");
							oid = content.getString("oid");
							String cpUserInfo = null;
							JSONObject js = null;
							try {
								js = new JSONObject();
								js.put("uid", ExtraData.getinstance()
										.getLoginInfo().getUid());
								js.put("appid",
										String.valueOf(AppConfig.app_id));
								// When no CP info is set, the game_define key is left out, giving
								// for example {"uid":"…","appid":"…"}.
								String cp_info = payInfo.get_cpUserInfo();
								if (cp_info != null) {
									js.put("game_define",
											payInfo.get_cpUserInfo());
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							cpUserInfo = js.toString();
							PayOrderInfo payOrderInfo = new PayOrderInfo();
							// 设置商户订单信息
							payOrderInfo.setCooperatorOrderSerial(oid);
							// 设置商品信息
							payOrderInfo.setProductName(payInfo.get_proName());

							// Converts the server's yuan amount string to cents, rounded, so
							// "6.00" gives 600 and 19.99 * 100 = 1998.9999 gives 1999. A
							// non-numeric amount throws NumberFormatException, reported as a
							// failure below.
							long p = Math.round(Float.parseFloat(price) * 100);
							payOrderInfo.setTotalPriceCent(p);
							// 设置商品价格与虚拟货币的比例
							payOrderInfo.setRatio(AppConfig.EXCHANGERATIO);
							// 设置扩展信息
							payOrderInfo.setExtInfo(cpUserInfo);

							// The second argument is null. Codes -32 and -31 report failure, -30
							// reports cancel and 0 reports success. Any other code calls nothing
							// on rkPayCallback.
							BDGameSDK.pay(payOrderInfo, null,
									new IResponse<PayOrderInfo>() {
										public void onResponse(
												int resultCode,
												String resultDesc,
												PayOrderInfo extraData) {
											switch (resultCode) {
											case -32:
												rkPayCallback.onFail("fail");
												break;
											case -31:
												rkPayCallback.onFail("fail");
												break;
											case -30:
												rkPayCallback.onCancel();
												break;
											case 0:
												rkPayCallback
														.onSuccess("success");
												break;
											}
										}
									});
						} else {
							rkPayCallback.onFail("fail");
						}
					} catch (JSONException | NumberFormatException e) {
						e.printStackTrace();
						rkPayCallback.onFail("fail");
					}
				} else {
					rkPayCallback.onFail("fail");
				}
				break;
			case 1001:
				// Bound to the activity from the last rkLogin, so rkLogin must run before any
				// login or account switch reaches this message. A spinner still open is closed first.
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				progressDialog = new ProgressDialog(loginCtx);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.setMessage("正在验证用户信息...");
				progressDialog.setCancelable(false);
				progressDialog.show();
				break;
			case HandlerConstants.HANDLER_CALLBACK_LOGIN_SUCCESS:
				userLoginListener.onLoginSuccess(loginInfo, "success");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			case HandlerConstants.HANDLER_CALLBACK_LOGIN_FAIL:
				userLoginListener.onLoginFailed("loginFail", "fail");
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Private, so getInstance is the only way to get an instance. The holder class below creates
	 * that one instance.
	 */
	private RKPlatformManager() {
	}

	public static RKPlatformManager getInstance() {
		return RKPlatformManager.Singleton.instance;
	}

	/**
	 * Class-loading rules make the instance get built on the first getInstance call, and only
	 * once, even across threads.
	 */
	private static class Singleton {
		private static RKPlatformManager instance = new RKPlatformManager();
	}

	/**
	 * Must run before rkonResume, rkonPause and rkOnStop, which use the analytics and ad-page
	 * objects created here. The gid and app_id it stores are later read by verifyLogin and rkPay.
	 */
	public void rkInit(Activity activity, final RkInitCallback callback) {
		rkInitActivity = activity;
		NetConstants.gid = Utils.getIntMetaData(rkInitActivity, "RK_GAMEID");
		if (String.valueOf(NetConstants.gid) == null
				|| "".equals(String.valueOf(NetConstants.gid))) {
			Log.e(TAG, "游戏gid传入值为空！");
		}
		AppConfig.EXCHANGERATIO = Utils.getIntMetaData(rkInitActivity,
				"EXCHANGERATIO");
		AppConfig.app_id = Utils.getIntMetaData(rkInitActivity, "RK_APPID");
		if (String.valueOf(AppConfig.app_id) == null
				|| "".equals(String.valueOf(AppConfig.app_id))) {
			Log.e(TAG, "游戏appid传入值为空！");
		}
		AppConfig.appkey = Utils.getStrMetaData(rkInitActivity, "RK_APPKEY");
		if (AppConfig.appkey == null || "".equals(AppConfig.appkey)) {
			Log.e(TAG, "游戏appkey传入值为空！");
		}
		AppConfig.screen = Utils.getIntMetaData(rkInitActivity, "SCREENTYPE");
		if (String.valueOf(AppConfig.screen) == null
				|| "".equals(String.valueOf(AppConfig.screen))) {
			Log.e(TAG, "游戏screen横竖屏标志传入值为空！");
		}
		AppConfig.RK_CHANNEL = Utils.getStrMetaData(activity, "CHANNEL");
		if (AppConfig.RK_CHANNEL == null || "".equals(AppConfig.RK_CHANNEL)) {
			Log.e(TAG, "游戏RK_CHANNEL传入值为空！");
		}

		// 横竖屏 横屏传0，竖屏传1
		BDGameSDKSetting.Orientation orient = BDGameSDKSetting.Orientation.PORTRAIT;
		// A screen value other than 0 or 1, such as 2, keeps the default portrait orientation.
		if (0 == AppConfig.screen) {
			orient = BDGameSDKSetting.Orientation.LANDSCAPE;

		} else if (1 == AppConfig.screen) {
			orient = BDGameSDKSetting.Orientation.PORTRAIT;
		}

		final BDGameSDKSetting mBDGameSDKSetting = new BDGameSDKSetting();

		mBDGameSDKSetting.setAppID(AppConfig.app_id);
		mBDGameSDKSetting.setAppKey(AppConfig.appkey);
		mBDGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
		mBDGameSDKSetting.setOrientation(orient);

		BDGameSDK.init(rkInitActivity, mBDGameSDKSetting,
				new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {
						// A non-zero init result is still delivered through onSuccess, with
						// argument 1, so the caller tells the outcomes apart by the argument
						// alone.
						switch (resultCode) {
						case 0:
							callback.onSuccess(0);
							break;
						default:
							callback.onSuccess(1);
							break;
						}
					}
				});
		// These listeners read userLoginListener and loginCtx only when they fire, so
		// rkUserListener and rkLogin may set those after this point.
		setSuspendWindowChangeAccountListener();
		setSessionInvalidListener();
		mActivityAnalytics = new ActivityAnalytics(rkInitActivity);
		mActivityAdPage = new ActivityAdPage(rkInitActivity,
				new ActivityAdPage.Listener() {

					@Override
					public void onClose() {
						Toast.makeText(
								rkInitActivity.getApplicationContext(),
								"继续游戏",
								Toast.LENGTH_LONG).show();
					}
				});
	}

	private void setSuspendWindowChangeAccountListener() {
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {

			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				switch (resultCode) {
				case -21:
					// The activity's context: this instance is made with new, so it has none.
					Toast.makeText(rkInitActivity.getApplicationContext(), "切换账号登录失败", Toast.LENGTH_LONG)
							.show();
					break;
				// A switch builds a fresh loginInfo rather than reusing the old one. It then runs
				// the same spinner and server check as rkLogin.
				case 0:
					String uid = BDGameSDK.getLoginUid();
					String token = BDGameSDK.getLoginAccessToken();
					loginInfo = new LoginUserInfo();
					loginInfo.setToken(token + "|" + "V3");
					loginInfo.setUid(uid);
					callbackHandler.sendEmptyMessage(1001);
					verifyLogin(userLoginListener, uid, token, loginCtx);
					break;
				default:
					Toast.makeText(rkInitActivity.getApplicationContext(), "取消切换账号", Toast.LENGTH_LONG)
							.show();
					break;
				}
			}
		});
	}

	private void setSessionInvalidListener() {
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				// Only result 0 reaches onLogout. Other results are ignored.
				if (resultCode == 0) {
					userLoginListener.onLogout("success");
				}
			}
		});
	}

	/**
	 * The activity argument is not kept. The stored listener is dereferenced by every login,
	 * logout and session callback, so this must be called before any of them can fire.
	 */
	public void rkUserListener(Activity act, RkUserListener userListener) {
		this.userLoginListener = userListener;
	}

	/**
	 * 登录接口
	 * 
	 * @param context
	 *            上下文
	 * @param object
	 *            可以作为某些渠道的参数
	 */
	public void rkLogin(final Activity context, Object object) {
		// A null object throws NullPointerException here, before any login starts.
		loginMsg = object.toString();
		loginCtx = context;
		loginInfo = new LoginUserInfo();
		BDGameSDK.login(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				switch (resultCode) {
				case 0:
					String uid = BDGameSDK.getLoginUid();
					String token = BDGameSDK.getLoginAccessToken();
					// The stored token gets "|V3" appended, while verifyLogin receives the bare
					// token and "V3" as a separate argument.
					loginInfo.setToken(token + "|" + "V3");
					loginInfo.setUid(uid);
					callbackHandler.sendEmptyMessage(1001);
					verifyLogin(userLoginListener, uid, token, loginCtx);
					break;
				// A cancel goes straight to the listener. No spinner is shown and nothing is
				// verified.
				case -20:
					userLoginListener.onLoginCancel();
					break;
				default:
					callbackHandler.sendEmptyMessage(HandlerConstants.HANDLER_CALLBACK_LOGIN_FAIL);
					break;
				}
			}
		});
	}

	/**
	 * Checks the Baidu uid and token against the server with platform "7"; the outcome goes
	 * through the handler as message 0 or 1. A JSON parse error counts as a failure (1).
	 */
	private void verifyLogin(final RkUserListener userLoginListener,
			String uid, String sid, Context context) {
		new RKNetUtils(new GetResultCallback() {
			@Override
			public void onSuccess(String result) {
				try {
					JSONObject json = new JSONObject(result);
					int rc = json.getInt("rc");
					if (rc == 0) {
						// Uses the shared loginInfo field rather than a parameter, so it stores
						// whichever login or account switch wrote that field last.
						if (loginInfo != null) {
							ExtraData.getinstance().setLoginInfo(loginInfo);
						}
						callbackHandler.sendEmptyMessage(HandlerConstants.HANDLER_CALLBACK_LOGIN_SUCCESS);
					} else {
						callbackHandler.sendEmptyMessage(HandlerConstants.HANDLER_CALLBACK_LOGIN_FAIL);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					callbackHandler.sendEmptyMessage(HandlerConstants.HANDLER_CALLBACK_LOGIN_FAIL);
				}
			}

			@Override
			public void onFail() {
				MyLog.i(TAG, "login http is fail !");
				callbackHandler.sendEmptyMessage(HandlerConstants.HANDLER_CALLBACK_LOGIN_FAIL);
			}
		}, NetConstants.plat, String.valueOf(NetConstants.gid), sid, uid, "V3").start();
	}

	public void rkPay(Activity context, RkPayInfos rkPayInfo,
			RkPayCallback callback) {
		// Each call replaces the callback, pay info and dialog that message 100 reads. The handler
		// therefore acts on whatever the latest call stored.
		rkPayCallback = callback;
		rkPayActivity = context;
		payInfo = rkPayInfo;

		// getGameInfo must not return null, or each get below throws.
		Map<String, String> mProductionInfo = payInfo.getGameInfo();

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("Role_Id", mProductionInfo.get("Role_Id"));
			jsonObject.put("Role_Grade", mProductionInfo.get("Role_Grade"));
			jsonObject.put("Role_Balance", mProductionInfo.get("Role_Balance"));
			jsonObject.put("Role_Vip", mProductionInfo.get("Role_Vip"));
			jsonObject.put("Role_UserParty",
					mProductionInfo.get("Role_UserParty"));
			jsonObject.put("Server_Name", mProductionInfo.get("Server_Name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		this.params = new ArrayList<NameValuePair>();
		// The uid comes from ExtraData, which only a verified login fills.
		params.add(new BasicNameValuePair("uid", ExtraData.getinstance()
				.getLoginInfo().getUid()));
		params.add(new BasicNameValuePair("gid", String.valueOf(NetConstants.gid)));
		params.add(new BasicNameValuePair("plat", NetConstants.plat));
		params.add(new BasicNameValuePair("channel", AppConfig.RK_CHANNEL));
		params.add(new BasicNameValuePair("productId", payInfo.get_proId()));
		params.add(new BasicNameValuePair("productName", payInfo.get_proName()));
		params.add(new BasicNameValuePair("productInfo", payInfo.get_proDes()));
		params.add(new BasicNameValuePair("cporder", payInfo.get_orderId()));
		params.add(new BasicNameValuePair("cpmoney", String.valueOf(payInfo
				.get_proPrice())));
		params.add(new BasicNameValuePair("cpgameinfo", jsonObject.toString()));
		params.add(new BasicNameValuePair("cpserver", payInfo.get_userServer()));
		// String concatenation turns a null CP info into the text "null".
		params.add(new BasicNameValuePair("cpext", payInfo.get_cpUserInfo()
				+ ""));

		// Indeterminate and cancelable. Cancelling only hides the dialog: the post still finishes
		// and message 100 still runs.
		dlg = ProgressDialog.show(rkPayActivity, null, "订单提交中...", true, true);

		new Thread() {
			public void run() {
				// The HTTP post runs off the main thread, and its reply returns to the handler as
				// message 100. A null or empty reply is reported there as a failure.
				result = HttpTool.post(NetConstants.orderUrl, params);
				Message msg = new Message();
				msg.what = 100;
				msg.obj = result;
				callbackHandler.sendMessage(msg);
			}
		}.start();
	}

	/**
	 * 注销帐号
	 * 
	 * @param act
	 *            上下文
	 * @param logout
	 *            可以作为某些渠道的参数
	 */
	public void rkLogout(Activity act, Object logout) {
		Dialog alertDialog = new AlertDialog.Builder(act).setTitle("确定注销帐号?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The SDK is logged out before the listener is told. Choosing cancel just
						// closes the dialog.
						BDGameSDK.logout();
						userLoginListener.onLogout("logout");
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create();
		alertDialog.show();
	}

	/**
	 * 游戏退出
	 * 
	 * @param context
	 *            上下文
	 * @param callback
	 *            游戏自定义退出对话框回调监听
	 */
	public void rkExit(final Activity context, final QuitCallback callback) {
		Dialog alertDialog = new AlertDialog.Builder(context).setTitle("确定退出?")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// onExit runs only on confirmation. The game itself decides how to quit.
						callback.onExit();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				}).create();
		alertDialog.show();
	}

	public void rkonResume(Activity context) {
		mActivityAnalytics.onResume();
		mActivityAdPage.onResume();
	}

	public void rkonPause(Activity context) {
		// Only analytics is paused. The ad page is stopped separately in rkOnStop.
		mActivityAnalytics.onPause();
	}

	public void rkOnDestory(Activity context) {
		BDGameSDK.destroy();
	}

	public LoginUserInfo rkGetLoginInfo() {
		// Returns what ExtraData holds, which is set by a verified login. A login that failed
		// verification does not change it.
		return ExtraData.getinstance().getLoginInfo();
	}

	public void rkOnStop(Activity context) {
		mActivityAdPage.onStop();
	}

}
