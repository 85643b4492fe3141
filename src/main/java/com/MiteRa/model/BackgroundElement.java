/*
 * Holds a bitmap placed in a square of side size with its top-left at (x, y), and draws it scaled
 * into that square.
 */
package com.MiteRa.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;

public class BackgroundElement {
	
	public BackgroundElement(Bitmap image, float x, float y, float size){
		this.image=image;
		this.pos = new RectF(x, y, x+size, y+size);
	}
	public void draw(Canvas canvas){
		canvas.drawBitmap(image, null, pos, null);
	}
	
	private Bitmap image;
	private RectF pos;
}
