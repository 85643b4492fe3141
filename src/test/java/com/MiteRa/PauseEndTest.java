/*
 * Plays levels of world 1 through the menus and checks the pause menu and the end-of-level
 * screens. Helpers step frames until a level's intro ends, tap level tiles, and read the pause
 * menu's fields by reflection; chainReachesEnd moves every ball forward to force a game over. The
 * tests check that pause freezes the chain, resume and retry, and the confirmation before leaving.
 * They also check the score, stars, rank and credits of a cleared level, what a second activity
 * reads back, and that the last level offers no Skip.
 */
package com.MiteRa;

import static com.MiteRa.GameRunner.get;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;

import com.MiteRa.SAXMarbleFactory.R;
import com.MiteRa.constant.GameConstant;
import com.MiteRa.model.Ball;
import com.MiteRa.model.InterfaceTextElement;
import com.MiteRa.model.InterfaceTitle;
import com.MiteRa.model.Level;
import com.MiteRa.model.SaveManager;
import com.MiteRa.model.ScoreManager;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Jobs 8 (pause menu) and 9 (end of a level), played through MarbleFactory, Panel and Game. */
@RunWith(RobolectricTestRunner.class)
public class PauseEndTest {

	/**
	 * Looks only in the object's own class, unlike GameRunner.get, which also searches
	 * superclasses.
	 */
	private static void set(Object o, String name, Object v) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		f.set(o, v);
	}

	/**
	 * Steps up to 500 frames until the intro is over.
	 */
	private static void waitIntro(GameRunner r) {
		for (int i = 0; i < 500 && ((Level) r.game("level")).getBeginning(); i++) r.frames(1);
		assertFalse(((Level) r.game("level")).getBeginning());
	}

	private static void toLevelMenu(GameRunner r) {
		r.frames(3);
		r.press(r.game("mainMenu"), "play");
		r.press(r.game("worldMenu"), "world1");
	}

	/** A tap on the first level tile, or on the last one of the last page. */
	private static void playTile(GameRunner r, boolean last) {
		while (last && (boolean) get(r.game("menuLevel"), "isNextPage")) r.press(r.game("menuLevel"), "nextPage");
		// Taps the first or last tile of the current page.
		List<InterfaceTitle> tiles = get(r.game("menuLevel"), "levelBackground");
		r.press(tiles.get(last ? tiles.size() - 1 : 0));
		assertEquals(GameConstant.MAIN_GAME, r.page());
		waitIntro(r);
	}

	private static List<Ball> balls(GameRunner r) {
		return get(r.game("ballManager"), "balls");
	}

	private static String title(GameRunner r) {
		return ((InterfaceTitle) get(r.game("pauseMenu"), "title")).getText();
	}

	private static String text(GameRunner r, String field) {
		return ((InterfaceTextElement) get(r.game("pauseMenu"), field)).getText();
	}

	@Test
	public void pauseMenuResumesRetriesAndLeavesAfterConfirm() throws Exception {
		GameRunner r = GameRunner.started();
		toLevelMenu(r);
		playTile(r, false);
		r.press(r.game("mainGameMenu"), "back");
		assertEquals(GameConstant.PAUSE, (int) r.game("mainGameRunning"));
		assertEquals(r.activity.getString(R.string.title_levelpause), title(r));
		// While paused, ten frames leave the head ball where it was.
		double head = balls(r).get(0).getPlacement();
		r.frames(10);
		assertEquals(head, balls(r).get(0).getPlacement(), 0);

		// Resume reaches RUNNING within six frames, and three more move the head forward.
		r.press(r.game("pauseMenu"), "resume");
		r.frames(6);
		assertEquals(GameConstant.RUNNING, (int) r.game("mainGameRunning"));
		r.frames(3);
		assertTrue(balls(r).get(0).getPlacement() > head);

		// Retry builds a new chain and restarts the intro.
		Object oldChain = r.game("ballManager");
		r.press(r.game("mainGameMenu"), "back");
		r.frames(10);
		r.press(r.game("pauseMenu"), "retry");
		assertNotSame(oldChain, r.game("ballManager"));
		assertEquals(GameConstant.RUNNING, (int) r.game("mainGameRunning"));
		assertTrue(((Level) r.game("level")).getBeginning());

		waitIntro(r);
		r.press(r.game("mainGameMenu"), "back");
		r.frames(10);
		// Leaving asks for confirmation first; the page stays MAIN_GAME until OK is pressed.
		r.press(r.game("pauseMenu"), "backToLevelMenu");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(GameConstant.MAIN_GAME, r.page());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		r.frames(25);
		assertEquals(GameConstant.LEVEL_MENU, r.page());
	}

	/** Next or Skip starts the next level, unlocked; on the last level there is none, and Retry restarts. */
	private static void nextOrRetry(GameRunner r) {
		// A Next or Skip button exists only below the last level; otherwise Retry is pressed and
		// the level number stays.
		int lv = r.game("numLevel"), max = r.game("maxLevel");
		InterfaceTitle next = get(r.game("pauseMenu"), "nextOrSkip");
		assertEquals(lv < max, next != null);
		r.press(next != null ? next : (InterfaceTitle) get(r.game("pauseMenu"), "retry"));
		assertEquals(next != null ? lv + 1 : lv, (int) r.game("numLevel"));
		assertTrue(((SaveManager) r.game("saveManager")).isUnlock(1, r.game("numLevel")));
		assertEquals(GameConstant.RUNNING, (int) r.game("mainGameRunning"));
		waitIntro(r);
	}

	/** The whole chain is moved on until its tail is one ball past the end of the track. */
	private static void chainReachesEnd(GameRunner r) {
		r.frames(5);
		Object chain = r.game("ballManager");
		List<Ball> balls = balls(r);
		// Moves the tail to timeTotal + ballSize: with timeTotal 5000, ballSize 30 and the tail at
		// 1200, the shift is 3830 and the tail lands at 5030.
		float shift = (int) get(chain, "timeTotal") + (float) get(chain, "ballSize") - (float) balls.get(balls.size() - 1).getPlacement();
		for (Ball b : balls) b.move(shift);
		// 31 frames are enough for the game over screen to appear.
		r.frames(31);
		assertEquals(r.activity.getString(R.string.title_levelgameover), title(r));
	}

	@Test
	public void levelClearedSavedAndGameOverSkips() throws Exception {
		GameRunner r = GameRunner.started();
		toLevelMenu(r);
		// The normal duration is chosen before the level starts, so the score is rated for 175
		// balls.
		r.press(r.game("menuLevel"), "durationNormal");
		playTile(r, false);
		chainReachesEnd(r);
		nextOrRetry(r);

		// Easy, normal (175 balls), fast: a score of 75 points a ball gives 3 stars.
		int lv = r.game("numLevel"), max = r.game("maxLevel");
		ScoreManager score = r.game("scoreManager");
		score.getScoreBoard().updateScore(13125);
		Object chain = r.game("ballManager");
		set(chain, "nbBallCurrent", get(chain, "nbBallTotal"));
		balls(r).clear();
		r.frames(31);
		assertEquals(r.activity.getString(R.string.title_levelcleared), title(r));
		assertEquals("13125", text(r, "scoreText"));
		assertEquals(3, ((List<?>) get(r.game("pauseMenu"), "starsText")).size());
		assertEquals("S+", text(r, "rankText"));
		assertEquals("RANK S+ : +50", text(r, "creditText1"));
		// S+ earns 50 credits and 3 stars 39.
		assertEquals("3 STARS : +39", text(r, "creditText2"));
		assertEquals(lv < max, ((SaveManager) r.game("saveManager")).isUnlock(1, lv + 1));
		nextOrRetry(r);

		// A restart: a second activity reads the progress.
		GameRunner r2 = GameRunner.started();
		SaveManager save = r2.game("saveManager");
		assertEquals(13125, save.getHighscore(1, lv, GameConstant.EASY, GameConstant.NORMAL_GAME));
		// Rank S+ is stored as 20.
		assertEquals(20, save.getIntRank(1, lv, GameConstant.EASY, GameConstant.NORMAL_GAME));
		assertEquals(lv < max, save.isUnlock(1, lv + 1));
		// 89 is the 50 and 39 awarded above.
		assertEquals(89, save.getNbCredit());

		// On the last level a game over offers no Skip.
		for (int i = 0; i <= max; i++) save.unlockLevel(1, i);
		toLevelMenu(r2);
		playTile(r2, true);
		assertEquals(max, (int) r2.game("numLevel"));
		chainReachesEnd(r2);
		// On the last level nextOrRetry presses Retry.
		nextOrRetry(r2);
		chainReachesEnd(r2);
		// After a game over, the button leads straight to the level menu with no confirmation.
		r2.press(r2.game("pauseMenu"), "backToLevelMenu");
		assertEquals(GameConstant.LEVEL_MENU, r2.page());
	}
}
