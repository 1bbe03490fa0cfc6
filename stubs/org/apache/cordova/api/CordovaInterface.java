// Stand-in for Cordova 2.x (the host program): what a plugin asks of its host activity.
package org.apache.cordova.api;

import android.app.Activity;
import android.content.Intent;

public interface CordovaInterface {
	Activity getActivity();

	void startActivityForResult(CordovaPlugin command, Intent intent, int requestCode);
}
