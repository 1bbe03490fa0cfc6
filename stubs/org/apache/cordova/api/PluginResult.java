// Stand-in for Cordova 2.x (the host program): one answer of a plugin to the page.
package org.apache.cordova.api;

public class PluginResult {
	public enum Status {
		NO_RESULT, OK, INVALID_ACTION, JSON_EXCEPTION, ERROR
	}

	private final Status status;
	private final String message;
	private boolean keepCallback = false;

	public PluginResult(Status status) {
		this(status, (String) null);
	}

	public PluginResult(Status status, String message) {
		this.status = status;
		this.message = message;
	}

	public PluginResult(Status status, int i) {
		this(status, String.valueOf(i));
	}

	public void setKeepCallback(boolean b) {
		this.keepCallback = b;
	}

	public Status getStatus() {
		return status;
	}

	public String getMessage() {
		return message;
	}

	public boolean getKeepCallback() {
		return keepCallback;
	}
}
