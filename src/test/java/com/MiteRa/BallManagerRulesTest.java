package com.MiteRa;

import static com.MiteRa.GameRunner.get;
import static com.MiteRa.model.BallManager.segment2segment;
import static org.junit.Assert.*;

import com.MiteRa.constant.BallConstant;
import com.MiteRa.model.*;

import java.lang.reflect.Method;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Rules of the chain: run counting, insertion of a thrown ball before or after a ball, bombs. */
@RunWith(RobolectricTestRunner.class)
public class BallManagerRulesTest {

	private BallManager bm;
	private ArrayList<Ball> balls;

	/** Sets the first types given, fills the rest with 1,2,1,2... and clears marks. */
	private void chain(int... types) {
		for (int i = 0; i < balls.size(); i++) {
			Ball b = balls.get(i);
			b.setType(i < types.length ? types[i] : 1 + i % 2);
			b.setToExplode(false);
			b.setLastBallSafe(false);
			b.setNextBallSafe(false);
		}
	}

	private Object call(String name, int i, int j) throws Exception {
		Method m = BallManager.class.getDeclaredMethod(name, int.class, int.class);
		m.setAccessible(true);
		return m.invoke(bm, i, j);
	}

	/** A thrown ball of this type hits ball i on its back (insertBefore) or front (insertAfter) side. */
	private void hit(String side, int i, int type) throws Exception {
		Launcher launcher = bm.getLauncher();
		launcher.initBallThrown(1);
		ArrayList<BallThrown> thrown = launcher.getBallsThrown();
		thrown.get(thrown.size() - 1).setType(type);
		call(side, i, thrown.size() - 1);
	}

	private String exploding() {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < balls.size(); i++) if (balls.get(i).isToExplode()) s.append(i).append(' ');
		return s.toString().trim();
	}

	@Test
	public void runsInsertionsAndBombs() throws Exception {
		GameRunner r = PlayTest.level0();
		PlayTest.trackDrawn(r);
		PlayTest.idle(r, 300);
		bm = r.game("ballManager");
		balls = get(bm, "balls");
		assertTrue(balls.size() > 14);
		Multiplicator multi = ((ScoreManager) r.game("scoreManager")).getMulti();
		ScoreBoard score = ((ScoreManager) r.game("scoreManager")).getScoreBoard();
		float size = get(bm, "ballSize");

		// Run counting: 0 0 1 1 1 2 2: the run of ball 3 is 3 long, its borders 1 and 5 are marked.
		chain(0, 0, 1, 1, 1, 2, 2, 3);
		assertEquals(3, call("nbBallToExplode", 3, 7));
		assertTrue(balls.get(1).isLastBallSafe() && balls.get(5).isNextBallSafe());
		assertEquals(7, balls.get(5).getMulti());
		assertEquals(2, call("nbBallToExplode", 0, 1));
		chain(0, 0, BallConstant.BALL_MULTI, 1, 1, 2);
		assertEquals(5, call("nbBallToExplode", 3, 1));

		// A 0 hitting the back of ball 4 goes in behind it (index 5, half a ball back) and makes 0 0 0.
		chain(1, 2, 3, 3, 0, 0, 3, 1);
		int n = balls.size();
		double p4 = balls.get(4).getPlacement();
		hit("insertBefore", 4, 0);
		assertEquals(n + 1, balls.size());
		assertEquals(0, balls.get(5).getType());
		assertEquals(p4 - size / 2, balls.get(5).getPlacement(), 0.01);
		assertEquals("4 5 6", exploding());
		assertEquals(30, score.getScore());
		assertEquals(2, multi.getCountDown());
		// Once the three are gone, 3 3 and 3 close up and explode in turn, for multi 2.
		PlayTest.idle(r, 90);
		assertEquals(90, score.getScore());
		assertEquals(3, multi.getCountDown());

		// A 0 hitting the front of ball 3 goes in ahead of it, at index 3, half a ball forward.
		chain(1, 2, 0, 0, 1, 2);
		double p3 = balls.get(3).getPlacement();
		hit("insertAfter", 3, 0);
		assertEquals(p3 + size / 2, balls.get(3).getPlacement(), 0.01);
		assertEquals("2 3 4", exploding());
		assertEquals(120, score.getScore());
		assertEquals(5, multi.getCountDown());

		// A colour matching neither neighbour on its side resets the multiplier.
		multi.updateMultiplicator(11);
		chain(1, 2, 1, 2, 1, 2, 1);
		hit("insertAfter", 4, 3);
		assertEquals(3, balls.get(4).getType());
		assertEquals("", exploding());
		assertEquals(1, multi.getNumber());
		assertEquals(0, multi.getCountDown());

		// A bomb on ball 6 blows balls 4 to 9 and marks 3 and 10 as the borders; no ball goes in.
		chain();
		n = balls.size();
		hit("insertBefore", 6, BallConstant.BALL_BOMB);
		assertEquals(n, balls.size());
		assertEquals("4 5 6 7 8 9", exploding());
		assertTrue(balls.get(3).isLastBallSafe() && balls.get(10).isNextBallSafe());
		assertEquals(180, score.getScore());
	}

	@Test
	public void segmentsCross() {
		// Crossing: slanted, one vertical, the other vertical, a thrown step across a box edge.
		assertTrue(segment2segment(0, 0, 2, 2, 0, 2, 2, 0));
		assertTrue(segment2segment(1, 0, 1, 2, 0, 1, 2, 1));
		assertTrue(segment2segment(0, 1, 2, 1, 1, 0, 1, 2));
		assertTrue(segment2segment(10, 10, 13, 16, 12, 10, 12, 20));
		// Not crossing: both vertical, lines meeting outside AB, outside CD, beside or beyond a
		// vertical AB, parallel.
		assertFalse(segment2segment(1, 0, 1, 2, 3, 0, 3, 2));
		assertFalse(segment2segment(0, 0, 1, 1, 3, 0, 2, 1));
		assertFalse(segment2segment(0, 0, 4, 4, 0, 2, 0.5f, 1.5f));
		assertFalse(segment2segment(1, 0, 1, 2, 2, 1, 3, 1));
		assertFalse(segment2segment(1, 0, 1, 2, 0, 5, 2, 5));
		assertFalse(segment2segment(0, 0, 2, 2, 0, 1, 2, 3));
	}
}
