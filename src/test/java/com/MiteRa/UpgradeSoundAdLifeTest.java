/*
 * Drives the game by screen taps, as a player would, to check upgrades, sound, ads and the surface
 * life cycle. tapOn and tapAt touch, then step Panel.update without drawing and run the main
 * looper's pending tasks; fire also waits until the launched ball has hit something. Each test
 * builds its own runner in r, which every helper reads.
 */
package com.MiteRa;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.os.Looper;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.MiteRa.SAXMarbleFactory.R;
import com.MiteRa.constant.BallConstant;
import com.MiteRa.constant.GameConstant;
import com.MiteRa.model.*;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.time.Duration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSoundPool;

/** Jobs 10 (upgrades), 12 (sound), 13 (ads) and 14 (life cycle), each played through MarbleFactory. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeSoundAdLifeTest {

	private GameRunner r;

	/** Frames without drawing: the one shared legacy canvas grows slower with every draw. */
	private void updates(int n) {
		for (int i = 0; i < n; i++) r.panel.update();
		// Runs tasks posted to the main thread, which the frames alone leave pending.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tapAt(float x, float y, int frames) {
		r.touch(MotionEvent.ACTION_DOWN, x, y);
		r.touch(MotionEvent.ACTION_UP, x, y);
		updates(frames);
	}

	private void tapOn(Object owner, String field, int frames) {
		InterfaceTitle b = GameRunner.get(owner, field);
		// Taps the centre of the field's image.
		tapAt(b.getX() + b.getImage().getWidth() / 2, b.getY() + b.getImage().getHeight() / 2, frames);
	}

	/** From the world menu: world 1, level tile 0, then the track drawn in. */
	private void playLevel0() {
		tapOn(r.game("worldMenu"), "world1", 25);
		List<InterfaceButton> tiles = GameRunner.get(r.game("menuLevel"), "levelBackground");
		tapAt(tiles.get(0).getX() + 10, tiles.get(0).getY() + 10, 25);
		Level level = r.game("level");
		while (level.getBeginning()) updates(1);
	}

	private Launcher launcher() {
		return ((BallManager) r.game("ballManager")).getLauncher();
	}

	private BallThrown nextBall() {
		List<BallThrown> balls = launcher().getBallsThrown();
		return balls.get(balls.size() - 1);
	}

	/** Fires the launcher's ball of the given type at (x, y) and steps until it has hit something. */
	private void fire(int type, float x, float y) {
		BallThrown ball = nextBall();
		ball.setType(type);
		tapAt(x, y, 0);
		// Stops once the ball leaves the thrown list, after 200 frames at most.
		for (int i = 0; i < 200 && launcher().getBallsThrown().contains(ball); i++) updates(1);
	}

	private void mute(String cursor) {
		InterfaceCursorButtonMute b = ((InterfaceCursor) GameRunner.get(r.game("optionsMenu"), cursor)).getButtonMute();
		tapAt((float) GameRunner.get(b, "x") + b.getWidth() / 2, (float) GameRunner.get(b, "y") + b.getHeight() / 2, 1);
	}

	@Test
	public void upgradesTakeTheShownCostSaveAndActInPlay() throws Exception {
		// Enough for three skills to level 20 and switch ball to 2, then 499: one short of the next 500.
		int full = 216600;
		// The credit is written before the runner starts, so the game reads it on start; all 62
		// buys leave exactly 499.
		RuntimeEnvironment.getApplication().getSharedPreferences("ZumaFactory_Options", Context.MODE_PRIVATE).edit()
				.putInt("Credit", 3 * full + 100 + 250 + 499).commit();
		r = GameRunner.started();
		tapOn(r.game("mainMenu"), "upgrade", 25);
		assertEquals(GameConstant.UPGRADE_MENU, r.page());
		UpgradeMenu menu = r.game("upgradeMenu");
		CompteurCredit credit = r.game("credit");
		android.content.SharedPreferences saved = r.activity.getSharedPreferences("ZumaFactory_Options", Context.MODE_PRIVATE);
		String[] skills = { "PistonsPower", "BombGenerator", "MultiGenerator", "ChangeBall" };
		String[] levels = { "pistonsPower", "BombGenerator", "multiGenerator", "changeBall" };
		String[] keys = { "PistonPower", "BombGenerator", "MultiGenerator", "BallSwitch" };
		int[] buys = { 20, 20, 20, 2 };
		for (int s = 0; s < 4; s++) {
			for (int n = 0; n < buys[s]; n++) {
				InterfaceTextElement cost = GameRunner.get(menu, "cost" + skills[s]);
				String shown = cost.getText();
				int before = credit.getCredit();
				assertFalse(GameRunner.get(GameRunner.get(menu, "button" + skills[s]), "notAvailable"));
				tapOn(menu, "button" + skills[s], 0);
				// Adding the shown cost text gives the new credit, so the text carries its minus
				// sign.
				assertEquals(before + Integer.parseInt(shown), credit.getCredit());
				assertEquals(n + 1, (int) GameRunner.get(menu, levels[s]));
				// Each buy is saved at once under its key and raises the menu's level.
				assertEquals(n + 1, saved.getInt(keys[s], -1));
				assertNotEquals(shown, cost.getText());
			}
		}
		// Three skills at level 20 and 499 credits for a 500 price: every button unavailable, taps buy nothing.
		assertEquals(499, credit.getCredit());
		for (int s = 0; s < 4; s++) {
			// Every button is flagged unavailable, and a tap saves no new level.
			assertTrue(GameRunner.get(GameRunner.get(menu, "button" + skills[s]), "notAvailable"));
			tapOn(menu, "button" + skills[s], 0);
			assertEquals(buys[s], saved.getInt(keys[s], -1));
		}
		assertEquals(499, saved.getInt("Credit", -1));
		tapOn(menu, "back", 25);
		tapOn(r.game("mainMenu"), "play", 25);
		playLevel0();
		// Switch level 2 starts the in-game count at 3.
		assertEquals(3, (int) GameRunner.get(r.game("ballManager"), "countDownSwitchBall"));
		// Piston power 20: 9 + 20 * 0.45 = 18 per step at level speed 1 (fast mode: 1.3 * 2 * ballScale).
		BallThrown ball = nextBall();
		float x0 = ball.getX(), y0 = ball.getY();
		// One frame after firing, the ball has moved exactly one step from where it waited.
		tapAt(x0, y0 - 100, 1);
		float step = (float) Math.hypot(ball.getX() - x0, ball.getY() - y0);
		assertEquals(18 * 1.3f * 2 * (float) r.game("ballScale"), step, 0.01f);
		// Generators at level 20: one ball in 20 is multicolour, about as many bombs.
		Set<Integer> types = new HashSet<>();
		// Each tap fires the waiting ball and nextBall reads its successor, so 300 types are
		// sampled.
		for (int i = 0; i < 300; i++) {
			tapAt(x0, y0 - 100, 0);
			types.add(nextBall().getType());
		}
		assertTrue(types.contains(BallConstant.BALL_MULTI));
		assertTrue(types.contains(BallConstant.BALL_BOMB));
	}

	@Test
	public void effectsPlayUnlessMutedAndMusicMovesOn() throws Exception {
		// Every track reports 1000 ms, so idling 1100 ms ends the first one and the next frame
		// starts another.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		r = GameRunner.started();
		((Game) GameRunner.get(r.panel, "game")).play(); // the music as on a visible surface; frames stay with the test
		SoundManager sound = r.game("sound");
		MediaPlayer first = GameRunner.get(sound, "mediaPlayer");
		assertTrue(first.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		updates(1);
		MediaPlayer second = GameRunner.get(sound, "mediaPlayer");
		assertTrue(second.isPlaying());
		assertNotEquals(shadowOf(first).getSourceResId(), shadowOf(second).getSourceResId());

		ShadowSoundPool pool = shadowOf((SoundPool) GameRunner.get(sound, "sounds"));
		tapOn(r.game("mainMenu"), "options", 25);
		assertTrue(pool.wasResourcePlayed(R.raw.button));
		// Effects are muted before the music's mute is tapped, so that tap plays no button sound;
		// muting the music ends its player.
		mute("cursorFX");
		pool.clearPlayed();
		mute("cursorMusic");
		assertFalse(pool.wasResourcePlayed(R.raw.button));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
		mute("cursorFX");
		tapOn(r.game("optionsMenu"), "back", 25);
		tapOn(r.game("mainMenu"), "play", 25);
		playLevel0();
		List<Ball> chain = GameRunner.get(r.game("ballManager"), "balls");
		while (chain.size() < 16) updates(1);
		// The launcher keeps only colours on the board: aim one that none of the target's neighbours has.
		int k = 2, miss = -1;
		// The outer loop adds one to k even after the inner loop finds a colour, so the target
		// whose neighbours lack that colour is k - 1.
		for (; miss < 0; k++)
			for (Ball b : chain) {
				boolean near = false;
				for (int d = -2; d <= 2; d++) near |= chain.get(k + d).getType() == b.getType();
				if (!near) miss = b.getType();
			}
		Ball target = chain.get(k - 1);
		pool.clearPlayed();
		fire(miss, target.getX(), target.getY());
		// A ball of a colour absent around the target plays the miss sound and is not inserted.
		assertTrue(pool.wasResourcePlayed(R.raw.miss));
		assertFalse(pool.wasResourcePlayed(R.raw.insert));
		target = chain.get(chain.size() / 2);
		// A bomb in mid-chain plays both the insert and warp sounds.
		fire(BallConstant.BALL_BOMB, target.getX(), target.getY());
		assertTrue(pool.wasResourcePlayed(R.raw.insert));
		assertTrue(pool.wasResourcePlayed(R.raw.warp));

		// The hatch's wait between boxes is cut short; each try opens it one time in two.
		BonusHatch hatch = ((Level) r.game("level")).getHatchs().get(0);
		java.lang.reflect.Field wait = BonusHatch.class.getDeclaredField("bonusCountDown");
		wait.setAccessible(true);
		while (!hatch.boxIsDispo()) {
			wait.setInt(hatch, 10000);
			updates(1);
		}
		while (!hatch.getBox().isDispo()) updates(1);
		// Hitting the open box with a plain ball plays the bonus sound.
		fire(BallConstant.BALL_1, hatch.getBox().getX(), hatch.getBox().getY());
		assertTrue(pool.wasResourcePlayed(R.raw.sound_bonus));
	}

	@Test
	public void adsAskedOnMenusAndShownEveryThirdFinishedGame() throws Exception {
		r = GameRunner.started();
		// show() marks the ad used, so a later isLoaded true means the game asked for a new one,
		// on the menu and again in the level.
		InterstitialAd ad = GameRunner.get(r.activity, "interstitial");
		ad.show();
		tapOn(r.game("mainMenu"), "play", 25);
		assertTrue(ad.isLoaded());
		ad.show();
		playLevel0();
		assertTrue(ad.isLoaded());
		// An ad is ready as each game ends, so none left after it means it was shown; null: no ad to be had.
		Boolean[] shown = { false, null, true, false, false, true };
		for (int g = 0; g < shown.length; g++) {
			// Each game sets the unit, spends any ad and loads one; a null unit loads nothing.
			// Game 2 has no ad, yet game 3 shows one, so a game without an ad still counts toward
			// the third.
			ad.setAdUnitId(shown[g] == null ? null : "unit");
			ad.show();
			ad.loadAd(new AdRequest.Builder().build());
			if (g > 0) tapOn(r.game("pauseMenu"), "retry", 25);
			// The chain runs unplayed for at most 5000 steps, until the game stops running, and it
			// must end lost.
			for (int i = 0; i < 5000 && (int) r.game("mainGameRunning") == GameConstant.RUNNING; i++) updates(1);
			assertEquals(GameConstant.LOST, (int) r.game("state"));
			if (shown[g] != null) assertEquals("game " + (g + 1), !shown[g], ad.isLoaded());
		}
	}

	@Test
	public void surfaceStartsPausesResumesAndDestroyReleases() throws Exception {
		// Tracks report 100 s, so the music never moves on here.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(100000, 0));
		r = new GameRunner();
		r.afterSplash();
		Thread loop = GameRunner.get(r.panel, "canvasthread");
		assertFalse(loop.isAlive());
		r.surfaceChanged();
		assertTrue(loop.isAlive());
		MediaPlayer music = GameRunner.get(r.game("sound"), "mediaPlayer");
		assertTrue(music.isPlaying());
		r.surfaceDestroyed();
		assertFalse(music.isPlaying());
		// A destroyed surface stops the music and leaves the loop thread WAITING; a new surface
		// wakes both.
		assertEquals(Thread.State.WAITING, loop.getState());
		r.surfaceChanged();
		Thread.sleep(100);
		assertTrue(music.isPlaying());
		assertNotEquals(Thread.State.WAITING, loop.getState());
		r.surfaceDestroyed();
		SparseArray<Bitmap> bitmaps = GameRunner.get(GameRunner.get(r.panel, "imanager"), "bitmaps");
		// One bitmap is kept to check that destroy recycles the images.
		Bitmap bitmap = bitmaps.valueAt(0);
		// pause, stop and destroy end the loop thread within a second and release the music
		// player.
		r.controller.pause().stop().destroy();
		loop.join(1000);
		assertFalse(loop.isAlive());
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(music).getState());
		assertTrue(bitmap.isRecycled());
	}
}
