/*
 * Checks the scoring rules on their own objects, built on a Robolectric context: Multiplicator
 * steps and rank bands, ScoreBoard stars, stars of saved best scores, credits from a won game, and
 * when Transition swaps the page. Only creditsFromAWonGame starts the whole game, to reach
 * CompteurCredit and the save it writes.
 */
package com.MiteRa;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Typeface;

import com.MiteRa.constant.GameConstant;
import com.MiteRa.model.CompteurCredit;
import com.MiteRa.model.ImageManager;
import com.MiteRa.model.ImgMenu;
import com.MiteRa.model.Multiplicator;
import com.MiteRa.model.SaveManager;
import com.MiteRa.model.ScoreBoard;
import com.MiteRa.model.Transition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules of score, rank, stars, credits and page switch, where a slip changes what the player gets. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

	private final Context context = RuntimeEnvironment.getApplication();
	private final ImgMenu img = new ImgMenu(new ImageManager(context), Typeface.DEFAULT, Typeface.DEFAULT);

	/**
	 * One rank is checked on all three faces together: points, name and credit paid.
	 */
	private static void rank(Multiplicator m, int rank, String name, int credit) {
		assertEquals(rank, m.getIntRank());
		assertEquals(name, m.getRank());
		assertEquals(credit, m.getCreditForRank());
	}

	@Test
	public void multiplicatorStepsAndRankBands() {
		Multiplicator m = new Multiplicator(img, 480, Typeface.DEFAULT, 80);
		m.init(100);
		// Ten single counts keep the number at 1; the eleventh lifts it to 2 and sets the
		// countdown back to 0.
		for (int i = 0; i < 10; i++) m.updateMultiplicator(1);
		assertEquals(1, m.getNumber());
		m.updateMultiplicator(1);
		assertEquals(2, m.getNumber());
		assertEquals(0, m.getCountDown());
		m.updateMultiplicator(45);
		assertEquals(5, m.getNumber());
		assertEquals(0, m.getCountDown());
		// setScoreMulti(2) doubles the shown number from 5 to 10. Back at 1, decreaseNumber takes
		// 5 to 4, and reset returns to 1 with the countdown cleared, even with counts pending.
		m.setScoreMulti(2);
		assertEquals(10, m.getNumber());
		m.setScoreMulti(1);
		m.decreaseNumber();
		assertEquals(4, m.getNumber());
		m.updateMultiplicator(3);
		m.reset();
		assertEquals(1, m.getNumber());
		assertEquals(0, m.getCountDown());

		// 100 balls start at 20 rank points; a ball off screen costs 0.5, a wrong insert 2.
		m.init(100);
		// From 20, each decreaseNumber takes one rank point and each reset two; 4 and 3 share the
		// name E.
		rank(m, 20, "S+", 50);
		m.decreaseNumber();
		rank(m, 19, "S", 35);
		m.decreaseNumber();
		rank(m, 18, "S-", 30);
		m.reset();
		rank(m, 16, "A", 22);
		m.reset();
		m.reset();
		m.reset();
		rank(m, 10, "C", 10);
		m.reset();
		m.reset();
		m.reset();
		rank(m, 4, "E", 2);
		m.reset();
		rank(m, 3, "E", 2);
		m.reset();
		rank(m, 2, "E-", 1);
		m.reset();
		rank(m, 1, "F", 0);
	}

	@Test
	public void starsOfScoreBoardAndSaves() {
		ScoreBoard board = new ScoreBoard(10, 40, img, Typeface.DEFAULT, Typeface.DEFAULT);
		board.init(GameConstant.NB_BALL_SHORT);
		// The running totals are 2499, 2500, 4999, 5000, 7499 and 7500, so a short game gives
		// stars at 2500, 5000 and 7500.
		int[] scores = {2499, 1, 2499, 1, 2499, 1};
		int[] stars = {0, 1, 1, 2, 2, 3};
		for (int i = 0; i < scores.length; i++) {
			board.updateScore(scores[i]);
			assertEquals(stars[i], board.getNbStars());
		}

		SaveManager save = new SaveManager(context);
		int e = GameConstant.EASY, s = GameConstant.SHORT_GAME, n = GameConstant.NORMAL_GAME, l = GameConstant.LONG_GAME;
		save.setHighscore(1, 0, e, s, 7500);
		// A lower score after 7500 leaves that level at 3 stars.
		save.setHighscore(1, 0, e, s, 100);
		save.setHighscore(1, 0, e, n, 8749);
		save.setHighscore(1, 1, e, n, 8750);
		save.setHighscore(1, 2, e, l, 7500);
		save.setHighscore(2, 0, e, l, 22500);
		save.setHighscore(1, 3, GameConstant.MEDIUM, s, 7500);
		assertEquals(3, save.getNbStars(1, 0, e, s));
		assertEquals(1, save.getNbStars(1, 0, e, n));
		assertEquals(2, save.getNbStars(1, 1, e, n));
		assertEquals(1, save.getNbStars(1, 2, e, l));
		// Totals count each level's best duration once. World 1 on easy gives 3 for level 0 (its
		// normal 1 is not added), 2 for level 1 and 1 for level 2, so 6. World 2's long 22500
		// brings it to 9.
		assertEquals(3, save.getNbStarsTotal(e, n, 1));
		assertEquals(6, save.getNbStarsTotal(e, 1));
		assertEquals(9, save.getNbStarsTotal(e));
		assertEquals(3, save.getNbStarsTotal(GameConstant.MEDIUM));
	}

	@Test
	public void creditsFromAWonGame() throws Exception {
		GameRunner r = GameRunner.started();
		CompteurCredit credit = r.game("credit");
		// Per star 5, +5 a difficulty step, +5 a duration step, +3 a speed step; then the rank's credit.
		credit.addCreditFromWonGame(7500, GameConstant.EASY, GameConstant.SHORT_GAME, GameConstant.MODE_SPEED_NORMAL, 50);
		// 7500 is 3 short-game stars at 5 each, plus rank credit 50: 65.
		assertEquals(65, credit.getCredit());
		credit.addCreditFromWonGame(4999, GameConstant.MEDIUM, GameConstant.SHORT_GAME, GameConstant.MODE_SPEED_FAST, 0);
		// 4999 is 1 star worth 5 + 5 for medium + 3 for fast: 13.
		assertEquals(65 + 13, credit.getCredit());
		credit.addCreditFromWonGame(8750, GameConstant.HARD, GameConstant.NORMAL_GAME, GameConstant.MODE_SPEED_FASTER, 10);
		// 8750 is 2 normal-game stars, each 5 + 10 for hard + 5 for normal + 6 for faster = 26, so
		// 52, plus 10.
		assertEquals(78 + 52 + 10, credit.getCredit());
		credit.addCreditFromWonGame(7499, GameConstant.EASY, GameConstant.LONG_GAME, GameConstant.MODE_SPEED_NORMAL, 3);
		// 7499 earns no long-game star, so only the rank's 3 is added.
		assertEquals(143, credit.getCredit());
		assertEquals(143, ((SaveManager) r.game("saveManager")).getNbCredit());
	}

	@Test
	public void transitionSwitchesPageOnceInTheDark() {
		Transition t = new Transition(800, 480, 0, 0, 0, 4, 0);
		t.setOnWithWorld(GameConstant.MAIN_MENU, GameConstant.LEVEL_MENU, 2);
		// The old page stays for 11 updates and switches on the 12th, the only one returning true;
		// 12 more updates end the drawing.
		for (int i = 1; i < 12; i++) {
			assertFalse(t.update());
			assertEquals(GameConstant.MAIN_MENU, t.getCurrentPage());
		}
		assertTrue(t.update());
		assertEquals(GameConstant.LEVEL_MENU, t.getCurrentPage());
		for (int i = 1; i < 12; i++) assertFalse(t.update());
		assertTrue(t.isToDraw());
		t.update();
		assertFalse(t.isToDraw());

		// A page arrow keeps the page of the world shown.
		t.setOn(GameConstant.LEVEL_MENU, GameConstant.LEVEL_MENU, 1, 2, 3);
		assertEquals(3, t.getNumPageLevel());
		assertEquals(1, t.getDifficulty());
		t.setNumWorld(1);
		// setNumWorld(1) moves the level page from 3 to 4.
		assertEquals(4, t.getNumPageLevel());
	}
}
