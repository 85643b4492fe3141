/*
 * Marks a zero-length jump in a path with an entry image at the start point and an exit image at
 * the stop point. init stores the points, image set and scale and creates fresh matrices.
 * initRotation must follow init because it uses those matrices; it orients each image from the
 * directions of the neighbouring pieces. draw then paints both bitmaps through the matrices.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

public class PieceOfPathWarp extends PieceOfPath {

	ImgLevel img;
	float startX;
	float startY;
	float stopX;
	float stopY;
	float vectorX;
	float vectorY;
	private Matrix matStart;
	private Matrix matStop;
	float imgScale;

	public PieceOfPathWarp(int type) {
		super(type);
	}

	@Override
	public void init(float startX, float startY, float stopX, float stopY,
			ImgLevel img, float imgScale) {
		this.startX = startX;
		this.startY = startY;
		this.stopX = stopX;
		this.stopY = stopY;
		this.imgScale = imgScale;
		timeLength = 0;

		this.img = img;

		// New identity matrices on each init keep the pre and post operations in initRotation from
		// stacking onto an earlier transform.
		matStart = new Matrix();
		matStop = new Matrix();

		beginningFull = false;
		beginningCountDown = 0;
	}

	public void initRotation(PieceOfPath pathBefore, PieceOfPath pathNext) {

		float startAngle;
		float stopAngle;
		float vectorAx = 1;
		float vectorAy = 0;
		float vectorBx;
		float vectorBy;

		// Only the direction of the piece before sets the start angle. Because vectorAy is 0, the
		// acos argument reduces to |vectorBx|, and the four branches give -acos, +acos, acos+180
		// or 180-acos in degrees; e.g. an incoming vector (1,0) gives Bx -1, By 0 and an angle of
		// 180.
		vectorBx = -pathBefore.getVectorX();
		vectorBy = pathBefore.getVectorY();

		if (vectorBx >= 0) {
			if (vectorBy >= 0) {
				startAngle = (float) -(180 * Math.acos(vectorAx * vectorBx
						+ vectorAy * vectorBy) / Math.PI);
			} else {
				startAngle = (float) (180 * Math.acos(vectorAx * vectorBx
						+ -vectorBy * vectorAy) / Math.PI);
			}
		} else {
			if (vectorBy >= 0) {
				startAngle = (float) (180 * Math.acos(-vectorBx * vectorAx
						+ vectorAy * vectorBy) / Math.PI + 180);
			} else {
				startAngle = (float) -(180 * Math.acos(-vectorBx * vectorAx
						+ -vectorBy * vectorAy) / Math.PI - 180);
			}
		}

		// Applied to a point in reverse order: rotate about the image centre, scale, then
		// translate so that the centre lands on (startX, startY); a centre x of w/2 becomes
		// w/2*imgScale + startX - w/2*imgScale = startX.
		matStart.preScale(imgScale, imgScale);
		matStart.preRotate(startAngle, img.getBoxStart().getWidth() / 2.0f,
				img.getBoxStart().getHeight() / 2.0f);
		matStart.postTranslate(startX - img.getBoxStart().getWidth() / 2.0f
				* imgScale, startY - img.getBoxStart().getHeight() / 2.0f
				* imgScale);

		// Here Y is negated instead of X, so an outgoing vector (1,0) gives stopAngle 0 and (0,1)
		// gives 90.
		vectorBx = pathNext.getVectorX();
		vectorBy = -pathNext.getVectorY();

		if (vectorBx >= 0) {
			if (vectorBy >= 0) {
				stopAngle = (float) -(180 * Math.acos(vectorAx * vectorBx
						+ vectorAy * vectorBy) / Math.PI);
			} else {
				stopAngle = (float) (180 * Math.acos(vectorAx * vectorBx
						+ -vectorBy * vectorAy) / Math.PI);
			}
		} else {
			if (vectorBy >= 0) {
				stopAngle = (float) (180 * Math.acos(-vectorBx * vectorAx
						+ vectorAy * vectorBy) / Math.PI + 180);
			} else {
				stopAngle = (float) -(180 * Math.acos(-vectorBx * vectorAx
						+ -vectorBy * vectorAy) / Math.PI - 180);
			}
		}

		matStop.preScale(imgScale, imgScale);
		matStop.preRotate(stopAngle, img.getBoxEnd().getWidth() / 2,
				img.getBoxEnd().getHeight() / 2);
		matStop.postTranslate(
				stopX - img.getBoxEnd().getWidth() / 2.0f * imgScale, stopY
						- img.getBoxEnd().getHeight() / 2.0f * imgScale);
	}

	@Override
	public void draw(Canvas canvas, Paint paint) {
		// A null paint draws the bitmaps with default settings.
		canvas.drawBitmap(img.getWarp_in(), matStart, null);
		canvas.drawBitmap(img.getWarp_out(), matStop, null);
	}

	@Override
	public float getStartX() {
		return startX;
	}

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
