/*
 * Draws a bitmap with a text label centered on it. The text size is fitted so the text bounds stay
 * within given fractions of the image's height and width. The constructors differ only in how
 * those limits and the color are chosen. setText refits against the stored fractions unless
 * keepTextSize is set. setTextSize forces a size and centers the text again. The text position is
 * worked out from x, y and the image. setX, setY and setImage do not update it until setText or
 * setTextSize runs.
 */
package com.MiteRa.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class InterfaceTitle{

	private Bitmap image;
	private int x;
	private int y;
	private Paint paint;
	private int xText;
	private int yText;
	private String text;
	private Rect textBounds;
	private float textSize;
	/**
	 * These are the fractions of the image height and width the text bounds may fill. setText uses
	 * them again when it refits.
	 */
	private double maxSizeHeight;
	private double maxSizeWidth;
	private boolean keepTextSize;

	// Constructeurs
	public InterfaceTitle(Bitmap image, String text, int color, Typeface font, double maxSizeHeight, double maxSizeWidth,
			int x, int y) {
		keepTextSize = false;
		this.image = image;
		this.x = x;
		this.y = y;
		this.text = text;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(font);
		textSize = 30;
		paint.setTextSize(textSize);
		textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		this.maxSizeHeight = maxSizeHeight;
		this.maxSizeWidth = maxSizeWidth;
		if (!text.equals("")) {
			// The height limit is cut to an int before the comparison. For an image 90 high and a
			// fraction of 1/3, text up to 30 high fits.
			while (textBounds.height() > (int) (maxSizeHeight*image.getHeight())
					|| textBounds.width() > image.getWidth()*maxSizeWidth) {
				if (textSize > 3) {
					textSize -= 1;
				} else {
					break;
				}
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
		}
		paint.setColor(color);		
		// Horizontal centering: with an image 200 wide and text 120 wide, xText is x+40.
		this.xText = this.x + (image.getWidth() - textBounds.width())/2;
		this.yText = this.y + (image.getHeight() - textBounds.height())/2 + textBounds.height();
	}
	
	public InterfaceTitle(Bitmap image, String text, int color, Typeface font, double maxSizeHeight, int x, int y, boolean keepTextSize) {
		// keepTextSize only changes setText. This constructor still fits the size here.
		this.keepTextSize = keepTextSize;
		this.image = image;
		this.x = x;
		this.y = y;
		this.text = text;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(font);
		textSize = 30;
		paint.setTextSize(textSize);
		textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		this.maxSizeHeight = maxSizeHeight;
		// The loop below tests image.getWidth()*4/5 in integer math. A width of 203 gives 162
		// here, but setText later tests against 0.8*203, which is 162.4.
		this.maxSizeWidth = 0.8;
		if (!text.equals("")) {
			while (textBounds.height() > (int) (maxSizeHeight*image.getHeight())
					|| textBounds.width() > image.getWidth()*4/5) {
				if (textSize > 3) {
					textSize -= 1;
				} else {
					break;
				}
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
		}
		paint.setColor(color);		
		this.xText = this.x + (image.getWidth() - textBounds.width())/2;
		this.yText = this.y + (image.getHeight() - textBounds.height())/2 + textBounds.height();
	}
	
	public InterfaceTitle(Bitmap image, String text, int color, Typeface font, double maxSizeHeight, int x, int y) {
		// This does the same as the previous constructor, with keepTextSize false.
		this.keepTextSize = false;
		this.image = image;
		this.x = x;
		this.y = y;
		this.text = text;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(font);
		textSize = 30;
		paint.setTextSize(textSize);
		textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		this.maxSizeHeight = maxSizeHeight;
		this.maxSizeWidth = 0.8;
		if (!text.equals("")) {
			while (textBounds.height() > (int) (maxSizeHeight*image.getHeight())
					|| textBounds.width() > image.getWidth()*4/5) {
				if (textSize > 3) {
					textSize -= 1;
				} else {
					break;
				}
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
		}
		paint.setColor(color);		
		this.xText = this.x + (image.getWidth() - textBounds.width())/2;
		this.yText = this.y + (image.getHeight() - textBounds.height())/2 + textBounds.height();
	}

	// Constructeur par défaut
	public InterfaceTitle(Bitmap image, String text, Typeface font, int x,
			int y) {
		keepTextSize = false;
		this.image = image;
		this.x = x;
		this.y = y;
		this.text = text;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(font);
		textSize = 30;
		paint.setTextSize(textSize);
		textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		// When no limits are given, the height limit is one third of the image and the width limit
		// is 0.8.
		this.maxSizeHeight = 1.0/3.0;
		this.maxSizeWidth = 0.8;
		if (!text.equals("")) {
			while (textBounds.height() > (int) (maxSizeHeight*image.getHeight())
					|| textBounds.width() > image.getWidth()*4/5) {
				if (textSize > 3) {
					textSize -= 1;
				} else {
					break;
				}
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
		}
		// This constructor takes no color, so the text is always black.
		paint.setColor(Color.rgb(0, 0, 0));		
		this.xText = this.x + (image.getWidth() - textBounds.width())/2;
		this.yText = this.y + (image.getHeight() - textBounds.height())/2 + textBounds.height();
	}
	
	public InterfaceTitle(Bitmap image, String text, int color, Typeface font,
			int x, int y) {
		// This matches the previous constructor but uses the color passed in.
		this.keepTextSize = false;
		this.image = image;
		this.x = x;
		this.y = y;
		this.text = text;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(font);
		textSize = 30;
		paint.setTextSize(textSize);
		textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		this.maxSizeHeight = 1.0/3.0;
		this.maxSizeWidth = 0.8;
		if (!text.equals("")) {
			while (textBounds.height() > (int) (maxSizeHeight*image.getHeight())
					|| textBounds.width() > image.getWidth()*4/5) {
				if (textSize > 3) {
					textSize -= 1;
				} else {
					break;
				}
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
		}
		paint.setColor(color);		
		this.xText = this.x + (image.getWidth() - textBounds.width())/2;
		this.yText = this.y + (image.getHeight() - textBounds.height())/2 + textBounds.height();
	}

	// Gettors
	public Bitmap getImage() {
		return this.image;
	}

	public int getX() {
		return this.x;
	}

	public int getY() {
		return this.y;
	}

	public String getText() {
		return this.text;
	}
	
	// Settors
	public void setImage(Bitmap image) {
		this.image = image;
	}

	/**
	 * Only the bitmap moves. The text stays at its old point until setText or setTextSize
	 * recomputes it.
	 */
	public void setX(int x) {
		this.x = x;
	}

	public void setY(int y) {
		this.y = y;
	}

	public void setText(String text) {
		// Empty text is ignored. The previous text, size and position stay.
		if (!text.equals("")) {
			if (!keepTextSize){
				this.text = text;
				textSize = 30;
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
				while (textBounds.height() > (int) (maxSizeHeight*image.getHeight())
						|| textBounds.width() > maxSizeWidth*image.getWidth()) {
					if (textSize > 3) {
						textSize -= 1;
					} else {
						break;
					}
					paint.setTextSize(textSize);
					paint.getTextBounds(text, 0, text.length(), textBounds);
				}
			} else {
				// The size is kept and the new text is only measured and centered, so it can go
				// past the limit fractions.
				this.text = text;
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
			this.xText = this.x + (image.getWidth() - textBounds.width())/2;
			this.yText = this.y + (image.getHeight() - textBounds.height())/2 + textBounds.height();
		}
	}

	public void draw(Canvas canvas) {
		// The bitmap is drawn first so the text sits on top of it.
		canvas.drawBitmap(image, x, y, null);
		if (!text.equals(""))
			canvas.drawText(text, xText, yText, paint);
	}

	public float getTextSize(){return textSize;}

	public void setTextSize(float size){
		// This skips the limit fractions. It centers the text using the current x, y and image, so
		// it also picks up earlier calls to setX, setY or setImage.
		this.textSize = size;
		paint.setTextSize(textSize);
		paint.getTextBounds(text, 0, text.length(), textBounds);
		this.xText = this.x + (image.getWidth() - textBounds.width())/2;
		this.yText = this.y + (image.getHeight() - textBounds.height())/2 + textBounds.height();
	}
	
}
