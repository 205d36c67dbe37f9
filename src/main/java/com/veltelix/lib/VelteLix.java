/*
 * Static facade between the game and a single channel adapter. init keeps the game activity,
 * copies device, app and manifest meta-data values into the shared DataArea store, starts
 * TalkingData CPA tracking when a CPA app key is configured, and creates the Valtaren channel. The
 * account, payment, event and lifecycle methods then forward to that channel, and the
 * non-lifecycle ones log an error and do nothing when init has not run. Register and login info
 * also report to TalkingData on the UI thread, and the remaining helpers show an update dialog and
 * full-screen web and video views on the game activity.
 */
package com.veltelix.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.veltelix.lib.view.InsertVideoView;
import com.veltelix.lib.view.InsertWebView;
import com.veltelix.util.DataArea;
import com.veltelix.util.Role;
import com.veltelix.util.Server;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.testin.agent.TestinAgent;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Iterator;
import java.util.Set;

/**
 * GameXP平台
 * 统一渠道SDK接口
 */
public class VelteLix {
    private static final String TAG = "VelteLix";
    /**
     * Null until init runs. Every forwarding method checks it, and when it is missing it only logs
     * an error or skips the call.
     */
    private static Channel channel = null;//渠道SDK实例
    //游戏主Activity句柄
    static Activity _game = null;
    /**
     * Set by init from the package's application info and drawn by share. It stays null if the
     * package lookup fails.
     */
    private static Drawable appIcon = null;
    private static String appName = null;
    /**
     * True only once init has found a non-empty TD_CPA_APPKEY, and it gates every TalkingData call
     * below.
     */
    private static boolean isInitTdCpa = false;
    /**
     * Set by onPause and cleared by onResume; the video completion listener reads it.
     */
    static boolean isRuninBackground = false;
    /**
     * 初始化
     * @param game，游戏Activity
     */
    public static void init(Activity game) {
        _game = game;
        TestinAgent.init(game);
        // Device details are read before the try block, so the catches below cover only the
        // package, meta-data and memory steps.
        TelephonyManager phoneMgr=(TelephonyManager)game.getSystemService(Context.TELEPHONY_SERVICE);
        DataArea da = DataArea.getInstance();
        da.setValue("PhoneModel", Build.MODEL); // 手机型号
        da.setValue("PhoneNumber", phoneMgr.getLine1Number()); // 手机号码，有的可得，有的不可得
        da.setValue("IMEI", phoneMgr.getDeviceId()); // 获取手机IMEI号
        da.setValue("VersionSDK", String.valueOf(Build.VERSION.SDK_INT)); // 手机系统SDK类型
        da.setValue("VersionRelease", Build.VERSION.RELEASE); // 手机系统版本
        WifiManager wifi = (WifiManager)game.getSystemService(Context.WIFI_SERVICE);
        da.setValue("MACAddress", wifi.getConnectionInfo().getMacAddress()); // 获取mac
        try {
        	//获取配置信息
            PackageManager pm = game.getPackageManager();
            String packageName = game.getPackageName();
            PackageInfo info = pm.getPackageInfo(packageName, 0);
            da.setValue("AppVersion", info.versionName);
            da.setValue("AppVersionCode", info.versionCode + "");
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            appIcon = appInfo.loadIcon(pm);
            appName = appInfo.loadLabel(pm).toString();
            da.setValue("AppName", appName);
            // Each manifest meta-data entry is copied into DataArea as a string, and that is where
            // the TD_CPA keys read below come from.
            if (appInfo.metaData != null) {
                Set<String> keyset = appInfo.metaData.keySet();
                for(Iterator<String> iterator = keyset.iterator(); iterator.hasNext();) {
                    String key = iterator.next();
                    String value = appInfo.metaData.get(key).toString();
                    da.setValue(key, value);
                }
            }
			//初始化talkingdata
			String tdCpaAppKey = da.getValue("TD_CPA_APPKEY");
			String tdCpaChannelId = da.getValue("TD_CPA_CHANNEL");
			if(null != tdCpaAppKey && !tdCpaAppKey.equals("")) {
				isInitTdCpa = true;
				TalkingDataAppCpa.setVerboseLogDisable();
				// An empty channel id becomes null before TalkingData init.
				if(tdCpaChannelId.equals("")) {
					tdCpaChannelId = null;
				}
				TalkingDataAppCpa.init(game, tdCpaAppKey, tdCpaChannelId);
			}
            //获取手机内存大小(KB)
		    ActivityManager am=(ActivityManager) game.getSystemService(Context.ACTIVITY_SERVICE);
		    ActivityManager.MemoryInfo mi=new ActivityManager.MemoryInfo();
		    am.getMemoryInfo(mi);
		    // availMem is in bytes, so dividing by 1024 gives kilobytes: 2147483648 bytes becomes
		    // 2097152.
		    da.setValue("AvailMemory", String.valueOf(mi.availMem/1024L));
	        FileReader fr = new FileReader("/proc/meminfo");
            BufferedReader bufferedReader = new BufferedReader(fr, 8192);
            // Only the first line of /proc/meminfo is read. Splitting "MemTotal:  3882464 kB" on
            // whitespace makes field 1 equal to 3882464, which is stored as TotalMemory in
            // kilobytes.
            String meminfo = bufferedReader.readLine();
            bufferedReader.close();
	        if(null != meminfo && !meminfo.equals("")) {
		    	String[] fields = meminfo.split("\\s+");
		    	da.setValue("TotalMemory",String.valueOf(Integer.parseInt(fields[1])));
	    	}
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
		//加载渠道SDK插件
        channel = new Valtaren(game);
    }

    /**
     * Set by loginInfo even when no channel exists, and returned unchanged by the getters below.
     */
    private static Server server = null; //LoginInfo 填服信息
    private static Role role = null; //LoginInfo 角色信息
    public static Server getLoginServer() {
        return server;
    }
    public static Role getLoginRole() {
        return role;
    }

    /**
     * 初始化渠道SDK
     */
    public static void initSDK() {
        if (channel == null) {
            Log.e(TAG, "initSDK error...channel is null");
        } else {
            channel.initSDK();
        }
    }

    /**
     * 用户注册
     * @param userId 用户ID
     */
    public static void register(final String userId) {
        if (channel == null) {
            Log.e(TAG, "register error...channel is null");
        } else {
			channel.onRegister(userId);
			// The TalkingData registration is posted to the channel activity's UI thread after the
			// channel has handled it.
			if(isInitTdCpa) {
				channel._gameActivity.runOnUiThread(new Runnable() {
					public void run() {
						TalkingDataAppCpa.onRegister(userId);
					}
				});
			}
        }
    }

    /**
     * 用户登陆
     */
    public static void login(boolean guest) {
        if (channel == null) {
            Log.e(TAG, "login error...channel is null");
        } else {
            channel.onLogin(guest);
        }
    }

    /**
     * 登出接口
     */
    public static void logout() {
        if (channel == null) {
            Log.e(TAG, "logout error...channel is null");
        } else {
            channel.onLogout();
        }
    }

    /**
     * 玩家登陆游戏时，把服信息和角色信息传给渠道
     * @param server 服信息
     * @param role	角色信息
     * @param isNewRole true 新创建的角色
     */
    public static void loginInfo(Server server, Role role, final boolean isNewRole ) {
        // Stored before the channel check, so the getters reflect the last call whether or not
        // init has run.
        VelteLix.server = server;
        VelteLix.role = role;
		Log.i(TAG,  "...............isNewRole="+Boolean.toString(isNewRole));
        if (channel == null) {
            Log.e(TAG, "loginInfo error...channel is null");
        } else {
            channel.onLoginInfo(server, role);
			if(isInitTdCpa) {
				// role must be non-null while TalkingData is active, because its user id is read
				// here on the caller's thread before the post.
				final String uid = role.getUserId();
				channel._gameActivity.runOnUiThread(new Runnable() {
					public void run() {
						// A new role is reported under a fixed role name before the login event.
						if(isNewRole ) {
							TalkingDataAppCpa.onCreateRole("roleTalkingData");
						}
						TalkingDataAppCpa.onLogin(uid);
				}
				});
			}
        }
    }

    /**
     * 发起充值请求
     */
    public static void pay(float money, String payId, Server server, Role role) {
        if (channel == null) {
            Log.e(TAG, "pay error...channel is null");
        } else {
	    // payId is handed to the channel's second parameter.
	    channel.onPay(money, payId, server, role);
        }
    }

	/**
	 * 设置悬浮按钮是否显示
	 */
	public static void setFloatButton(boolean visible) {
		if (channel == null) {
			Log.e(TAG, "setFloatButton error...channel is null");
		} else {
			channel.setFloatButton(visible);
		}
	}

    /**
     * 退出接口
     */
    public static boolean quit() {
        if (channel == null) {
            Log.e(TAG, "quit error...channel is null");
			return false;
        } else {
            return channel.quit();
        }
    }

	/**
	 * 事件上報接口
	 */
	public static void event(String action, String data) {
        if (channel == null) {
            Log.e(TAG, "event error...channel is null");
        } else {
            channel.onEvent(action, data);
        }
	}


	public static void share(String data, int type) {
		try {
			// Renders the app icon into a bitmap of its intrinsic size, with an alpha channel
			// unless the icon is opaque, then posts a success result to NativeCallback on the UI
			// thread. Any exception, such as a null appIcon before init, is printed and no
			// callback is sent.
			Bitmap icon = Bitmap.createBitmap(appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight(), appIcon.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(icon);
			appIcon.setBounds(0, 0, appIcon.getIntrinsicWidth(), appIcon.getIntrinsicHeight());
			appIcon.draw(canvas);
			_game.runOnUiThread(new Runnable() {
				public void run() {
					NativeCallback.nativeShareCallback(NativeCallback.SUCCESS, "分享成功.");
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    //强制更新
    public static void enforceUpadte(final String msg, final String url) {
    	// Builds the dialog on the UI thread. The exit button finishes the game, and the update
    	// button opens url through ACTION_VIEW and then finishes the game as well.
    	_game.runOnUiThread(new Runnable() {
			public void run() {
				AlertDialog.Builder builder = new AlertDialog.Builder(_game);
				TextView text = new TextView(_game);
		        text.setText(msg);
		        text.setTextSize(21);
		        builder.setTitle("更新提示");
				builder.setView(text);
				builder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
			            _game.finish();
					}
			    });
				builder.setPositiveButton("更新",  new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						 Intent intent = new Intent();
						 intent.setAction(Intent.ACTION_VIEW);
						 Uri content_url = Uri.parse(url);
						 intent.setData(content_url);
						 _game.startActivity(intent);
						 _game.finish();
					}
				});
			    builder.show();
			}
		});
    }
    @SuppressLint("RtlHardcoded")
    public static void openWeb(final String url) {
    	_game.runOnUiThread(new Runnable() {
			public void run() {
				// The web view is added straight to the window manager as a full-screen
				// transparent window anchored top-left. No reference to it is kept here, so this
				// class cannot remove it.
				InsertWebView myView = new InsertWebView(_game, url);
				WindowManager windowManager = (WindowManager) _game.getSystemService(Context.WINDOW_SERVICE);
				WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();  
				layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
				layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
				layoutParams.format = PixelFormat.TRANSPARENT;
				layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
				layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				windowManager.addView(myView, layoutParams);
			}
		});
    }
    //播放视频
    @SuppressLint("RtlHardcoded")
    public static void playerVideo(final String file, final String skip) {
    	_game.runOnUiThread(new Runnable() {
			public void run() {
				// Added to the window manager the same way as openWeb's view. When playback
				// completes, the view stops itself only while the game is in the foreground.
				final InsertVideoView ivv=new InsertVideoView(_game, file, skip);
				ivv.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if(!isRuninBackground)ivv.stop();
					}
				});
				WindowManager windowManager = (WindowManager) _game.getSystemService(Context.WINDOW_SERVICE);
				WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
				layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN;
				layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
				layoutParams.format = PixelFormat.TRANSPARENT;
				layoutParams.width = WindowManager.LayoutParams.FILL_PARENT;
				layoutParams.height = WindowManager.LayoutParams.FILL_PARENT;
				layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
				windowManager.addView(ivv, layoutParams);
			}
		});
    }
	///////////////////////////////////////////
	//下面指定Activity回调
	///////////////////////////////////////////
	public static void onResume() {
	    // The flag is updated whether or not a channel exists, while the hooks below forward only
	    // when one does.
	    isRuninBackground = false;
		if (channel != null) {
			channel.onResume();
		}
	}

	public static void onPause() {
	    isRuninBackground = true;
		if (channel != null) {
			channel.onPause();
		}
	}

	public static void onStop() {
		if (channel != null) {
			channel.onStop();
		}
	}

	public static void onDestroy() {
		if (channel != null) {
			channel.onDestroy();
		}
	}

	public static void onRestart() {
		if (channel != null) {
			channel.onRestart();
		}
	}

	public static void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (channel != null) {
			channel.onActivityResult(requestCode, resultCode, data);
		}
	}
}
