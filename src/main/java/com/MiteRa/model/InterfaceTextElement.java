/*
 * Draws one line of text inside a box. The text size starts at 30 and drops one unit at a time
 * until the measured bounds fit the box or the size reaches 3. A drawing point is then computed
 * from the alignment code. setText repeats the measuring, and refits the size unless keepTextSize
 * is set. draw only paints at the stored point. setText and draw are synchronized on the instance,
 * so a draw never runs halfway through an update.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class InterfaceTextElement {

	private int x;
	private int y;
	private Paint paint;
	private int xText;
	private int yText;
	private int height;
	private int width;
	private String text;
	private Rect textBounds;
	private float textSize;
	private int position;
	private boolean keepTextSize;
	/**
	 * These are alignment codes for position. Any other value leaves xText and yText unset, so
	 * text is drawn at 0,0 after construction, or at the previous point after setText.
	 */
	public static int CENTER = 0;
	public static int LEFT = 1;
	public static int RIGHT = 2;


	// Constructeurs
	public InterfaceTextElement(String text, Typeface font, int color,
			int x, int y, int width, int height, int position, boolean keepTextSize) {
		// keepTextSize is not checked here, so the constructor always fits the size. The flag only
		// changes what setText does.
		this.keepTextSize = keepTextSize;
		this.x = x;
		this.y = y;
		this.height = height;
		this.width = width;
		this.position = position;
		this.text = text;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(font);
		textSize = 30;
		paint.setTextSize(textSize);
		textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		paint.setColor(color);
		// Empty text skips fitting and placement, and draw then draws nothing.
		if (!text.equals("")) {
			// The loop stops at size 3 even if the text still overflows. If text measures 120 wide
			// at size 30 in a 100-wide box, the size keeps dropping until the width is 100 or
			// less.
			while (textBounds.height() > height
					|| textBounds.width() > width) {
				if (textSize > 3) {
					textSize -= 1;
				} else {
					break;
				}
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
			if (position == CENTER) {
				this.xText = this.x +(width - textBounds.width())/2;
				// yText is a baseline: the box top, plus half the spare height, plus the text
				// height. With height 50 and bounds height 20, this gives y+15+20, which is y+35.
				this.yText = this.y + (height - textBounds.height())/2 + textBounds.height();
			} else if (position == LEFT) {
				this.xText = this.x;
				this.yText = this.y + (height - textBounds.height())/2 + textBounds.height();
			} else if (position == RIGHT) {
				// This puts the right edge of the measured text on the box's right edge, x+width.
				xText = this.x + width - textBounds.width();
				yText = this.y + (height - textBounds.height())/2 + textBounds.height();
			}
		}
	}
	// Constructeur par défaut
	public InterfaceTextElement(String text, Typeface font, int color, int x, int y,
			int width, int height, int position) {
		// This does the same work as the first constructor, with keepTextSize fixed to false.
		keepTextSize = false;
		this.x = x;
		this.y = y;
		this.height = height;
		this.width = width;
		this.position = position;
		this.text = text;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(font);
		textSize = 30;
		paint.setTextSize(textSize);
		textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		paint.setColor(color);
		if (!text.equals("")) {
			while (textBounds.height() > height
					|| textBounds.width() > width) {
				if (textSize > 3) {
					textSize -= 1;
				} else {
					break;
				}
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
			if (position == CENTER) {
				this.xText = this.x +(width - textBounds.width())/2;
				this.yText = this.y + (height - textBounds.height())/2 + textBounds.height();
			} else if (position == LEFT) {
				this.xText = this.x;
				this.yText = this.y + (height - textBounds.height())/2 + textBounds.height();
			} else if (position == RIGHT) {
				xText = this.x + width - textBounds.width();
				yText = this.y + (height - textBounds.height())/2 + textBounds.height();
			}
		}
	}

	// Gettors
	public String getText() {
		return this.text;
	}

	// Settors
	public synchronized void setText(String text) {
		// An empty string is ignored, so the previous text, size and position stay.
		if (!text.equals("")){
			this.text = text;
			if (!this.keepTextSize){
				textSize = 30;
				paint.setTextSize(textSize);
				paint.getTextBounds(text, 0, text.length(), textBounds);
				while (textBounds.height() > height
						|| textBounds.width() > width) {
					if (textSize > 3) {
						textSize -= 1;
					} else {
						break;
					}
					paint.setTextSize(textSize);
					paint.getTextBounds(text, 0, text.length(), textBounds);
				}
			} else {
				// With keepTextSize set, the current size is kept and only the bounds are measured
				// again, so the new text can overflow the box.
				paint.getTextBounds(text, 0, text.length(), textBounds);
			}
			if (position == CENTER) {
				xText = this.x + (width - textBounds.width())/2;
				yText = this.y +(height - textBounds.height())/2 + textBounds.height();
			} else if (position == LEFT) {
				xText = this.x;
				yText = this.y + (height - textBounds.height())/2 + textBounds.height();
			} else if (position == RIGHT) {
				xText = this.x + width - textBounds.width();
				yText = this.y + (height - textBounds.height())/2 + textBounds.height();
			}
		}
	}

	/**
	 * A later setText recomputes yText and discards this value.
	 */
	public void setYText(int y) {
		this.yText = y;
	}

	public void setColor(int color) {
		this.paint.setColor(color);
	}

	public synchronized void draw(Canvas canvas) {
		if (!text.equals(""))
			canvas.drawText(text, xText, yText, paint);
	}

	public float getTextSize(){return textSize;}

}
