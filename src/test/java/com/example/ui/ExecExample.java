package com.example.ui;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.concurrent.TimeUnit;

import org.apache.cordova.DroidGap;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example, left out of the default test run by its name: the page's call
 * -Dservice=... -Daction=... -Dargs='[...]' run through the host, with its answers and the
 * intents that it started.
 */
@RunWith(RobolectricTestRunner.class)
public class ExecExample {
	@Test
	public void exec() throws Exception {
		DroidGap host = Robolectric.setupActivity(DroidGap.class);
		CallbackContext call = host.exec(System.getProperty("service"),
				System.getProperty("action"), System.getProperty("args", "[]"));
		host.getThreadPool().shutdown(); // lets a plugin's work on the pool finish
		host.getThreadPool().awaitTermination(1, TimeUnit.MINUTES);
		for (PluginResult answer : call.getResults()) {
			System.out.println("answer: " + answer.getStatus() + " " + answer.getMessage());
		}
		for (Intent started; (started = shadowOf(host).getNextStartedActivity()) != null;) {
			System.out.println("started: " + started + " " + started.getExtras());
		}
	}
}
