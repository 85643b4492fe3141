package com.MiteRa.model;

import com.MiteRa.constant.BonusConstant;

/**
 * A bonus won from a box. Timed bonuses count frames down, BOMB and MULTICOLOR count the shots of
 * their ball type; the others are used at once.
 */
public class Bonus {

	private int bonus;
	private int countDown;

	public Bonus(int bonus) {
		this.bonus = bonus;
		if (bonus == BonusConstant.PAUSE) countDown = 300;
		else if (bonus == BonusConstant.RETURN) countDown = 120;
		else if (bonus == BonusConstant.SCORE_X2) countDown = 600;
		else if (bonus == BonusConstant.MULTICOLOR) countDown = 3;
		else if (bonus == BonusConstant.BOMB) countDown = 1;
	}

	public int getBonus() {
		return bonus;
	}

	public void update() {
		countDown--;
	}

	public int getCountDown() {
		return countDown;
	}
}
