package com.example.ui;

import static com.example.ui.BarcodeScannerTest.assertAnswers;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Environment;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.FutureTask;

import javax.imageio.ImageIO;

import org.apache.cordova.DroidGap;
import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.PluginResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DealPicturePluginTest {
	private final DroidGap host = Robolectric.setupActivity(DroidGap.class);
	/**
	 * Scaled copies go here; the first test expects upload_success to delete this whole folder.
	 */
	private final File cache = new File(Environment.getExternalStorageDirectory(), "xipei/cache");

	@Test
	public void largePictureIsScaledIntoCacheUntilUploaded() throws Exception {
		String answer = dealPicture(1920, 1080);
		assertTrue(answer, answer.matches("file://" + cache.getPath() + "/xp\\d{17}\\.jpg"));
		BufferedImage saved = ImageIO.read(new File(answer.substring(7))); // null unless a real image
		// Every expected size fits 960 by 720 with the ratio kept: 1920 by 1080 takes factor
		// min(960/1920, 720/1080) = 0.5, giving 960 by 540.
		assertEquals(960, saved.getWidth());
		assertEquals(540, saved.getHeight());

		CallbackContext uploaded = host.exec("DealPicturePlugin", "upload_success", "[]");
		assertAnswers(uploaded, PluginResult.Status.OK);
		assertEquals("success", uploaded.getResults().get(0).getMessage());
		assertFalse(cache.exists());
	}

	@Test
	public void portraitPictureIsScaledTo720High() throws Exception {
		// For a portrait, factor min(960/1080, 720/1920) = 0.375 gives 405 by 720.
		BufferedImage saved = ImageIO.read(new File(dealPicture(1080, 1920).substring(7)));
		assertEquals(405, saved.getWidth());
		assertEquals(720, saved.getHeight());

		File turned = picture(1600, 1200); // a landscape shot whose tag turns it upright
		ExifInterface exif = new ExifInterface(turned.getPath());
		exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
		exif.saveAttributes();
		// With the rotate-90 tag the picture counts as 1200 by 1600, so factor min(960/1200,
		// 720/1600) = 0.45 gives 540 by 720; ignoring the tag would give 960 by 720.
		saved = ImageIO.read(new File(dealPicture(turned).substring(7)));
		assertEquals(540, saved.getWidth());
		assertEquals(720, saved.getHeight());
	}

	@Test
	public void smallPictureIsAnsweredWithItsOwnPath() throws Exception {
		File small = picture(640, 480);
		assertEquals(small.getPath(), dealPicture(small));
	}

	@Test
	public void emptyArgumentIsAnError() throws Exception {
		// An empty string argument gets exactly one ERROR answer.
		assertAnswers(dealPicture("[\"\"]"), PluginResult.Status.ERROR);
	}

	private String dealPicture(int width, int height) throws Exception {
		return dealPicture(picture(width, height));
	}

	private String dealPicture(File picture) throws Exception {
		CallbackContext answer = dealPicture("[\"file://" + picture.getPath() + "\"]");
		assertAnswers(answer, PluginResult.Status.OK);
		return answer.getResults().get(0).getMessage();
	}

	/** Calls from the page's bridge thread; the UI thread, this test's, stays busy meanwhile. */
	private CallbackContext dealPicture(String arguments) throws Exception {
		// exec runs on a new thread, so get waits for it to return and rethrows any failure
		// wrapped in ExecutionException.
		FutureTask<CallbackContext> call = new FutureTask<CallbackContext>(
				() -> host.exec("DealPicturePlugin", "dealpicture", arguments));
		new Thread(call).start();
		CallbackContext answer = call.get();
		// The plugin may answer after exec returns, so this polls every 100 ms for at most 300
		// tries, about 30 seconds; with no answer the empty context is returned and assertAnswers
		// then fails on the count.
		for (int i = 0; i < 300 && answer.getResults().isEmpty(); i++) {
			Thread.sleep(100);
		}
		return answer;
	}

	private File picture(int width, int height) throws Exception {
		// Source pictures go to the system temp folder, outside the cache folder that
		// upload_success clears.
		File file = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
					.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}
}
