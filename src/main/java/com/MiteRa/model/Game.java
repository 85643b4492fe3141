/*
 * Runs the whole game as a page-driven controller. The constructor loads saved settings, images,
 * sound and the credit counter, then builds the menus, which all share one Transition that tracks
 * the current page and the chosen world, difficulty, duration and speed. update, draw and onTouch
 * each switch on that page. update builds a page's state on the first frame after it is entered;
 * for the game page this means creating the score, level and ball managers, and saving records,
 * unlocks and credits when a round is won. The frame, input and sound methods do nothing once
 * toDraw is false.
 */
package com.MiteRa.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.MiteRa.SAXMarbleFactory.MarbleFactory;
import com.MiteRa.SAXMarbleFactory.R;
import com.MiteRa.constant.BallConstant;
import com.MiteRa.constant.GameConstant;

import java.util.ArrayList;

public class Game{

	private boolean toDraw = true;
	private MainMenu mainMenu;
	private MainGameMenu mainGameMenu;
	private ArrayList<Bonus> bonus;
	private Background bg;
	private ImgMenu imgMenu;
	private ImgLevel imgLevel;
	private ImgBall imgBall;
	private int numLevel;
	private int state = GameConstant.BEGINNING;
	private Context context;
	private Transition transition;
	private BallManager ballManager;
	private WorldMenu worldMenu;
	private int maxLevel;
	private LevelMenu menuLevel;
	private int mainGameRunning = GameConstant.RUNNING;
	private PauseMenu pauseMenu;
	private int screenHeight;
	private int screenWidth;
	private Level level;
	private ScoreManager scoreManager;
	private SoundManager sound;
	private OptionsMenu optionsMenu;
	private float ballScale;
	private int yStart;
	private SaveManager saveManager;
	private UpgradeMenu upgradeMenu;
	private CompteurCredit credit;

	public Game(int screenHeight, int screenWidth, ImageManager imanager, Context context)
	{

		// SaveManager is built first because sound, the credit counter and the menus read their
		// settings from it.
		saveManager = new SaveManager(context);

		sound = new SoundManager(context, saveManager);
		// The first level of worlds 1 and 2 is unlocked on every start.
		saveManager.unlockLevel(1, 0);
		saveManager.unlockLevel(2, 0);

		int speed = saveManager.getSpeed();
		int duration = saveManager.getDuration();
		int difficulty = saveManager.getDifficulty();

		bonus = new ArrayList<Bonus>();
		this.context = context;

		Typeface fontNumber = Typeface.createFromAsset(context.getAssets(), "fonts/orbitron-bold.otf");
		Typeface fontText = fontNumber;

		imgMenu = new ImgMenu(imanager, fontNumber, fontText);
		imgLevel = new ImgLevel(imanager);
		imgBall = new ImgBall(imanager, fontNumber);
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		bg = new Background(this.screenHeight, screenWidth, imgMenu,saveManager.getBGOptions());
		// The top tenth of the screen is left above the play area, which takes the rest of the
		// height.
		yStart = this.screenHeight / 10;

		float wScreenGame = screenWidth;
		float hScreenGame = this.screenHeight - yStart;

		// Scale balls so a 480x611 reference play area fits the available screen
		if ((wScreenGame / 480.0f) < (hScreenGame / 611.0f))
		{
			// For example, on 720x1280 the play area is 720x1152; 720/480 = 1.5 is below 1152/611,
			// so width limits and balls are 45 pixels wide; ballScale divides that by the
			// reference ball image width.
			float ballWidth = 30.0f * wScreenGame / 480.0f;
			ballScale = ballWidth / imgBall.getImg2(BallConstant.BALL_1, 0).getWidth();
		}
		else
		{
			float ballWidth = 30.0f * hScreenGame / 611.0f;
			ballScale = ballWidth / imgBall.getImg2(BallConstant.BALL_1, 0).getWidth();
		}

		transition = new Transition(this.screenHeight, screenWidth, difficulty, duration, speed, saveManager.getPageLevel(1), saveManager.getPageLevel(2));

		credit = new CompteurCredit(imgMenu, this.screenHeight, screenWidth, saveManager);

		mainMenu = new MainMenu(this.screenHeight, screenWidth, imgMenu, transition, sound, context, this);
		mainGameMenu = new MainGameMenu(this.screenHeight, screenWidth, imgMenu, transition, sound, context);
		optionsMenu = new OptionsMenu(this.screenHeight, screenWidth, imgMenu, transition, context, sound, saveManager, this);
		worldMenu = new WorldMenu(this.screenHeight, screenWidth, imgMenu, transition, sound, saveManager, context);
		upgradeMenu = new UpgradeMenu(this.screenHeight, screenWidth, imgMenu, transition, context, sound, saveManager, credit);

		// Must follow both constructions, since every CompteurCredit.addCredit calls the upgrade
		// menu.
		credit.setUpgradeMenu(upgradeMenu);

	}

	private void unlockAllLevels()
	{
		for (int i = 0; i < 50; i++)
		{
			saveManager.unlockLevel(1, i);
			saveManager.unlockLevel(2, i);


			saveManager.setHighscore(1, i, GameConstant.EASY, GameConstant.NORMAL_GAME, (int) (Math.random() * 20000));

			saveManager.setRank(1, i, GameConstant.EASY, GameConstant.NORMAL_GAME, (int) (Math.random() * 21));

		}
	}

	/**
	 * Called once per frame; only the work for the page the Transition currently shows is run.
	 */
	public synchronized void update()
	{
		if (toDraw)
		{
			sound.updateMusic();
			bg.update();
			// True when the current page was just entered, so each page rebuilds its state once
			// rather than on every frame.
			boolean screenHaveToBeInit = transition.update();
			credit.update();

			if (transition.getCurrentPage() == GameConstant.UPGRADE_MENU)
			{
				upgradeMenu.update();
			}
			else if (transition.getCurrentPage() == GameConstant.WORLD_MENU)
			{

				if (screenHaveToBeInit)
				{
					((MarbleFactory) context).tryToLoadAd();
					worldMenu.reInit();
				}
			}
			else if (transition.getCurrentPage() == GameConstant.LEVEL_MENU)
			{

				if (screenHaveToBeInit)
				{
					((MarbleFactory) context).tryToLoadAd();
					bg.resetImgBG();
					// Rebuilt on each entry so unlocks and records from the last game show up; the
					// chosen difficulty, duration, speed and page are saved at the same time.
					menuLevel = new LevelMenu(screenHeight, screenWidth, imgMenu, transition, sound, context, saveManager);
					maxLevel = menuLevel.getMaxLevel();

					saveManager.setDifficulty(transition.getDifficulty());
					saveManager.setDuration(transition.getDuration());
					saveManager.setSpeed(transition.getSpeed());
					saveManager.setPageLevel(transition.getNumWorld(), transition.getNumPageLevel());

				}
			}
			else if (transition.getCurrentPage() == GameConstant.MAIN_GAME)
			{
				if (screenHaveToBeInit)
				{
					bg.resetImgBG();
					state = GameConstant.BEGINNING;
					mainGameRunning = GameConstant.RUNNING;
					// ScoreManager must exist before BallManager, which takes it, and level.init
					// needs the launcher that BallManager creates.
					scoreManager = new ScoreManager(imgMenu, screenHeight, screenWidth, yStart, context, saveManager.getHighscore(transition.getNumWorld(), numLevel, transition.getDifficulty(),
							transition.getDuration()));
					level = new Level(yStart, screenHeight, screenHeight - mainGameMenu.getHeight(), screenWidth, imgLevel, imgMenu, bonus, transition, context, ballScale);
					ballManager = new BallManager(level, imgMenu, imgBall, screenHeight, screenWidth, bonus, scoreManager, sound, saveManager, credit, ballScale);

					level.init(context, ballManager.getLauncher(), numLevel);

					int difficulty = transition.getDifficulty();
					int duration = transition.getDuration();
					int speed = transition.getSpeed();

					// Defaults used when duration matches no game length; ball speed stays 0.8
					// unless difficulty is EASY, and HARD adds a fifth color.
					int nbBall = 200;
					float ballSpeed = 0.8f;
					// Level speed is twice ballScale times 1.0, 1.3 or 1.6 depending on the speed
					// mode; with ballScale 0.5 a fast game runs at 1.3.
					float levelSpeed = 1.0f * (ballScale * 2);

					if (duration == GameConstant.SHORT_GAME)
					{
						nbBall = GameConstant.NB_BALL_SHORT;
					}
					else if (duration == GameConstant.NORMAL_GAME)
					{
						nbBall = GameConstant.NB_BALL_NORMAL;
					}
					else if (duration == GameConstant.LONG_GAME)
					{
						nbBall = GameConstant.NB_BALL_LONG;
					}

					int nbColor = 4;
					if (difficulty == GameConstant.EASY)
					{
						nbColor = 4;
						ballSpeed = 0.6f;
					}
					else if (difficulty == GameConstant.MEDIUM)
					{
						nbColor = 4;
					}
					else if (difficulty == GameConstant.HARD)
					{
						nbColor = 5;
					}

					if (speed == GameConstant.MODE_SPEED_FAST)
					{
						levelSpeed = 1.3f * (ballScale * 2);
					}
					else if (speed == GameConstant.MODE_SPEED_FASTER)
					{
						levelSpeed = 1.6f * (ballScale * 2);
					}

					// Bonuses left from the previous game are dropped before the new one starts.
					bonus.clear();

					saveManager.setPlayed(transition.getNumWorld(), numLevel, difficulty, duration);

					scoreManager.init(nbBall);
					ballManager.init(nbColor, nbBall, ballSpeed, levelSpeed);
				}

				if (mainGameRunning == GameConstant.RUNNING)
				{
					mainGameMenu.update();
					// BallManager reports the game state; only LOST or WON ends the round here.
					state = ballManager.update();
					level.update(ballManager.getLauncher());

					if (state == GameConstant.LOST || state == GameConstant.WON)
					{
						((MarbleFactory) context).tryToLoadAd();
						((MarbleFactory) context).displayAd();

						if (state == GameConstant.WON)
						{
							// The next level is unlocked only when one exists.
							if (maxLevel > numLevel)
								saveManager.unlockLevel(transition.getNumWorld(), numLevel + 1);
							saveManager.setHighscore(transition.getNumWorld(), numLevel, transition.getDifficulty(), transition.getDuration(), scoreManager.getScoreBoard().getScore());
							saveManager.setRank(transition.getNumWorld(), numLevel, transition.getDifficulty(), transition.getDuration(), scoreManager.getMulti().getIntRank());
							credit.addCreditFromWonGame(scoreManager.getScoreBoard().getScore(), transition.getDifficulty(), transition.getDuration(), transition.getSpeed(), scoreManager.getMulti()
									.getCreditForRank());
						}
						// From here update hands control to the pause menu, whose return value
						// decides when play resumes.
						mainGameRunning = GameConstant.PAUSE;
						// -1 tells the pause menu there is no level after the last one.
						if (maxLevel == numLevel)
						{
							pauseMenu = new PauseMenu(screenHeight, screenWidth, imgMenu, transition, state, context, sound, scoreManager, -1);
						}
						else
							pauseMenu = new PauseMenu(screenHeight, screenWidth, imgMenu, transition, state, context, sound, scoreManager, numLevel);
					}
				}
				else
				{
					mainGameRunning = pauseMenu.update();
				}
				// Runs whether the game is running or paused.
				scoreManager.update();
			}
		}
	}

	/**
	 * Layers are drawn back to front: background, then the page, with the credit counter on the
	 * main, options, upgrade and game pages, and the transition overlay always last.
	 */
	public synchronized void draw(Canvas canvas)
	{
		if (toDraw && canvas != null)
		{
			bg.draw(canvas);

			if (transition.getCurrentPage() == GameConstant.MAIN_MENU)
			{
				mainMenu.draw(canvas);
				credit.draw(canvas);
			}
			else if (transition.getCurrentPage() == GameConstant.WORLD_MENU)
			{
				worldMenu.draw(canvas);
			}
			else if (transition.getCurrentPage() == GameConstant.LEVEL_MENU)
			{
				menuLevel.draw(canvas);
			}
			else if (transition.getCurrentPage() == GameConstant.OPTIONS_MENU)
			{
				optionsMenu.draw(canvas);
				credit.draw(canvas);
			}
			else if (transition.getCurrentPage() == GameConstant.UPGRADE_MENU)
			{
				upgradeMenu.draw(canvas);
				credit.draw(canvas);
			}
			else if (transition.getCurrentPage() == GameConstant.MAIN_GAME)
			{

				// Level and ball layers alternate in this fixed order; changing it changes what
				// covers what.
				level.draw(canvas);
				level.draw2(canvas);
				ballManager.draw(canvas);
				ballManager.draw2(canvas);

				level.draw3(canvas);
				ballManager.draw3(canvas);

				mainGameMenu.draw(canvas);

				scoreManager.draw(canvas);
				level.draw4(canvas);

				if (mainGameRunning == GameConstant.PAUSE)
				{
					pauseMenu.draw(canvas);
				}


				credit.draw(canvas);
			}

			transition.draw(canvas);

		}
	}

	public synchronized void onTouch(MotionEvent event)
	{
		if (toDraw)
		{
			if (transition.getCurrentPage() == GameConstant.MAIN_MENU)
			{
				mainMenu.onTouch(event);
			}
			else if (transition.getCurrentPage() == GameConstant.WORLD_MENU)
			{
				worldMenu.onTouch(event);
			}
			else if (transition.getCurrentPage() == GameConstant.LEVEL_MENU)
			{
				// The level picked here is kept in numLevel and loaded when the MAIN_GAME page
				// next initializes.
				numLevel = menuLevel.onTouch(event);
			}
			else if (transition.getCurrentPage() == GameConstant.OPTIONS_MENU)
			{
				optionsMenu.onTouch(event);
			}
			else if (transition.getCurrentPage() == GameConstant.UPGRADE_MENU)
			{
				upgradeMenu.onTouch(event);
			}
			else if (transition.getCurrentPage() == GameConstant.MAIN_GAME)
			{
				if (mainGameRunning == GameConstant.PAUSE)
				{
					pauseMenu.onTouch(event);
					if (pauseMenu.isGetLevel())
					{
						// A level chosen from the pause menu is unlocked and becomes the one the
						// next game initialization loads.
						numLevel = pauseMenu.getNextLevel();
						saveManager.unlockLevel(transition.getNumWorld(), numLevel);
					}
				}
				else
				{
					// The in-game menu returns whether play continues; any other value opens a
					// pause menu built with the current state.
					mainGameRunning = mainGameMenu.onTouch(event);
					if (mainGameRunning == GameConstant.RUNNING)
					{
						ballManager.onTouch(event);
					}
					else
					{
						pauseMenu = new PauseMenu(screenHeight, screenWidth, imgMenu, transition, state, context, sound, scoreManager, numLevel);
					}

				}
			}
		}
	}

	/**
	 * The back key opens an exit confirmation and is consumed; other keys return false so the
	 * caller handles them.
	 */
	public synchronized boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (toDraw && keyCode == KeyEvent.KEYCODE_BACK)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);

			builder.setTitle(R.string.msgbox_exit_game);

			builder.setPositiveButton(R.string.msgbox_btn_ok, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{

					// Cleared before finishing so that update, draw, touch and sound calls do
					// nothing while the activity closes.
					toDraw = false;
					((Activity) context).finish();
				}
			});
			builder.setNegativeButton(R.string.msgbox_btn_cancel, new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int id)
				{
					dialog.cancel();
				}
			});

			AlertDialog alert = builder.create();
			alert.show();

			return true;
		}
		else
		{
			return false;
		}
	}

	public synchronized void clean()
	{
		sound.clean();
	}

	/**
	 * Not synchronized; it only sets the flag that the other methods read.
	 */
	public void setToDraw(boolean b)
	{
		toDraw = b;
	}

	/**
	 * Sound is paused or resumed only while the game is still active.
	 */
	public synchronized void pause()
	{
		if (toDraw)
		{
			sound.pause();
		}
	}

	public synchronized void play()
	{
		if (toDraw)
		{
			sound.play();
		}
	}

	public MainMenu getMainMenu()
	{
		return this.mainMenu;
	}

	public MainGameMenu getMainGameMenu()
	{
		return this.mainGameMenu;
	}

	public UpgradeMenu getUpgradeMenu()
	{
		return this.upgradeMenu;
	}

	public WorldMenu getWorldMenu()
	{
		return this.worldMenu;
	}

	public Background getBg()
	{
		return bg;
	}
}
