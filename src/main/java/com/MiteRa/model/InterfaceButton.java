package com.MiteRa.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;

/**
 * Title with a pressed and a not available image. Its hit box takes the size of the unpressed
 * image, and a button that is not available can't be pressed by a touch.
 */
public class InterfaceButton extends InterfaceTitle {

	private Bitmap image;
	private Bitmap imagePressed;
	private Bitmap imageNotAvailable;
	private boolean pressed;
	private boolean notAvailable;

	public InterfaceButton(Bitmap image, Bitmap imagePressed, String text, Typeface font, int x, int y) {
		this(image, imagePressed, image, text, font, x, y, false);
	}

	public InterfaceButton(Bitmap image, Bitmap imagePressed, Bitmap imageNotAvailable, String text, Typeface font, int x, int y,
			boolean notAvailable) {
		super(image, text, font, x, y);
		this.image = image;
		this.imagePressed = imagePressed;
		this.imageNotAvailable = imageNotAvailable;
		this.notAvailable = notAvailable;
		pressed = false;
	}

	/**
	 * Strict bounds, as in InterfaceCursorButtonMute. The result replaces the pressed state.
	 */
	public void setPressed(int xPress, int yPress) {
		pressed = !notAvailable && isUnPressed(xPress, yPress);
	}

	public void setPressed(boolean press) {
		pressed = press;
	}

	public boolean isPressed() {
		return pressed;
	}

	/**
	 * Same hit test as setPressed, but the pressed state is left untouched.
	 */
	public boolean isUnPressed(int xPress, int yPress) {
		return xPress > getX() && xPress < getX() + image.getWidth() && yPress > getY() && yPress < getY() + image.getHeight();
	}

	public void unPress() {
		pressed = false;
	}

	public void setNotAvailable(boolean notAvailable) {
		this.notAvailable = notAvailable;
	}

	@Override
	public void draw(Canvas canvas) {
		if (notAvailable) setImage(imageNotAvailable);
		else if (pressed) setImage(imagePressed);
		else setImage(image);
		super.draw(canvas);
	}
}
