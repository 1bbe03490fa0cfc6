// Stand-in for Cordova 2.x (the host program): the base class of a plugin.
package org.apache.cordova.api;

import android.content.Intent;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {
	public CordovaInterface cordova;
	public WebView webView;

	public void initialize(CordovaInterface cordova, WebView webView) {
		this.cordova = cordova;
		this.webView = webView;
	}

	public boolean execute(String action, JSONArray args,
			CallbackContext callbackContext) throws JSONException {
		return false;
	}

	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
	}
}
