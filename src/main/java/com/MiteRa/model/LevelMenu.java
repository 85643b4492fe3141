/*
 * Builds and runs one page of the level-selection screen for the world, difficulty and page held
 * in Transition. The constructor measures the screen, then places the title, the difficulty
 * arrows, either the duration and speed selectors or a locked-difficulty notice, the bottom
 * buttons, and a grid of level tiles read from a world XML resource. draw paints the widgets the
 * constructor stored, and onTouch turns presses and releases into Transition changes, saved
 * settings and a chosen level number. Positions are fixed at construction, so showing another page
 * or difficulty goes through a Transition.setOn call back to LEVEL_MENU with new parameters.
 */
package com.MiteRa.model;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.MiteRa.SAXMarbleFactory.R;
import com.MiteRa.constant.GameConstant;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Every position, star count and lock state is computed once in the constructor from Transition
 * and SaveManager; draw and onTouch only read or press what was built.
 */
public class LevelMenu {

	private InterfaceTitle title;
	/**
	 * The three duration buttons are created only when the difficulty is unlocked and stay null
	 * otherwise.
	 */
	private InterfaceButton difficultyBack,difficultyNext,durationShort,durationNormal,durationLong;
	/**
	 * difficultyStars and the three duration star counters exist only for an unlocked difficulty;
	 * draw reads them only in that case.
	 */
	private InterfaceTitle difficultyScreen,difficultyStars,durationShortStars,durationNormalStars,durationLongStars;
	private InterfaceButton speedNormal,speedFast,speedFaster;
	private InterfaceButton back;
	private InterfaceButton backPage,nextPage;
	
	private ImgMenu imgMenu;
	private Transition transition;
	/**
	 * isBackPage is true on any page after the first; isNextPage turns true while parsing if any
	 * level number lies beyond this page.
	 */
	private boolean isBackPage,isNextPage;
	
	private SoundManager sounds;
	
	/**
	 * levelBackground and levelTitle are parallel: one entry each per playable tile, added
	 * together, so draw and onTouch index both with the same i.
	 */
	private ArrayList<InterfaceButton> levelBackground;
	private ArrayList<InterfaceElement> levelNotAvailable;
	private ArrayList<InterfaceTextElement> levelTitle;
	/**
	 * Holds three empty placeholder stars per playable tile, followed by the filled stars earned
	 * for each duration.
	 */
	private ArrayList<InterfaceElement> levelStars;
	private ArrayList<Rank> levelRanks;
	private ArrayList<InterfaceElement> levelCross;
	/**
	 * Number of tiles in one page, columns times rows, between 4 and 36 after clamping.
	 */
	private int nbLevelPerPage;
	
	/**
	 * After parsing this ends as the count of lv tags minus one, or -1 when none were read.
	 */
	private int maxLevel;
	/**
	 * False when the selected difficulty lacks the stars earned on the previous difficulty; locked
	 * difficulties show the notice and no playable tiles.
	 */
	private boolean levelUnlocked;
	
	/**
	 * The locked-notice corners, text lines and outline are created only when levelUnlocked is
	 * false.
	 */
	private InterfaceElement cornerTitle1;
	private InterfaceTextElement textToUnlock1;
	private InterfaceTextElement textToUnlock2;
	private InterfaceTextElement textToUnlock3;
	private InterfaceElement cornerTitle2;
	private RectF rectTitle;
	private Paint paintContour;
	
	private SaveManager save;
	
	public LevelMenu(int height, int width,ImgMenu imgMenu, Transition transition,SoundManager sounds,Context context,SaveManager save) {
		int x,y;
		Typeface font;
		this.imgMenu=imgMenu;
		this.transition=transition;
		this.sounds=sounds;
		levelUnlocked=true;
		this.save=save;
		isBackPage=transition.getNumPageLevel()>0;
		isNextPage=false;
		setMaxLevel(0);
		String text="";
		font=imgMenu.getFontTitle();
		levelBackground=new ArrayList<InterfaceButton>();
		levelNotAvailable=new ArrayList<InterfaceElement>();
		levelTitle=new ArrayList<InterfaceTextElement>();
		levelStars=new ArrayList<InterfaceElement>();
		levelRanks=new ArrayList<Rank>();
		levelCross=new ArrayList<InterfaceElement>();
		// Columns that would fit if tiles touched edge to edge.
		int nbLevelWidth=width/imgMenu.getButtonShortBackground().getWidth();
		// Rows that fit in the height left after the bottom button, the title, two screen-mode
		// panels and one duration button row.
		int nbLevelHeight=(height-imgMenu.getButtonBottom().getHeight()-imgMenu.getTitleLarge().getHeight()-(imgMenu.getScreenMode().getHeight()*2)-imgMenu.getButtonDuration().getHeight())/imgMenu.getButtonShortBackground().getHeight();
		
		// Halving leaves room for gaps. The float form rounds columns down while the integer form
		// on rows rounds up: 7 columns give 7-3.5=3.5, cast to 3; 7 rows give 7-3=4.
		nbLevelWidth=(int)(nbLevelWidth-nbLevelWidth/2.0f);
		nbLevelHeight-=nbLevelHeight/2;
		// Both counts are clamped to 2..6, so a very small or very large screen still gets a 2x2
		// to 6x6 grid.
		if(nbLevelHeight<=1) nbLevelHeight=2;
		else if(nbLevelHeight>6) nbLevelHeight=6;
		if(nbLevelWidth<=1) nbLevelWidth=2;
		else if(nbLevelWidth>6) nbLevelWidth=6;
		
		nbLevelPerPage=nbLevelWidth*nbLevelHeight;
		
		// Leftover width is split into one more gap than columns. Example: width 1080, tile 180, 3
		// columns gives (1080-540)/4=135.
		int gapWidth=(width-(imgMenu.getButtonShortBackground().getWidth()*nbLevelWidth))/(nbLevelWidth+1);
		// Leftover height is split into rows plus four gaps; the four extra gaps separate title,
		// difficulty panel and selectors above the grid, as the tile y formula below reuses them.
		int gapHeight=(height-imgMenu.getButtonBottom().getHeight()-imgMenu.getTitleLarge().getHeight()-(imgMenu.getScreenMode().getHeight()*2)-imgMenu.getButtonDuration().getHeight()-(imgMenu.getButtonShortBackground().getHeight()*nbLevelHeight))/(nbLevelHeight+4);
		
		
		
		// Title is centred horizontally, one vertical gap below the top.
		x=(width-imgMenu.getTitleLarge().getWidth())/2;
		y=gapHeight;
		text=context.getString(R.string.title_menulevel);
		title=new InterfaceTitle(imgMenu.getTitleLarge(), text,Color.WHITE ,font,x, y);

		
		// The back arrow is centred in the margin left of the centred screen-mode panel.
		x=(((width-imgMenu.getScreenMode().getWidth())/2)-imgMenu.getButtonArrowBack().getWidth())/2;
		y+=imgMenu.getTitleLarge().getHeight()+gapHeight;
		difficultyBack=new InterfaceButton(imgMenu.getButtonArrowBack(),imgMenu.getButtonArrowBackPressed(),"",font, x,y);
		// Mirrors the back arrow's distance from the left edge onto the right edge.
		x=width-imgMenu.getButtonArrowBack().getWidth()-x;
		difficultyNext=new InterfaceButton(imgMenu.getButtonArrowNext(),imgMenu.getButtonArrowNextPressed(),"",font, x,y);
		
		x=(width-imgMenu.getScreenMode().getWidth())/2;
		// EASY is always unlocked; MEDIUM needs NB_STARS_TO_UNLOCK_MEDIUM stars on EASY, HARD
		// needs NB_STARS_TO_UNLOCK_HARD on MEDIUM. Any other value keeps the empty text and stays
		// unlocked.
		if(transition.getDifficulty()==GameConstant.EASY) text=context.getString(R.string.level_mode_dif_easy);
		else if(transition.getDifficulty()==GameConstant.MEDIUM){
			text=context.getString(R.string.level_mode_dif_medium);
			if(save.getNbStarsTotal(GameConstant.EASY)<GameConstant.NB_STARS_TO_UNLOCK_MEDIUM)
				levelUnlocked=false;
		}
		else if(transition.getDifficulty()==GameConstant.HARD){
			text=context.getString(R.string.level_mode_dif_hard);
			if(save.getNbStarsTotal(GameConstant.MEDIUM)<GameConstant.NB_STARS_TO_UNLOCK_HARD)
				levelUnlocked=false;
		}
		if(levelUnlocked){
			difficultyScreen=new InterfaceTitle(imgMenu.getScreenMode(), text, Color.WHITE, font,x, y);
			// The star total for this difficulty and world sits centred under the panel,
			// overlapping its bottom by a quarter of its own height.
			difficultyStars=new InterfaceTitle(imgMenu.getButtonDifficultyCountStars(),save.getNbStarsTotal(transition.getDifficulty(), transition.getNumWorld())+"/150", Color.WHITE, font, (width-imgMenu.getButtonDifficultyCountStars().getWidth())/2, imgMenu.getScreenMode().getHeight()+y-(imgMenu.getButtonDifficultyCountStars().getHeight()/4));
		}
		else{
			difficultyScreen=new InterfaceTitle(imgMenu.getScreenModeLocked(), text, Color.WHITE, font,x, y);
		}
		// Both the selector rows and the locked notice start below the difficulty panel.
		y+=imgMenu.getScreenMode().getHeight()+gapHeight;
		
		
		if(levelUnlocked){
			//DUREE
			int yDurationCountStars=y+imgMenu.getButtonDuration().getHeight()-(imgMenu.getButtonDurationCountStars().getHeight()/8);
			
			// Three equal-width buttons with four equal gaps: two outer margins and two between
			// buttons.
			int gapDuration=(width-(imgMenu.getButtonDuration().getWidth()*3))/4;
			
			x=gapDuration;
			durationShort=new InterfaceButton(imgMenu.getButtonDuration(),imgMenu.getButtonDurationPressed(),context.getString(R.string.level_mode_size_short),font,x,y);
			durationShortStars=new InterfaceTitle(imgMenu.getButtonDurationCountStars(), save.getNbStarsTotal(transition.getDifficulty(), GameConstant.SHORT_GAME, transition.getNumWorld())+"/150", Color.WHITE, font, x+((imgMenu.getButtonDuration().getWidth()-imgMenu.getButtonDurationCountStars().getWidth())/2), yDurationCountStars);

			x+=imgMenu.getButtonDuration().getWidth()+gapDuration;
			durationNormal=new InterfaceButton(imgMenu.getButtonDuration(),imgMenu.getButtonDurationPressed(),context.getString(R.string.level_mode_size_normal),font,x,y);
			durationNormalStars=new InterfaceTitle(imgMenu.getButtonDurationCountStars(), save.getNbStarsTotal(transition.getDifficulty(), GameConstant.NORMAL_GAME, transition.getNumWorld())+"/150", Color.WHITE, font, x+((imgMenu.getButtonDuration().getWidth()-imgMenu.getButtonDurationCountStars().getWidth())/2), yDurationCountStars);
			
			x+=imgMenu.getButtonDuration().getWidth()+gapDuration;
			durationLong=new InterfaceButton(imgMenu.getButtonDuration(),imgMenu.getButtonDurationPressed(),context.getString(R.string.level_mode_size_long),font,x,y);
			durationLongStars=new InterfaceTitle(imgMenu.getButtonDurationCountStars(), save.getNbStarsTotal(transition.getDifficulty(), GameConstant.LONG_GAME, transition.getNumWorld())+"/150", Color.WHITE, font, x+((imgMenu.getButtonDuration().getWidth()-imgMenu.getButtonDurationCountStars().getWidth())/2), yDurationCountStars);
			// Preselects the duration already stored in Transition so exactly one shows pressed.
			if(transition.getDuration()==GameConstant.SHORT_GAME) durationShort.setPressed(true);
			else if(transition.getDuration()==GameConstant.NORMAL_GAME) durationNormal.setPressed(true);
			else if(transition.getDuration()==GameConstant.LONG_GAME) durationLong.setPressed(true);
			
			
			//VITESSE
			y=yDurationCountStars+imgMenu.getButtonDurationCountStars().getHeight()+(gapHeight/3);
			// Speed buttons reuse the duration images and the same three x positions, one row
			// lower.
			x=gapDuration;
			speedNormal=new InterfaceButton(imgMenu.getButtonDuration(),imgMenu.getButtonDurationPressed(),context.getString(R.string.level_mode_speed_normal),font,x,y);
			x+=imgMenu.getButtonDuration().getWidth()+gapDuration;
			speedFast=new InterfaceButton(imgMenu.getButtonDuration(),imgMenu.getButtonDurationPressed(),context.getString(R.string.level_mode_speed_fast),font,x,y);
			x+=imgMenu.getButtonDuration().getWidth()+gapDuration;
			speedFaster=new InterfaceButton(imgMenu.getButtonDuration(),imgMenu.getButtonDurationPressed(),context.getString(R.string.level_mode_speed_faster),font,x,y);
			
			// Preselects the stored speed the same way as the duration.
			if(transition.getSpeed()==GameConstant.MODE_SPEED_NORMAL) speedNormal.setPressed(true);
			else if(transition.getSpeed()==GameConstant.MODE_SPEED_FAST) speedFast.setPressed(true);
			else if(transition.getSpeed()==GameConstant.MODE_SPEED_FASTER) speedFaster.setPressed(true);
		}
		else{
			// Same x as the difficulty back arrow, so the notice frame lines up with the arrows.
			x=((width-imgMenu.getScreenMode().getWidth())/2-imgMenu.getButtonArrowBack().getWidth())/2;
			// The frame spans from half a corner height above y to half a corner height below y
			// plus one panel height.
			cornerTitle1=new InterfaceElement(imgMenu.getMenuScoreCornerUpLeft(), x, y-imgMenu.getMenuScoreCornerUpLeft().getHeight()/2);
			// Frame height is cut into sixths per text line, and what remains after three lines is
			// split into four gaps. Example: frame 300 gives lines of 50 and gaps of
			// (300-150)/4=37.
			int heightText=((imgMenu.getScreenMode().getHeight()+y+(imgMenu.getMenuScoreCornerDownRight().getHeight()/2))-(y-imgMenu.getMenuScoreCornerUpLeft().getHeight()/2))/6;
			// Text runs between the inner edges of both corner images.
			int widthText=width-x*2-imgMenu.getMenuScoreCornerDownRight().getWidth()*2;
			int gapText=((imgMenu.getScreenMode().getHeight()+y+(imgMenu.getMenuScoreCornerDownRight().getHeight()/2))-(y-imgMenu.getMenuScoreCornerUpLeft().getHeight()/2)-(heightText*3))/4;
			if(transition.getDifficulty()==GameConstant.MEDIUM){
				textToUnlock1=new InterfaceTextElement(context.getString(R.string.levelmenu_unlock_medium_1), font, Color.WHITE, x+imgMenu.getMenuScoreCornerDownRight().getWidth(), y-imgMenu.getMenuScoreCornerUpLeft().getHeight()/2+gapText, widthText,heightText, InterfaceTextElement.CENTER);
				textToUnlock2=new InterfaceTextElement(context.getString(R.string.levelmenu_unlock_medium_2), font, Color.WHITE, x+imgMenu.getMenuScoreCornerDownRight().getWidth(), y-imgMenu.getMenuScoreCornerUpLeft().getHeight()/2+(gapText*2)+heightText, widthText,heightText, InterfaceTextElement.CENTER);
				textToUnlock3=new InterfaceTextElement(context.getString(R.string.levelmenu_unlock_medium_3), font, Color.WHITE, x+imgMenu.getMenuScoreCornerDownRight().getWidth(), y-imgMenu.getMenuScoreCornerUpLeft().getHeight()/2+(gapText*3)+(heightText*2), widthText,heightText, InterfaceTextElement.CENTER);
			}
			else {
				textToUnlock1=new InterfaceTextElement(context.getString(R.string.levelmenu_unlock_hard_1), font, Color.WHITE, x+imgMenu.getMenuScoreCornerDownRight().getWidth(), y-imgMenu.getMenuScoreCornerUpLeft().getHeight()/2+gapText, widthText,heightText, InterfaceTextElement.CENTER);
				textToUnlock2=new InterfaceTextElement(context.getString(R.string.levelmenu_unlock_hard_2), font, Color.WHITE, x+imgMenu.getMenuScoreCornerDownRight().getWidth(), y-imgMenu.getMenuScoreCornerUpLeft().getHeight()/2+(gapText*2)+heightText, widthText,heightText, InterfaceTextElement.CENTER);
				textToUnlock3=new InterfaceTextElement(context.getString(R.string.levelmenu_unlock_hard_3), font, Color.WHITE, x+imgMenu.getMenuScoreCornerDownRight().getWidth(), y-imgMenu.getMenuScoreCornerUpLeft().getHeight()/2+(gapText*3)+(heightText*2), widthText,heightText, InterfaceTextElement.CENTER);
			}
			// Mirrors the top-left corner's margin on the right side.
			x=width-imgMenu.getMenuScoreCornerDownRight().getWidth()-x;
			cornerTitle2=new InterfaceElement(imgMenu.getMenuScoreCornerDownRight(), x, imgMenu.getScreenMode().getHeight()+y-imgMenu.getMenuScoreCornerDownRight().getHeight()/2);


			int decalCorner=imgMenu.getMenuScoreCornerDownRight().getWidth()/8;
			// The outline rectangle is inset from the outer corner edges by an eighth of the
			// corner width so its rounded stroke meets the corner images.
			rectTitle=new RectF(cornerTitle1.getX()+decalCorner,  cornerTitle1.getY()+decalCorner, cornerTitle2.getX()+imgMenu.getMenuScoreCornerDownRight().getWidth()-decalCorner, cornerTitle2.getY()+imgMenu.getMenuScoreCornerDownRight().getHeight()-decalCorner);
			paintContour=new Paint();
			paintContour.setStyle(Paint.Style.STROKE);
			paintContour.setAntiAlias(true);
			paintContour.setColor(Color.rgb(0, 230, 230));
			paintContour.setStrokeWidth(2);
		}
		//BOUTON PAGE
		//NEXT/BACK
		x=(width-imgMenu.getButtonBottom().getWidth())/2;
		y=height-imgMenu.getButtonBottom().getHeight();
		back=new InterfaceButton(imgMenu.getButtonBottom(),imgMenu.getButtonBottomPressed(),context.getString(R.string.btn_back),font, x,y);

		
		// Page buttons are centred in the margins either side of the back button; both are always
		// built, but draw and onTouch use them only when their flag is set.
		x=(((width-imgMenu.getButtonBottom().getWidth())/2)-imgMenu.getButtonBottomRight().getWidth())/2;
		y=height-imgMenu.getButtonBottomRight().getHeight();

		backPage=new InterfaceButton(imgMenu.getButtonBottomLeft(),imgMenu.getButtonBottomLeftPressed(),"",font, x,y);
		x=width-x-imgMenu.getButtonBottomRight().getWidth();
		nextPage=new InterfaceButton(imgMenu.getButtonBottomRight(),imgMenu.getButtonBottomRightPressed(),"",font, x,y);
		

		

		Resources res;
		XmlResourceParser xpp;
		res=context.getResources();
		// Worlds other than 1 and 2 fall back to the world 1 level list.
		if(transition.getNumWorld()==1) xpp=res.getXml(R.xml.levels_world_1);
		else if(transition.getNumWorld()==2) xpp=res.getXml(R.xml.levels_world_2);
		else xpp=res.getXml(R.xml.levels_world_1);
		
		
		int eventType;
		int numLevel;
		maxLevel=-1;
		try {

			// Steps past the start of the document so the loop begins at the first real event.
			xpp.next();
			eventType = xpp.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// Only lv elements count as levels; every other tag and event is skipped.
				if ((eventType == XmlPullParser.START_TAG) && (xpp.getName().equals("lv"))) {

					// The level number is the first attribute as an int, defaulting to 0. Numbers
					// start at 0; the tile shows number plus one.
					numLevel=xpp.getAttributeIntValue(0, 0);
					if(numLevel>=nbLevelPerPage*(transition.getNumPageLevel()+1))
						isNextPage=true;
					maxLevel++;
					// Page p holds numbers from p*n up to (p+1)*n-1. Example: 9 per page, page 1
					// shows 9 to 17.
					if((numLevel>=nbLevelPerPage*transition.getNumPageLevel())&&(numLevel<nbLevelPerPage*(transition.getNumPageLevel()+1))){
						// Column is the position within the page modulo columns. Example: number
						// 13, 9 per page, 3 columns gives position 4, column 1, x=2*135+180=450.
						x=(((numLevel%nbLevelPerPage)%nbLevelWidth)+1)*gapWidth+((numLevel%nbLevelPerPage)%nbLevelWidth)*imgMenu.getButtonShortBackground().getWidth();
						// Row is the position divided by columns; the grid starts below the header
						// heights plus four gaps, and each row adds a gap and a tile height.
						y=imgMenu.getTitleLarge().getHeight()+(imgMenu.getScreenMode().getHeight()*2)+imgMenu.getButtonDuration().getHeight()+((((numLevel%nbLevelPerPage)/nbLevelWidth)+4)*gapHeight)+((numLevel%nbLevelPerPage)/nbLevelWidth)*imgMenu.getButtonShortBackground().getHeight();

						
						// A tile is playable only when the save marks it unlocked and the
						// difficulty is unlocked; otherwise a greyed image is stored instead.
						if(save.isUnlock(transition.getNumWorld(), numLevel)&&levelUnlocked){
							InterfaceTextElement numberText=new InterfaceTextElement((numLevel+1)+"", font, Color.WHITE, x, y+(imgMenu.getButtonShortBackground().getHeight()*1/6), imgMenu.getButtonShortBackground().getWidth(),imgMenu.getButtonShortBackground().getHeight()/4, InterfaceTextElement.CENTER);
							InterfaceButton background=new InterfaceButton(imgMenu.getButtonShortBackground(), imgMenu.getButtonShortBackgroundPressed(), "", font, x, y);
							// A best rank above zero puts a rank badge over the top-right corner;
							// a level played without a rank gets a cross in the same spot.
							if(save.getBestIntRank(transition.getNumWorld(), numLevel,transition.getDifficulty())>0){
								Rank rank=new Rank(imgMenu.getButtonShortRank(), x+imgMenu.getButtonShortBackground().getWidth()-imgMenu.getButtonShortRank().getWidth()*3/4, y-imgMenu.getButtonShortRank().getWidth()/4, save.getBestIntRank(transition.getNumWorld(), numLevel,transition.getDifficulty()));
								levelRanks.add(rank);
							}
							else if(save.isPlayed(transition.getNumWorld(), numLevel,transition.getDifficulty())){
								InterfaceElement croix=new InterfaceElement(imgMenu.getButtonShortCroix(), x+imgMenu.getButtonShortBackground().getWidth()-imgMenu.getButtonShortRank().getWidth()*3/4, y-imgMenu.getButtonShortRank().getWidth()/4);
								levelCross.add(croix);
							}
							// Space left after two stars is cut into quarters, so star one starts
							// at one gap and star two at three gaps plus a star width.
							int gap=(imgMenu.getButtonShortBackground().getWidth()-(imgMenu.getButtonShortStar().getWidth()*2))/4;
							// Stars go into the lower part of the tile, below the number text.
							y+=imgMenu.getButtonShortBackground().getHeight()*2/6;
							levelTitle.add(numberText);
							levelBackground.add(background);


							// Empty placeholders are always added so unearned stars still show as
							// outlines.
							InterfaceElement star1=new InterfaceElement(imgMenu.getButtonShortStar(), x+gap, y);
							InterfaceElement star2=new InterfaceElement(imgMenu.getButtonShortStar(), x+(gap*3)+imgMenu.getButtonShortStar().getWidth(), y);
							InterfaceElement star3=new InterfaceElement(imgMenu.getButtonShortStar(), x+(imgMenu.getButtonShortBackground().getWidth()-imgMenu.getButtonShortStar().getWidth())/2, y+imgMenu.getButtonShortStar().getHeight()/3);

							levelStars.add(star1);
							levelStars.add(star2);
							levelStars.add(star3);
							
							// Filled stars are added from the highest duration index down to 0.
							// draw paints in list order, so the lowest index ends on top where
							// several durations earned stars.
							for(int i=GameConstant.NUMBER_DURATION-1;i>=0;i--){
								int nbStar=save.getNbStars(transition.getNumWorld(), numLevel,transition.getDifficulty(), i);
								Bitmap imgStar=imgMenu.getButtonShortStar(i);
								InterfaceElement star11=new InterfaceElement(imgStar, x+gap, y);
								InterfaceElement star21=new InterfaceElement(imgStar, x+(gap*3)+imgMenu.getButtonShortStar().getWidth(), y);
								InterfaceElement star31=new InterfaceElement(imgStar, x+(imgMenu.getButtonShortBackground().getWidth()-imgMenu.getButtonShortStar().getWidth())/2, y+imgMenu.getButtonShortStar().getHeight()/3);
								// Three or more stars fill all three, two fill the top pair, one
								// fills only the lower centre star, and zero adds nothing.
								if(nbStar>2){
									levelStars.add(star11);
									levelStars.add(star21);
									levelStars.add(star31);
								}
								else if(nbStar>1){
									levelStars.add(star11);
									levelStars.add(star21);
								}
								else if(nbStar>0){
									levelStars.add(star31);
								}
							}
						}
						else{
							InterfaceElement background=new InterfaceElement(imgMenu.getButtonShortBackgroundNotAvailable(), x, y);
							levelNotAvailable.add(background);
						}
					}
				}
				eventType = xpp.next();
			}
			// The parser is closed only on a successful run; a thrown exception skips this line.
			xpp.close();
		}
		catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	
	
	/**
	 * Draw order sets layering: tile backgrounds and numbers first, then stars, greyed tiles, rank
	 * badges and crosses on top.
	 */
	public synchronized  void draw(Canvas canvas) {
		title.draw(canvas);
		back.draw(canvas);
		// Page arrows appear only when a neighbouring page exists, matching the checks in onTouch.
		if(isBackPage)
			backPage.draw(canvas);
		if(isNextPage)
			nextPage.draw(canvas);
		difficultyBack.draw(canvas);
		difficultyNext.draw(canvas);
		difficultyScreen.draw(canvas);
		// The same flag chooses which group was built, so only non-null widgets are drawn.
		if(levelUnlocked){
			difficultyStars.draw(canvas);
			durationShortStars.draw(canvas);
			durationNormalStars.draw(canvas);
			durationLongStars.draw(canvas);
			durationNormal.draw(canvas);
			durationShort.draw(canvas);
			durationLong.draw(canvas);
			speedNormal.draw(canvas);
			speedFast.draw(canvas);
			speedFaster.draw(canvas);
		}
		else{
			textToUnlock1.draw(canvas);
			textToUnlock2.draw(canvas);
			textToUnlock3.draw(canvas);
			// The rounded outline uses a quarter of a corner width as its radius and is drawn
			// before the corners so they cover its ends.
			canvas.drawRoundRect(rectTitle, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, paintContour);
			cornerTitle1.draw(canvas);
			cornerTitle2.draw(canvas);
		}
		
		// Uses levelTitle's size for both lists because they are filled in step.
		for(int i=0;i<levelTitle.size();i++){
			levelBackground.get(i).draw(canvas);
			levelTitle.get(i).draw(canvas);
		}
		for(int i=0;i<levelStars.size();i++){
			levelStars.get(i).draw(canvas);
		}
		for(int i=0;i<levelNotAvailable.size();i++){
			levelNotAvailable.get(i).draw(canvas);
		}
		for(int i=0;i<levelRanks.size();i++){
			levelRanks.get(i).draw(canvas);
		}
		for(int i=0;i<levelCross.size();i++){
			levelCross.get(i).draw(canvas);
		}
	}

	/**
	 * Returns the chosen level number only on a tile release, otherwise 0; level 0 and no
	 * selection are told apart by the MAIN_GAME transition set on release.
	 */
	public int onTouch(MotionEvent event) {
		int x=(int)event.getX();
		int y=(int)event.getY();
		int numLevel=0;
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A tile only records the press here; it fires on release.
			for(int i=0;i<levelTitle.size();i++){
				levelBackground.get(i).setPressed(x, y);
			}
			if(levelUnlocked){
				// Duration buttons act on press, and only when not already selected. The chosen
				// one is stored in Transition and the save, and the other two are released so one
				// stays pressed.
				if(!durationShort.isPressed()&&durationShort.isUnPressed(x, y)){
					durationShort.setPressed(x, y);
					sounds.playButton();
					transition.setDuration(GameConstant.SHORT_GAME);
					save.setDuration(GameConstant.SHORT_GAME);
					durationNormal.unPress();
					durationLong.unPress();
				}
				else if(!durationNormal.isPressed()&&durationNormal.isUnPressed(x, y)){
					durationNormal.setPressed(x, y);
					sounds.playButton();
					transition.setDuration(GameConstant.NORMAL_GAME);
					save.setDuration(GameConstant.NORMAL_GAME);
					durationShort.unPress();
					durationLong.unPress();
				}
				else if(!durationLong.isPressed()&&durationLong.isUnPressed(x, y)){
					durationLong.setPressed(x, y);
					sounds.playButton();
					transition.setDuration(GameConstant.LONG_GAME);
					save.setDuration(GameConstant.LONG_GAME);
					durationShort.unPress();
					durationNormal.unPress();
				}
				// Speed is checked in its own chain, independently of the duration chain above.
				if(!speedNormal.isPressed()&&speedNormal.isUnPressed(x, y)){
					speedNormal.setPressed(x, y);
					sounds.playButton();
					transition.setSpeed(GameConstant.MODE_SPEED_NORMAL);
					save.setSpeed(GameConstant.MODE_SPEED_NORMAL);
					speedFast.unPress();
					speedFaster.unPress();
				}
				else if(!speedFast.isPressed()&&speedFast.isUnPressed(x, y)){
					speedFast.setPressed(x, y);
					sounds.playButton();
					transition.setSpeed(GameConstant.MODE_SPEED_FAST);
					save.setSpeed(GameConstant.MODE_SPEED_FAST);
					speedNormal.unPress();
					speedFaster.unPress();
				}
				else if(!speedFaster.isPressed()&&speedFaster.isUnPressed(x, y)){
					speedFaster.setPressed(x, y);
					sounds.playButton();
					transition.setSpeed(GameConstant.MODE_SPEED_FASTER);
					save.setSpeed(GameConstant.MODE_SPEED_FASTER);
					speedNormal.unPress();
					speedFast.unPress();
				}
			}
			// These buttons only record the press; their actions happen on ACTION_UP.
			difficultyBack.setPressed(x, y);
			difficultyNext.setPressed(x, y);
			back.setPressed(x, y);
			backPage.setPressed(x, y);
			nextPage.setPressed(x, y);
			break;
		case MotionEvent.ACTION_UP:
			for(int i=0;i<levelTitle.size();i++){
				// A tile fires only if it was pressed on ACTION_DOWN and the release is still
				// inside it.
				if (levelBackground.get(i).isUnPressed(x, y)&&levelBackground.get(i).isPressed()) {
					sounds.playButton();
					// Adds the page offset to the tile's list index. Example: index 2 on page 1
					// with 9 per page gives 11.
					numLevel=i+nbLevelPerPage*transition.getNumPageLevel();
					transition.setOn(GameConstant.LEVEL_MENU, GameConstant.MAIN_GAME);
				}
				// Every tile is released whether or not it fired, so no press carries into the
				// next gesture.
				levelBackground.get(i).unPress();
			}
			// An else-if chain, so one release triggers at most one navigation action.
			if (back.isUnPressed(x, y)&&back.isPressed()) {
				sounds.playButton();
				transition.setOn(GameConstant.LEVEL_MENU, GameConstant.WORLD_MENU);
			}
			else if(backPage.isUnPressed(x, y)&&backPage.isPressed()&&isBackPage){
				sounds.playButton();
				transition.setOn(GameConstant.LEVEL_MENU, GameConstant.LEVEL_MENU,transition.getDifficulty(), transition.getDuration(), transition.getNumPageLevel()-1);
			}
			else if(nextPage.isUnPressed(x, y)&&nextPage.isPressed()&&isNextPage){
				sounds.playButton();
				transition.setOn(GameConstant.LEVEL_MENU, GameConstant.LEVEL_MENU,transition.getDifficulty(), transition.getDuration(), transition.getNumPageLevel()+1);
			}
			else if(difficultyBack.isUnPressed(x, y)&&difficultyBack.isPressed()){
				sounds.playButton();
				// Going back from the first difficulty wraps to the last one. Going forward from
				// the last wraps to EASY.
				if(transition.getDifficulty()-1>=0)
					transition.setOn(GameConstant.LEVEL_MENU, GameConstant.LEVEL_MENU,transition.getDifficulty()-1, transition.getDuration(), transition.getNumPageLevel());
				else
					transition.setOn(GameConstant.LEVEL_MENU, GameConstant.LEVEL_MENU,GameConstant.NUMBER_DIFFICULTY-1, transition.getDuration(), transition.getNumPageLevel());
			}
			else if(difficultyNext.isUnPressed(x, y)&&difficultyNext.isPressed()){
				sounds.playButton();
				// Example: with three difficulties, moving forward from index 2 fails the test and
				// wraps to EASY.
				if(transition.getDifficulty()+1<GameConstant.NUMBER_DIFFICULTY)
					transition.setOn(GameConstant.LEVEL_MENU, GameConstant.LEVEL_MENU,transition.getDifficulty()+1, transition.getDuration(), transition.getNumPageLevel());
				else
					transition.setOn(GameConstant.LEVEL_MENU, GameConstant.LEVEL_MENU,GameConstant.EASY, transition.getDuration(), transition.getNumPageLevel());
			}
			
			// All navigation buttons are released after every ACTION_UP, whether or not one fired.
			back.unPress();
			difficultyBack.unPress();
			difficultyNext.unPress();
			backPage.unPress();
			nextPage.unPress();

			break;
		case MotionEvent.ACTION_MOVE:
			break;
		}
		return numLevel;
	}
	/**
	 * Reports the value counted while parsing the level list in the constructor.
	 */
	public int getMaxLevel() {
		return maxLevel;
	}
	public void setMaxLevel(int maxLevel) {
		this.maxLevel = maxLevel;
	}


}
