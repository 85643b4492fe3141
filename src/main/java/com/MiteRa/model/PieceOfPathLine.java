/*
 * Builds one straight section of a path as two parallel rails, each offset railSize from the
 * segment between start and stop. init derives the segment's integer length and direction, then
 * the four rail endpoints. draw strokes both rails in full, while drawBeginning strokes them only
 * beginningCountDown units out from the start.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Paint;

public class PieceOfPathLine extends PieceOfPath {

	float LineStartX1;
	float LineStartY1;
	float LineStartX2;
	float LineStartY2;
	float LineStopX1;
	float LineStopY1;
	float LineStopX2;
	float LineStopY2;
	float startX;
	float startY;
	float stopX;
	float stopY;
	float vectorX;
	float vectorY;

	public PieceOfPathLine(int type) {
		super(type);
	}

	@Override
	public void init(float startX, float startY, float stopX, float stopY,
			float railSize) {
		this.startX = startX;
		this.startY = startY;
		this.stopX = stopX;
		this.stopY = stopY;

		// The length is truncated to an int, e.g. (0,0) to (3,4) gives 5. Equal start and stop
		// give 0, and the divisions below then yield NaN.
		timeLength = (int) Math.sqrt(((startX - stopX) * (startX - stopX))
				+ ((startY - stopY) * (startY - stopY)));

		vectorX = (stopX - startX) / timeLength;
		vectorY = (stopY - startY) / timeLength;

		// Offsetting along (vectorY, -vectorX) and its opposite puts one rail on each side: for
		// (0,0) to (10,0) with railSize 1 the rails run at y = -1 and y = 1.
		LineStartX1 = startX + vectorY * railSize;
		LineStartY1 = startY - vectorX * railSize;

		LineStopX1 = stopX + vectorY * railSize;
		LineStopY1 = stopY - vectorX * railSize;

		LineStartX2 = startX - vectorY * railSize;
		LineStartY2 = startY + vectorX * railSize;

		LineStopX2 = stopX - vectorY * railSize;
		LineStopY2 = stopY + vectorX * railSize;

		beginningFull = false;
		beginningCountDown = 0;
	}

	@Override
	public void drawBeginning(Canvas canvas, Paint paint) {
		// With beginningCountDown 0 both rails have zero length; each grows along the direction
		// vector as the countdown rises.
		canvas.drawLine(LineStartX1, LineStartY1, LineStartX1 + vectorX
				* beginningCountDown, LineStartY1 + vectorY * beginningCountDown, paint);
		
		canvas.drawLine(LineStartX2, LineStartY2, LineStartX2 + vectorX
				* beginningCountDown, LineStartY2 + vectorY * beginningCountDown, paint);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		canvas.drawLine(LineStartX1, LineStartY1, LineStopX1, LineStopY1, paint);
		canvas.drawLine(LineStartX2, LineStartY2, LineStopX2, LineStopY2, paint);
	}

	@Override
	public float getStartX() {
		return startX;
	}

	/**
	 * Moving an endpoint here leaves the rail coordinates from init as they were, so draw keeps
	 * the old positions.
	 */
	public void setStartX(float startX) {
		this.startX = startX;
	}

	@Override
	public float getStartY() {
		return startY;
	}

	public void setStartY(float startY) {
		this.startY = startY;
	}

	@Override
	public float getStopX() {
		return stopX;
	}

	public void setStopX(float stopX) {
		this.stopX = stopX;
	}

	@Override
	public float getStopY() {
		return stopY;
	}

	public void setStopY(float stopY) {
		this.stopY = stopY;
	}

	@Override
	public float getVectorX() {
		return vectorX;
	}

	public void setVectorX(float vectorX) {
		this.vectorX = vectorX;
	}

	@Override
	public float getVectorY() {
		return vectorY;
	}

	public void setVectorY(float vectorY) {
		this.vectorY = vectorY;
	}

}
