/*
 * Keeps the player's credit balance, saves each change through SaveManager and draws the balance
 * as a counter in the bottom-right corner. addCredit and addCreditFromWonGame change the target
 * balance at once. update, called each frame, rolls the shown number toward that target and fades
 * out a floating "+n" or "-n" label. addCredit calls back into the UpgradeMenu, so setUpgradeMenu
 * must run before any credit change.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Color;

import com.MiteRa.constant.GameConstant;

public class CompteurCredit
{

	private InterfaceElement creditCadre;
	private InterfaceTextElement creditNumber;
	/**
	 * Real balance, saved at once; currentCredit is only the value shown while the counter rolls
	 * toward it.
	 */
	private int credit;
	private int currentCredit;
	private int yStartCreditNumberAdded;
	private InterfaceTextElement creditNumberAdded;
	/**
	 * Frames left for the floating label, counting from 100 down to 0; the label is drawn only
	 * while this is positive.
	 */
	private int cdCreditNumberAdded;
	private SaveManager save;
	private UpgradeMenu upgradeMenu;

	public CompteurCredit(ImgMenu img, int screenHeight, int screenWidth, SaveManager save)
	{
		this.save = save;
		this.credit = save.getNbCredit();
		this.currentCredit = save.getNbCredit();

		int x = screenWidth - img.getCompteurCredits().getWidth();
		int y = screenHeight - img.getCompteurCredits().getHeight() * 11 / 10;
		creditCadre = new InterfaceElement(img.getCompteurCredits(), x, y);

		int width = img.getCompteurCredits().getWidth() * 4 / 5;
		int height = img.getCompteurCredits().getHeight() / 4;
		x = screenWidth - img.getCompteurCredits().getWidth();
		// Centers the text band, a quarter of the frame height, vertically inside the frame.
		y = screenHeight - img.getCompteurCredits().getHeight() * 11 / 10 + (img.getCompteurCredits().getHeight() - height) / 2;
		creditNumber = new InterfaceTextElement("" + save.getNbCredit(), img.getFontNumber(), Color.WHITE, x, y, width, height, InterfaceTextElement.RIGHT, true);

		creditNumberAdded = new InterfaceTextElement("+00", img.getFontNumber(), Color.WHITE, x, y - img.getCompteurCredits().getHeight(), width, height, InterfaceTextElement.RIGHT, true);

		cdCreditNumberAdded = 0;
		yStartCreditNumberAdded = y - img.getCompteurCredits().getHeight() / 2;
	}

	public synchronized void update()
	{
		if (currentCredit != credit)
		{
			int direction;
			if (credit > currentCredit)
			{
				direction = 1;
			}
			else
			{
				direction = -1;
			}
			// Steps a fifth of the gap plus one, so the count never overshoots and ends exactly on
			// target; from 0 toward 100 it shows 21, 37, 50 and so on.
			currentCredit = currentCredit + ((credit - currentCredit) / 5 + direction);

			creditNumber.setText("" + currentCredit);
		}

		if (cdCreditNumberAdded > 0)
		{
			cdCreditNumberAdded--;

			// Integer division truncates, so at 99 the offset is 0 and at 0 it is 50: over 100
			// frames the label slides 50 pixels down while its alpha falls from 252 to 0.
			creditNumberAdded.setYText(yStartCreditNumberAdded - (cdCreditNumberAdded - 100) / 2);

			creditNumberAdded.setColor(Color.argb(cdCreditNumberAdded * 255 / 100, 255, 255, 255));
		}
	}

	public synchronized void draw(Canvas canvas)
	{
		creditCadre.draw(canvas);
		creditNumber.draw(canvas);
		if (cdCreditNumberAdded > 0)
			creditNumberAdded.draw(canvas);
	}

	public synchronized void addCredit(int credit)
	{
		if (credit != 0)
		{
			this.credit += credit;
			save.setNbCredit(this.credit);

			if (credit > 0)
			{
				creditNumberAdded.setText("+" + credit);
				creditNumberAdded.setYText(yStartCreditNumberAdded);
				cdCreditNumberAdded = 100;
			}
			else
			{
				creditNumberAdded.setText("" + credit);
				creditNumberAdded.setYText(yStartCreditNumberAdded);
				cdCreditNumberAdded = 100;
			}
		}
		// Runs even for a zero amount, so upgradeMenu must already be set.
		upgradeMenu.resetInfos();
	}

	public synchronized int getCost(int step)
	{
		// Steps 0 to 19 give rising costs; any other step, negative ones included, costs 0.
		return step == 0 ? 100 : step == 1 ? 250 : step == 2 ? 500 : step == 3 ? 750 : step == 4 ? 1000 : step == 5 ? 1500 : step == 6 ? 2000 : step == 7 ? 2500 : step == 8 ? 3500
				: step == 9 ? 5000 : step == 10 ? 6500 : step == 11 ? 8000 : step == 12 ? 10000 : step == 13 ? 12500 : step == 14 ? 15000 : step == 15 ? 17500 : step == 16 ? 20000
						: step == 17 ? 25000 : step == 18 ? 35000 : step == 19 ? 50000 : 0;
	}

	public synchronized void addCreditFromWonGame(int score, int difficulty, int length, int speed, int creditFromRank)
	{

		// Stays -1 and pays nothing for stars when the score is under a third of the target;
		// creditFromRank is still paid.
		int nbStars = -1;
		// Fallback target used when length matches none of the three game lengths.
		int starsPts = 1000000;
		if (length == GameConstant.SHORT_GAME)
			starsPts = 75 * GameConstant.NB_BALL_SHORT;
		else if (length == GameConstant.NORMAL_GAME)
			starsPts = 75 * GameConstant.NB_BALL_NORMAL;
		else if (length == GameConstant.LONG_GAME)
			starsPts = 75 * GameConstant.NB_BALL_LONG;

		// For example, difficulty 1, length 1 and speed 0 give 15 per star; with a target of 7500,
		// a score of 5000 reaches two stars and pays 30.
		int creditPerStars = 5 + difficulty * 5 + length * 5 + speed * 3;
		int creditforClearedLevel = 0;
		if (score >= starsPts)
		{
			nbStars = 3;
			creditforClearedLevel = creditPerStars * nbStars;
		}
		else if (score >= starsPts * 2 / 3)
		{
			nbStars = 2;
			creditforClearedLevel = creditPerStars * nbStars;
		}
		else if (score >= starsPts / 3)
		{
			nbStars = 1;
			creditforClearedLevel = creditPerStars * nbStars;
		}
		addCredit(creditforClearedLevel + creditFromRank);
	}

	public int getCredit()
	{
		return this.credit;
	}

	public void setUpgradeMenu(UpgradeMenu upgradeMenu)
	{
		this.upgradeMenu = upgradeMenu;

	}
}
