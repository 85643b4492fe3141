/*
 * Draws the game backdrop either as a solid black fill or as a window cut from the main game
 * background bitmap and stretched over the screen; in moving mode each update slides that window
 * diagonally, reversing direction at the bitmap's edges. The methods are synchronized so that
 * update, reset, type change and draw never interleave on one instance.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.MiteRa.constant.GameConstant;

public class Background {
	
	public Background(int screenHeight, int screenWidth, ImgMenu imgMenu, int type) {
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		this.imgMenu = imgMenu;
		this.type = type;

		// The window is half the screen in each axis, so its top-left is picked in [0, bitmap size
		// minus half screen); with a 1000-wide bitmap on an 800-wide screen, x falls in [0, 600).
		this.x = (float) (Math.random() * (imgMenu.getMainGameBackground().getWidth() - (screenWidth / 2)));
		this.y = (float) (Math.random() * (imgMenu.getMainGameBackground().getHeight() - (screenHeight / 2)));
		this.upX = (int) (Math.random() * 2) == 1;
		this.upY = (int) (Math.random() * 2) == 1;
		// x and x + is the width
		// y and y + is the height
		subImageBackground = new Rect((int) x, (int) y, (int) x + (screenWidth / 2), (int) y + (screenHeight / 2));
		posImagebackground = new Rect(0, 0, screenWidth, screenHeight);

		// Create the paint object for background
		blackBG = new Paint();
		blackBG.setColor(Color.BLACK);
		blackBG.setStyle(Paint.Style.FILL);
	}

	public synchronized void update() {
		if(type == GameConstant.BACKGROUND_MOVING){
			//First based on x
			if (upX) {
				// On reaching an edge the position holds for that frame and only the direction
				// flips; with speed 0.5, x can pass the limit by under half a pixel, e.g. 599.8
				// becomes 600.3.
				if (x < (imgMenu.getMainGameBackground().getWidth() - (screenWidth / 2))) {
					x = x + speed;
				} else {
					upX = false;
				}
			} else {
				if (x > 0) {
					x = x - speed;
				} else {
					upX = true;
				}
			}

			// Then based on Y
			if (upY) {
				if (y < (imgMenu.getMainGameBackground().getHeight() - (screenHeight / 2))) {
					y = y + speed;
				} else {
					upY = false;
				}
			} else {
				if (y > 0) {
					y = y - speed;
				} else {
					upY = true;
				}
			}

			// Only the moving type refreshes the window, so the fixed type keeps the random window
			// chosen at construction or reset.
			subImageBackground.set((int) x, (int) y, (int) x + (screenWidth / 2), (int) y + (screenHeight / 2));
		}
	}

	public synchronized void resetImgBG() {
		this.x = (float) (Math.random() * (imgMenu.getMainGameBackground().getWidth() - (screenWidth / 2)));
		this.y = (float) (Math.random() * (imgMenu.getMainGameBackground().getHeight() - (screenHeight / 2)));
		this.upX = (int) (Math.random() * 2) == 1;
		this.upY = (int) (Math.random() * 2) == 1;
		// x and x + is the width
		// y and y + is the height
		subImageBackground.set((int) x, (int) y, (int) x + (screenWidth / 2), (int) y + (screenHeight / 2));
	}

	public synchronized void draw(Canvas canvas) {
		if (type == GameConstant.BACKGROUND_BLACK) {
			canvas.drawRect(posImagebackground, blackBG);
		} else {
			// The half-size source window scaled onto the full-screen rectangle shows the bitmap
			// at twice its size.
			canvas.drawBitmap(imgMenu.getMainGameBackground(), subImageBackground, posImagebackground, null);
		}
	}
	
	public synchronized void setType(int type){
		this.type=type;
	}
	private ImgMenu imgMenu;

	// Background
	private float x;
	private float y;
	private float speed = 0.5f;
	private int type;

	// Drawing Background
	private Paint blackBG;
	private Rect subImageBackground;
	private Rect posImagebackground;
	private boolean upX;
	private boolean upY;
	private int screenHeight;
	private int screenWidth;
}
