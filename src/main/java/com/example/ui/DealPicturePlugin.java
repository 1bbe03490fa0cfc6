/*
 * Prepares a photo picked in JavaScript for upload and clears the resulting cache afterwards. The
 * dealpicture action hands the file URL to dealWithPicture, which on a Cordova worker thread reads
 * the EXIF rotation, passes small images through unchanged, and otherwise downsamples, rotates,
 * scales to fit 960×720 and writes a JPEG into the cache directory, returning its file URL. The
 * upload_success action deletes that cache tree with deleteImageCache.
 */
package com.example.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class DealPicturePlugin extends CordovaPlugin {
	private static final String TAG = "dealpicture";
	private static final String UPLOAD_OK = "upload_success";
	public Activity dActivity;
	/**
	 * Output bounds: landscape images are scaled to this width, others to MAX_HEIGHT, with the
	 * other side scaled proportionally.
	 */
	private static final int MAX_WIDTH = 960;
	private static final int MAX_HEIGHT = 720;
	/**
	 * Set true after a successful result and false when the path is empty.
	 */
	public boolean currentStatus = false;

	@Override
	@SuppressLint("SimpleDateFormat")
	public boolean execute(String action, JSONArray data,
			final CallbackContext callbackContext) {
		dActivity = cordova.getActivity();
		// An unknown action still returns true and sends nothing.
		if (TAG.equals(action)) {
			try {
				dealWithPicture(data.getString(0), callbackContext);
				Log.e("executessss",
						"--------------------------executessss------------------->");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (UPLOAD_OK.equals(action)) {
			Log.e("executeupload",
					"--------------------------executeupload------------------->");
			String cachePath = Environment.getExternalStorageDirectory()
					.getPath() + "/xipei/cache";
			// 缓存目录存在时清空它
			File file = new File(cachePath);
			// A result is sent only when the cache directory exists; otherwise the callback gets
			// nothing.
			if (file.exists()) {

				deleteImageCache(file);
				final PluginResult dResult = new PluginResult(
						PluginResult.Status.OK, "success");
				dResult.setKeepCallback(true);
				callbackContext.sendPluginResult(dResult);
			}
		}
		return true;
	}

	public synchronized void dealWithPicture(final String dataImgUrl,
			final CallbackContext callbackContext) {
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				if (dataImgUrl != null && !"".equals(dataImgUrl)) {
					Log.e("dealWithPicture",
							"--dealWithPicture----dataImgUrl------->"
									+ dataImgUrl);
					String filePath = dataImgUrl.substring(7);
				
					File file = new File(filePath);
					int degree = readPictureDegree(file.getAbsolutePath());// 在这里获得了照片原有的角度
					Log.e("degree", "------degree------->" + degree);
					Bitmap bitmap = null;
					int w, h;
					Bitmap newBitmap = null;
					bitmap = BitmapFactory.decodeFile(filePath);
					if (bitmap != null) {
						// At 90 or 270 degrees the upright image has its sides swapped, so a
						// stored 1920×1080 bitmap tagged 90 is treated as 1080×1920.
						boolean turned = degree == 90 || degree == 270; // 转正后宽高互换
						int width = turned ? bitmap.getHeight() : bitmap.getWidth();
						int height = turned ? bitmap.getWidth() : bitmap.getHeight();
						w = width;
						h = height;
						// Only when both upright sides are below the limits is the original path
						// returned, without rotating or re-encoding; 800×600 passes, 960×600 does
						// not.
						if (w < MAX_WIDTH && h < MAX_HEIGHT) {

							PluginResult pluginResult = new PluginResult(
									PluginResult.Status.OK, filePath);
							Log.e("dealpicture", "------PluginResult----end--");
							pluginResult.setKeepCallback(true);
							callbackContext.sendPluginResult(pluginResult);
							currentStatus = true;

						} else {
							// Fits the longer side: 1920×1080 becomes 960×(1080·960/1920) =
							// 960×540, and 1080×1920 becomes (1080·720/1920)×720 = 405×720, with
							// integer division truncating.
							if (w > h) {

								w = MAX_WIDTH;
								h = (h * w) / width;

							} else {
								h = MAX_HEIGHT;
								w = (w * h) / height;

							}
							BitmapFactory.Options options = new BitmapFactory.Options();
							// The bounds-only decode fills the size fields without allocating
							// pixels; the real decode then uses inSampleSize 2, halving each side
							// before rotation to save memory.
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(filePath, options);
							options.inSampleSize = 2;
							options.inJustDecodeBounds = false;
							Bitmap sampledBitmap;
							Bitmap rotatedBitmap;
							// Running out of memory while decoding or rotating is reported as
							// ERROR and ends the task before any file is written.
							try {
								sampledBitmap = BitmapFactory.decodeFile(filePath,
										options);
								rotatedBitmap = rotateBitmap(degree, sampledBitmap);
							} catch (OutOfMemoryError e) {
								callbackContext.sendPluginResult(new PluginResult(
										PluginResult.Status.ERROR));
								return;
							}
							// Scaling the rotated bitmap to w×h gives the upright size computed
							// above, whatever the halving did.
							newBitmap = Bitmap
									.createScaledBitmap(rotatedBitmap, w, h, false);
							bitmap = newBitmap;
							Log.e("bitmap", "-----bitmap------>"
									+ bitmap.getWidth());
							Log.e("bitmap", "-----bitmap------>"
									+ bitmap.getHeight());
							String iconName = "xp";
							String localPath = Environment
									.getExternalStorageDirectory()
									.getPath() + "/xipei";
							String cachePath = Environment
									.getExternalStorageDirectory()
									.getPath() + "/xipei/cache";
							SimpleDateFormat formatter = new SimpleDateFormat(
									"yyyyMMddHHmmssSSS");
							Date curDate = new Date();
							// The millisecond timestamp gives each call's file a different name,
							// unless two calls fall in the same millisecond.
							String cacheDate = formatter.format(curDate);

							String filenameTemp = cachePath + "/" + iconName
									+ cacheDate + ".jpg";
							try {

								File fileLocal = new File(localPath);
								File fileCache = new File(cachePath);
								File filename = new File(filenameTemp);

								// Directories are created when absent, and failures inside these
								// blocks are swallowed; if the file still can't be opened below,
								// the outer catch reports ERROR.
								if (!fileLocal.exists()) {
									try {
										fileLocal.mkdirs();
										Log.i(TAG, "------mkdirs1-----ok-");
									} catch (Exception e) {
									}
								} else {
									Log.i(TAG, "------mkdirs1----Exist--");
								}

								if (!fileCache.exists()) {
									try {
										fileCache.mkdirs();
										Log.i(TAG, "------mkdirs2-----ok-");
									} catch (Exception e) {
									}
								} else {
									Log.i(TAG, "------mkdirs2----Exist--");
								}

								if (!filename.exists()) {
									try {
										filename.createNewFile();
										Log.i(TAG,
												"------createNewFile-----ok-");

									} catch (Exception e) {
									}
								} else {
									Log.i(TAG,
											"------createNewFile----Exist--");
								}

								FileOutputStream out = new FileOutputStream(
										filename);
								bitmap.compress(Bitmap.CompressFormat.JPEG,
										90, out);
								// 不用了就释放掉这些位图内存
								sampledBitmap.recycle();
								bitmap.recycle();
								newBitmap.recycle();
								out.flush();
								out.close();
								PluginResult pluginResult = new PluginResult(
										PluginResult.Status.OK,
										"file://" + filenameTemp);
								Log.e("dealpicture",
										"------PluginResult----end----->file://"
												+ filenameTemp);
								pluginResult.setKeepCallback(true);
								callbackContext
										.sendPluginResult(pluginResult);
								currentStatus = true;
							} catch (Exception e) {
								e.printStackTrace();
								callbackContext.sendPluginResult(new PluginResult(
										PluginResult.Status.ERROR));
							}
						}

					} else {
						callbackContext.sendPluginResult(new PluginResult(
								PluginResult.Status.ERROR));
					}
				} else {
					PluginResult pluginResult = new PluginResult(
							PluginResult.Status.ERROR);
					callbackContext.sendPluginResult(pluginResult);
					currentStatus = false;
				}
			}
		};
		// Decoding and file I/O run on Cordova's thread pool so execute returns at once.
		cordova.getThreadPool().execute(runnable);
	}

	/**
	 * 将图片进行旋转的方法
	 * 
	 * @param angle
	 * @param bitmap
	 */

	public static Bitmap rotateBitmap(int angle, Bitmap bitmap) {
		// 旋转图片 动作

		Matrix matrix = new Matrix();
		// Rotating by the EXIF angle turns the bitmap upright, and the new bitmap has its sides
		// swapped for 90 or 270.
		matrix.postRotate(angle);
		Log.e("rotateBitmap", "------------->angle2=" + angle);
		// 创建新的图片
		return Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * 读取照片里面的角度
	 * 
	 * @param path
	 *            ：照片的路径
	 * @return 照片的总的角度
	 */
	public static int readPictureDegree(String path) {
		int degree = 0;
		try {
			Log.e("readPictureDegree", "------path----->" + path);
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(
					ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL);

			// Only the three pure rotation tags map to angles; normal, flipped or transposed tags,
			// a missing tag and an IOException all yield 0.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				degree = 90;
				break;

			case ExifInterface.ORIENTATION_ROTATE_180:
				degree = 180;
				break;

			case ExifInterface.ORIENTATION_ROTATE_270:
				degree = 270;
				break;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return degree;
	}

	/**
	 * Deletes files directly and directories depth-first, so each directory is empty when its own
	 * delete runs; a path that is neither a file nor a directory is left alone.
	 */
	public static void deleteImageCache(File dfile) { // 删除缓存方法
		if (dfile.isFile()) {
			dfile.delete();
			return;
		}
		if (dfile.isDirectory()) {
			File[] childFiles = dfile.listFiles();
			if (childFiles == null || childFiles.length == 0) {
				dfile.delete();
				return;
			}
			for (int i = 0; i < childFiles.length; i++) {
				deleteImageCache(childFiles[i]);
			}
			dfile.delete();
		}
	}

}
