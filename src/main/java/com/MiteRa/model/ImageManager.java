/*
 * Caches decoded bitmaps by resource id, decoding only on the first getBitmap for an id, so every
 * later call for that id returns the same Bitmap object.
 */
package com.MiteRa.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.SparseArray;

/**
 * Decodes each drawable once and keeps it until recycleBitmaps.
 */
public class ImageManager {

	private Context context;
	private SparseArray<Bitmap> bitmaps;

	public ImageManager(Context context) {
		this.context = context;
		bitmaps = new SparseArray<Bitmap>();
	}

	public Bitmap getBitmap(int id) {
		Bitmap bitmap = bitmaps.get(id);
		if (bitmap == null) {
			bitmap = BitmapFactory.decodeResource(context.getResources(), id);
			bitmaps.put(id, bitmap);
		}
		return bitmap;
	}

	public void recycleBitmaps() {
		for (int i = 0; i < bitmaps.size(); i++) {
			// Earlier callers keep references to recycled bitmaps that can no longer be drawn;
			// clear makes the next getBitmap decode again.
			bitmaps.valueAt(i).recycle();
		}
		bitmaps.clear();
	}
}
