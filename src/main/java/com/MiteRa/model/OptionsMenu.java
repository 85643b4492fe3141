/*
 * Builds and runs the options screen. The constructor lays out a title, a row of three background
 * buttons, two volume sliders with mute buttons, and a back button, advancing one running y
 * coordinate from top to bottom. It also frames the background and volume groups with rounded
 * rectangles and corner images. draw paints everything, and onTouch turns touch events into state
 * changes. Background choices apply to the game and the save at once, but volume and mute reach
 * the save only when back is released, which also starts the transition to the main menu.
 */
package com.MiteRa.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.MiteRa.SAXMarbleFactory.R;
import com.MiteRa.constant.GameConstant;

import java.util.ArrayList;

public class OptionsMenu {
	
	private ImgMenu imgMenu;
	private Transition transition;
	private SoundManager sounds;
	private SaveManager save;
	private Game game;

	/**
	 * Corner images added in layout order; draw paints them after both frames.
	 */
	private ArrayList<InterfaceElement> corners;
	
	private InterfaceTitle title;
	
	private InterfaceTextElement titleBackground;
	private InterfaceButton buttonBGMoving;
	private InterfaceButton buttonBGFixed;
	private InterfaceButton buttonBGBlack;
	private RectF rectBackground;
	
	private InterfaceTextElement titleVolume;
	private InterfaceTextElement titleMusic;
	private InterfaceCursor cursorMusic;
	private InterfaceTextElement titleFX;
	private InterfaceCursor cursorFX;
	private RectF rectVolume;
	
	private InterfaceButton back;
	
	private Paint paintContour;
	
	
	/**
	 * Height comes before width. Every size is taken from imgMenu bitmaps, so the layout scales
	 * with the loaded images.
	 */
	public OptionsMenu(int height, int width, ImgMenu imgMenu, Transition transition, Context context, SoundManager sounds, SaveManager save, Game game) {
		
		this.imgMenu = imgMenu;
		this.transition = transition;
		this.sounds = sounds;
		this.save = save;
		this.game = game;
		
		corners = new ArrayList<InterfaceElement>();
		
		
		// ============ CONSTANTS
		
		Typeface font = imgMenu.getFontTitle();
		// A third of this image's height is the vertical unit for text rows and spacing.
		int textHeight = imgMenu.getUpgradeBombGenerator().getHeight() / 3;
		int textWidth = imgMenu.getTitleLarge().getWidth();
		
		// Leftover height after ten text units, two cursor backgrounds, one duration button, the
		// title and the bottom button, split into ten gaps. Example: height 1000, textHeight 30,
		// cursor 40, button 80, title 100, bottom 100 gives (1000 - 660) / 10 = 34. On a short
		// screen this goes negative and elements overlap.
		int gapTitle = (height
				- textHeight * 10
				- imgMenu.getCursorBG().getHeight() * 2
				- imgMenu.getButtonDuration().getHeight()
				- imgMenu.getTitleLarge().getHeight()
				- imgMenu.getButtonBottom().getHeight()
				) / 10;
		
		int xMiddle = (width - imgMenu.getTitleLarge().getWidth()) / 2;
		int y = gapTitle;
		
		
		// ============ TITLE
		
		title = new InterfaceTitle(imgMenu.getTitleLarge(), context.getString(R.string.title_options), Color.WHITE, font, xMiddle, y);
		y += imgMenu.getTitleLarge().getHeight() + gapTitle;
		
		
		// ============ BACKGROUND
		
		titleBackground = new InterfaceTextElement(context.getString(R.string.options_background), font, Color.WHITE, xMiddle, y, textWidth, textHeight, InterfaceTextElement.CENTER);
		
		// Three buttons with four equal gaps. Width 720 and button width 200 give 30, so buttons
		// start at 30, 260 and 490 and the last ends at 690, leaving 30.
		int xButton = (width - imgMenu.getButtonDuration().getWidth() * 3) / 4;
		int gapButton = xButton;
		
		xButton = gapButton;
		// The multiply happens before the divide, so textHeight 30 gives 70 rather than 60.
		y += textHeight * 7 / 3;
		buttonBGMoving = new InterfaceButton(imgMenu.getButtonDuration(), imgMenu.getButtonDurationPressed(), context.getString(R.string.options_btn_bgmoving), font, xButton, y);
		
		// Preselects the saved choice. A saved value matching none of the three constants leaves
		// all three unpressed.
		if (save.getBGOptions() == GameConstant.BACKGROUND_MOVING)
			buttonBGMoving.setPressed(true);
		
		// Placed half its width from the left edge and half its height above the row, so it sits
		// over the frame's top-left corner.
		InterfaceElement cornerBG = new InterfaceElement(imgMenu.getMenuScoreCornerUpLeft(),
				imgMenu.getMenuScoreCornerUpLeft().getWidth() / 2,
				y - imgMenu.getMenuScoreCornerUpLeft().getHeight() / 2);
		corners.add(cornerBG);
		
		xButton += imgMenu.getButtonDuration().getWidth() + gapButton;
		buttonBGFixed = new InterfaceButton(imgMenu.getButtonDuration(), imgMenu.getButtonDurationPressed(), context.getString(R.string.options_btn_bgfixed), font, xButton, y);
		
		if (save.getBGOptions() == GameConstant.BACKGROUND_FIXED)
			buttonBGFixed.setPressed(true);
		
		xButton += imgMenu.getButtonDuration().getWidth() + gapButton;
		buttonBGBlack = new InterfaceButton(imgMenu.getButtonDuration(), imgMenu.getButtonDurationPressed(), context.getString(R.string.options_btn_bgblack), font, xButton, y);
		
		if (save.getBGOptions() == GameConstant.BACKGROUND_BLACK)
			buttonBGBlack.setPressed(true);
		
		// Its right edge lands at width minus half its width, mirroring the top-left corner.
		InterfaceElement cornerBGDownRight = new InterfaceElement(imgMenu.getMenuScoreCornerDownRight(),
				width - imgMenu.getMenuScoreCornerDownRight().getWidth() * 3 / 2,
				imgMenu.getButtonDuration().getHeight() + y - imgMenu.getMenuScoreCornerDownRight().getHeight() / 2);
		corners.add(cornerBGDownRight);
		
		// Insets both frames by an eighth of the corner width so their ends tuck under the corner
		// images.
		int decalCorner = imgMenu.getMenuScoreCornerDownRight().getWidth() / 8;
		rectBackground = new RectF(
				imgMenu.getMenuScoreCornerUpLeft().getWidth() / 2 + decalCorner,
				y - imgMenu.getMenuScoreCornerUpLeft().getHeight() / 2 + decalCorner,
				width - imgMenu.getMenuScoreCornerDownRight().getWidth() / 2 - decalCorner,
				y + imgMenu.getButtonDuration().getHeight() + imgMenu.getMenuScoreCornerDownRight().getHeight() / 2 - decalCorner);
		
		
		// ============ VOLUME
		
		xMiddle = (width - imgMenu.getTitleLarge().getWidth()) / 2;
		// Skips past the button row using the language button image height plus two gaps.
		y += gapTitle * 2 + imgMenu.getOptionsButtonLanguage().getHeight();
		titleVolume = new InterfaceTextElement(context.getString(R.string.options_volume), font, Color.WHITE, xMiddle, y, textWidth, textHeight, InterfaceTextElement.CENTER);
		
		xMiddle = (width - imgMenu.getTitleLarge().getWidth()) / 2;
		y += textHeight * 7 / 3;
		titleMusic = new InterfaceTextElement(context.getString(R.string.options_bgm), font, Color.WHITE, xMiddle, y, textWidth, textHeight * 2 / 3, InterfaceTextElement.CENTER);
		
		InterfaceElement cornerVolumeUpLeft = new InterfaceElement(imgMenu.getMenuScoreCornerUpLeft(),
			imgMenu.getMenuScoreCornerUpLeft().getWidth() / 2,
			y - imgMenu.getMenuScoreCornerUpLeft().getHeight() / 2);
		corners.add(cornerVolumeUpLeft);
		
		// Top of the volume frame
		int ySave = y;
		
		// Slider sits one text unit below the music label. Its initial value and mute state come
		// from the save.
		y += textHeight;
		cursorMusic = new InterfaceCursor(imgMenu, width,
				xMiddle, y, textWidth, save.getVolumeMusic(), save.isMusicMute());
		
		// Half a gap plus the cursor background height separates the music slider from the FX
		// label.
		y += gapTitle / 2 + imgMenu.getCursorBG().getHeight();
		titleFX = new InterfaceTextElement(context.getString(R.string.options_fx), font, Color.WHITE, xMiddle, y, textWidth, textHeight * 2 / 3, InterfaceTextElement.CENTER);
		
		y += textHeight;
		cursorFX = new InterfaceCursor(imgMenu, width,
				xMiddle, y, textWidth, save.getVolumeFX(), save.isFXMute());
		
		// Bottom edge aligned to the bottom of the FX cursor background, matching the bottom of
		// rectVolume.
		InterfaceElement cornerVolumeDownRight = new InterfaceElement(imgMenu.getMenuScoreCornerDownRight(),
				width - imgMenu.getMenuScoreCornerDownRight().getWidth() * 3 / 2,
				y - imgMenu.getMenuScoreCornerDownRight().getHeight() / 2 + imgMenu.getCursorBG().getHeight());
		corners.add(cornerVolumeDownRight);
		
		rectVolume = new RectF(
				imgMenu.getMenuScoreCornerUpLeft().getWidth() / 2 + decalCorner,
				ySave - imgMenu.getMenuScoreCornerUpLeft().getHeight() / 2 + decalCorner,
				width - imgMenu.getMenuScoreCornerDownRight().getWidth() / 2 - decalCorner,
				y + imgMenu.getCursorBG().getHeight() + imgMenu.getMenuScoreCornerDownRight().getHeight() / 2 - decalCorner);
		
		
		// ============ END
		
		int xButtonEnd = (width - imgMenu.getButtonBottom().getWidth()) / 2;
		// Anchored to the bottom of the screen, independent of the running y.
		int yButtonEnd = height - imgMenu.getButtonBottom().getHeight();
		back = new InterfaceButton(imgMenu.getButtonBottom(), imgMenu.getButtonBottomPressed(), context.getString(R.string.btn_back), font, xButtonEnd, yButtonEnd);
		
		
		// ============ CONTOUR
		
		paintContour = new Paint();
		// Outline only, so the framed controls stay visible inside.
		paintContour.setStyle(Paint.Style.STROKE);
		paintContour.setAntiAlias(true);
		paintContour.setColor(Color.rgb(0, 230, 230));
		paintContour.setStrokeWidth(2.0f);
	}
	
	
	/**
	 * Frames are drawn before corners so the corner images cover the frame ends. Synchronized with
	 * onTouch so a frame is not drawn midway through a touch update.
	 */
	public synchronized void draw(Canvas c) {
		
		title.draw(c);
		
		titleMusic.draw(c);
		cursorMusic.draw(c);
		titleFX.draw(c);
		cursorFX.draw(c);
		titleVolume.draw(c);
		
		titleBackground.draw(c);
		buttonBGMoving.draw(c);
		buttonBGFixed.draw(c);
		buttonBGBlack.draw(c);
		
		// Corner radius is a quarter of the corner image width.
		c.drawRoundRect(rectVolume, imgMenu.getMenuScoreCornerDownRight().getWidth() / 4, imgMenu.getMenuScoreCornerDownRight().getWidth() / 4, paintContour);
		c.drawRoundRect(rectBackground, imgMenu.getMenuScoreCornerDownRight().getWidth() / 4, imgMenu.getMenuScoreCornerDownRight().getWidth() / 4, paintContour);
		
		for (int i = 0; i < corners.size(); i++) {
			corners.get(i).draw(c);
		}
		
		back.draw(c);
	}
	
	
	public synchronized void onTouch(MotionEvent e) {
		int x = (int)e.getX();
		int y = (int)e.getY();
		
		switch(e.getAction()) {
		
			case MotionEvent.ACTION_DOWN:
				
				// Radio behaviour: only an unselected button reacts. Selecting it plays a sound,
				// switches the game background, saves the choice and clears the other two.
				if (!buttonBGMoving.isPressed() && buttonBGMoving.isUnPressed(x, y)) {
					buttonBGMoving.setPressed(x, y);
					sounds.playButton();
					game.getBg().setType(GameConstant.BACKGROUND_MOVING);
					save.setBGOptions(GameConstant.BACKGROUND_MOVING);
					
					buttonBGFixed.unPress();
					buttonBGBlack.unPress();
				}
				
				if (!buttonBGFixed.isPressed() && buttonBGFixed.isUnPressed(x, y)) {
					buttonBGFixed.setPressed(x, y);
					sounds.playButton();
					game.getBg().setType(GameConstant.BACKGROUND_FIXED);
					save.setBGOptions(GameConstant.BACKGROUND_FIXED);
					
					buttonBGMoving.unPress();
					buttonBGBlack.unPress();
				}
				
				if (!buttonBGBlack.isPressed() && buttonBGBlack.isUnPressed(x, y)) {
					buttonBGBlack.setPressed(x, y);
					sounds.playButton();
					game.getBg().setType(GameConstant.BACKGROUND_BLACK);
					save.setBGOptions(GameConstant.BACKGROUND_BLACK);
					
					buttonBGFixed.unPress();
					buttonBGMoving.unPress();
				}
				
				// Every down passes its point to the back button, both mute buttons and both
				// sliders, which arms them for the release or drag that follows.
				cursorFX.getButtonMute().setPressed(x, y);
				cursorMusic.getButtonMute().setPressed(x, y);
				back.setPressed(x, y);
				
				cursorFX.setPressed(x, y);
				cursorMusic.setPressed(x, y);
				
				break;
				
			case MotionEvent.ACTION_UP:
				
				// Back fires only when it was armed and the release is still on it. This is the
				// sole path that writes volume and mute into the save.
				if (back.isUnPressed(x, y) && back.isPressed()) {
					sounds.playButton();
					save.setVolumeMusic(cursorMusic.getValue());
					save.setVolumeFX(cursorFX.getValue());
					save.setMusicMute(cursorMusic.getButtonMute().isMute());
					save.setFXMute(cursorFX.getButtonMute().isMute());
					transition.setOn(GameConstant.OPTIONS_MENU, GameConstant.MAIN_MENU);
					
				} else if (cursorFX.isPressed()) {
					// The release position sets the final FX level. The insert sound then plays as
					// an audible sample of that level.
					cursorFX.setXCursor(x);
					sounds.setVolumeFX(cursorFX.getValue());
					sounds.playInsert();
					
				} else if (cursorMusic.isPressed()) {
					cursorMusic.setXCursor(x);
					sounds.setVolumeMusic(cursorMusic.getValue());
					
				} else if (cursorFX.getButtonMute().isUnPressed(x, y) && cursorFX.getButtonMute().isPressed()) {
					// The else-if chain allows one action per release, tested in this order: back,
					// FX slider, music slider, FX mute, music mute.
					sounds.playButton();
					cursorFX.getButtonMute().switchMute();
					sounds.setFXMute(cursorFX.getButtonMute().isMute());
					
				} else if (cursorMusic.getButtonMute().isUnPressed(x, y) && cursorMusic.getButtonMute().isPressed()) {
					sounds.playButton();
					cursorMusic.getButtonMute().switchMute();
					sounds.setMusicMute(cursorMusic.getButtonMute().isMute());
				}
				
				// Every release disarms all controls, so a drag that ends anywhere stops tracking.
				back.unPress();
				cursorFX.unPress();
				cursorMusic.unPress();
				cursorFX.getButtonMute().unPress();
				cursorMusic.getButtonMute().unPress();
				
				break;
				
				
			case MotionEvent.ACTION_MOVE:
				
				// Dragging updates the sound volume live without saving. The break means the music
				// slider is not checked while FX is held.
				if (cursorFX.isPressed()) {
					cursorFX.setXCursor(x);
					sounds.setVolumeFX(cursorFX.getValue());
					break;
				}
				
				if (cursorMusic.isPressed()) {
					cursorMusic.setXCursor(x);
					sounds.setVolumeMusic(cursorMusic.getValue());
				}
				
				break;
		}
	}
}
