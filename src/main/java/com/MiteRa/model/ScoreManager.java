/*
 * Builds and draws the in-game score header. It has a background strip across the top, a
 * multiplier widget, the running score board, and a highscore box with its title above it. The
 * constructor places every part using image sizes. init resets the multiplier and score board for
 * a number of balls, update advances both each frame, and draw paints the background first so the
 * other parts appear on top of it.
 */
package com.MiteRa.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.Typeface;

public class ScoreManager {
	private Multiplicator multi;
	private ScoreBoard scoreBoard;
	private InterfaceTextElement highscoreTitle;
	private InterfaceTitle highscoreBoard;
	private ImgMenu img;

	private Rect posImage, subImage;

	public ScoreManager(ImgMenu img, int h, int w, int menuHeight,
			Context context, int nbHighscore) {
		Typeface fontTitle = img.getFontTitle();
		Typeface fontNb = img.getFontNumber();
		this.img = img;
		// Left x is half the space left of the centred multiplier background, minus the score
		// title width, then halved again. For example, w=800, background 200 and title 150 give
		// ((800-200)/2 - 150)/2 = 75.
		int x = (w - img.getMultiplicatorBackground().getWidth()) / 2
				- img.getScoreTitle().getWidth();
		x /= 2;
		int y = (menuHeight - img.getScoreTitle().getHeight()) / 2;
		this.scoreBoard = new ScoreBoard(x, y, img, fontTitle, fontNb);

		// Mirrors the left x so the highscore box sits the same distance from the right edge; with
		// the numbers above, 800 - 75 - 150 = 575.
		x = w - x - img.getScoreTitle().getWidth();

		this.highscoreBoard = new InterfaceTitle(img.getScoreTitle(), nbHighscore
				+ "", Color.WHITE, fontTitle, 2.0 / 3.0, x, y);

		// The title's y is (y - title height)/2, so it sits above the box and goes negative when y
		// is smaller than the title height.
		this.highscoreTitle = new InterfaceTextElement(
				"HIGHSCORE", fontTitle,
				Color.WHITE, x,
				(y - img.getScoreTitle().getHeight()) / 2,
				img.getScoreTitle().getWidth(),
				img.getScoreTitle().getHeight(),
				InterfaceTextElement.CENTER);
		
		this.multi = new Multiplicator(img, w, fontTitle, menuHeight);
		subImage = new Rect(0, 0, this.img.getMaingamemenuBackgroundUp()
				.getWidth(), this.img.getMaingamemenuBackgroundUp()
				.getHeight());
		// The background is stretched 30% taller than menuHeight, so 100 becomes 130.
		posImage = new Rect(0, 0, w, menuHeight * 13 / 10);
	}

	public void init(int nbBall) {
		multi.init(nbBall);
		scoreBoard.init(nbBall);
	}

	public void update() {
		scoreBoard.update();
		multi.update();
	}

	public void draw(Canvas canvas) {
		canvas.drawBitmap(img.getMaingamemenuBackgroundUp(), subImage, posImage, null);
		multi.draw(canvas);
		scoreBoard.draw(canvas);
		highscoreBoard.draw(canvas);
		highscoreTitle.draw(canvas);
	}

	public Multiplicator getMulti() {
		return multi;
	}

	public ScoreBoard getScoreBoard() {
		return scoreBoard;
	}
}
