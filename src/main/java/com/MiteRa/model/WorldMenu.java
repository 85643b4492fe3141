/*
 * Lays out and runs the world selection screen: a title, a button and a levels-cleared box for
 * each of two worlds, and a back button. World 2 shows as locked, with three lines of unlock text
 * inside a cyan rounded frame, until at least 30 world 1 levels are cleared. A button is pressed
 * on touch down and acts on touch up. It plays the button sound and arms the shared Transition,
 * either toward the level menu with the chosen world or back to the main menu. reInit refreshes
 * the counts and lock state from the save data.
 */
package com.MiteRa.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.MiteRa.SAXMarbleFactory.R;
import com.MiteRa.constant.GameConstant;

public class WorldMenu {
	private Transition transition;
	private ImgMenu imgMenu;
	private Context context;
	private SaveManager save;
	private SoundManager sounds;
	private int world;
	private InterfaceTitle title;
	private InterfaceButton world1;
	private InterfaceTitle world1Info;
	private InterfaceButton world2;
	private InterfaceTitle world2Info;
	private InterfaceElement world2Locked;
	private InterfaceTextElement world2UL1, world2UL2, world2UL3;
	private InterfaceElement cornerTitle1, cornerTitle2;
	private InterfaceButton back;
	private RectF rectTitle;
	private Paint paintContour;
	private boolean w2Unlock;

	public WorldMenu(int h, int w, ImgMenu img, Transition trans,
			SoundManager sounds, SaveManager save, Context context) {
		this.transition = trans;
		this.imgMenu = img;
		this.context = context;
		this.sounds = sounds;
		this.save = save;
		world = 0;
		int x, y;

		// Vertical gap: the height left after the title and two world buttons is split into seven
		// parts; for example, h=1000, buttons 200 and title 150 give (1000-400-150)/7 = 64.
		int gapY1 = (h - 2 * img.getOptionsButtonLanguage().getHeight() - img
				.getTitleLarge().getHeight()) / 7;

		x = (w - img.getTitleLarge().getWidth()) / 2;
		y = gapY1;
		title = new InterfaceTitle(img.getTitleLarge(),
				context.getString(R.string.title_menuworld), Color.WHITE,
				img.getFontTitle(), x, y);

		// Horizontal gap: the width left after one button and one info box is split into three,
		// giving a left margin, a middle gap and a right margin.
		int gapX = (w - img.getOptionsButtonLanguage().getWidth() - img
				.getScreenMode().getWidth()) / 3;
		x = gapX;
		y += img.getTitleLarge().getHeight() + gapY1;

		world1 = new InterfaceButton(img.getOptionsButtonLanguage(),
				img.getOptionsButtonLanguagePressed(), "1",
				img.getFontTitle(), x, y);
		x += img.getOptionsButtonLanguage().getWidth() + gapX;
		// The info box is centred vertically on the button row by half the height difference.
		world1Info = new InterfaceTitle(img.getScreenMode(),
				context.getString(R.string.worldmenu_levelscleared) + " "
						+ save.getNbLevelsCleared(1) + "/50", Color.WHITE,
				img.getFontTitle(), x,
				y + (img.getOptionsButtonLanguage().getHeight() - img
						.getScreenMode().getHeight()) / 2);

		x = gapX;
		y += img.getOptionsButtonLanguage().getHeight() + gapY1;

		// Unlock needs 30 cleared world 1 levels; reInit recomputes this with the same test.
		this.w2Unlock = save.getNbLevelsCleared(1) >= 30;

		world2 = new InterfaceButton(img.getOptionsButtonLanguage(),
				img.getOptionsButtonLanguagePressed(), "2",
				img.getFontTitle(), x, y);
		// The locked image uses the world 2 button position and replaces that button in draw while
		// world 2 is locked.
		world2Locked = new InterfaceElement(
				img.getOptionsButtonLanguageLocked(), x, y);
		x += img.getOptionsButtonLanguage().getWidth() + gapX;
		world2Info = new InterfaceTitle(img.getScreenMode(),
				context.getString(R.string.worldmenu_levelscleared) + " "
						+ save.getNbLevelsCleared(2) + "/50", Color.WHITE,
				img.getFontTitle(), x,
				y + (img.getOptionsButtonLanguage().getHeight() - img
						.getScreenMode().getHeight()) / 2);

		// The top-left corner image starts at the world 2 info box, raised by a quarter of the
		// corner height.
		cornerTitle1 = new InterfaceElement(img.getMenuScoreCornerUpLeft(),
				x, y - img.getMenuScoreCornerDownRight().getHeight() / 4);

		int nbLignes = 3;
		int heightLine = img.getOptionsButtonLanguage().getHeight() / 4;
		int widthText = img.getScreenMode().getWidth()
				- img.getMenuScoreCornerUpLeft().getWidth();
		// The button height holds three text lines, each a quarter as tall, plus four equal gaps;
		// for example, height 200 gives lines of 50 and gaps of (200-150)/4 = 12.
		int gapYText = (img.getOptionsButtonLanguage().getHeight() - nbLignes
				* heightLine)
				/ (nbLignes + 1);
		// Each line starts half a corner width in from the box; the three lines sit at y+gap,
		// y+2gap+line and y+3gap+2line.
		world2UL1 = new InterfaceTextElement(
				context.getString(R.string.worldmenu_unlock_world2_1),
				img.getFontTitle(), Color.WHITE,
				x + img.getMenuScoreCornerUpLeft().getWidth() / 2,
				y + gapYText, widthText, heightLine,
				InterfaceTextElement.CENTER);
		world2UL2 = new InterfaceTextElement(
				context.getString(R.string.worldmenu_unlock_world2_2),
				img.getFontTitle(), Color.WHITE,
				x + img.getMenuScoreCornerUpLeft().getWidth() / 2, gapYText * 2
						+ y + heightLine, widthText, heightLine,
				InterfaceTextElement.CENTER);
		world2UL3 = new InterfaceTextElement(
				context.getString(R.string.worldmenu_unlock_world2_3),
				img.getFontTitle(), Color.WHITE,
				x + img.getMenuScoreCornerUpLeft().getWidth() / 2, gapYText * 3
						+ y + heightLine * 2, widthText, heightLine,
				InterfaceTextElement.CENTER);
		// The bottom-right corner lines up with the right margin, and its top sits three quarters
		// of its height above the row's bottom.
		x = w - img.getMenuScoreCornerDownRight().getWidth() - gapX;
		cornerTitle2 = new InterfaceElement(
				img.getMenuScoreCornerDownRight(), x,
				y + img.getOptionsButtonLanguage().getHeight()
						- img.getMenuScoreCornerDownRight().getHeight() * 3
						/ 4);

		// The frame is inset by an eighth of the corner width on every side of the rectangle
		// spanned by the two corner images.
		int decalCorner = img.getMenuScoreCornerDownRight().getWidth() / 8;
		rectTitle = new RectF(cornerTitle1.getX() + decalCorner,
				cornerTitle1.getY() + decalCorner, cornerTitle2.getX()
						+ img.getMenuScoreCornerDownRight().getWidth()
						- decalCorner, cornerTitle2.getY()
						+ img.getMenuScoreCornerDownRight().getHeight()
						- decalCorner);
		paintContour = new Paint();
		paintContour.setStyle(Paint.Style.STROKE);
		paintContour.setAntiAlias(true);
		paintContour.setColor(Color.rgb(0, 230, 230));
		paintContour.setStrokeWidth(2.0f);

		// The back button is centred on the bottom edge.
		x = (w - img.getButtonBottom().getWidth()) / 2;
		y = h - img.getButtonBottom().getHeight();

		back = new InterfaceButton(img.getButtonBottom(),
				img.getButtonBottomPressed(),
				context.getString(R.string.btn_back), img.getFontTitle(), x,
				y);
	}

	public synchronized void reInit() {
		this.world1Info.setText(context.getString(R.string.worldmenu_levelscleared) + " "
				+ save.getNbLevelsCleared(1) + "/50");
		this.w2Unlock = save.getNbLevelsCleared(1) >= 30;
		// The world 2 count updates only once world 2 is unlocked, which is the only time draw
		// shows it.
		if (this.w2Unlock) {
			this.world2Info.setText(context.getString(R.string.worldmenu_levelscleared) + " "
					+ save.getNbLevelsCleared(2) + "/50");
		}
	}

	public synchronized void draw(final Canvas canvas) {
		title.draw(canvas);
		world1.draw(canvas);
		world1Info.draw(canvas);
		if (w2Unlock) {
			world2.draw(canvas);
			world2Info.draw(canvas);
		} else {
			world2Locked.draw(canvas);
			world2UL1.draw(canvas);
			world2UL2.draw(canvas);
			world2UL3.draw(canvas);
			// The corner radius is a quarter of the corner image width; the frame is drawn before
			// the corner images so they paint over it.
			canvas.drawRoundRect(rectTitle, imgMenu
					.getMenuScoreCornerDownRight().getWidth() / 4, imgMenu
					.getMenuScoreCornerDownRight().getWidth() / 4, paintContour);
			cornerTitle1.draw(canvas);
			cornerTitle2.draw(canvas);
		}
		back.draw(canvas);
	}

	public int onTouch(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			world1.setPressed(x, y);
			// World 2 still records a press while locked; the w2Unlock check on release stops it
			// from acting.
			world2.setPressed(x, y);
			back.setPressed(x, y);
			break;
		case MotionEvent.ACTION_UP:
			// A button acts only if pressed on touch down and released over it; checks run in
			// order and the first match wins, so one release arms at most one transition.
			if (world1.isUnPressed(x, y) && world1.isPressed()) {
				sounds.playButton();
				transition.setOnWithWorld(GameConstant.WORLD_MENU,
						GameConstant.LEVEL_MENU, 1);
			} else if (world2.isUnPressed(x, y) && world2.isPressed() && w2Unlock) {
				sounds.playButton();
				transition.setOnWithWorld(GameConstant.WORLD_MENU,
						GameConstant.LEVEL_MENU, 2);
			} else if (back.isUnPressed(x, y) && back.isPressed()) {
				sounds.playButton();
				transition.setOn(GameConstant.WORLD_MENU,
						GameConstant.MAIN_MENU);
			}
			// Every button is cleared after any release, so a press never carries over to the next
			// touch.
			back.unPress();
			world2.unPress();
			world1.unPress();
			break;
		default:
			break;
		}
		// Returns the world field, which is set to 0 in the constructor; the chosen world reaches
		// the level menu through the transition instead.
		return world;
	}

}
