package com.MiteRa.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

/**
 * Rank badge: frame rank-1 of the vertical strip of square frames.
 */
public class Rank {

	private Bitmap ranks;
	private Rect src;
	private Rect dst;

	public Rank(Bitmap ranks, int x, int y, int rank) {
		this.ranks = ranks;
		int size = ranks.getWidth();
		src = new Rect(0, (rank - 1) * size, size, rank * size);
		dst = new Rect(x, y, x + size, y + size);
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(ranks, src, dst, null);
	}
}
