// Stand-in for Cordova 2.x (the host program): what a plugin asks of its host activity.
package org.apache.cordova.api;

import android.app.Activity;
import android.content.Intent;

import java.util.concurrent.ExecutorService;

public interface CordovaInterface {
	Activity getActivity();

	void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);

	/** Threads for a plugin's long work, off the UI thread. */
	ExecutorService getThreadPool();
}
