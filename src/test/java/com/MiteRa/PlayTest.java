/*
 * Plays level 0 of world 1 through GameRunner the way a player does. level0 presses Play, world 1
 * and the first tile, and trackDrawn waits out the level's opening. Each test then mixes drawn
 * frames, bare Panel.update steps and touches, and reads the game's objects by field name.
 * playALevel fires a matching ball and a wasted one, bonuses opens the first hatch for three bonus
 * kinds, and switchBall spends the saved switch uses.
 */
package com.MiteRa;

import static com.MiteRa.GameRunner.get;
import static org.junit.Assert.*;

import android.view.MotionEvent;

import com.MiteRa.constant.BonusConstant;
import com.MiteRa.constant.GameConstant;
import com.MiteRa.model.*;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs 5, 6 and 7 played on level 0 of world 1, as the player does. */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

	/**
	 * A tap is a down then an up at one point; the shot leaves on the up, as playALevel shows.
	 */
	static void fireAt(GameRunner r, float x, float y) {
		r.touch(MotionEvent.ACTION_DOWN, x, y);
		r.touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Long waits step Panel.update alone (drawing is slow under Robolectric), then draw once. */
	static void idle(GameRunner r, int n) {
		for (int i = 0; i < n; i++) r.panel.update();
		r.frames(1);
	}

	static GameRunner level0() throws Exception {
		return level0(GameRunner.started());
	}

	/** Main menu, Play, world 1, the first level tile: the game screen. */
	static GameRunner level0(GameRunner r) throws Exception {
		r.frames(2);
		r.press(get(r.game("mainMenu"), "play"));
		r.press(get(r.game("worldMenu"), "world1"));
		ArrayList<InterfaceButton> tiles = get(r.game("menuLevel"), "levelBackground");
		r.press(tiles.get(0));
		return r;
	}

	/**
	 * Steps one drawn frame at a time while the level is in its opening phase, with no frame
	 * limit.
	 */
	static void trackDrawn(GameRunner r) {
		Level level = r.game("level");
		while (level.getBeginning()) r.frames(1);
	}

	@Test
	public void playALevel() throws Exception {
		GameRunner r = level0();
		assertEquals(GameConstant.MAIN_GAME, r.page());
		Level level = r.game("level");
		BallManager bm = r.game("ballManager");
		ArrayList<Ball> balls = get(bm, "balls");
		assertTrue(level.getBeginning());
		assertEquals("LEVEL 1", ((InterfaceTextElement) get(level, "levelTitleNumber")).getText());
		r.frames(5);
		assertEquals(0, balls.get(0).getPlacement(), 0);
		trackDrawn(r);
		idle(r, 220);
		assertTrue(balls.size() > 10 && balls.get(0).getPlacement() > 300);

		Launcher launcher = bm.getLauncher();
		float lx = get(launcher, "xStart"), ly = get(launcher, "yStart");
		r.touch(MotionEvent.ACTION_DOWN, lx + 100, ly);
		// A press 100 right of the launcher gives 0 degrees and a move to 100 below gives 90, so
		// the angle grows clockwise on screen, with y pointing down.
		assertEquals(0f, (float) get(launcher, "angleImg"), 1f);
		r.touch(MotionEvent.ACTION_MOVE, lx, ly + 100);
		assertEquals(90f, (float) get(launcher, "angleImg"), 1f);

		// Colours 1 2 1 2 ... with a pair of 0 at k, k+1, and a 0 to fire, aimed where the pair is coming.
		int k = 4;
		// With k = 4, indices 0 to 3 get 1 2 1 2, indices 4 and 5 get 0, and index 6 restarts at
		// 1. The 0 pair then has neighbours 2 and 1, so only the pair and the shot can match.
		for (int i = 0; i < balls.size(); i++) balls.get(i).setType(i == k || i == k + 1 ? 0 : 1 + i % 2);
		ArrayList<BallThrown> thrown = launcher.getBallsThrown();
		BallThrown shot = thrown.get(thrown.size() - 1);
		shot.setType(0);
		Ball pair = balls.get(k);
		ScoreBoard score = ((ScoreManager) r.game("scoreManager")).getScoreBoard();
		r.touch(MotionEvent.ACTION_UP, pair.getX(), pair.getY());
		assertTrue(shot.isBallThrown());
		// Firing appends a fresh ball, so the shot is no longer last in the list.
		assertNotSame(shot, thrown.get(thrown.size() - 1));
		r.frames(15);
		assertFalse(thrown.contains(shot));
		int exploding = 0;
		for (Ball b : balls) if (b.isToExplode()) { exploding++; assertEquals(0, b.getType()); }
		assertEquals(3, exploding);
		// getScore holds the 30 at once, while getCurrentScore reaches it only 30 frames later, so
		// the shown score counts up.
		assertEquals(30, score.getScore());
		r.frames(30);
		assertFalse(balls.contains(pair));
		assertEquals(30, score.getCurrentScore());

		// A ball thrown off the screen (to the right, where the chain has not come yet) costs a step.
		Multiplicator multi = ((ScoreManager) r.game("scoreManager")).getMulti();
		// Eleven counts lift the multiplier from 1 to 2, so one wasted ball can be seen taking it
		// back to 1.
		multi.updateMultiplicator(11);
		assertEquals(2, multi.getNumber());
		fireAt(r, 479, ly);
		r.frames(15);
		assertEquals(1, multi.getNumber());
	}

	/** Lets the hatch's wait run out until it opens, gives its box this bonus, and fires at the box. */
	static void hitBox(GameRunner r, BonusHatch hatch, int kind) throws Exception {
		// Each frame the private countdown is overwritten with the full wait between boxes until
		// the hatch opens, for 40 frames at most. The box then needs 40 more frames before it can
		// be hit, when doorCountDown reads 30.
		java.lang.reflect.Field wait = BonusHatch.class.getDeclaredField("bonusCountDown");
		wait.setAccessible(true);
		for (int i = 0; i < 40 && hatch.getBox() == null; i++) {
			wait.set(hatch, get(hatch, "bonusTimeBetween2Box"));
			r.frames(1);
		}
		BonusBox box = hatch.getBox();
		assertFalse(box.isDispo());
		r.frames(40);
		assertEquals(30, (int) get(hatch, "doorCountDown"));
		assertTrue(box.isDispo());
		box.setBonus(kind);
		fireAt(r, box.getX(), box.getY());
		r.frames(15);
		assertTrue(box.isToExplode());
		r.frames(30);
		assertNull(hatch.getBox());
	}

	@Test
	public void bonuses() throws Exception {
		GameRunner r = level0();
		trackDrawn(r);
		BonusHatch hatch = ((Level) r.game("level")).getHatchs().get(0);
		CompteurCredit counter = r.game("credit");
		int credits = counter.getCredit();
		hitBox(r, hatch, BonusConstant.CREDITS_50);
		// The saved credit rises by 50 at once; the counter's text catches up only after 30 more
		// frames.
		assertEquals(credits + 50, new SaveManager(r.activity).getNbCredit());
		r.frames(30);
		assertEquals("" + (credits + 50), ((InterfaceTextElement) get(counter, "creditNumber")).getText());

		ArrayList<Ball> balls = get(r.game("ballManager"), "balls");
		hitBox(r, hatch, BonusConstant.PAUSE);
		double head = balls.get(0).getPlacement();
		idle(r, 50);
		// Under the pause bonus the head moves less than half a placement unit over 50 steps.
		assertEquals(head, balls.get(0).getPlacement(), 0.5);

		Multiplicator multi = ((ScoreManager) r.game("scoreManager")).getMulti();
		hitBox(r, hatch, BonusConstant.SCORE_X2);
		assertEquals(2, multi.getNumber());
		assertEquals("x2", get(get(multi, "multiplicator"), "text"));
	}

	@Test
	public void switchBall() throws Exception {
		GameRunner r = GameRunner.started();
		// The switch level is saved before the level opens; level 1 starts the count at 2.
		new SaveManager(r.activity).setBallSwitch(1);
		level0(r);
		trackDrawn(r);
		idle(r, 100);
		BallManager bm = r.game("ballManager");
		InterfaceButton button = get(bm, "switchBallButton");
		InterfaceTitle number = get(bm, "switchBallNumber");
		ArrayList<BallThrown> thrown = bm.getLauncher().getBallsThrown();
		assertEquals("2", number.getText());
		for (int uses = 1; uses >= 0; uses--) {
			BallThrown ball = thrown.get(thrown.size() - 1);
			int type = ball.getType();
			r.press(button);
			// A switch recolours the waiting ball in place: the same object, still unthrown, with
			// a new type, and the count drops by one.
			assertSame(ball, thrown.get(thrown.size() - 1));
			assertFalse(ball.isBallThrown());
			assertNotEquals(type, ball.getType());
			assertEquals(uses + "", number.getText());
		}
		// With no uses left, the button shows the not-available image and a press changes neither
		// type nor count.
		assertSame(((ImgMenu) r.game("imgMenu")).getChangeBallButtonNotAvailable(), button.getImage());
		BallThrown ball = thrown.get(thrown.size() - 1);
		int type = ball.getType();
		r.press(button);
		assertEquals(type, ball.getType());
		assertEquals("0", number.getText());
	}
}
