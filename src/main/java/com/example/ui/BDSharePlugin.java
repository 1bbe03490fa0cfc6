/*
 * Builds share content from four JavaScript arguments and opens the share SDK's menu over the web
 * view, reporting the outcome back through the Cordova callback. execute fills the shareContent
 * field, configures the supported platforms once per instance, then calls showShareMenu, which
 * posts the menu display to the UI thread. The inner listener later answers the callback stored by
 * the most recent execute call, which is why execute leaves a kept NO_RESULT open for it.
 */
package com.example.ui;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.baidu.cloudsdk.BaiduException;
import com.baidu.cloudsdk.IBaiduListener;
import com.baidu.cloudsdk.social.core.MediaType;
import com.baidu.cloudsdk.social.core.SessionManager;
import com.baidu.cloudsdk.social.oauth.SocialConfig;
import com.baidu.cloudsdk.social.share.ShareContent;
import com.baidu.cloudsdk.social.share.SocialShare;
import com.baidu.cloudsdk.social.share.SocialShareConfig;
import com.example.uploadphoto.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BDSharePlugin extends CordovaPlugin {

	private static final String TAG = "showMenu";
	public static final String XIPEI_IMGURL = "http://www.demo-portal.example/App_Uploads/logo.jpg";
	public static final String XIPEI_URL = "http://www.demo-portal.example";
	private ShareContent shareContent;
	private ShareContent mPageContent = new ShareContent("示例站点",
			"欢迎使用示例站点官方网站www.demo-portal.example", "http://www.demo-portal.example/");
	private String clientID;
	private List<MediaType> list;
	private DefaultListener mDefaultListener;
	/**
	 * Shared with DefaultListener: each execute call overwrites it, so the listener always answers
	 * the latest JavaScript call.
	 */
	private CallbackContext callbackContext = null;
	public String callback;

	public BDSharePlugin() {
		super();
	}

	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) {
		boolean result = true;
		this.callbackContext = callbackContext;
		try {

			// All four arguments are read here first, so an array with fewer than four entries
			// throws JSONException before any content is built, and the outer catch sends
			// JSON_EXCEPTION.
			Log.e(TAG, "--data1-->" + data.getString(0) + "--data2-->"
					+ data.getString(1) + "--data3-->" + data.getString(2)
					+ "--data4-->" + data.getString(3));
			// Index 3 is the image, 0 the title, 2 the link and 1 the body text; the image check
			// trims whitespace, so " " falls back to the default image, while title and link fall
			// back only when exactly empty.
			shareContent = new ShareContent();
			// 设置分享内容的各个属性
			if (data.getString(3) != null
					&& !"".equals(data.getString(3).trim())) {
				shareContent.setImageUri(Uri.parse(data.getString(3)));
			} else {
				shareContent.setImageUri(Uri.parse(XIPEI_IMGURL));
			}
			if (data.getString(0) != null && !"".equals(data.getString(0))) {
				shareContent.setTitle(data.getString(0));
			} else {
				shareContent.setTitle("示例站点");
			}
			if (data.getString(2) != null && !"".equals(data.getString(2))) {
				shareContent.setLinkUrl(data.getString(2));
			} else {
				shareContent.setLinkUrl(XIPEI_URL);
			}
			shareContent.setContent(data.getString(1));
			// Content is built before the action is checked, so even an unknown action replaces
			// the shareContent field.
			if ("showMenu".equals(action)) {
				Context context = cordova.getActivity();
				try {
					// 获得分享实例对象
					clientID = SocialConfig.getInstance(context).getClientId(
							MediaType.BAIDU);
					SocialShare share = SocialShare.getInstance(context,
							clientID);
					// A fresh listener is made per call, and the SDK's stored sessions are cleared
					// before the menu is shown.
					mDefaultListener = new DefaultListener();

					// 支持的分享平台
					SessionManager.getInstance(context).removeAll();
					SocialShareConfig ssConfig = SocialShareConfig
							.getInstance(context);
					// The platform list is built and applied only once per plugin instance; later
					// calls reuse the configuration set the first time.
					if (list == null) {
						list = new ArrayList<MediaType>();
						list.add(MediaType.SINAWEIBO);
						list.add(MediaType.QQWEIBO);
						list.add(MediaType.RENREN);
						list.add(MediaType.KAIXIN);
						ssConfig.setSupportedMediaTypes(list);
					}
					showShareMenu(share);

				} catch (Exception e1) {
					e1.printStackTrace();
					callbackContext.error("error");
				}
				// Kept NO_RESULT leaves the JavaScript callback open so the listener's later
				// success or error can still be delivered.
				PluginResult pluginResult = new PluginResult(
						PluginResult.Status.NO_RESULT);
				pluginResult.setKeepCallback(true);
				callbackContext.sendPluginResult(pluginResult);
			} else {

				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.INVALID_ACTION));
				result = false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.JSON_EXCEPTION));
			result = false;
		}
		return result;
	}

	/**
	 * Posts the show call to the UI thread because it works on the web view; the runnable reads
	 * shareContent and mDefaultListener when it runs, not when it is posted.
	 */
	public synchronized void showShareMenu(final SocialShare share) {

		/** 将分享列表显示在Webview 中 */
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				share.show(webView, shareContent,
						SocialShare.UIWidgetStyle.DEFAULT, mDefaultListener);
			}
		};
		cordova.getActivity().runOnUiThread(runnable);
	}

	/**
	 * Older-style entry point: stores the callback id and returns a kept NO_RESULT directly
	 * instead of sending it through a CallbackContext.
	 */
	public PluginResult execute(String action, JSONArray args,
			String callbackId) {
		this.callback = callbackId;

		try {
			PluginResult pluginResult = new PluginResult(
					PluginResult.Status.NO_RESULT);
			pluginResult.setKeepCallback(true);
			return pluginResult;
		} catch (Exception e) {
			e.printStackTrace();
			return new PluginResult(
					PluginResult.Status.JSON_EXCEPTION);
		}

	}

	/**
	 * Maps SDK outcomes onto the stored callback: errors show a toast and call error, each
	 * onComplete variant shows a success toast and calls success, and cancel only logs, leaving
	 * the callback pending.
	 */
	private class DefaultListener implements IBaiduListener {
		@Override
		public void onCancel() {
			Log.d(TAG, "onCancel");
		}

		@Override
		public void onError(BaiduException ex) {
			Log.d(TAG, "onError" + ex.toString());
			Toast.makeText(cordova.getActivity(), R.string.authorized_failed,
					Toast.LENGTH_SHORT).show();
			callbackContext.error("error");
		}

		@Override
		public void onComplete(JSONObject data) {
			Log.d(TAG, "onComplete" + data.toString());
			Toast.makeText(cordova.getActivity(), "分享成功",
					Toast.LENGTH_SHORT).show();
			callbackContext.success();
		}

		@Override
		public void onComplete(JSONArray data) {
			Log.d(TAG, "onComplete" + data.toString());
			Toast.makeText(cordova.getActivity(), "分享成功",
					Toast.LENGTH_SHORT).show();
			callbackContext.success();
		}

		@Override
		public void onComplete() {
			Log.d(TAG, "onComplete");
			Toast.makeText(cordova.getActivity(), "分享成功",
					Toast.LENGTH_SHORT).show();
			callbackContext.success();
		}
	}

}
