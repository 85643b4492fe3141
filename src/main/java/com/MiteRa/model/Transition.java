/*
 * Runs a fade-to-black page transition and stores the values the next page needs. A setOn variant
 * arms it with the target page and a count of 12. Each update then darkens the overlay, switches
 * the current page when the count reaches zero, lightens it again, and finally stops drawing.
 * Callers switch pages when update returns true and read the world, level, difficulty, duration
 * and page index from the getters.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.MiteRa.constant.GameConstant;

public class Transition {

	private boolean toDraw;
	private Paint paint;
	private int nextPage;
	private int countDown;
	private int currentPage;
	private int difficulty;
	private int duration;
	private int speed;
	private int numPageLevelW1;
	private int numPageLevelW2;
	private int numLevel;
	private int numWorld;
	private RectF rectF;

	public Transition(int h, int w, int difficulty, int duration, int speed,
			int numPageLevelW1, int numPageLevelW2) {
		setDifficulty(difficulty);
		setDuration(duration);
		setSpeed(speed);
		this.numPageLevelW1 = numPageLevelW1;
		this.numPageLevelW2 = numPageLevelW2;
		this.toDraw = false;
		paint = new Paint();
		// Starts on the main menu page.
		this.currentPage = GameConstant.MAIN_MENU;
		this.rectF = new RectF();
		this.rectF.set(0, 0, w, h);
	}

	public boolean update() {
		if (toDraw) {
			return decreaseCountDown();
		} else
			return false;
	}

	/**
	 * Each setOn variant resets the count to 12, so arming again mid-fade restarts the fade.
	 */
	public void setOn(int currentPage, int nextPage) {
		this.toDraw = true;
		this.nextPage = nextPage;
		this.currentPage = currentPage;
		countDown = 12;
	}

	public void setOn(int currentPage, int nextPage, int numLevel) {
		this.toDraw = true;
		this.nextPage = nextPage;
		this.currentPage = currentPage;
		this.numLevel = numLevel;
		countDown = 12;
	}

	/**
	 * The page index is stored under the world set earlier by setOnWithWorld; any other world
	 * number drops it.
	 */
	public void setOn(int currentPage, int nextPage, int difficulty,
			int duration, int numPageLevel) {
		setDifficulty(difficulty);
		setDuration(duration);
		if (numWorld == 1)
			this.numPageLevelW1 = numPageLevel;
		else if (numWorld == 2)
			this.numPageLevelW2 = numPageLevel;
		this.toDraw = true;
		this.nextPage = nextPage;
		this.currentPage = currentPage;
		countDown = 12;
	}

	public void setOnWithWorld(int currentPage, int nextPage, int world) {
		this.toDraw = true;
		this.nextPage = nextPage;
		this.currentPage = currentPage;
		this.numWorld = world;
		countDown = 12;
	}

	public boolean isToDraw() {
		return toDraw;
	}

	public void setToDraw(boolean toDraw) {
		this.toDraw = toDraw;
	}

	public void draw(Canvas canvas) {
		if (toDraw) {
			// Corner radii of 0 make this a plain full-screen rectangle in the alpha set by
			// decreaseCountDown.
			canvas.drawRoundRect(rectF, 0, 0, paint);
		}
	}

	public boolean decreaseCountDown() {
		boolean changePage = false;
		countDown--;
		// Trace from 12: calls leave 11..1 with alpha 35..235; the call reaching 0 switches the
		// page and returns true; -1..-11 give alpha 235..35; -12 stops drawing, so a fade takes 24
		// calls.
		if (countDown > 0)
			paint.setARGB(255 - countDown * 20, 0, 0, 0);
		else if (countDown == 0) {
			currentPage = nextPage;
			changePage = true;
		} else if (countDown > -12)
			paint.setARGB(255 + countDown * 20, 0, 0, 0);
		else
			toDraw = false;
		return changePage;

	}

	public int getCurrentPage() {
		return currentPage;
	}

	public void setDifficulty(int difficulty) {
		this.difficulty = difficulty;
	}

	public int getDifficulty() {
		return difficulty;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public int getDuration() {
		return duration;
	}

	public int getNumLevel() {
		return numLevel;
	}

	public void setNumLevel(int numLevel) {
		this.numLevel = numLevel;
	}

	/**
	 * Any world other than 1 or 2, including the initial 0, falls back to the world 1 value.
	 */
	public int getNumPageLevel() {
		int numPageLevel = this.numPageLevelW1;
		if (numWorld == 1)
			numPageLevel = this.numPageLevelW1;
		else if (numWorld == 2)
			numPageLevel = this.numPageLevelW2;
		return numPageLevel;
	}

	/**
	 * Ignored unless the world is 1 or 2.
	 */
	public void setNumPageLevel(int numPageLevel) {
		if (numWorld == 1)
			this.numPageLevelW1 = numPageLevel;
		else if (numWorld == 2)
			this.numPageLevelW2 = numPageLevel;
	}

	public int getSpeed() {
		return speed;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public int getNumWorld() {
		return numWorld;
	}

	public void setNumWorld(int numWorld) {
		this.numWorld = numWorld;
	}
}
