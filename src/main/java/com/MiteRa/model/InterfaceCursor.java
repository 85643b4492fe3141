/*
 * Horizontal slider with minus and plus icons and a mute button, whose knob position xCursor maps
 * to a value from 0 to 1 along an inset track. setPressed tests a touch against the click area
 * xClick to xClick+widthClick by y to y+height, setXCursor moves the knob with clamping, getValue
 * converts it back, and isUnPressed checks a release against the same area.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class InterfaceCursor {
	private ImgMenu img;
	private InterfaceElement minus;
	private InterfaceElement plus;
	private InterfaceElement bg;
	private InterfaceCursorButtonMute buttonMute;
	
	private float x, y, width,widthClick, xCursor, yCursor;
	private float yBorder;
	private float xClick;
	private int height;
	private Paint paint;
	private boolean pressed;
	
	
	
	public InterfaceCursor(ImgMenu img, int windowWidth,int x, int y, float width, float position, boolean mute){
		this.img = img;
		this.xClick = x;
		this.widthClick = width;
		// The background is centred in the window whatever x is.
		bg = new InterfaceElement(img.getCursorBG(),(windowWidth - img.getCursorBG().getWidth()) / 2,  y);
		minus = new InterfaceElement(img.getCursorMinus(), x + img.getCursorMinus().getWidth(), y + (img.getCursorBG().getHeight() - img.getCursorMinus().getHeight())/2);
		plus = new InterfaceElement(img.getCursorPlus(), x + width - 2*img.getCursorPlus().getWidth(), y + (img.getCursorBG().getHeight() - img.getCursorPlus().getHeight())/2);
		// The track is inset 2.5 icon widths from each side: x=100, width=400 and 20px icons give
		// a track from 150 with width 300.
		this.x = x + 2.5f*img.getCursorMinus().getWidth();
		this.y = y;
		this.width = width - 2.5f*img.getCursorMinus().getWidth() - 2.5f*img.getCursorPlus().getWidth();
		yBorder = y + (img.getCursorBG().getHeight() - img.getCursorBorderLeft().getHeight())/2;
		// With the track above, position 0.5 puts the knob at 150 + 300*0.5 = 300.
		xCursor = this.x + this.width * position;
		yCursor = y + (img.getCursorBG().getHeight() - img.getCursorCursor().getHeight())/2;
		this.height = img.getCursorBG().getHeight();
		this.pressed = false;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(3);
		// The mute button sits one button height above the slider.
		buttonMute = new InterfaceCursorButtonMute(img, xClick+img.getCursorButton().getWidth()/2, y - img.getCursorButton().getHeight(), mute);
	}
	
	public boolean isPressed(){
		return pressed;
	}
	
	/**
	 * Inverse of the constructor mapping: a knob at 225 on a track from 150 of width 300 gives
	 * (225-150)/300 = 0.25.
	 */
	public float getValue(){
		float fromZero = x;
		float fromEnd = x + width;
		return (xCursor - fromZero) / (fromEnd-fromZero) ;
	}
	
	/**
	 * Clamps to the track ends: with the track above, 120 becomes 150 and 500 becomes 450.
	 */
	public void setXCursor(int xCursor){
		if(xCursor <= x){
			this.xCursor = x;
		}else if(xCursor >= x + width){
			this.xCursor = x + width;
		}else{
			this.xCursor = xCursor;
		}
	}
	public void setPressed(int x, int y){
		// Strict comparisons, so a touch exactly on an edge of the area does not count.
		if(x > xClick && x < xClick+widthClick &&
				y > this.y && y < this.y + height){
			pressed = true;
		}else{
			pressed = false;
		}
	}
	public void unPress(){
		pressed = false;
	}
	public boolean isUnPressed(int x, int y){
		if(x > xClick && x < xClick+widthClick &&
				y > this.y && y < this.y + height){
			return true;
		}else{
			return false;
		}
	}
	public float getX() {
		return x;
	}


	/**
	 * Only the field changes; xCursor, the icons and the background keep the positions computed in
	 * the constructor.
	 */
	public void setX(float x) {
		this.x = x;
	}


	public float getY() {
		return y;
	}


	public void setY(float y) {
		this.y = y;
	}


	public int getHeight() {
		return height;
	}


	public void setHeight(int height) {
		this.height = height;
	}


	public float getWidth() {
		return width;
	}


	public void setWidth(float width) {
		this.width = width;
	}
	public void draw(Canvas canvas){
		bg.draw(canvas);
		minus.draw(canvas);
		plus.draw(canvas);
		buttonMute.draw(canvas);
		// Draws the track line across the vertical middle of the background bitmap, then the
		// borders and the knob centred on their x positions.
		canvas.drawLine(x, y + img.getCursorBG().getHeight()/2, x + width, y + img.getCursorBG().getHeight()/2, paint);
		canvas.drawBitmap(img.getCursorBorderLeft(), x - img.getCursorBorderLeft().getWidth()/2,yBorder, null);
		canvas.drawBitmap(img.getCursorBorderRight(), x + width - img.getCursorBorderRight().getWidth()/2,yBorder, null);
		canvas.drawBitmap(img.getCursorCursor(), xCursor - img.getCursorCursor().getWidth()/2 ,yCursor, null);
	}
	public InterfaceCursorButtonMute getButtonMute() {
		return buttonMute;
	}
}
