/*
 * Drives the menus through touches on real buttons and key events, checking the page shown, the
 * fields of each menu and what SaveManager stores. Progress is written through a SaveManager on
 * the application context before the game starts, and the menus read it when they are built or
 * reopened. The tests cover the exit dialog, world 2 unlocking at 30 cleared levels, the level
 * menu's stars, difficulty locks, radio groups and pages, and options that apply the background at
 * once but save sound settings only on back.
 */
package com.MiteRa;

import static com.MiteRa.constant.GameConstant.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MiteRa.SAXMarbleFactory.R;
import com.MiteRa.model.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Jobs 2, 3, 4 and 11 of JOBS.md, played through MarbleFactory, Panel and Game. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	/**
	 * Fields are either titles or text elements; any other type fails the cast.
	 */
	private static String text(Object menu, String field) {
		Object o = GameRunner.get(menu, field);
		return o instanceof InterfaceTitle ? ((InterfaceTitle) o).getText() : ((InterfaceTextElement) o).getText();
	}

	private static int size(Object menu, String list) {
		return ((List<?>) GameRunner.get(menu, list)).size();
	}

	/**
	 * Shares stored data with the game's own SaveManager: values set here before
	 * GameRunner.started show up in the menus.
	 */
	private static SaveManager save() {
		return new SaveManager(RuntimeEnvironment.getApplication());
	}

	@Test
	public void exitButtonAndBackKeyOpenTheExitDialog() throws Exception {
		// Runs twice, swapping which of the exit button and the back key opens the dialog first.
		for (boolean exitFirst : new boolean[] {true, false}) {
			GameRunner r = GameRunner.started();
			// Cancel comes first, so the activity is still there for OK to finish it.
			for (int button : new int[] {DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE}) {
				// With exitFirst true, the exit button opens the dialog for Cancel and the back
				// key opens it for OK; with false, the other way round.
				if (exitFirst == (button == DialogInterface.BUTTON_NEGATIVE))
					r.press(r.game("mainMenu"), "exit");
				else
					assertTrue(r.activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
				AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
				assertTrue(dialog.isShowing());
				dialog.getButton(button).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				// OK finishes the activity; Cancel leaves it running with drawing back on.
				assertEquals(button == DialogInterface.BUTTON_POSITIVE, r.activity.isFinishing());
				assertEquals(button == DialogInterface.BUTTON_NEGATIVE, (boolean) r.game("toDraw"));
			}
		}
	}

	/**
	 * 29 cleared levels in world 1 and one in world 2 leave world 2 locked, so pressing it keeps
	 * the world menu.
	 */
	@Test
	public void worldMenuCountsClearedLevelsAndOpensWorld2At30() throws Exception {
		SaveManager save = save();
		for (int i = 0; i < 29; i++) save.setRank(1, i, EASY, SHORT_GAME, 1);
		save.setRank(2, 7, HARD, LONG_GAME, 20);
		GameRunner r = GameRunner.started();
		r.press(r.game("mainMenu"), "play");
		assertEquals(WORLD_MENU, r.page());
		WorldMenu world = r.game("worldMenu");
		assertEquals("levels cleared 29/50", text(world, "world1Info"));
		assertFalse(GameRunner.<Boolean>get(world, "w2Unlock"));
		r.press(world, "world2");
		assertEquals(WORLD_MENU, r.page());

		// The 30th cleared level unlocks world 2; the menu only recounts when it is left and
		// entered again.
		save.setRank(1, 29, MEDIUM, NORMAL_GAME, 3);
		r.press(world, "back");
		assertEquals(MAIN_MENU, r.page());
		r.press(r.game("mainMenu"), "play");
		assertEquals("levels cleared 30/50", text(world, "world1Info"));
		// World 2's single cleared level is the hard, long one set above.
		assertEquals("levels cleared 1/50", text(world, "world2Info"));
		r.press(world, "world2");
		assertEquals(LEVEL_MENU, r.page());
		assertEquals(2, ((Transition) r.game("transition")).getNumWorld());
	}

	/** Opens world 1's level menu and returns it. */
	private static LevelMenu levelMenu(GameRunner r) {
		r.press(r.game("mainMenu"), "play");
		r.press(r.game("worldMenu"), "world1");
		assertEquals(LEVEL_MENU, r.page());
		return r.game("menuLevel");
	}

	/**
	 * Easy starts with 49 stars and medium with 99, each one short of unlocking the next
	 * difficulty, so the loop below can cross each threshold with one extra save.
	 */
	@Test
	public void levelMenuDifficultiesChoicesPagesAndTiles() throws Exception {
		SaveManager save = save();
		// Only levels 0 to 9 of world 1 are unlocked.
		for (int i = 0; i < 10; i++) save.unlockLevel(1, i);
		// Easy stars: 3 (world 1 level 0, best of short 3 and normal 2) + 15 * 3 + 1 in world 2 = 49.
		save.setHighscore(1, 0, EASY, SHORT_GAME, NB_BALL_SHORT * 75);
		// 50 points a ball gives 2 stars on the normal duration.
		save.setHighscore(1, 0, EASY, NORMAL_GAME, NB_BALL_NORMAL * 50);
		// Levels 0 to 14 at 75 points a ball give 3 stars each; level 15 at 25 points a ball gives
		// 1, so 46 stars in world 2.
		for (int i = 0; i < 16; i++) save.setHighscore(2, i, EASY, LONG_GAME, NB_BALL_LONG * (i < 15 ? 75 : 25));
		// Medium stars: 33 * 3 = 99.
		for (int i = 0; i < 33; i++) save.setHighscore(2, i, MEDIUM, SHORT_GAME, NB_BALL_SHORT * 75);
		// Rank 15 picks frame 14 of the rank strip, checked below as a source top of 14 * 32.
		save.setRank(1, 0, EASY, SHORT_GAME, 15);
		// Level 1 played but not cleared is drawn with a cross over its tile.
		save.setPlayed(1, 1, EASY, NORMAL_GAME);

		GameRunner r = GameRunner.started();
		Transition t = r.game("transition");
		LevelMenu menu = levelMenu(r);
		ImgMenu img = r.game("imgMenu");
		// Page 0 of easy: nine tiles numbered 1 to 9, level 0 with its stars and rank, level 1 crossed.
		assertEquals(9, size(menu, "levelBackground"));
		assertEquals(0, size(menu, "levelNotAvailable"));
		assertEquals("9", GameRunner.<List<InterfaceTextElement>>get(menu, "levelTitle").get(8).getText());
		List<Bitmap> colored = new ArrayList<>();
		// Drops the blank star image and keeps the coloured ones in drawing order.
		for (Object star : GameRunner.<List<?>>get(menu, "levelStars"))
			if (GameRunner.get(star, "image") != img.getButtonShortStar()) colored.add(GameRunner.get(star, "image"));
		assertEquals(List.of(img.getButtonShortStar(1), img.getButtonShortStar(1), img.getButtonShortStar(0), img.getButtonShortStar(0),
				img.getButtonShortStar(0)), colored);
		assertEquals(1, size(menu, "levelRanks"));
		assertEquals(14 * 32, ((Rect) GameRunner.get(GameRunner.<List<?>>get(menu, "levelRanks").get(0), "src")).top);
		assertEquals(1, size(menu, "levelCross"));
		InterfaceButton tile1 = GameRunner.<List<InterfaceButton>>get(menu, "levelBackground").get(1);
		assertTrue(((InterfaceElement) GameRunner.<List<?>>get(menu, "levelCross").get(0)).getX() > tile1.getX());
		// The counts are out of 150, three stars for each of the 50 levels.
		assertEquals("3/150", text(menu, "durationShortStars"));
		assertEquals("2/150", text(menu, "durationNormalStars"));

		// Duration and speed are radio groups, saved at once.
		r.press(menu, "durationLong");
		r.press(menu, "speedFaster");
		assertEquals(LONG_GAME, save.getDuration());
		assertEquals(MODE_SPEED_FASTER, save.getSpeed());
		assertFalse(((InterfaceButton) GameRunner.get(menu, "durationShort")).isPressed());

		// Difficulty arrows wrap; medium opens at 50 easy stars and hard at 100 medium stars.
		String[] arrows = {"difficultyBack", "difficultyBack", "difficultyNext", "difficultyNext", "difficultyNext", "difficultyNext"};
		int[] difficulties = {HARD, MEDIUM, HARD, EASY, MEDIUM, HARD};
		String[] unlockText = {"Hard is locked.", "Medium is locked.", "Hard is locked.", null, null, null};
		for (int i = 0; i < arrows.length; i++) {
			if (i == 2) save.setHighscore(2, 15, EASY, LONG_GAME, NB_BALL_LONG * 50);
			if (i == 5) save.setHighscore(1, 5, MEDIUM, LONG_GAME, NB_BALL_LONG * 25);
			r.press(r.game("menuLevel"), arrows[i]);
			menu = r.game("menuLevel");
			assertEquals(difficulties[i], t.getDifficulty());
			assertEquals(unlockText[i] == null, (boolean) GameRunner.get(menu, "levelUnlocked"));
			// A locked difficulty shows no tiles, only the unlock text.
			assertEquals(unlockText[i] == null ? 9 : 0, size(menu, "levelBackground"));
			if (unlockText[i] != null) assertEquals(unlockText[i], text(menu, "textToUnlock1"));
		}

		// Pages of 9: level 10 opens page 1, the sixth page holds the last 5 levels; then back a page.
		for (int page = 1; page <= 5; page++) {
			r.press(menu, "nextPage");
			menu = r.game("menuLevel");
			assertEquals(page, t.getNumPageLevel());
			assertTrue(GameRunner.get(menu, "isBackPage"));
			assertEquals(page < 5, GameRunner.get(menu, "isNextPage"));
			assertEquals(page == 1 ? 1 : 0, size(menu, "levelBackground"));
			assertEquals(page < 5 ? 9 : 5, size(menu, "levelBackground") + size(menu, "levelNotAvailable"));
			if (page == 1) assertEquals("10", GameRunner.<List<InterfaceTextElement>>get(menu, "levelTitle").get(0).getText());
		}
		r.press(menu, "backPage");
		assertEquals(4, t.getNumPageLevel());
		r.press(r.game("menuLevel"), "back");
		assertEquals(WORLD_MENU, r.page());

		// A restarted activity still has the long duration and the faster speed chosen.
		menu = levelMenu(GameRunner.started());
		assertTrue(((InterfaceButton) GameRunner.get(menu, "durationLong")).isPressed());
		assertTrue(((InterfaceButton) GameRunner.get(menu, "speedFaster")).isPressed());
		assertFalse(((InterfaceButton) GameRunner.get(menu, "speedFast")).isPressed());
	}

	@Test
	public void optionsApplyBackgroundAtOnceAndSaveSoundOnlyOnBack() throws Exception {
		// Gives every media source a 600000 ms duration so the shadow player can load the music.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		SaveManager save = save();
		GameRunner r = GameRunner.started();
		r.press(r.game("mainMenu"), "options");
		assertEquals(OPTIONS_MENU, r.page());
		OptionsMenu options = r.game("optionsMenu");
		String[] buttons = {"buttonBGFixed", "buttonBGBlack", "buttonBGMoving"};
		int[] types = {BACKGROUND_FIXED, BACKGROUND_BLACK, BACKGROUND_MOVING};
		// Each background button changes the live background type and the saved option at once.
		for (int i = 0; i < 3; i++) {
			r.press(options, buttons[i]);
			assertEquals(types[i], (int) GameRunner.get(r.game("bg"), "type"));
			assertEquals(types[i], save.getBGOptions());
		}

		SoundManager sound = r.game("sound");
		float[] wanted = {0.25f, 0.75f};
		String[] cursors = {"cursorMusic", "cursorFX"}, volumes = {"volumeMusic", "volumeFX"};
		// Pressing just inside the left edge and dragging to a fraction of the width, 0.25 for
		// music and 0.75 for FX, sets the volume during the move; the cursor value is checked
		// after release.
		for (int i = 0; i < 2; i++) {
			InterfaceCursor c = GameRunner.get(options, cursors[i]);
			float y = c.getY() + c.getHeight() / 2f, x = c.getX() + c.getWidth() * wanted[i];
			r.touch(MotionEvent.ACTION_DOWN, c.getX() + 2, y);
			r.touch(MotionEvent.ACTION_MOVE, x, y);
			assertEquals(wanted[i], GameRunner.<Float>get(sound, volumes[i]), 0.01f);
			r.touch(MotionEvent.ACTION_UP, x, y);
			assertEquals(wanted[i], c.getValue(), 0.01f);
		}
		float music = ((InterfaceCursor) GameRunner.get(options, "cursorMusic")).getValue();
		float fx = ((InterfaceCursor) GameRunner.get(options, "cursorFX")).getValue();
		// The music player's volume follows the music cursor.
		assertEquals(music, shadowOf((MediaPlayer) GameRunner.get(sound, "mediaPlayer")).getLeftVolume(), 0f);
		// The latest insert sound was played at the FX cursor's volume.
		List<?> inserts = shadowOf((SoundPool) GameRunner.get(sound, "sounds")).getResourcePlaybacks(R.raw.insert);
		assertEquals(fx, GameRunner.<Float>get(inserts.get(inserts.size() - 1), "leftVolume"), 0f);

		// Position and size are read from fields, and each mute button is tapped at its centre.
		for (String cursor : cursors) {
			InterfaceCursorButtonMute mute = ((InterfaceCursor) GameRunner.get(options, cursor)).getButtonMute();
			r.tap(GameRunner.<Float>get(mute, "x") + mute.getWidth() / 2f, GameRunner.<Float>get(mute, "y") + mute.getHeight() / 2f);
		}
		assertTrue(GameRunner.get(sound, "musicMute"));
		assertTrue(GameRunner.get(sound, "fxMute"));
		// Mutes and volumes take effect in the sound manager, but the saved music volume is still
		// 0.3 and nothing is muted in storage.
		assertEquals(0.3f, save.getVolumeMusic(), 0f);
		assertFalse(save.isMusicMute() || save.isFXMute());

		// Back writes both volumes and both mutes.
		r.press(options, "back");
		assertEquals(MAIN_MENU, r.page());
		assertEquals(music, save.getVolumeMusic(), 0f);
		assertEquals(fx, save.getVolumeFX(), 0f);
		assertTrue(save.isMusicMute() && save.isFXMute());
	}
}
