/*
 * Lets JavaScript launch a separate companion app by a fixed package name or download its
 * installer. gotomamager checks installation with isPackageInstalled and answers with a kept OK
 * result: HAS_MANAGER after launching, NO_MANAGER when the app is absent. downLoadapk opens the
 * installer link in a viewing activity and sends nothing.
 */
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
	private static final String ACTION_GO_TO_MANAGER = "gotomamager";
	private static final String ACTION_DOWNLOAD = "downLoadapk";
	public Activity dActivity;
	public CallbackContext callBackContext;
	/**
	 * Codes sent to JavaScript: 1 means the app was found and launched, 2 means it is not
	 * installed.
	 */
	public static final int HAS_MANAGER = 1;
	public static final int NO_MANAGER = 2;

	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) {
		dActivity = cordova.getActivity();
		callBackContext = callbackContext;

		if (ACTION_GO_TO_MANAGER.equals(action)) {
			if (isPackageInstalled("com.xipei.trainmanagement")) {
				PackageManager packageManager = dActivity.getPackageManager();
				// Any exception while getting the launch intent or starting it is reported as
				// ERROR instead of HAS_MANAGER.
				try {
					Intent intent = packageManager
							.getLaunchIntentForPackage("com.xipei.trainmanagement");
					dActivity.startActivity(intent);

					// 向JavaScript返回结果
					final PluginResult dResult = new PluginResult(
							PluginResult.Status.OK, HAS_MANAGER);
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
		} else if (ACTION_DOWNLOAD.equals(action)) {
			Uri uri = Uri.parse("https://www.demo-portal.example/App/demo-app2.apk");
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			// NEW_TASK starts the viewer in its own task, and EXCLUDE_FROM_RECENTS keeps it out of
			// the recent-apps list.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
			dActivity.startActivity(intent);
		}

		return true;
	}

	/**
	 * 判断手机中是否安装了指定包名的应用，true说明安装了
	 */

	public boolean isPackageInstalled(String packageName) {
		boolean status = false;
		if (packageName != null && !"".equals(packageName)) {

			// getApplicationInfo throws NameNotFoundException for a package that is not installed,
			// which sets status false; a null or empty name is false without a lookup.
			try {
				// 查询手机中是否安装了该包名的App
				dActivity.getPackageManager().getApplicationInfo(packageName,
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
