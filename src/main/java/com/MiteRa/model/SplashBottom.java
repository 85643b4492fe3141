/*
 * Draws a black band across the full width starting at height h, as tall as the splash image, then
 * draws that image centred horizontally on the band.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

public class SplashBottom {
	private InterfaceElement splashBottom;
	private RectF bg;
	private Paint paintBG;

	public SplashBottom(ImgMenu img, int w, int h) {
		this.splashBottom = new InterfaceElement(img.getSplashUnderAd(),
				(w - img.getSplashUnderAd().getWidth()) / 2,
				h );

		bg = new RectF(0, h, w, h + img.getSplashUnderAd().getHeight());
		paintBG = new Paint();
		paintBG.setColor(Color.BLACK);
	}

	public void draw(Canvas canvas) {
		canvas.drawRect(bg, paintBG);
		splashBottom.draw(canvas);
	}

}
