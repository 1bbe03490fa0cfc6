// Stand-in for Cordova 2.x (the host program): the answers of one call, in order, for the page.
package org.apache.cordova.api;

import java.util.ArrayList;
import java.util.List;

public class CallbackContext {
	private final List<PluginResult> results = new ArrayList<PluginResult>();
	private boolean finished = false;

	public synchronized void sendPluginResult(PluginResult pluginResult) {
		if (finished) {
			return; // the page has had its last answer
		}
		finished = !pluginResult.getKeepCallback();
		results.add(pluginResult);
	}

	public synchronized List<PluginResult> getResults() {
		return new ArrayList<PluginResult>(results);
	}

	public void success() {
		sendPluginResult(new PluginResult(PluginResult.Status.OK));
	}

	public void success(String message) {
		sendPluginResult(new PluginResult(PluginResult.Status.OK, message));
	}

	public void error(String message) {
		sendPluginResult(new PluginResult(PluginResult.Status.ERROR, message));
	}
}
