package com.example.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;

public class GoToManagerPlugin extends CordovaPlugin {
	private static final String TAG = "gotomamager";
	private static final String TAG_DOWNLOAD = "downLoadapk";
	public Activity dActivity;
	public CallbackContext callBackContext;
	public static final int HSD_MANAGER = 1;
	public static final int NO_MANAGER = 2;

	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) {
		dActivity = cordova.getActivity();
		callBackContext = callbackContext;

		if (TAG.equals(action)) {
			if (checkBrowser("com.xipei.trainmanagement")) {
				PackageManager packageManager = dActivity.getPackageManager();
				try {
					Intent intent = packageManager
							.getLaunchIntentForPackage("com.xipei.trainmanagement");
					dActivity.startActivity(intent);

					// 向JavaScript返回结果
					final PluginResult dResult = new PluginResult(
							PluginResult.Status.OK, HSD_MANAGER);
					dResult.setKeepCallback(true);
					callbackContext.sendPluginResult(dResult);

				} catch (Exception e) {
					e.printStackTrace();
					callbackContext.sendPluginResult(new PluginResult(
							PluginResult.Status.ERROR));
				}
			} else {
				try {
					final PluginResult dResult = new PluginResult(
							PluginResult.Status.OK, NO_MANAGER);
					dResult.setKeepCallback(true);
					callbackContext.sendPluginResult(dResult);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else if (TAG_DOWNLOAD.equals(action)) {
			Uri uri = Uri.parse("https://www.demo-portal.example/App/demo-app2.apk");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);

			intent.setAction(android.content.Intent.ACTION_VIEW);
			dActivity.startActivity(intent);
		}

		return true;
	}

	/**
	 * 判断手机中是否安装了指定包名的应用，true说明安装了
	 */

	public boolean checkBrowser(String str) {
		boolean status = false;
		if (str != null && !"".equals(str)) {

			try {
				// 查询手机中是否安装了该包名的App
				dActivity.getPackageManager().getApplicationInfo(str,
						0);
				status = true;
			} catch (PackageManager.NameNotFoundException e) {
				status = false;
			}
		} else {
			status = false;
		}
		return status;
	}

}
