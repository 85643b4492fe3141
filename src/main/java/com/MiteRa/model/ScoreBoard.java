/*
 * Shows a "SCORE" caption and a number that counts up toward the accumulated score, and rates that
 * score in stars against a target set by init.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

public class ScoreBoard {

	private int score;
	private int currentScore;
	private double starsPts;
	
	private InterfaceTitle scoreNumber;
	private Paint paint;
	private String text;
	private Rect textBounds;
	private int xTitle;
	private int yTitle;

	public ScoreBoard(int x, int y, ImgMenu img, Typeface fontTitle,
			Typeface fontNumber) {
		score = 0;
		currentScore = 0;

		scoreNumber = new InterfaceTitle(img.getScoreTitle(), "0", Color.WHITE,
				fontNumber, 2.0 / 3.0, x, y, true);

		text = "SCORE";
		paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);
		paint.setTypeface(fontTitle);
		int textSize = 50;
		paint.setTextSize(textSize);
		textBounds = new Rect();
		paint.getTextBounds(text, 0, text.length(), textBounds);
		// Shrinks from size 50 until the caption is under two thirds of y tall and four fifths of
		// the title image wide.
		while (textBounds.height() > (int) (y * 2.0 / 3.0)
				|| textBounds.width() > img.getScoreTitle().getWidth() * 4 / 5) {
			textSize--;
			paint.setTextSize(textSize);
			paint.getTextBounds(text, 0, text.length(), textBounds);
		}

		paint.setColor(Color.WHITE);
		xTitle = ((img.getScoreTitle().getWidth() - textBounds.width()) / 2)
				+ x;
		// This baseline centres the text in a band of height y: for y 60 and text height 30 it is
		// 15 + 30 = 45.
		yTitle = ((y - textBounds.height()) / 2) + textBounds.height();
	}

	public void init(int nbBall) {
		starsPts = nbBall * 75;
	}

	public synchronized void update() {
		
		if (currentScore < score) {
			// Closes a fifth of the gap plus one per call without overshooting: a gap of 100
			// shrinks to 79, then 63. If score falls below currentScore, the shown value stays
			// where it is.
			currentScore += (score - currentScore) / 5 + 1;
		}

		scoreNumber.setText(currentScore + "");
	}

	public synchronized void updateScore(int points) {
		score += points;
	}
	
	public synchronized void draw(Canvas canvas){
		canvas.drawText(text, xTitle, yTitle, paint);
		scoreNumber.draw(canvas);
	}

	public int getScore() {
		return score;
	}
	
	public int getCurrentScore() {
		return currentScore;
	}

	public int getNbStars() {
		int i = 0;
		// starsPts stays 0 until init runs, so before that every non-negative score earns 3. With
		// 100 balls the thresholds are 7500, 5000 and 2500.
		if (score >= starsPts) {
			i = 3;
		} else if (score >= starsPts * 2.0 / 3.0) {
			i = 2;
		} else if (score >= starsPts / 3.0) {
			i = 1;
		}
		
		return i;
	}

}
