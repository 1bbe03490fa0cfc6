/*
 * Bridges JavaScript calls to external barcode activities: scan starts a capture activity for a
 * result, and encode starts an encoding activity without one. execute parses optional positional
 * arguments, defaulting missing ones, then sends a kept NO_RESULT; the scanned text arrives later
 * in onActivityResult, which answers the CallbackContext saved by execute.
 */
package com.example.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class BarcodeScanner extends CordovaPlugin {
	/**
	 * Constructor.
	 */
	public BarcodeScanner() {
		super();
	}

	/**
	 * Identifies the scan activity's result in onActivityResult; results carrying any other
	 * request code are ignored.
	 */
	public static final int REQUEST_CODE = 195543262;

	public static final String defaultInstallTitle = "Install Barcode Scanner?";
	public static final String defaultInstallMessage = "This requires the free Barcode Scanner app. Would you like to install it now?";
	public static final String defaultYesString = "Yes";
	public static final String defaultNoString = "No";
	private CallbackContext callbackContext = null;
	public String callback;

	@Override
	public boolean execute(String action, JSONArray data,
			CallbackContext callbackContext) throws JSONException {

		this.callbackContext = callbackContext;
		try {
			Log.e("--action encode->", "--->" + action+"<--");
			// Each argument is read only when the array is long enough, so a one-entry array for
			// encode gives that entry as type, null data and the default dialog strings.
			if (action.equals("encode")) {
				String type = null;
				if (data.length() > 0) type = data.getString(0);
				String dataStr = null;
				if (data.length() > 1) dataStr = data.getString(1);
				String title = defaultInstallTitle;
				if (data.length() > 2) title = data.getString(2);
				String message = defaultInstallMessage;
				if (data.length() > 3) message = data.getString(3);
				String buttonYes = defaultYesString;
				if (data.length() > 4) buttonYes = data.getString(4);
				String buttonNo = defaultNoString;
				if (data.length() > 5) buttonNo = data.getString(5);
				encode(type, dataStr, title, message, buttonYes, buttonNo);
			} else if (action.equals("scan")) {
				// Scan arguments sit one index lower than encode's because there is no data entry:
				// title is index 1 here but index 2 for encode.
				String format = null;
				if (data.length() > 0) format = data.getString(0);
				String title = defaultInstallTitle;
				if (data.length() > 1) title = data.getString(1);
				String message = defaultInstallMessage;
				if (data.length() > 2) message = data.getString(2);
				String buttonYes = defaultYesString;
				if (data.length() > 3) buttonYes = data.getString(3);
				String buttonNo = defaultNoString;
				if (data.length() > 4) buttonNo = data.getString(4);
				scan(format, title, message, buttonYes, buttonNo);
			} else {
				callbackContext.sendPluginResult(new PluginResult(
						PluginResult.Status.INVALID_ACTION));
				return false;
			}
			// Don't return any result now
			PluginResult pluginResult = new PluginResult(
					PluginResult.Status.NO_RESULT);
			// Kept NO_RESULT holds the callback open until onActivityResult reports the scan; for
			// encode nothing is sent later.
			pluginResult.setKeepCallback(true);
			callbackContext.sendPluginResult(pluginResult);

			return true;
		} catch (JSONException e) {
			e.printStackTrace();
			callbackContext.sendPluginResult(new PluginResult(
					PluginResult.Status.JSON_EXCEPTION));

			return false;
		}
	}

	/**
	 * Legacy-signature entry point that handles only scan and returns its PluginResult to the
	 * caller rather than sending it.
	 */
	public PluginResult execute(String action, JSONArray args,
			String callbackId) {

		this.callback = callbackId;
		try {
			PluginResult pluginResult = null;

			if (action.equals("scan")) {
				String format = null;
				if (args.length() > 0) {
					format = args.getString(0);
				}
				String title = defaultInstallTitle;
				if (args.length() > 1) {
					title = args.getString(1);
				}
				String message = defaultInstallMessage;
				if (args.length() > 2) {
					message = args.getString(2);
				}
				String buttonYes = defaultYesString;
				if (args.length() > 3) {
					buttonYes = args.getString(3);
				}
				String buttonNo = defaultNoString;
				if (args.length() > 4) {
					buttonNo = args.getString(4);
				}
				scan(format, title, message, buttonYes, buttonNo);

				// Don't return any result now
				pluginResult = new PluginResult(
						PluginResult.Status.NO_RESULT);
				pluginResult.setKeepCallback(true);
			} else {
				// Unknown action
				pluginResult = new PluginResult(
						PluginResult.Status.INVALID_ACTION);
			}

			return pluginResult;
		} catch (JSONException e) {
			e.printStackTrace();
			return new PluginResult(
					PluginResult.Status.JSON_EXCEPTION);
		}
	}

	public void scan(String format, String title, String message,
			String buttonYes, String buttonNo) {
		// Launches by a custom intent action; if no activity handles it, the exception is only
		// logged and no result is sent.
		Intent intentScan = new Intent("com.zxing.activity.CaptureAction");

		try 
		{
			cordova.startActivityForResult(this, intentScan, REQUEST_CODE);
		} 
		catch (ActivityNotFoundException e) 
		{
			Log.e("ActivityNotFoundException",e.toString());
		}
		
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// A RESULT_OK intent carries the decoded text and its format as extras, and only the text
		// goes to success; any other result code, including a cancel, is reported as an error.
		if (requestCode == REQUEST_CODE) {
			// retrieve extras
			if (resultCode == Activity.RESULT_OK) {
				String scanResult = intent.getStringExtra("SCAN_RESULT");
				String scanFormat = intent.getStringExtra("SCAN_RESULT_FORMAT");
				Log.i("BarcodeScanner", " 条形码为:" + scanResult + " 条码类型为: "
						+ scanFormat);
				// Handle successful scan
				callbackContext.success(scanResult);
			} else {
				callbackContext
						.error("Expected one non-empty string argument.");
			}

		}
	}

	public void encode(String type, String data, String title, String message,
			String buttonYes, String buttonNo) {
		// Passes type and data as intent extras and starts the activity with startActivity, so no
		// result returns to this plugin.
		Intent intentEncode = new Intent("com.google.zxing.client.android.ENCODE");
		intentEncode.putExtra("ENCODE_TYPE", type);
		intentEncode.putExtra("ENCODE_DATA", data);

		try {

			cordova.getActivity().startActivity(intentEncode);

		} catch (ActivityNotFoundException anfe) {
			Log.e("ActivityNotFoundException", anfe.toString());
		}
	}

}
