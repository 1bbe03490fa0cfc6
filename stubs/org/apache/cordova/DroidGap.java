// Stand-in for Cordova 2.x (the host program): the activity that holds the web view, makes
// the plugins that the app registers in res/xml/config.xml and runs the page's calls on them.
package org.apache.cordova;

import android.app.Activity;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;
import org.xmlpull.v1.XmlPullParser;

public class DroidGap extends Activity implements CordovaInterface {
	private final Map<String, CordovaPlugin> plugins = new HashMap<String, CordovaPlugin>();
	private CordovaPlugin activityResultCallback;
	private WebView appView;
	private final ExecutorService threadPool = Executors.newCachedThreadPool();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appView = new WebView(this);
		setContentView(appView);
		int id = getResources().getIdentifier("config", "xml", getPackageName());
		XmlResourceParser xml = getResources().getXml(id);
		try {
			for (int e = xml.getEventType(); e != XmlPullParser.END_DOCUMENT; e = xml.next()) {
				if (e == XmlPullParser.START_TAG && "plugin".equals(xml.getName())) {
					CordovaPlugin plugin = (CordovaPlugin) Class
							.forName(xml.getAttributeValue(null, "value"))
							.getDeclaredConstructor().newInstance();
					plugin.initialize(this, appView);
					plugins.put(xml.getAttributeValue(null, "name"), plugin);
				}
			}
		} catch (Exception e) {
			throw new RuntimeException("res/xml/config.xml: " + e, e);
		} finally {
			xml.close();
		}
	}

	/** Runs the page's call: the plugin named service does action with the JSON arguments. */
	public CallbackContext exec(String service, String action, String arguments)
			throws JSONException {
		CallbackContext callbackContext = new CallbackContext();
		CordovaPlugin plugin = plugins.get(service);
		// An unregistered service answers ERROR in this stub; Cordova's plugin manager answers
		// CLASS_NOT_FOUND_EXCEPTION.
		if (plugin == null) {
			callbackContext.error("No plugin " + service);
		} else {
			// A false return from execute goes unanswered here, and a JSONException from the
			// arguments or the plugin is thrown out of exec; Cordova answers INVALID_ACTION and
			// JSON_EXCEPTION for these.
			plugin.execute(action, new JSONArray(arguments), callbackContext);
		}
		return callbackContext;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public ExecutorService getThreadPool() {
		return threadPool;
	}

	@Override
	public void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode) {
		activityResultCallback = command;
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		if (activityResultCallback != null) {
			activityResultCallback.onActivityResult(requestCode, resultCode, intent);
		}
	}
}
