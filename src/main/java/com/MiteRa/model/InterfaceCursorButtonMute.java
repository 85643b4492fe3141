/*
 * Draws a toggle button bitmap at a fixed position and reports touches inside it. The pressed flag
 * picks the pressed or normal image, and the mute flag adds a cross image on top. The touch area
 * takes its size from the normal image only.
 */
package com.MiteRa.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;

public class InterfaceCursorButtonMute {

	private Bitmap image;
	private Bitmap imagePressed;
	private Bitmap imageCross;
	private float x;
	private float y;
	boolean pressed;
	boolean mute;
	private int height;
	private int width;

	public boolean isPressed(){return pressed;}

	public boolean setPressed(int xPress, int yPress){
		// Strict comparisons leave the edges out. With x=100 and width=50, only touches from 101
		// to 149 count.
		pressed = xPress > x && xPress < x+width && yPress > y && yPress < y+height;
		return pressed;
	}

	public void setPressed(boolean press){pressed = press;}

	public void unPress(){pressed = false;}

	/**
	 * This runs the same test as setPressed but does not change pressed.
	 */
	public boolean isUnPressed(int xPress, int yPress){return xPress > x && xPress < x+width && yPress > y && yPress < y+height;}

	// Constructeur
	public InterfaceCursorButtonMute(ImgMenu img, float x, float y, boolean mute) {
		this.image = img.getCursorButton();
		this.imagePressed = img.getCursorButtonPressed();
		this.imageCross = img.getCursorButtonCross();
		this.mute = mute;
		this.x = x;
		this.y = y;
		height = image.getHeight();
		width = image.getWidth();
		pressed = false;
	}

	public void setX(float x){this.x = x; }

	public int getHeight(){return height;}

	public int getWidth(){return width;}
	
	public void draw(Canvas canvas){
		if(pressed) canvas.drawBitmap(imagePressed, x, y, null);
		else canvas.drawBitmap(image, x, y, null);
		// The cross is drawn after the base image, so it shows on top of both the pressed and
		// normal images.
		if(mute) canvas.drawBitmap(imageCross, x, y, null);
	}

	public void switchMute(){this.mute = !this.mute;}

	public void setMute(boolean mute){this.mute = mute;}

	public boolean isMute(){return mute;}
}
