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
import org.apache.cordova.api.CordovaInterface;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;

public class DealPicturePlugin extends CordovaPlugin {
	private static final String TAG = "dealpicture";
	private static final String UPLOAD_OK = "upload_success";
	public Activity dActivity;
	private static final int MAX_WIDTH = 960;
	private static final int MAX_HEIGHT = 720;
	public boolean currentStatus = false;

	@Override
	@SuppressLint("SimpleDateFormat")
	public boolean execute(String action, JSONArray data,
			final CallbackContext callbackContext) {
		dActivity = cordova.getActivity();
		if (TAG.equals(action)) {
			try {
				dealWidthPicture(data.getString(0), callbackContext);
				Log.e("executessss",
						"--------------------------executessss------------------->");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (UPLOAD_OK.equals(action)) {
			Log.e("executeupload",
					"--------------------------executeupload------------------->");
			String ImgUrl = Environment.getExternalStorageDirectory()
					.getPath() + "/xipei/cache";
			// 缓存目录存在时清空它
			File file = new File(ImgUrl);
			if (file.exists()) {

				deImageCache(file);
				final PluginResult dResult = new PluginResult(
						PluginResult.Status.OK, "success");
				dResult.setKeepCallback(true);
				callbackContext.sendPluginResult(dResult);
			}
		}
		return true;
	}

	public synchronized void dealWidthPicture(final String message,
			final CallbackContext callbackContext) {
		CordovaInterface cordova = this.cordova;
		Runnable runnable = new Runnable() {
			String dataImgUrl = message;

			@Override
			public void run() {
				if (dataImgUrl != null && !"".equals(dataImgUrl)) {
					Log.e("dealWidthPicture",
							"--dealWidthPicture----dataImgUrl------->"
									+ dataImgUrl);
					String bfileName = dataImgUrl.substring(7);
				
					File file = new File(bfileName);
					int degree = readPictureDegree(file.getAbsolutePath());// 在这里获得了照片原有的角度
					Log.e("degree", "------degree------->" + degree);
					Bitmap bitmap = null;
					int w, h;
					Bitmap newBitmap = null;
					bitmap = BitmapFactory.decodeFile(bfileName);
					if (bitmap != null) {
						boolean turned = degree == 90 || degree == 270; // 转正后宽高互换
						int width = turned ? bitmap.getHeight() : bitmap.getWidth();
						int height = turned ? bitmap.getWidth() : bitmap.getHeight();
						w = width;
						h = height;
						if (w < MAX_WIDTH && h < MAX_HEIGHT) {

							PluginResult pluginResult = new PluginResult(
									PluginResult.Status.OK, bfileName);
							Log.e("dealpicture", "------PluginResult----end--");
							pluginResult.setKeepCallback(true);
							callbackContext.sendPluginResult(pluginResult);
							currentStatus = true;

						} else {
							if (w > h) {

								w = MAX_WIDTH;
								h = (h * w) / width;

							} else {
								h = MAX_HEIGHT;
								w = (w * h) / height;

							}
							BitmapFactory.Options options = new BitmapFactory.Options();
							options.inJustDecodeBounds = true;
							BitmapFactory.decodeFile(bfileName, options);
							options.inSampleSize = 2;
							options.inJustDecodeBounds = false;
							Bitmap nbitmap;
							Bitmap ssbmp;
							try {
								nbitmap = BitmapFactory.decodeFile(bfileName,
										options);
								ssbmp = rotaingImageView(degree, nbitmap);
							} catch (java.lang.OutOfMemoryError e) {
								callbackContext.sendPluginResult(new PluginResult(
										PluginResult.Status.ERROR));
								return;
							}
							newBitmap = Bitmap
									.createScaledBitmap(ssbmp, w, h, false);
							bitmap = newBitmap;
							Log.e("bitmap", "-----bitmap------>"
									+ bitmap.getWidth());
							Log.e("bitmap", "-----bitmap------>"
									+ bitmap.getHeight());
							String iconName = "xp";
							String ImgLocal = Environment
									.getExternalStorageDirectory()
									.getPath() + "/xipei";
							String ImgUrl = Environment
									.getExternalStorageDirectory()
									.getPath() + "/xipei/cache";
							SimpleDateFormat formatter = new SimpleDateFormat(
									"yyyyMMddHHmmssSSS");
							Date curDate = new Date();
							String CacheDate = formatter.format(curDate)
									.toString();

							String filenameTemp = ImgUrl + "/" + iconName
									+ CacheDate + ".jpg";
							try {

								File fileLocal = new File(ImgLocal);
								File fileCache = new File(ImgUrl);
								File filename = new File(filenameTemp);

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
								nbitmap.recycle();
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
		cordova.getThreadPool().execute(runnable);
	}

	/**
	 * 将图片进行旋转的方法
	 * 
	 * @param angle
	 * @param bitmap
	 */

	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// 旋转图片 动作

		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		Log.e("rotaingImageView", "------------->angle2=" + angle);
		// 创建新的图片
		Bitmap resizedBitmap = Bitmap.createBitmap(bitmap, 0, 0,
				bitmap.getWidth(), bitmap.getHeight(), matrix, true);
		return resizedBitmap;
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

	public static void deImageCache(File dfile) { // 删除缓存方法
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
				deImageCache(childFiles[i]);
			}
			dfile.delete();
		}
	}

}
