/*
 * Floating text tied to a ball: shrunk to fit a w×h box, moved to follow the ball on each update,
 * and faded out over the last ten of its 55 ticks, with draw and draw2 splitting that life into
 * two layers.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

/**
 * InstantPoint is a short-lived text that follows a ball and fades out
 * before disappearing
 */
public class InstantPoint {
	private Ball ball;
	private String text;
	private Paint paint;
	private float xText, yText;
	private float textSize;
	private Rect textBounds;
	private int countDown;

	
	
	public InstantPoint(String text, Typeface fontNumber, int couleur, Ball ball, float w, float h){
		this.ball = ball;
		this.text = text;
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(fontNumber);

		textSize = 15f;
		paint.setTextSize(textSize);
		textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		// Starting at 15, the size drops by 1 until the bounds fit inside w×h or the size reaches
		// 3, so overlong text may still overflow.
		while((textBounds.height() > h || textBounds.width() > w) && textSize > 3){
			textSize --;
			paint.setTextSize(textSize);
			paint.getTextBounds(text, 0, text.length(), textBounds);
		}
		paint.setColor(couleur);
		xText = ball.getX() - (textBounds.width() / 2);
		yText = ball.getY() - (textBounds.height() / 2);
		countDown = 55;
	}
	public void update(){

		countDown --;
		if(countDown < 10){
			// Colour becomes white with alpha countDown*255/10, e.g. countDown 5 gives 127, which
			// replaces the caller's couleur.
			paint.setColor(Color.argb(countDown*255/10, 255, 255, 255));
		}
		setXY();
	}
	
	public String getText(){
		return text;
	}
	
	public void draw(Canvas canvas){
		// draw paints only while countDown is above 40 and draw2 only from 40 down, so each tick
		// exactly one of them draws.
		if(countDown > 40){
			canvas.drawText(text, xText, yText, paint);
		}
	}
	
	public void draw2(Canvas canvas){
		if(countDown <= 40){
			canvas.drawText(text, xText, yText , paint);
		}
	}
	
	public float getTextSize(){
		return textSize;
	}
	public void setXY(){
		xText = ball.getX() - (textBounds.width() / 2);
		// Adds one text height to the constructor's y, e.g. height 10 at ball y 100 moves the
		// baseline from 95 to 105.
		yText= ball.getY() - (textBounds.height() / 2) + (textBounds.height());
	}
	
	public int getCountDown(){
		return countDown;
	}
}
