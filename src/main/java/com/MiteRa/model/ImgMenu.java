/*
 * Loads every bitmap used by the menus and in-game overlays from an ImageManager in one pass when
 * constructed, and keeps them together with two typefaces handed in by the caller. After
 * construction nothing is loaded, replaced or released: each getter returns the same Bitmap or
 * Typeface reference on every call, so all screens drawing from one ImgMenu share those objects.
 * The ImageManager must be able to supply every drawable named here at construction time, because
 * each field is filled only in the constructor.
 */
package com.MiteRa.model;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.MiteRa.SAXMarbleFactory.R;

/**
 * Menu graphics
 */

public class ImgMenu {
	// All the menu graphisms
		

	private Bitmap title;
	/**
	 * Fields are assigned only by the constructor and have no setters, so each keeps the bitmap
	 * fetched for its drawable resource for the whole life of the object.
	 */
	private Bitmap titleLarge;
	private Bitmap buttonLarge;
	private Bitmap buttonLargePressed;
	private Bitmap buttonShortStar;
	/**
	 * The short button has three backgrounds, normal, pressed and not-available, taken from
	 * menu_button_short_background and its _pressed and _notavailable resources.
	 */
	private Bitmap buttonShortBackground;
	private Bitmap buttonShortBackgroundPressed;
	private Bitmap buttonShortBackgroundNotAvailable;
	private Bitmap buttonBottom;
	private Bitmap buttonBottomPressed;
	private Bitmap buttonArrowNext;
	private Bitmap buttonArrowNextPressed;
	private Bitmap buttonArrowBack;
	private Bitmap buttonArrowBackPressed;	
	private Bitmap screenMode;
	private Bitmap screenModeLocked;
	/**
	 * Loaded from the background3 resource, unlike the menu_ and maingamemenu_ resources around
	 * it.
	 */
	private Bitmap mainGameBackground;
	private Bitmap multiplicatorBackground;
	private Bitmap multiplicatorNumber;
	/**
	 * Taken from the maingamemenu_multiplicator_ombre resource.
	 */
	private Bitmap multiplicatorShadow;
	/**
	 * The white and green furrows come from separate resources and have separate getters.
	 */
	private Bitmap multiplicatorFurrowWhite;
	private Bitmap multiplicatorFurrowGreen;
	private Bitmap maingamemenuBackgroundUp;
	private Bitmap scoreTitle;

	private Bitmap menuScoreCornerUpLeft;
	private Bitmap menuScoreCornerDownRight;
	private Bitmap menuScoreStar;
	/**
	 * Taken from star2, a different resource from buttonShortStar (star) and from the three
	 * entries of buttonShortStars.
	 */
	private Bitmap buttonShortStar2;
	private Bitmap buttonShortRank;
	private Bitmap buttonShortCroix;
	

	
	private Bitmap buttonBottomLeft;
	private Bitmap buttonBottomLeftPressed;
	private Bitmap buttonBottomRight;
	private Bitmap buttonBottomRightPressed;
	
	/**
	 * Three states of the language option button: normal, pressed and locked, each from its own
	 * options_button_language resource.
	 */
	private Bitmap optionsButtonLanguage;
	private Bitmap optionsButtonLanguagePressed;
	private Bitmap optionsButtonLanguageLocked;
	

	
	/**
	 * Taken from the menu_compteur_credits resource.
	 */
	private Bitmap compteurCredits;
	
	private Bitmap changeBallButton;
	private Bitmap changeBallButtonPressed;
	/**
	 * Declared before the not-available bitmap but loaded after it in the constructor; the loading
	 * order does not change which field gets which resource.
	 */
	private Bitmap changeBallButtonNumber;
	private Bitmap changeBallButtonNotAvailable;
	
	private Bitmap upgradeButton;
	private Bitmap upgradeButtonPressed;
	private Bitmap upgradeButtonNotAvailable;
	private Bitmap upgradeButtonCost;
	
	/**
	 * The four upgrade icons and the four lueur bitmaps below share one order (bomb generator,
	 * multi generator, pistons power, switch ball), each lueur bitmap coming from the
	 * upgrade_lueur_ resource that matches its icon.
	 */
	private Bitmap upgradeBombGenerator;
	private Bitmap upgradeMultiGenerator;
	private Bitmap upgradePistonsPower;
	private Bitmap upgradeSwitchBall;
	
	private Bitmap upgradeLueurBombGenerator;
	private Bitmap upgradeLueurMultiGenerator;
	private Bitmap upgradeLueurPistonsPower;
	private Bitmap upgradeLueurSwitchBall;
	
	private Bitmap upgradeGrades;

	
	/**
	 * Pieces of the slider drawn by InterfaceCursor, which reads their widths and heights to lay
	 * itself out, so swapping one of these resources changes the slider geometry.
	 */
	private Bitmap cursorCursor;
	private Bitmap cursorBorderLeft;
	private Bitmap cursorBorderRight;
	private Bitmap cursorMinus;
	private Bitmap cursorPlus;
	private Bitmap cursorBG;
	private Bitmap cursorButton;
	private Bitmap cursorButtonPressed;
	private Bitmap cursorButtonCross;
	
	private Bitmap creditUnit;
	
	/**
	 * Holds exactly three stars: index 0 is star_bronze, 1 is star_argent and 2 is star_or, as
	 * filled in the constructor.
	 */
	private Bitmap[] buttonShortStars;
	
	private Bitmap buttonDuration;
	private Bitmap buttonDurationPressed;
	private Bitmap buttonDurationCountStars;
	private Bitmap buttonDifficultyCountStars;
	
	private Bitmap splashUnderAd;


	/**
	 * Typefaces are not loaded here but stored as passed, so they are null if the caller passed
	 * null.
	 */
	private Typeface fontNumber;
	private Typeface fontTitle;

    /**
     * Stores the fonts, then makes one getBitmap call per bitmap field plus three for the star
     * array, so the whole cost of fetching the menu graphics is paid during construction rather
     * than at draw time.
     */
    public ImgMenu(ImageManager imanager, Typeface fontNumber, Typeface fontTitle) {
    	this.fontNumber = fontNumber;
    	this.fontTitle = fontTitle;
		title = imanager.getBitmap(R.drawable.mainmenu_title);
		titleLarge = imanager.getBitmap(R.drawable.menu_title_large);
		buttonLarge = imanager.getBitmap(R.drawable.menu_button_large);
		buttonLargePressed = imanager.getBitmap(R.drawable.menu_button_large_pressed);
		buttonShortStar = imanager.getBitmap(R.drawable.star);
		buttonShortBackground = imanager.getBitmap(R.drawable.menu_button_short_background);
		buttonShortBackgroundPressed = imanager.getBitmap(R.drawable.menu_button_short_background_pressed);
		buttonShortBackgroundNotAvailable = imanager.getBitmap(R.drawable.menu_button_short_notavailable);
		buttonBottom = imanager.getBitmap(R.drawable.menu_button_bottom);
		buttonBottomPressed = imanager.getBitmap(R.drawable.menu_button_bottom_pressed);
		buttonArrowNext = imanager.getBitmap(R.drawable.menu_button_next);
		buttonArrowNextPressed = imanager.getBitmap(R.drawable.menu_button_next_pressed);
		buttonArrowBack = imanager.getBitmap(R.drawable.menu_button_back);
		buttonArrowBackPressed = imanager.getBitmap(R.drawable.menu_button_back_pressed);
		screenMode = imanager.getBitmap(R.drawable.menu_screen_mode);
		screenModeLocked = imanager.getBitmap(R.drawable.menu_screen_mode_locked);


		mainGameBackground = imanager.getBitmap(R.drawable.background3);
		multiplicatorBackground = imanager.getBitmap(R.drawable.maingamemenu_multiplicator_background);
		multiplicatorNumber = imanager.getBitmap(R.drawable.maingamemenu_multiplicator_number);
		multiplicatorShadow = imanager.getBitmap(R.drawable.maingamemenu_multiplicator_ombre);
		multiplicatorFurrowWhite = imanager.getBitmap(R.drawable.maingamemenu_multiplicator_furrow_white);
		multiplicatorFurrowGreen= imanager.getBitmap(R.drawable.maingamemenu_multiplicator_furrow_green);
		maingamemenuBackgroundUp = imanager.getBitmap(R.drawable.maingamemenu_background_up);
		scoreTitle = imanager.getBitmap(R.drawable.maingamemenu_score_title);

		menuScoreCornerUpLeft = imanager.getBitmap(R.drawable.menu_score_corner_upleft);
		menuScoreCornerDownRight = imanager.getBitmap(R.drawable.menu_score_corner_downright);
		menuScoreStar = imanager.getBitmap(R.drawable.menu_score_star);
		buttonShortStar2 = imanager.getBitmap(R.drawable.star2);
		buttonShortRank = imanager.getBitmap(R.drawable.ranks);
		buttonShortCroix = imanager.getBitmap(R.drawable.croix);


		
		buttonBottomLeft = imanager.getBitmap(R.drawable.bottombuttonleft);
		buttonBottomLeftPressed = imanager.getBitmap(R.drawable.bottombuttonleft_pressed);
		buttonBottomRight = imanager.getBitmap(R.drawable.bottombuttonright);
		buttonBottomRightPressed = imanager.getBitmap(R.drawable.bottombuttonright_pressed);
		
		optionsButtonLanguage = imanager.getBitmap(R.drawable.options_button_language);
		optionsButtonLanguagePressed = imanager.getBitmap(R.drawable.options_button_language_pressed);
		optionsButtonLanguageLocked = imanager.getBitmap(R.drawable.options_button_language_locked);
		
		compteurCredits = imanager.getBitmap(R.drawable.menu_compteur_credits);
		
		changeBallButton = imanager.getBitmap(R.drawable.menu_button_change_ball);
		changeBallButtonPressed = imanager.getBitmap(R.drawable.menu_button_change_ball_pressed);
		changeBallButtonNotAvailable = imanager.getBitmap(R.drawable.menu_button_change_ball_notavailable);
		changeBallButtonNumber = imanager.getBitmap(R.drawable.menu_button_change_ball_number);
		
		upgradeButton = imanager.getBitmap(R.drawable.menu_button_upgrade);
		upgradeButtonPressed = imanager.getBitmap(R.drawable.menu_button_upgrade_pressed);
		upgradeButtonNotAvailable = imanager.getBitmap(R.drawable.menu_button_upgrade_notavailable);
		upgradeButtonCost = imanager.getBitmap(R.drawable.menu_button_upgrade_cost);
		
		upgradeBombGenerator = imanager.getBitmap(R.drawable.upgrade_bomb_generator);
		upgradeMultiGenerator = imanager.getBitmap(R.drawable.upgrade_multi_generator);
		upgradePistonsPower= imanager.getBitmap(R.drawable.upgrade_pistons_power);
		upgradeSwitchBall= imanager.getBitmap(R.drawable.upgrade_switch_ball);
		
		upgradeLueurBombGenerator= imanager.getBitmap(R.drawable.upgrade_lueur_bomb_generator);
		upgradeLueurMultiGenerator= imanager.getBitmap(R.drawable.upgrade_lueur_multi_generator);
		upgradeLueurPistonsPower= imanager.getBitmap(R.drawable.upgrade_lueur_pistons_power);
		upgradeLueurSwitchBall= imanager.getBitmap(R.drawable.upgrade_lueur_switch_ball);
		
		upgradeGrades = imanager.getBitmap(R.drawable.upgrade_grades);
		
		cursorCursor = imanager.getBitmap(R.drawable.menu_cursor_cursor);
		cursorBorderLeft = imanager.getBitmap(R.drawable.menu_cursor_border_left);
		cursorBorderRight = imanager.getBitmap(R.drawable.menu_cursor_border_right);
		cursorMinus = imanager.getBitmap(R.drawable.menu_cursor_minus);
		cursorPlus = imanager.getBitmap(R.drawable.menu_cursor_plus);
		cursorBG = imanager.getBitmap(R.drawable.menu_cursor_background);
		cursorButton = imanager.getBitmap(R.drawable.menu_cursor_button);
		cursorButtonPressed = imanager.getBitmap(R.drawable.menu_cursor_button_pressed);
		cursorButtonCross = imanager.getBitmap(R.drawable.menu_cursor_button_cross);
		
		creditUnit = imanager.getBitmap(R.drawable.credit_unit);
		
		// Built with a fixed length of 3, so the only valid indices for getButtonShortStar(int)
		// are 0 to 2.
		buttonShortStars = new Bitmap[3];
		buttonShortStars[0] = imanager.getBitmap(R.drawable.star_bronze);
		buttonShortStars[1] = imanager.getBitmap(R.drawable.star_argent);
		buttonShortStars[2] = imanager.getBitmap(R.drawable.star_or);
		
		buttonDuration = imanager.getBitmap(R.drawable.menu_button_duration);
		buttonDurationPressed = imanager.getBitmap(R.drawable.menu_button_duration_pressed);
		buttonDurationCountStars = imanager.getBitmap(R.drawable.duration_count_stars);
		buttonDifficultyCountStars = imanager.getBitmap(R.drawable.difficulty_count_stars);
		
		splashUnderAd = imanager.getBitmap(R.drawable.splash_underad);
		
    }

	/**
	 * Returns the mainmenu_title bitmap; getTitleLarge returns the separate menu_title_large one.
	 */
	public Bitmap getTitle() {
		return title;
	}

	/**
	 * Like every getter here, returns the stored reference itself, so drawing code that modifies
	 * this Bitmap changes it for every other user of the same ImgMenu.
	 */
	public Bitmap getButtonLarge() {
		return buttonLarge;
	}
	public Bitmap getButtonLargePressed() {
		return buttonLargePressed;
	}

	public Bitmap getButtonShortBackground() {
		return buttonShortBackground;
	}

	public Bitmap getTitleLarge() {
		return titleLarge;
	}

	public Bitmap getButtonBottom() {
		return buttonBottom;
	}

	public Bitmap getButtonBottomPressed() {
		return buttonBottomPressed;
	}

	/**
	 * Returns the unlocked screen-mode bitmap; the locked variant has its own getter,
	 * getScreenModeLocked.
	 */
	public Bitmap getScreenMode() {
		return screenMode;
	}
	
	public Bitmap getButtonArrowNext() {
		return buttonArrowNext;
	}

	public Bitmap getButtonArrowNextPressed() {
		return buttonArrowNextPressed;
	}

	public Bitmap getButtonArrowBack() {
		return buttonArrowBack;
	}

	public Bitmap getButtonArrowBackPressed() {
		return buttonArrowBackPressed;
	}

	/**
	 * Returns the bitmap loaded from background3.
	 */
	public Bitmap getMainGameBackground() {
		return mainGameBackground;
	}
	
	public Bitmap getMultiplicatorBackground() {
		return multiplicatorBackground;
	}

	public Bitmap getMultiplicatorNumber() {
		return multiplicatorNumber;
	}

	public Bitmap getScoreTitle() {
		return scoreTitle;
	}

	public Bitmap getMaingamemenuBackgroundUp() {
		return maingamemenuBackgroundUp;
	}

	public Bitmap getMultiplicatorShadow() {
		return multiplicatorShadow;
	}

	/**
	 * Both typefaces are returned exactly as given to the constructor.
	 */
	public Typeface getFontNumber() {
		return fontNumber;
	}

	public Typeface getFontTitle() {
		return fontTitle;
	}

	public Bitmap getButtonShortBackgroundPressed() {
		return buttonShortBackgroundPressed;
	}

	/**
	 * The no-argument overload returns the single star bitmap; the int overload below indexes
	 * buttonShortStars instead.
	 */
	public Bitmap getButtonShortStar() {
		return buttonShortStar;
	}
	/**
	 * number must be 0, 1 or 2: 0 gives star_bronze and 2 gives star_or, and any other value
	 * throws ArrayIndexOutOfBoundsException because the index is used unchecked.
	 */
	public Bitmap getButtonShortStar(int number) {
		return buttonShortStars[number];
	}
	
	public Bitmap getMenuScoreCornerUpLeft() {
		return menuScoreCornerUpLeft;
	}

	public Bitmap getMenuScoreCornerDownRight() {
		return menuScoreCornerDownRight;
	}

	public Bitmap getMenuScoreStar() {
		return menuScoreStar;
	}

	/**
	 * Returns the star2 bitmap, separate from both getButtonShortStar overloads.
	 */
	public Bitmap getButtonShortStar2() {
		return buttonShortStar2;
	}

	public Bitmap getButtonShortRank() {
		return buttonShortRank;
	}

	public Bitmap getButtonBottomLeft() {
		return buttonBottomLeft;
	}

	public Bitmap getButtonBottomLeftPressed() {
		return buttonBottomLeftPressed;
	}

	public Bitmap getButtonBottomRight() {
		return buttonBottomRight;
	}

	public Bitmap getButtonBottomRightPressed() {
		return buttonBottomRightPressed;
	}

	/**
	 * Normal and pressed language buttons; the locked one is returned by
	 * getOptionsButtonLanguageLocked further down.
	 */
	public Bitmap getOptionsButtonLanguage() {
		return optionsButtonLanguage;
	}

	public Bitmap getOptionsButtonLanguagePressed() {
		return optionsButtonLanguagePressed;
	}


	public Bitmap getCompteurCredits() {
		return compteurCredits;
	}

	/**
	 * The change-ball button has four bitmaps: normal, pressed, not-available and a number
	 * overlay, each with its own getter.
	 */
	public Bitmap getChangeBallButton() {
		return changeBallButton;
	}
	
	public Bitmap getChangeBallButtonPressed() {
		return changeBallButtonPressed;
	}

	/**
	 * The upgrade button likewise has normal, pressed and not-available states, with the cost
	 * bitmap returned separately by getUpgradeButtonCost.
	 */
	public Bitmap getUpgradeButton() {
		return upgradeButton;
	}

	public Bitmap getUpgradeButtonPressed() {
		return upgradeButtonPressed;
	}

	public Bitmap getUpgradeButtonNotAvailable() {
		return upgradeButtonNotAvailable;
	}

	public Bitmap getChangeBallButtonNotAvailable() {
		return changeBallButtonNotAvailable;
	}

	public Bitmap getUpgradeButtonCost() {
		return upgradeButtonCost;
	}
	
	public Bitmap getChangeBallButtonNumber() {
		return changeBallButtonNumber;
	}
	public Bitmap getCreditUnit() {
		return creditUnit;
	}
	
	public Bitmap getButtonShortCroix() {
		return buttonShortCroix;
	}

	public Bitmap getButtonShortBackgroundNotAvailable() {
		return buttonShortBackgroundNotAvailable;
	}
	
	/**
	 * Upgrade icons; the getUpgradeLueur getters below return the matching lueur bitmap for each
	 * of the same four upgrades.
	 */
	public Bitmap getUpgradeBombGenerator() {
		return upgradeBombGenerator;
	}

	public Bitmap getUpgradeMultiGenerator() {
		return upgradeMultiGenerator;
	}

	public Bitmap getUpgradeSwitchBall() {
		return upgradeSwitchBall;
	}

	public Bitmap getUpgradePistonsPower() {
		return upgradePistonsPower;
	}

	public Bitmap getUpgradeLueurBombGenerator() {
		return upgradeLueurBombGenerator;
	}

	public Bitmap getUpgradeLueurMultiGenerator() {
		return upgradeLueurMultiGenerator;
	}

	public Bitmap getUpgradeLueurSwitchBall() {
		return upgradeLueurSwitchBall;
	}
	
	public Bitmap getUpgradeLueurPistonsPower() {
		return upgradeLueurPistonsPower;
	}
	
	public Bitmap getUpgradeGrades() {
		return upgradeGrades;
	}

	public Bitmap getButtonDuration() {
		return buttonDuration;
	}

	public Bitmap getButtonDurationPressed() {
		return buttonDurationPressed;
	}

	/**
	 * Returns the duration_count_stars bitmap; getButtonDifficultyCountStars returns the
	 * difficulty_count_stars one.
	 */
	public Bitmap getButtonDurationCountStars() {
		return buttonDurationCountStars;
	}

	public Bitmap getButtonDifficultyCountStars() {
		return buttonDifficultyCountStars;
	}
	
	public Bitmap getScreenModeLocked() {
		return screenModeLocked;
	}

	public Bitmap getMultiplicatorFurrowWhite() {
		return multiplicatorFurrowWhite;
	}
	
	public Bitmap getMultiplicatorFurrowGreen() {
		return multiplicatorFurrowGreen;
	}
	/**
	 * Returns the splash_underad bitmap.
	 */
	public Bitmap getSplashUnderAd() {
		return splashUnderAd;
	}
	
	public Bitmap getOptionsButtonLanguageLocked() {
		return optionsButtonLanguageLocked;
	}
	/**
	 * InterfaceCursor calls these both in its constructor, for sizes and offsets, and in every
	 * draw, so each call has to keep returning the same bitmap for the layout to stay consistent.
	 */
	public Bitmap getCursorBG() {
		return cursorBG;
	}
	public Bitmap getCursorCursor() {
		return cursorCursor;
	}
	public Bitmap getCursorBorderLeft() {
		return cursorBorderLeft;
	}
	public Bitmap getCursorBorderRight() {
		return cursorBorderRight;
	}
	public Bitmap getCursorMinus() {
		return cursorMinus;
	}
	public Bitmap getCursorPlus() {
		return cursorPlus;
	}

	/**
	 * Mute-button backgrounds; InterfaceCursor uses the width and height of getCursorButton to
	 * place its InterfaceCursorButtonMute.
	 */
	public Bitmap getCursorButton() {
		return cursorButton;
	}

	public Bitmap getCursorButtonPressed() {
		return cursorButtonPressed;
	}
	public Bitmap getCursorButtonCross() {
		return cursorButtonCross;
	}
	
}
