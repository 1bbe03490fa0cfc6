/*
 * Checks the plugin that opens a companion manager app. The plugin reports whether the app is
 * installed through the answer's message, and starts the app's launcher activity when it is. A
 * second action opens the app's APK download as a VIEW intent with fixed flags. Installation is
 * faked by registering the activity with Robolectric's shadow package manager.
 */
package com.example.ui;

import static com.example.ui.BarcodeScannerTest.assertAnswers;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;

import org.apache.cordova.DroidGap;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GoToManagerPluginTest {
	private final DroidGap host = Robolectric.setupActivity(DroidGap.class);

	@Test
	public void managerIsStartedWhenInstalled() throws Exception {
		// The action is spelled gotomamager as the test sends it; with nothing installed the
		// answer is still OK, with message 2.
		CallbackContext missing = host.exec("GoToManagerPlugin", "gotomamager", "[]");
		assertAnswers(missing, PluginResult.Status.OK);
		assertEquals("2", missing.getResults().get(0).getMessage());

		// Registering this activity with a MAIN/LAUNCHER filter in the shadow package manager
		// makes the app look installed and launchable.
		ComponentName main = new ComponentName("com.xipei.trainmanagement", "com.xipei.trainmanagement.Main");
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(host.getPackageManager()).addActivityIfNotPresent(main);
		shadowOf(host.getPackageManager()).addIntentFilterForActivity(main, launcher);
		CallbackContext installed = host.exec("GoToManagerPlugin", "gotomamager", "[]");
		assertAnswers(installed, PluginResult.Status.OK);
		// When the app is installed, the message is 1 and the registered main activity is started.
		assertEquals("1", installed.getResults().get(0).getMessage());
		assertEquals(main, shadowOf(host).getNextStartedActivity().getComponent());
	}

	@Test
	public void downloadOpensTheApkInTheBrowser() throws Exception {
		// The answer is not checked here, only the started intent.
		host.exec("GoToManagerPlugin", "downLoadapk", "[]");
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals(Uri.parse("https://www.demo-portal.example/App/demo-app2.apk"), started.getData());
		// Flags are compared exactly, so any extra flag fails the test.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS,
				started.getFlags());
	}
}
