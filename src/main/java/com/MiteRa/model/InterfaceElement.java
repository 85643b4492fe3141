/*
 * Holds one bitmap and the top-left point it is drawn at; with private fields and no setters, the
 * point stays as the constructor set it.
 */
package com.MiteRa.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * A bitmap drawn at a fixed origin.
 */
public class InterfaceElement {

	private Bitmap image;
	private float x;
	private float y;

	public InterfaceElement(Bitmap image, float x, float y) {
		this.image = image;
		this.x = x;
		this.y = y;
	}

	public float getX() {
		return this.x;
	}

	public float getY() {
		return this.y;
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(image, x, y, null);
	}

	/**
	 * A null paint in the other overload draws with defaults; this one lets callers pass alpha or
	 * filtering.
	 */
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawBitmap(image, x, y, paint);
	}
}
