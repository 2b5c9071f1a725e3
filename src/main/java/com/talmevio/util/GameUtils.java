/*
 * Static helpers for a game app: a seeded pseudo-random generator, bitmap loading with a disk
 * cache, text loading from the cache directory or assets with optional zlib inflation, HTTP
 * downloads, one shared dialog, launching MediaPlayActivity, deflate/Base64 codecs, MD5 hashing
 * and network queries. State is shared through static fields. sSrandValue is set by srand and
 * advanced by getRandInt. cachedThreadPool runs downloads and other work off the caller's thread.
 * baseDialog holds the one dialog that showDialog replaces and hideDialog dismisses. File lookups
 * check the app cache directory first and fall back to assets, so a cached file overrides a
 * bundled one of the same name.
 */
package com.talmevio.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.talmevio.guesssound.BaseDialog;
import com.talmevio.guesssound.DataManager;
import com.talmevio.guesssound.MediaPlayActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Enumeration;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterOutputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

/**
 * 游戏帮助类
 */
public class GameUtils {
	/**
	 * 头像基准大小
	 */
	public final static float HEAD_BASE_SIZE = 128.f;
	/**
	 * 统一编码方式
	 */
	public static final String ENCODING = "UTF-8";
	/**
	 * 返回结果回调接口
	 */
	public static interface LoadBitmapCallback {
		/**
		 * Called on the caller's thread when the image is already cached, and on a pool thread
		 * after a download. bitmap is null when decoding fails, and localPath is null when the
		 * download or the cache write fails.
		 */
		public void result(Bitmap bitmap, String url, String localPath);
	}
	/**
	 * 执行缓存线程池
	 */
	private static ExecutorService cachedThreadPool = Executors
			.newCachedThreadPool();
	/**
	 * Generator state, replaced by srand and advanced on every getRandInt call that has a
	 * non-empty range, so the same seed replays the same sequence.
	 */
	static long sSrandValue = -2401262957582296339L;
	/**
	 * 产生随机数
	 * 
	 * @param minValue
	 * @param maxValue
	 * @return
	 */
	public static int getRandInt(int minValue, int maxValue) {
		// When maxValue is not above minValue, minValue comes back unchanged and the state does
		// not advance.
		if (maxValue > minValue) {
			// One linear congruential step; the long multiply wraps on overflow as Java defines,
			// which keeps the state in 64 bits.
			long value = sSrandValue * 85988116L + 2002286424L;
			sSrandValue = value;
			if (value < 0) {
				value = -value;
			}
			// Dividing by 0x10000 drops the low 16 bits, then the modulo picks an offset in [0,
			// max-min]. Example: min 1, max 6, value 0x50000 gives 5 % 6 = 5, so the result is 6.
			minValue = minValue + (int) (value / 0x10000L % (maxValue - minValue + 1));
		}
		return minValue;
	}
	
	/**
	 * SEED
	 * 
	 * @param context
	 * @param seed
	 */
	public static void srand(Context context, long seed) {
		// Mixing the seed with a fixed mask by XOR means each seed still maps to exactly one
		// starting state.
		sSrandValue = seed ^ 0xdead00100100daedl;
		Log.e("TAG", "RAND=" + sSrandValue);
	}

	/**
	 * The runnable runs on a shared pool thread, never on the caller's thread, so UI work inside
	 * it must be posted back.
	 */
	public static void runOnNewThread(Runnable runnable) {
		cachedThreadPool.execute(runnable);
	}

	/**
	 * 从网络加载图片，如果设置分辨率则根据分辨率加载
	 * 
	 * @param context
	 * @param url
	 * @param width
	 * @param height
	 * @param callback
	 */
	public static void loadBitmap(final Context context, final String url, final int width, final int height, final LoadBitmapCallback callback) {
		// The cache key is the decimal hashCode of the url, which may be negative (e.g. "-1234").
		// Two urls with equal hashes share one cache file.
		String filename = "" + url.hashCode();
		String path = context.getCacheDir().getAbsolutePath() + "/h/" + filename;
		final File f = new File(path);
		// Cache hit: decoding happens synchronously, so the callback fires before loadBitmap
		// returns.
		if (f.exists()) {
			String pathname = f.getAbsolutePath();
			Bitmap bmp = null;
			try {
				bmp = BitmapFactory.decodeFile(pathname);
				if (bmp != null) {
					// Scaling happens only when a positive target is given and the size differs. A
					// zero or negative dimension keeps the source size on that axis: width 64,
					// height 0 on a 128x96 image gives 64x96.
					if ((width > 0 || height > 0) && (bmp.getWidth() != width || bmp.getHeight() != height)) {
						int w = width > 0 ? width : bmp.getWidth();
						int h = height > 0 ? height : bmp.getHeight();
						Bitmap newbmp = Bitmap.createScaledBitmap(bmp, w, h, true);
						// The unscaled original is recycled because only the scaled copy is handed
						// out.
						bmp.recycle();
						bmp = newbmp;
					}
				}
			} catch (Throwable e) {
			}
			callback.result(bmp, url, pathname);
		} else {
			// The h directory must exist before the background thread writes the cache file.
			if (!f.getParentFile().exists()) {
				f.getParentFile().mkdirs();
			}
			cachedThreadPool.execute(new Runnable() {
				@Override
				public void run() {
					Bitmap bmp = null;
					String pathname = null;
					try {
						byte[] data = downloadFileData(context, url);
						if (data != null && data.length > 0) {
							// The bytes are written to the cache first so the next call takes the
							// cached branch. If the write fails, pathname stays null but the
							// bitmap is still decoded from memory.
							pathname = writeFile(f.getAbsolutePath(), data);
							bmp = BitmapFactory.decodeByteArray(data, 0, data.length);
							if (bmp != null) {
								if ((width > 0 || height > 0) && (bmp.getWidth() != width || bmp.getHeight() != height)) {
									int w = width > 0 ? width : bmp.getWidth();
									int h = height > 0 ? height : bmp.getHeight();
									Bitmap newbmp = Bitmap.createScaledBitmap(bmp, w, h, true);
									bmp.recycle();
									bmp = newbmp;
								}
							}
						}
					} catch (Throwable e) {
					}
					// Always reached, even after a failure, so every call produces exactly one
					// callback; here it runs on the pool thread.
					callback.result(bmp, url, pathname);
				}
			});

		}
	}

	/**
	 * 画圆形头像
	 * 
	 * @param canvas
	 * @param head_bg
	 * @param head
	 * @param x
	 * @param y
	 * @param size
	 * @param paint
	 */
	public static void drawRoundHead(Canvas canvas, Bitmap head_bg, Bitmap head, float x, float y, float size, Paint paint) {
		// The background is drawn at its own size, centred on (x, y), before any clipping.
		canvas.drawBitmap(head_bg, x - head_bg.getWidth() / 2, y - head_bg.getHeight() / 2, paint);
		// Saving the canvas lets the circular clip be undone by restore below.
		canvas.save();
		Path path = new Path();
		path.moveTo(x, y);
		path.addCircle(x, y, size / 2, Path.Direction.CW);
		path.close();
		// Region.Op.REPLACE replaces the existing clip instead of intersecting with it, so the
		// circle applies even outside an earlier clip.
		canvas.clipPath(path, Region.Op.REPLACE);
		RectF dst = new RectF(x - size / 2, y - size / 2, x + size / 2, y + size / 2);
		Rect src = new Rect(0, 0, head.getWidth(), head.getHeight());
		// The whole head bitmap is stretched into a size x size square, and the clip trims it to a
		// circle of diameter size.
		canvas.drawBitmap(head, src, dst, paint);
		canvas.restore();
	}

	/**
	 * 从资源目录中获取数据
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static byte[] getFromAssets(Context context, String fileName) {
		byte[] data;
		try {
			// The asset's available() count is used as the buffer length for a single read.
			InputStream in = context.getResources().getAssets().open(fileName);
			int length = in.available();
			data = new byte[length];
			in.read(data);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing asset, yields null.
			data = null;
		}
		return data;
	}

	/**
	 * 获取资源字符串数据 1,从应用缓存目录中读取 2,从assets目录中读取
	 * 
	 * @param context
	 * @param fileName
	 * @return
	 */
	public static String getData(Context context, String fileName) {
		// A file of the same name in the cache directory takes precedence over the bundled asset.
		String path = context.getCacheDir().getAbsolutePath() + "/" + fileName;
		final File f = new File(path);
		byte[] data;
		if (!f.exists()) {
			data = getFromAssets(context, fileName);
		} else {
			data = File2byte(f);
		}

		// A null result from either source makes data[0] throw; the exception is caught below, so
		// null is returned.
		try {
			// 0x78 是 zlib 压缩数据的首字节
			if (data[0] == 0x78) {
				// The whole buffer is inflated in one write; closing the inflater flushes the
				// remaining output into byteOut.
				ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
				InflaterOutputStream inflateOut = new InflaterOutputStream(byteOut);
				inflateOut.write(data);
				inflateOut.close();
				data = byteOut.toByteArray();
				byteOut.close();
			}
			if (data != null) {
				return new String(data, ENCODING);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断文件是否存在
	 * 
	 * @param fileName
	 * @return
	 */
	public static boolean checkFileExist(Context context, String fileName) {
		// Uses the same lookup order as getData: the cache directory first, then assets.
		String path = context.getCacheDir().getAbsolutePath() + "/" + fileName;
		final File f = new File(path);
		if (!f.exists()) {
			try {
				InputStream inputStream = context.getResources().getAssets().open(fileName);
				if (inputStream != null) {
					inputStream.close();
					return true;
				}
			} catch (IOException e) {
			}
			return false;
		}
		return true;
	}

	/**
	 * A new client is built for every request, with redirects followed automatically.
	 */
	private static HttpClient getHttpClient() {
		final HttpParams httpparams = new BasicHttpParams();
		HttpClientParams.setRedirecting(httpparams, true);
		final HttpClient client = new DefaultHttpClient(httpparams);
		return client;
	}

	/**
	 * Both the read timeout and the connect timeout are 15000 ms.
	 */
	private static HttpGet getHttpGet(String url) {
		HttpGet httpget = new HttpGet(url);
		HttpParams httpparams = httpget.getParams();
		if (null == httpparams)
			httpparams = new BasicHttpParams();
		// 设置超时时间
		HttpConnectionParams.setSoTimeout(httpparams, 15000);
		// 设置链接超时时间
		HttpConnectionParams.setConnectionTimeout(httpparams, 15000);
		httpget.setParams(httpparams);
		return httpget;
	}

	/**
	 * Reads until read returns 0 or less, and always closes the input. The result is null for null
	 * input or on any error.
	 */
	public static byte[] getByte(InputStream input) {
		byte[] result = null;
		if (input != null) {
			ByteArrayOutputStream bytes = null;
			try {
				bytes = new ByteArrayOutputStream();
				byte[] buffer = new byte[1024];
				int count;
				while ((count = input.read(buffer)) > 0) {
					bytes.write(buffer, 0, count);
				}
				result = bytes.toByteArray();
			} catch (Throwable t) {
			} finally {
				tryClose(input);
				tryClose(bytes);
			}
		}
		return result;
	}

	/**
	 * Shared click listener that closes whichever dialog is currently tracked.
	 */
	public static View.OnClickListener cancelListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			hideDialog();
		}
	};
	/**
	 * At most one dialog is tracked. showDialog sets it only from runnables posted to the main
	 * looper.
	 */
	private static AlertDialog baseDialog = null;

	/**
	 * Both showDialog overloads post to the main looper, so they can be called from any thread.
	 * Each dismisses the dialog it replaces, so at most one dialog stays open.
	 */
	@SuppressWarnings("deprecation")
	public static void showDialog(final Context context, final String text, final String textLeft, final String textRight, final View.OnClickListener leftCallback, final View.OnClickListener rightCallback, final boolean cancelable, final boolean focusonright) {
		Handler mainHandler = new Handler(context.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (baseDialog != null) {
					baseDialog.dismiss();
					baseDialog = null;
				}
				baseDialog = BaseDialog.create(context, text, textLeft, textRight, leftCallback, rightCallback, cancelable, focusonright);
				if (!baseDialog.isShowing()) {
					baseDialog.show();
				}
			}
		});
	}

	/**
	 * Three-button variant with the same replacement behaviour as the two-button one.
	 */
	@SuppressWarnings("deprecation")
	public static void showDialog(final Context context, final String text, final String textLeft, final String textCenter, final String textRight, final View.OnClickListener leftCallback, final View.OnClickListener centerCallback, final View.OnClickListener rightCallback, final boolean cancelable, final boolean focusonright) {
		Handler mainHandler = new Handler(context.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				if (baseDialog != null) {
					baseDialog.dismiss();
					baseDialog = null;
				}
				baseDialog = BaseDialog.create(context, text, textLeft, textCenter, textRight, leftCallback, centerCallback, rightCallback, cancelable, focusonright);
				if (!baseDialog.isShowing()) {
					baseDialog.show();
				}
			}
		});
	}

	/**
	 * Runs on the calling thread, unlike showDialog. Click listeners such as cancelListener run on
	 * the main thread, where baseDialog is also set.
	 */
	public static void hideDialog() {
		if (baseDialog != null) {
			baseDialog.dismiss();
			baseDialog = null;
		}
	}

	public static void showOkCancel(final Context context, final String text, final View.OnClickListener okCallback, final boolean cancelable, final boolean focusonright) {
		// The left button says "确定" and runs okCallback; the right button says "取消" and closes the
		// dialog through cancelListener.
		showDialog(context, text, "确定", "取消", okCallback, cancelListener, cancelable, focusonright);
	}
	public static void showOk(final Context context, final String text) {
		// Single-button dialog: the right text is empty and its callback null, it can be
		// cancelled, and OK simply closes it.
		showDialog(context, text, "确定", "", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideDialog();
			}
		},null, true, false);
	}

	/**
	 * 播放
	 * @param context
	 * @param url
	 * @param type
	 */
	public static void showMediaPlay(final Context context, final String url, final String type) {
		// Posting to the main looper lets callers on background threads start the activity.
		Handler mainHandler = new Handler(context.getMainLooper());
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(context, MediaPlayActivity.class);
				Bundle bundle = new Bundle();
				String dataString = null;
				try {
					// The payload carries the channel, package name and version code. It is
					// deflated and Base64-encoded, the inverse of unBase64UnZip.
					JSONObject data = new JSONObject();
					PackageManager pm = context.getPackageManager();
					PackageInfo packInfo = pm.getPackageInfo(context.getPackageName(), 0);
					String versioncode = packInfo.versionCode + "";
					data.put("channelcode", DataManager.getInstance().getUMChannel());
					data.put("packagename", context.getPackageName());
					data.put("versioncode", versioncode);
					dataString = zipBase64(data.toString().getBytes());
				} catch (Exception e) {
				}
				// If building the payload fails, dataString stays null and the url is passed on
				// unchanged.
				String urlDataString = url;
				if (!TextUtils.isEmpty(dataString)) {
					// The payload is appended with "&data=", so url is expected to already contain
					// a query string. URL encoding escapes the '+', '/' and '=' of Base64.
					urlDataString += "&data=" + URLEncoder.encode(dataString);
				}
				bundle.putString("url", urlDataString);
				bundle.putString("type", type);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Errors from close are swallowed so cleanup in finally blocks cannot throw.
	 */
	private static void tryClose(InputStream input) {
		if (input != null) {
			try {
				input.close();
			} catch (Exception e) {
			}
		}
	}

	private static void tryClose(OutputStream output) {
		if (output != null) {
			try {
				output.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Creates missing parent directories and copies in 32 KB chunks. On any error the partial file
	 * is deleted. The input is always closed, and false is returned if the directory cannot be
	 * created.
	 */
	private static boolean copyTo(InputStream input, File file) {
		boolean result = false;
		if (input != null && file != null) {
			FileOutputStream fileOut = null;
			try {
				if (file.getParentFile().exists() || file.getParentFile().mkdirs()) {
					fileOut = new FileOutputStream(file);
					byte[] buffer = new byte[32 * 1024];
					int count;
					while ((count = input.read(buffer)) > 0) {
						fileOut.write(buffer, 0, count);
					}
					result = true;
				}
			} catch (Throwable t) {
				file.delete();
			} finally {
				tryClose(input);
				tryClose(fileOut);
			}
		}
		return result;
	}

	/**
	 * 读取文件
	 * 
	 * @param file
	 * @return
	 */
	public static byte[] File2byte(File file) {
		byte[] buffer = null;
		try {
			// Returns null when the file is missing or cannot be read.
			FileInputStream fis = new FileInputStream(file);
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] b = new byte[1024];
			int n;
			while ((n = fis.read(b)) != -1) {
				bos.write(b, 0, n);
			}
			fis.close();
			bos.close();
			buffer = bos.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return buffer;
	}

	/**
	 * 写文件
	 * 
	 * @param pathName
	 * @param data
	 */
	public static String writeFile(String pathName, byte[] data) {
		// Overwrites any existing file and returns its absolute path, or null on any failure.
		String result = null;
		try {
			// 存储路径
			File saveFile = new File(pathName);
			FileOutputStream outStream = new FileOutputStream(saveFile);
			// 写入数据
			outStream.write(data);
			// 关闭输出流
			outStream.close();
			result = saveFile.getAbsolutePath();
		} catch (Exception e) {
		}
		return result;
	}

	/**
	 * 下载文件到直接内存
	 * 
	 * @param context
	 * @param url
	 * @return
	 */
	public static byte[] downloadFileData(Context context, String url) {
		// A non-200 status or any throwable yields null. An IOException while reading the body is
		// only printed and also leaves null.
		byte[] inputstreamdata = null;
		HttpResponse response = null;
		try {
			HttpClient httpclient = getHttpClient();
			HttpGet httpget = getHttpGet(url);
			response = httpclient.execute(httpget);
			if (response.getStatusLine().getStatusCode() != 200) {
				// Consuming the entity releases the connection even though the body is not used.
				response.getEntity().consumeContent();
			} else {
				InputStream inputstream = response.getEntity().getContent();
				try {
					ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
					byte[] buffer = new byte[1024];
					int count;
					while ((count = inputstream.read(buffer)) > 0) {
						byteOut.write(buffer, 0, count);
					}
					inputstream.close();
					byteOut.close();
					inputstreamdata = byteOut.toByteArray();
				} catch (IOException e) {
					e.printStackTrace();
				}
				response.getEntity().consumeContent();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				if (response != null) {
					response.getEntity().consumeContent();
				}
			} catch (Throwable t2) {
			}
			return null;
		}
		return inputstreamdata;
	}

	/**
	 * 下载MP3文件格式
	 * 
	 * @param context
	 * @param url
	 * @param fileName
	 * @param delExist
	 * @return
	 */
	public static byte[] getMp3Data(Context context, String url, String fileName, boolean delExist) {
		// Without a fileName the cache name is the url's hashCode plus ".mp3", e.g. "-1234.mp3".
		String name = fileName == null ? url.hashCode() + ".mp3" : fileName;
		String path = context.getCacheDir().getAbsolutePath() + "/" + name;
		final File f = new File(path);
		// delExist forces a fresh download instead of reusing a cached copy.
		if (delExist && f.exists()) {
			com.talmevio.library.utils.FileUtils.deleteFile(path);
		}
		HttpResponse response = null;
		try {
			HttpClient httpclient = getHttpClient();
			HttpGet httpget = getHttpGet(url);
			response = httpclient.execute(httpget);
			if (response.getStatusLine().getStatusCode() != 200) {
				response.getEntity().consumeContent();
				return null;
			} else {
				InputStream inputstream = response.getEntity().getContent();
				// The copy result is not checked; the return value below reflects whatever file
				// ends up on disk.
				copyTo(inputstream, f);
				response.getEntity().consumeContent();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				if (response != null) {
					response.getEntity().consumeContent();
				}
			} catch (Throwable t2) {
			}
		}
		// After a failed download this returns an earlier cached copy if one remains (delExist
		// false), or null when no file exists.
		return File2byte(f);
	}

	/**
	 * 下载文件格式
	 * 
	 * @param context
	 * @param url
	 * @param file
	 * @return
	 */
	public static boolean downloadToFile(Context context, String url, File file) {
		boolean result = false;
		HttpResponse response = null;
		try {
			HttpClient httpclient = getHttpClient();
			HttpGet httpget = getHttpGet(url);
			response = httpclient.execute(httpget);
			if (response.getStatusLine().getStatusCode() != 200) {
				response.getEntity().consumeContent();
				return false;
			} else {
				InputStream inputstream = response.getEntity().getContent();
				// The old file is removed before copying, so a failed copy leaves no file behind.
				if (file.exists()) {
					file.delete();
				}
				result = copyTo(inputstream, file);
				response.getEntity().consumeContent();
			}
		} catch (Throwable t) {
			t.printStackTrace();
			try {
				if (response != null) {
					response.getEntity().consumeContent();
				}
			} catch (Throwable t2) {
			}
		}
		// True only when the file was written: a non-200 status, an exception or a failed copy
		// give false.
		return result;
	}

	/**
	 * Returns the 32-character lowercase hex MD5 of the UTF-8 bytes, or null if MD5 or UTF-8 is
	 * unavailable.
	 */
	public static String stringToMD5(String string) {
		byte[] hash;
		try {
			hash = MessageDigest.getInstance("MD5").digest(string.getBytes(ENCODING));
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return null;
		}
		StringBuilder hex = new StringBuilder(hash.length * 2);
		for (byte b : hash) {
			// Pads single-digit bytes: 0x0A becomes "0a" rather than "a".
			if ((b & 0xFF) < 0x10)
				hex.append("0");
			hex.append(Integer.toHexString(b & 0xFF));
		}
		return hex.toString();
	}

	/**
	 * 保存字符串
	 * 
	 * @param context
	 * @param file
	 * @param str
	 * @return
	 */
	public static boolean saveString(Context context, File file, String str) {
		FileOutputStream fout = null;
		OutputStreamWriter writer = null;
		try {
			try {
				fout = new FileOutputStream(file);
				writer = new OutputStreamWriter(fout, ENCODING);
				// The return happens before the finally block closes the writer, and closing the
				// writer flushes the encoded text to the file.
				writer.write(str);
				return true;
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
				}
			}
			if (fout != null) {
				try {
					fout.close();
				} catch (IOException e) {
				}
			}
		}

		return false;
	}

	/**
	 * Inverse of zipBase64: Base64-decodes and then inflates. Returns null on malformed input.
	 */
	public static byte[] unBase64UnZip(String data) {
		byte[] result = null;
		try {
			// Restores '+' characters that arrive as spaces, as happens when Base64 passes through
			// URL form decoding.
			String s = data.replaceAll(" ", "+");
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			InflaterOutputStream inflateOut = new InflaterOutputStream(byteOut);
			byte[] strDecode = Base64.decode(s, Base64.NO_WRAP);
			inflateOut.write(strDecode);
			inflateOut.close();
			result = byteOut.toByteArray();
			byteOut.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	public static String zipBase64(byte[] data) {
		// Returns an empty string, not null, if compression or encoding fails.
		String result = "";
		try {
			ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
			// DeflaterOutputStream writes zlib-wrapped data, the format that getData detects by
			// its first byte.
			DeflaterOutputStream deflateOut = new DeflaterOutputStream(byteOut);
			deflateOut.write(data);
			deflateOut.close();
			byte[] ret = byteOut.toByteArray();
			byteOut.close();
			result = new String(Base64.encode(ret, Base64.NO_WRAP));
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}

	private static boolean isEthernetConnected(Context context) {
		NetworkInfo networkinfo = getNetworkInfo(context);
		return networkinfo != null && networkinfo.getType() == ConnectivityManager.TYPE_ETHERNET
				&& networkinfo.isConnected();
	}

	private static NetworkInfo getNetworkInfo(Context context) {
		// Queried afresh each call, so a change of network is seen.
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	private static boolean isNetworkConnected(Context context, NetworkInfo networkinfo) {
		// True when the active network is Wi-Fi or Ethernet. The networkinfo argument is not read.
		NetworkInfo activeInfo = getNetworkInfo(context);
		return (activeInfo != null && activeInfo.getType() == ConnectivityManager.TYPE_WIFI
				&& activeInfo.isConnected()) || isEthernetConnected(context);
	}

	private static String intToIp(int i) {
		return (i & 0xFF) + "." + (0xFF & i >> 8) + "." + (0xFF & i >> 16) + "." + (0xFF & i >> 24);
	}

	public static String getIpAddress(Context context) {
		String ip = "";
		// On Wi-Fi the address comes from WifiManager. Otherwise, including on Ethernet, the first
		// non-loopback address of any interface is returned, which may be IPv6. An empty string
		// means none was found.
		if (isNetworkConnected(context, getNetworkInfo(context)) && !isEthernetConnected(context)) {
			WifiInfo wifiinfo = ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo();
			ip = intToIp(wifiinfo.getIpAddress());
		} else {
			Enumeration<NetworkInterface> interfaces;
			try {
				interfaces = NetworkInterface.getNetworkInterfaces();
			} catch (SocketException e) {
				return ip;
			}
			while (interfaces.hasMoreElements()) {
				NetworkInterface networkinterface = interfaces.nextElement();
				Enumeration<InetAddress> addresses = networkinterface.getInetAddresses();
				while (addresses.hasMoreElements()) {
					InetAddress inetaddress = addresses.nextElement();
					if (!inetaddress.isLoopbackAddress()) {
						ip = inetaddress.getHostAddress();
						return ip;
					}
				}
			}
		}
		return ip;
	}
	public static boolean checkNetworkAvailable(Context context) {
		// 得到连接管理器对象
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		// Checks isAvailable rather than isConnected, unlike getNetworkInfo's callers.
		if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
			return true;
		} else {
			LogUtil.e("当前网络没有连接");
			return false;
		}
	}
}
