package com.example.ui;

import static com.example.ui.BarcodeScannerTest.assertAnswers;
import static org.junit.Assert.assertEquals;

import org.apache.cordova.DroidGap;
import org.apache.cordova.api.PluginResult;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BDSharePluginTest {
	private final DroidGap host = Robolectric.setupActivity(DroidGap.class);

	@Test
	public void showMenuSharesTheGivenContent() throws Exception {
		// All four arguments are given and one OK answer is expected; the share itself is read
		// back from the log, not from the answer.
		assertAnswers(host.exec("BDSharePlugin", "showMenu",
				"[\"标题\", \"内容\", \"http://example.org/a\", \"http://example.org/a.jpg\"]"),
				PluginResult.Status.OK);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		JSONObject shared = lastShared();
		assertEquals("[\"SINAWEIBO\",\"QQWEIBO\",\"RENREN\",\"KAIXIN\"]",
				shared.getJSONArray("platforms").toString());
		assertEquals("标题", shared.getString("title"));
		assertEquals("内容", shared.getString("content"));
		assertEquals("http://example.org/a", shared.getString("link"));
		assertEquals("http://example.org/a.jpg", shared.getString("image"));
	}

	@Test
	public void emptyTitleLinkAndImageShareTheSiteDefaults() throws Exception {
		// The image is a single space, so a whitespace-only value counts as empty too, while the
		// content is kept as given.
		host.exec("BDSharePlugin", "showMenu", "[\"\", \"内容\", \"\", \" \"]");
		JSONObject shared = lastShared();
		assertEquals("示例站点", shared.getString("title"));
		assertEquals(BDSharePlugin.XIPEI_URL, shared.getString("link"));
		assertEquals(BDSharePlugin.XIPEI_IMGURL, shared.getString("image"));
	}

	@Test
	public void badCallsAreRefused() throws Exception {
		// Only three arguments are given: the missing fourth must come back as a JSON_EXCEPTION
		// answer, not as an exception thrown out of exec.
		assertAnswers(host.exec("BDSharePlugin", "showMenu", "[\"标题\", \"内容\", \"\"]"),
				PluginResult.Status.JSON_EXCEPTION);
		assertAnswers(host.exec("BDSharePlugin", "hideMenu", "[\"\", \"\", \"\", \"\"]"),
				PluginResult.Status.INVALID_ACTION);
	}

	/**
	 * Keeps the last showMenu log that starts with onComplete{ and parses the text after
	 * onComplete as JSON; with no such log, message stays null and substring throws, failing the
	 * test.
	 */
	private static JSONObject lastShared() throws Exception {
		String message = null;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("showMenu")) {
			if (item.msg.startsWith("onComplete{")) {
				message = item.msg;
			}
		}
		return new JSONObject(message.substring("onComplete".length()));
	}
}
