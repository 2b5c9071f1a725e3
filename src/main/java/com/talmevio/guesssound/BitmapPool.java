/*
 * Loads bitmaps from resources, a search directory or assets, and scales each one to a requested
 * size. Every load decodes a source, scales it, and recycles the source when scaling made a new
 * bitmap, so callers only hold the pooled copies. The pool owns what it returns: after freeAll,
 * every bitmap it gave out is recycled and must not be drawn.
 */
package com.talmevio.guesssound;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class BitmapPool {
	private Context m_context;
	private String mSearchPath;
	private ArrayList<Bitmap> mBitmaps = new ArrayList<Bitmap>();

	public BitmapPool(Context context) {
		m_context = context;
	}

	public void setSearchPath(String dir) {
		mSearchPath = dir;
	}

	public Bitmap addBitmap(int resId, float scale) {
		return addBitmap(resId, scale, scale);
	}

	public Bitmap addBitmap(int resId, float scaleX, float scaleY) {
		Bitmap src = decode(resId);
		// The scale factors multiply the unscaled size, so a 200 by 100 image at 0.5 becomes 100
		// by 50; the int cast drops fractions.
		return add(src, (int) (src.getWidth() * scaleX), (int) (src.getHeight() * scaleY));
	}

	public Bitmap addBitmap(int resId, int w, int h) {
		return addBitmap(resId, w, h, false);
	}

	public Bitmap addBitmap(int resId, int w, int h, boolean opaque) {
		Bitmap bitmap = add(decode(resId), w, h);
		// an opaque bitmap is drawn without blending
		bitmap.setHasAlpha(!opaque);
		return bitmap;
	}

	// the file in the search path, else the asset of that name; null when neither exists
	public Bitmap addBitmap(String name, int w, int h) {
		Bitmap src = null;
		// When mSearchPath is null the condition fails and the asset is tried instead.
		File file = new File(mSearchPath, name);
		if (mSearchPath != null && file.exists()) {
			src = BitmapFactory.decodeFile(file.getAbsolutePath());
		} else {
			try {
				InputStream in = m_context.getAssets().open(name);
				src = BitmapFactory.decodeStream(in);
				in.close();
			} catch (IOException e) {
			}
		}
		if (src == null) {
			return null;
		}
		return add(src, w, h);
	}

	public void freeAll() {
		for (Bitmap bitmap : mBitmaps) {
			bitmap.recycle();
		}
		mBitmaps.clear();
	}

	private Bitmap decode(int resId) {
		// sizes are given in screen pixels, so no density scaling here
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inScaled = false;
		return BitmapFactory.decodeResource(m_context.getResources(), resId, opts);
	}

	private Bitmap add(Bitmap src, int w, int h) {
		Bitmap bitmap = Bitmap.createScaledBitmap(src, w, h, true);
		// createScaledBitmap can return the source itself when the size already matches, and
		// recycling it then would free the bitmap being returned.
		if (bitmap != src) {
			src.recycle();
		}
		mBitmaps.add(bitmap);
		return bitmap;
	}
}
