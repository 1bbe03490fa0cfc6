package com.example.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.apache.cordova.DroidGap;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class BarcodeScannerTest {
	/**
	 * JUnit makes a new instance per test, so each test gets its own activity, whose onCreate has
	 * just made the plugins listed in config.xml.
	 */
	private final DroidGap host = Robolectric.setupActivity(DroidGap.class);

	@Test
	public void scanStartsCaptureAndAnswersItsResult() throws Exception {
		CallbackContext ok = host.exec("BarcodeScanner", "scan", "[]");
		// This takes the queued start out of the shadow, so the second scan below reads its own
		// intent and not this one.
		ShadowActivity.IntentForResult started = shadowOf(host).getNextStartedActivityForResult();
		assertEquals("com.zxing.activity.CaptureAction", started.intent.getAction());
		assertEquals(BarcodeScanner.REQUEST_CODE, started.requestCode);
		// receiveResult reaches DroidGap.onActivityResult, which passes the result to the plugin
		// that started the capture.
		shadowOf(host).receiveResult(started.intent, Activity.RESULT_OK,
				new Intent().putExtra("SCAN_RESULT", "6901234567892"));
		assertAnswers(ok, PluginResult.Status.NO_RESULT, PluginResult.Status.OK);
		assertEquals("6901234567892", ok.getResults().get(1).getMessage());

		CallbackContext cancelled = host.exec("BarcodeScanner", "scan", "[]");
		started = shadowOf(host).getNextStartedActivityForResult();
		shadowOf(host).receiveResult(started.intent, Activity.RESULT_CANCELED, null);
		// A cancelled capture answers ERROR, and the test pins the exact message text the plugin
		// sends.
		assertAnswers(cancelled, PluginResult.Status.NO_RESULT, PluginResult.Status.ERROR);
		assertEquals("Expected one non-empty string argument.",
				cancelled.getResults().get(1).getMessage());
	}

	@Test
	public void encodeStartsEncoderAndKeepsCallback() throws Exception {
		CallbackContext answer = host.exec("BarcodeScanner", "encode", "[\"TEXT_TYPE\", \"some text\"]");
		Intent started = shadowOf(host).getNextStartedActivity();
		assertEquals("com.google.zxing.client.android.ENCODE", started.getAction());
		assertEquals("TEXT_TYPE", started.getStringExtra("ENCODE_TYPE"));
		assertEquals("some text", started.getStringExtra("ENCODE_DATA"));
		assertAnswers(answer, PluginResult.Status.NO_RESULT);
		// keepCallback true leaves the page's callback open after NO_RESULT.
		assertEquals(true, answer.getResults().get(0).getKeepCallback());
	}

	@Test
	public void otherActionIsInvalid() throws Exception {
		// An unknown action gets exactly one INVALID_ACTION answer.
		assertAnswers(host.exec("BarcodeScanner", "print", "[]"), PluginResult.Status.INVALID_ACTION);
	}

	/**
	 * The count is checked first, so a missing or extra answer fails as an assertion instead of
	 * get(i) going out of range or extras passing unnoticed.
	 */
	static void assertAnswers(CallbackContext callbackContext, PluginResult.Status... statuses) {
		assertEquals(statuses.length, callbackContext.getResults().size());
		for (int i = 0; i < statuses.length; i++) {
			assertEquals(statuses[i], callbackContext.getResults().get(i).getStatus());
		}
	}
}
