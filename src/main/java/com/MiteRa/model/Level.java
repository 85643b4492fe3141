/*
 * Builds, animates and paints one marble-track level. The constructor fits a 480 by 611 layout
 * area into the screen below the interface bar and derives ratios that turn level coordinates into
 * pixels. init reads the chosen level from a world XML resource into arc and warp path pieces, the
 * launcher position, start and end points, bonus hatches and decorations, then joins gaps with
 * line pieces, turns the start and end boxes and lays out the title card. update first grows the
 * path in piece by piece, then applies the active bonuses; the four draw methods paint separate
 * layers, and init must run before update or any draw because it creates the path list.
 */
package com.MiteRa.model;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.MiteRa.SAXMarbleFactory.R;
import com.MiteRa.constant.BallConstant;
import com.MiteRa.constant.BonusConstant;
import com.MiteRa.constant.GameConstant;
import com.MiteRa.constant.LevelConstant;

import java.io.IOException;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class Level {
	
	/**
	 * Ordered track pieces from start to end; rebuilt by each init call and filled with arcs and
	 * warps from XML plus joining lines.
	 */
	private ArrayList<PieceOfPath> paths;
	private ArrayList<BonusHatch> hatchs;
	private ArrayList<BackgroundElement> backgroundElements;
	/**
	 * Bonus list passed in by the caller and only read here; update searches it from the last
	 * entry backwards, so later entries win.
	 */
	private ArrayList<Bonus> bonus;
	private Transition transition;
	/**
	 * paint strokes the track and is recoloured while a pause or return bonus is active;
	 * paintContour outlines the title card.
	 */
	private Paint paint, paintContour;
	/**
	 * Start and end points of the track in screen pixels, set from the s and e tags.
	 */
	private float startX, startY, stopX, stopY;
	/**
	 * Pixel offsets of the fitted layout area from the top and left of the screen, added to every
	 * converted level coordinate.
	 */
	private float top_decalHeight, left_decalWidth;
	/**
	 * Level units per pixel: a level coordinate divided by these ratios gives pixels inside the
	 * layout area.
	 */
	private float height_ratio, width_ratio;
	/**
	 * Records that the track colour was changed for a bonus, so the default colour is restored
	 * once, when no such bonus remains.
	 */
	private boolean wasBonus;
	private int screenHeight, screenWidth;
	/**
	 * Placement matrices for the start and end box bitmaps, built once in init.
	 */
	private Matrix matStart, matStop;
	
	private ImgLevel img;
	/**
	 * Scale factor applied to level bitmaps and to the growth step of the opening animation.
	 */
	private float imgScale;
	/**
	 * True while the track is growing in and the title card shows; update clears it when the last
	 * piece is full.
	 */
	private boolean beginning;
	
	private InterfaceElement cornerTitle1;
	private InterfaceElement cornerTitle2;
	private InterfaceTextElement levelTitleNumber;
	private InterfaceTextElement levelTitleName;
	private InterfaceTextElement levelTitleDifficultyDuration;
	private InterfaceTextElement levelTitleGainPerStars;

	/**
	 * Optional level name from the t attribute; empty when the level has none.
	 */
	private String levelTitle;
	/**
	 * Canvas rotation in degrees for the start and end boxes, derived from the first and last
	 * joining lines.
	 */
	private float startAngle;
	private float stopAngle;
	private ImgMenu imgMenu;
	private Paint paintTitleBackground;
	private RectF rectTitle;
	
	/**
	 * Example: screen 480 by 800 with interfaceSize 100 leaves a 480 by 700 area; 480/480 = 1 is
	 * below 700/611 ≈ 1.146, so width limits the fit, the area becomes 480 by 611 centred
	 * vertically with top offset 100 + 44.5 = 144.5, and the ratios are 1000/480 ≈ 2.083 and
	 * 1000/611 ≈ 1.637.
	 */
	public Level(int interfaceSize, int interfaceTop, int screenHeight, int screenWidth, ImgLevel img, ImgMenu imgMenu, ArrayList<Bonus> bonus, Transition transition, Context context, float imgScale){
		hatchs = new ArrayList<BonusHatch>();
		this.bonus = bonus;
		this.transition = transition;
		this.backgroundElements = new ArrayList<BackgroundElement>();
		this.img = img;
		this.imgMenu = imgMenu;
		this.beginning = true;
		this.levelTitle = "";
		float interfaceWidth = screenWidth;
		float interfaceHeight = screenHeight - interfaceSize;
		// Compares the scale each axis would allow and keeps the smaller one, so the 480:611 area
		// fits whole and the leftover space on the other axis is split evenly.
		if (interfaceWidth / 480f < interfaceHeight / 611f){
			// interfaceWidth equals screenWidth here, so the left offset is 0 in this branch.
			this.left_decalWidth = (screenWidth - interfaceWidth) / 2;
			this.top_decalHeight = interfaceSize + ((interfaceHeight - 611f * (interfaceWidth / 480f)) / 2);
			interfaceHeight = 611f * (interfaceWidth / 480f);
		}
		else {
			// interfaceHeight is exactly screenHeight minus interfaceSize in this branch, so the
			// top offset reduces to interfaceSize.
			this.top_decalHeight = interfaceSize + ((screenHeight - interfaceSize - interfaceHeight) / 2);
			this.left_decalWidth = (interfaceWidth - 480f * (interfaceHeight / 611f)) / 2;
			interfaceWidth = 480f * (interfaceHeight / 611f);
		}
		this.imgScale = imgScale;
		// Both ratios map the fitted area onto 0 to 1000 level units, so level files stay
		// independent of screen size.
		this.width_ratio = 1000f / interfaceWidth;
		this.height_ratio = 1000f / interfaceHeight;
		this.wasBonus = false;
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		this.matStart = new Matrix();
		this.matStop = new Matrix();
		
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setColor(Color.rgb(0, 230, 230));
		// Track stroke width follows the borne bitmap width, so it scales with the image set.
		paint.setStrokeWidth(img.getBorne().getWidth() / 10);
		
		paintContour = new Paint();
		paintContour.setStyle(Paint.Style.STROKE);
		paintContour.setAntiAlias(true);
		paintContour.setColor(Color.rgb(0, 230, 230));
		paintContour.setStrokeWidth(2);
		
		paintTitleBackground = new Paint();
		paintTitleBackground.setStyle(Paint.Style.FILL);
		paintTitleBackground.setColor(Color.argb(160, 0, 0, 0));
	}
	
	/**
	 * Parse errors are only printed; the steps after parsing read paths.get(0), so the level must
	 * yield at least one piece.
	 */
	public synchronized void init(Context context, Launcher launcher, int numLevel){
		this.paths = new ArrayList<PieceOfPath>();
		
		try {
			getEventsFromAnXML(context, numLevel, launcher);
		} catch (XmlPullParserException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		float vectA_x, vectA_y;
		float vectB_x, vectB_y;
		float angl;
		
		// Width passed to every joining line piece, derived from the borne bitmap width.
		float ecart = img.getBorne().getWidth()/3.2f;
		
		//pour le départ
		if (paths.get(0).getStartX() != startX || paths.get(0).getStartY() != startY){
			PieceOfPath path = new PieceOfPathLine(LevelConstant.LINE);
			path.init(startX, startY, paths.get(0).getStartX(), paths.get(0).getStartY(), ecart);
			paths.add(0, path);
			// vectA is the unit x axis, so each dot product below reduces to plus or minus one
			// component of vectB, and the quadrant tests choose the sign. The y component is
			// negated to turn screen y-down into y-up.
			vectA_x = 1;
			vectA_y = 0;
			vectB_x = paths.get(0).getVectorX();
			vectB_y = -paths.get(0).getVectorY();
			if (vectB_x >= 0 && vectB_y >= 0){
				angl = vectA_x * vectB_x + vectA_y * vectB_y;
				// Clamping keeps acos inside its domain when rounding pushes the value just past 1
				// or -1, which would give NaN.
				if (angl > 1) angl = 1;
				else if (angl < -1) angl = -1;
				// Example: a unit direction (0, -1) pointing up on screen gives vectB (0, 1), this
				// branch, acos(0) = 90 and startAngle -90; a direction (0, 1) pointing down takes
				// the last branch and gives 90, matching canvas rotation, which turns clockwise.
				startAngle = (float) -(Math.acos(angl) * 180/Math.PI);
			}
			else if (vectB_x < 0 && vectB_y >= 0){
				angl = -vectB_x * vectA_x + vectA_y * vectB_y;
				if (angl > 1) angl = 1;
				else if (angl < -1) angl = -1;
				startAngle = (float) (Math.acos(angl) * 180/Math.PI + 180);
			}
			else if (vectB_x < 0 && vectB_y < 0){
				angl = -vectB_x * vectA_x + -vectB_y * vectA_y;
				if (angl > 1) angl = 1;
				else if (angl < -1) angl = -1;
				// Example: unit direction (-0.6, 0.8) gives vectB (-0.6, -0.8), angl 0.6, acos ≈
				// 53.13 and startAngle ≈ 126.87, the clockwise angle of that direction on screen.
				startAngle = (float) (-(Math.acos(angl) * 180/Math.PI) + 180);
			}
			else {
				angl = vectA_x * vectB_x + -vectB_y * vectA_y;
				if (angl > 1) angl = 1;
				else if (angl < -1) angl = -1;
				startAngle = (float) (Math.acos(angl) * 180/Math.PI);
			}
		}
		
		// Inserts a line wherever one piece stops at a point other than the next piece's start;
		// exact float comparison means only identical coordinates count as joined.
		for (int i = 0 ; i < paths.size() - 1 ; i++){
			if (paths.get(i).getStopX() != paths.get(i + 1).getStartX() || paths.get(i).getStopY() != paths.get(i + 1).getStartY()){
				PieceOfPath path = new PieceOfPathLine(LevelConstant.LINE);
				path.init(paths.get(i).getStopX(), paths.get(i).getStopY(), paths.get(i + 1).getStartX(), paths.get(i + 1).getStartY(), ecart);
				paths.add(i + 1, path);
				// Skips the inserted line, which ends exactly where the following piece starts, so
				// the next comparison is the original next piece against its successor.
				i++;
			}
		}
		
		//pour la fin
		if (paths.get(paths.size() - 1).getStopX() != stopX || paths.get(paths.size() - 1).getStopY() != stopY){
			PieceOfPath path = new PieceOfPathLine(LevelConstant.LINE);
			path.init(paths.get(paths.size() - 1).getStopX(), paths.get(paths.size() - 1).getStopY(), stopX, stopY, ecart);
			paths.add(path);
			vectA_x = 1;
			vectA_y = 0;
			// Using the negated final direction turns the end box to face back along the track, so
			// a line heading right (1, 0) gives vectB (-1, 0), the second branch and stopAngle
			// 180.
			vectB_x = -paths.get(paths.size() - 1).getVectorX();
			vectB_y = paths.get(paths.size() - 1).getVectorY();
			if (vectB_x >= 0 && vectB_y >= 0){
				angl = vectA_x * vectB_x + vectA_y * vectB_y;
				if (angl > 1) angl = 1;
				else if (angl < -1) angl = -1;
				stopAngle = (float) -(Math.acos(angl) * 180/Math.PI);
			}
			else if (vectB_x < 0 && vectB_y >= 0){
				angl = -vectB_x * vectA_x + vectA_y * vectB_y;
				if (angl > 1) angl = 1;
				else if (angl < -1) angl = -1;
				stopAngle = (float) (Math.acos(angl) * 180/Math.PI + 180);
			}
			else if (vectB_x < 0 && vectB_y < 0){
				angl = -vectB_x * vectA_x + -vectB_y * vectA_y;
				if (angl > 1) angl = 1;
				else if (angl < -1) angl = -1;
				stopAngle = (float) (-(Math.acos(angl) * 180/Math.PI) + 180);
			}
			else {
				angl = vectA_x * vectB_x + -vectB_y * vectA_y;
				if (angl > 1) angl = 1;
				else if (angl < -1) angl = -1;
				stopAngle = (float) (Math.acos(angl) * 180/Math.PI);
			}
		}
		
		// Warps are oriented only after all joining lines exist, so their neighbours are the final
		// adjacent pieces.
		for (int i = 0 ; i < paths.size() - 1 ; i++){
			if (paths.get(i).getType() == LevelConstant.WARP){
				PieceOfPathWarp path = (PieceOfPathWarp) paths.get(i);
				path.initRotation(paths.get(i - 1), paths.get(i + 1));
			}
		}
		
		// Pre-scaling then pre-rotating means each bitmap point is rotated about the bitmap centre
		// first and scaled second; postTranslate then moves the scaled centre, half the width and
		// height times imgScale, onto the first piece's start point.
		matStart.preScale(imgScale, imgScale);
		matStart.preRotate(startAngle, img.getBoxStart().getWidth()/2f, img.getBoxStart().getHeight()/2f);
		matStart.postTranslate(paths.get(0).getStartX()-(img.getBoxStart().getWidth()/2f)*imgScale, paths.get(0).getStartY()-(img.getBoxStart().getHeight()/2f)*imgScale);
		// Same construction for the end box, centred on the last piece's stop point.
		matStop.preScale(imgScale, imgScale);
		matStop.preRotate(stopAngle, img.getBoxEnd().getWidth()/2f, img.getBoxEnd().getHeight()/2f);
		matStop.postTranslate(paths.get(paths.size() - 1).getStopX()-(img.getBoxEnd().getWidth()/2f)*imgScale, paths.get(paths.size() - 1).getStopY()-(img.getBoxEnd().getHeight()/2f)*imgScale);
		
		//titre du niveau
		int heightTitle = imgMenu.getTitleLarge().getHeight() * 3;
		// The title card spans the large title width centred horizontally, starts a third of the
		// way down the screen and is three title heights tall; the second corner sits at its
		// bottom-right.
		cornerTitle1 = new InterfaceElement(imgMenu.getMenuScoreCornerUpLeft(), (screenWidth - imgMenu.getTitleLarge().getWidth()) / 2, (screenHeight / 3));
		cornerTitle2 = new InterfaceElement(imgMenu.getMenuScoreCornerDownRight(), screenWidth - ((screenWidth - imgMenu.getTitleLarge().getWidth()) / 2) - imgMenu.getMenuScoreCornerDownRight().getWidth(), (screenHeight / 3) + heightTitle - imgMenu.getTitleLarge().getHeight());
		
		// The background rectangle is inset by an eighth of the corner width, so the rounded fill
		// stays inside the corner bitmaps.
		int cornerTitleDecal = (imgMenu.getMenuScoreCornerDownRight().getWidth() / 8);
		rectTitle = new RectF(cornerTitle1.getX() + cornerTitleDecal, cornerTitle1.getY() + cornerTitleDecal, cornerTitle2.getX() + imgMenu.getMenuScoreCornerDownRight().getWidth() - cornerTitleDecal, cornerTitle2.getY() + imgMenu.getMenuScoreCornerDownRight().getHeight() - cornerTitleDecal);
		
		
		int titleTextHeight = heightTitle / 8;
		int titleTextWidth = (imgMenu.getTitleLarge().getWidth() * 8) / 10;
		int stepTitleTextHeight;
		// Four text rows with a name, three without, share the height with one more gap than rows.
		// Example: title height 40 gives heightTitle 120 and first row height 15, so the gap is
		// (120 - 60) / 5 = 12 with a name, or (120 - 45) / 4 = 18 in integer division without.
		if (levelTitle != "") stepTitleTextHeight = (heightTitle - (titleTextHeight*4)) / 5;
		else stepTitleTextHeight = (heightTitle - (titleTextHeight*3)) / 4;
		
		int titleTextX = (screenWidth - titleTextWidth) / 2;
		int titleTextY = (screenHeight / 3) + stepTitleTextHeight;
		// numLevel is zero-based, so it shows as numLevel + 1.
		levelTitleNumber = new InterfaceTextElement(context.getString(R.string.title_level) + " " + (numLevel + 1), imgMenu.getFontTitle(), Color.WHITE, titleTextX, titleTextY, titleTextWidth, titleTextHeight, InterfaceTextElement.CENTER);
		// Rows after the number use a smaller height, a tenth of the card; each next row moves
		// down by one gap plus this height.
		titleTextHeight = heightTitle / 10;
		
		if (levelTitle != ""){
			titleTextY += stepTitleTextHeight + titleTextHeight;
			levelTitleName = new InterfaceTextElement("\"" + levelTitle + "\"", imgMenu.getFontTitle(), Color.WHITE, titleTextX, titleTextY, titleTextWidth, titleTextHeight, InterfaceTextElement.CENTER);
		}
		
		
		
		// A difficulty, duration or speed value that matches none of the listed constants leaves
		// its part of the line empty.
		String sDiff = "";
		if (transition.getDifficulty() == GameConstant.EASY)
			sDiff = context.getString(R.string.level_mode_dif_easy);
		else if (transition.getDifficulty() == GameConstant.MEDIUM)
			sDiff = context.getString(R.string.level_mode_dif_medium);
		else if (transition.getDifficulty() == GameConstant.HARD)
			sDiff = context.getString(R.string.level_mode_dif_hard);
		
		String sDura = "";
		if (transition.getDuration() == GameConstant.SHORT_GAME)
			sDura = context.getString(R.string.level_mode_size_short);
		else if (transition.getDuration() == GameConstant.NORMAL_GAME)
			sDura = context.getString(R.string.level_mode_size_normal);
		else if (transition.getDuration() == GameConstant.LONG_GAME)
			sDura = context.getString(R.string.level_mode_size_long);
		
		String sSpeed = "";
		if (transition.getSpeed() == GameConstant.MODE_SPEED_NORMAL)
			sSpeed = context.getString(R.string.level_mode_speed_normal);
		else if (transition.getSpeed() == GameConstant.MODE_SPEED_FAST)
			sSpeed = context.getString(R.string.level_mode_speed_fast);
		else if (transition.getSpeed() == GameConstant.MODE_SPEED_FASTER)
			sSpeed = context.getString(R.string.level_mode_speed_faster);
		
		titleTextY += stepTitleTextHeight + titleTextHeight;
		levelTitleDifficultyDuration = new InterfaceTextElement(sDiff + " / " + sDura + " / " + sSpeed, imgMenu.getFontTitle(), Color.WHITE, titleTextX, titleTextY, titleTextWidth, titleTextHeight, InterfaceTextElement.CENTER);
		
		// Example: getters returning difficulty 1, duration 2 and speed 0 give 5 + 5 + 10 + 0 = 20
		// credits per star.
		int creditPerStarAdded = 5 + transition.getDifficulty() * 5 + transition.getDuration() * 5 + transition.getSpeed()*3;
		titleTextY += stepTitleTextHeight + titleTextHeight;
		levelTitleGainPerStars = new InterfaceTextElement(creditPerStarAdded + " " + context.getString(R.string.level_creditperstar), imgMenu.getFontTitle(), Color.WHITE, titleTextX, titleTextY, titleTextWidth, titleTextHeight, InterfaceTextElement.CENTER);
	}
	/**
	 * Fills paths, hatchs, backgroundElements, the start and stop points, levelTitle and the
	 * launcher position from the lv element whose first attribute equals numLevel. World numbers
	 * other than 1 and 2 fall back to the world 1 file; if two lv elements share the number, both
	 * are parsed and their pieces appended. init discards the returned text.
	 */
	private String getEventsFromAnXML(Context context, int numLevel, Launcher launcher) throws XmlPullParserException, IOException
    {
        StringBuffer stringBuffer = new StringBuffer();
        Resources res = context.getResources();
        XmlResourceParser xpp = null;
        if (transition.getNumWorld() == 1) xpp = res.getXml(R.xml.levels_world_1);
        else if (transition.getNumWorld() == 2) xpp = res.getXml(R.xml.levels_world_2);
        else xpp = res.getXml(R.xml.levels_world_1);
                
        // Moves past the document start before the scan begins.
        xpp.next();
        int eventType = xpp.getEventType();
        while (eventType != XmlPullParser.END_DOCUMENT) 
        {
            if (eventType == XmlPullParser.START_TAG) 
            {
            	if (xpp.getName().equals("lv")){
            		if (xpp.getAttributeIntValue(0, 0) == numLevel){
            			
            			// The level name is read only when lv has attributes beyond its number.
            			if (xpp.getAttributeCount() > 1) levelTitle = xpp.getAttributeValue(null, "t");
            			stringBuffer.append("\nSTART_TAG: "+xpp.getName()+" attribute: "+xpp.getAttributeIntValue(0, 0));
                        eventType = xpp.next();
                        		
                        boolean getLevel = true;
                        // Handles every tag inside the matched lv until its END_TAG; the outer
                        // loop then resumes scanning the rest of the file.
                        while (getLevel)
                        {
                        	if (eventType == XmlPullParser.START_TAG) 
                        	{
                        		if (xpp.getName().equals("p")){
                        			// Attributes 1 to 4 are the bounding box corners and 5 and 6
                        			// the start and sweep angles. Attributes 7 to 10 are flags for
                        			// the left, top, right and bottom edges.
                        			if (xpp.getAttributeValue(0).equals("arc")){
                        				float x1 = xpp.getAttributeIntValue(1, 0) / 2;
                        				float y1 = xpp.getAttributeIntValue(2, 0) / 2;
                        				float x2 = xpp.getAttributeIntValue(3, 0) / 2;
                        				float y2 = xpp.getAttributeIntValue(4, 0) / 2;
                        				
                        				// Box edges are converted to pixels and truncated to int,
                        				// and boxSize takes the shorter side so the arc is drawn
                        				// in a square box.
                        				float boxWidth = (int)(xpp.getAttributeIntValue(3, 0) / width_ratio) - (int)(xpp.getAttributeIntValue(1, 0) / width_ratio);
                        				float boxHeight = (int)(xpp.getAttributeIntValue(4, 0) / height_ratio) - (int)(xpp.getAttributeIntValue(2, 0) / height_ratio);
                        				float boxSize = Math.min(boxWidth, boxHeight);
                        				
                        				// Left and right flags both set: the square spans the full
                        				// width and its height is anchored to the top or bottom
                        				// flag, or centred. Example: with both ratios 2 and box
                        				// 100..300 by 200..600, pixels are 50..150 by 100..300,
                        				// boxSize is 100, and with no vertical flag y runs from
                        				// 200 - 50 = 150 to 250.
                        				if (xpp.getAttributeBooleanValue(7, false) && xpp.getAttributeBooleanValue(9, false)){
                        					
                        					x1 = xpp.getAttributeIntValue(1, 0) / width_ratio;
                        					x2 = xpp.getAttributeIntValue(3, 0) / width_ratio;
                        					boxSize = (xpp.getAttributeIntValue(3, 0) / width_ratio) - (int)(xpp.getAttributeIntValue(1, 0) / width_ratio);
                        					if (xpp.getAttributeBooleanValue(8, false)){
                        						y1 = (int)(xpp.getAttributeIntValue(2, 0) / height_ratio);
                        						y2 = y1 + boxSize;
                        					}
                        					else if (xpp.getAttributeBooleanValue(10, false)){
                        						y2 = (int)(xpp.getAttributeIntValue(4, 0) / height_ratio);
                        						y1 = y2 - boxSize;
                        					}
                        					else {
                        						y1 = ((int)(xpp.getAttributeIntValue(4, 0) / height_ratio) + (int)(xpp.getAttributeIntValue(2, 0) / height_ratio))/2 - boxSize/2f;
                        						y2 = ((int)(xpp.getAttributeIntValue(4, 0) / height_ratio) + (int)(xpp.getAttributeIntValue(2, 0) / height_ratio))/2 + boxSize/2f;
                        					}
                        				}
                        				else if (xpp.getAttributeBooleanValue(8, false) && xpp.getAttributeBooleanValue(10, false)){
                        					y1 = (int)(xpp.getAttributeIntValue(2, 0) / height_ratio);
                        					y2 = (int)(xpp.getAttributeIntValue(4, 0) / height_ratio);
                        					boxSize = (int)(xpp.getAttributeIntValue(4, 0) / height_ratio) - (int)(xpp.getAttributeIntValue(2, 0) / height_ratio);
                        					if (xpp.getAttributeBooleanValue(7, false)){
                        						x1 = (int)(xpp.getAttributeIntValue(1, 0) / width_ratio);
                        						x2 = x1 + boxSize;
                        					}
                        					else if (xpp.getAttributeBooleanValue(9, false)){
                        						x2 = (int)(xpp.getAttributeIntValue(3, 0) / width_ratio);
                        						x1 = x2 - boxSize;
                        					}
                        					else {
                        						x1 = ((int)(xpp.getAttributeIntValue(3, 0) / width_ratio) + (int)(xpp.getAttributeIntValue(1, 0) / width_ratio))/2 - boxSize/2f;
                        						x2 = ((int)(xpp.getAttributeIntValue(3, 0) / width_ratio) + (int)(xpp.getAttributeIntValue(1, 0) / width_ratio))/2 + boxSize/2f;
                        					}
                        				}
                        				else {
                        					if (xpp.getAttributeBooleanValue(7, false)){
                        						x1 = (int)(xpp.getAttributeIntValue(1, 0) / width_ratio);
                        						x2 = x1 + boxSize;
                        					}
                        					else if (xpp.getAttributeBooleanValue(9, false)){
                        						x2 = (int)(xpp.getAttributeIntValue(3, 0) / width_ratio);
                        						x1 = x2 - boxSize;
                        					}
                        					else {
                        						x1 = ((int)(xpp.getAttributeIntValue(3, 0) / width_ratio) + (int)(xpp.getAttributeIntValue(1, 0) / width_ratio))/2 - boxSize/2f;
                        						x2 = ((int)(xpp.getAttributeIntValue(3, 0) / width_ratio) + (int)(xpp.getAttributeIntValue(1, 0) / width_ratio))/2 + boxSize/2f;
                        					}
                        					if (xpp.getAttributeBooleanValue(8, false)){
                        						y1 = (int)(xpp.getAttributeIntValue(2, 0) / height_ratio);
                        						y2 = y1 + boxSize;
                        					}
                        					else if (xpp.getAttributeBooleanValue(10, false)){
                        						y2 = (int)(xpp.getAttributeIntValue(4, 0) / height_ratio);
                        						y1 = y2 - boxSize;
                        					}
                        					else {
                        						y1 = ((int)(xpp.getAttributeIntValue(4, 0) / height_ratio) + (int)(xpp.getAttributeIntValue(2, 0) / height_ratio))/2 - boxSize/2f;
                        						y2 = ((int)(xpp.getAttributeIntValue(4, 0) / height_ratio) + (int)(xpp.getAttributeIntValue(2, 0) / height_ratio))/2 + boxSize/2f;
                        					}
                        				}
                        					
                        				// Local angle values for the arc itself; they shadow the
                        				// startAngle field, which keeps the box angle from init.
                        				int startAngle = xpp.getAttributeIntValue(5, 0);
                        				int sweepAngle = xpp.getAttributeIntValue(6, 0);
                        				PieceOfPath pieceOfPath = new PieceOfPathArc(LevelConstant.ARC);
                        				// Layout offsets are added last, so arc corners land in
                        				// screen coordinates.
                        				pieceOfPath.init(left_decalWidth + x1, top_decalHeight + y1, left_decalWidth + x2, top_decalHeight + y2, startAngle, sweepAngle, img);
                        				paths.add(pieceOfPath);
                        			}
                        			else if (xpp.getAttributeValue(0).equals("warp")){
                        				float startX = (int)(xpp.getAttributeIntValue(1, 0) / width_ratio) + left_decalWidth;
                        				float startY = (int)(xpp.getAttributeIntValue(2, 0) / height_ratio) + top_decalHeight;
                        				float stopX = (int)(xpp.getAttributeIntValue(3, 0) / width_ratio) + left_decalWidth;
                        				float stopY = (int)(xpp.getAttributeIntValue(4, 0) / height_ratio) + top_decalHeight;
                        				
                        				PieceOfPath pieceOfPath = new PieceOfPathWarp(LevelConstant.WARP);
                        				pieceOfPath.init(startX, startY, stopX, stopY, img, imgScale);
                        				paths.add(pieceOfPath);
                        				
                        				// Each warp end gets a centred smallest decoration; the
                        				// left and top are shifted by half the scaled bitmap size.
                        				Bitmap imgElement = img.getBackground_element_smallest();
                        				BackgroundElement backgroundElement = new BackgroundElement(imgElement, startX-imgElement.getWidth()/2f*imgScale, startY-imgElement.getHeight()/2f*imgScale, imgElement.getWidth()*imgScale);
                        				backgroundElements.add(backgroundElement);
                        				
                        				imgElement = img.getBackground_element_smallest();
                        				backgroundElement = new BackgroundElement(imgElement, stopX-imgElement.getWidth()/2f*imgScale, stopY-imgElement.getHeight()/2f*imgScale, imgElement.getWidth()*imgScale);
                        				backgroundElements.add(backgroundElement);
                        			}
                        		}
                        		else if (xpp.getName().equals("l")){
                        			// Places the launcher and a large decoration centred on it.
                        			float x = (int)(xpp.getAttributeIntValue(0, 0) / width_ratio) + left_decalWidth;
                        			float y = (int)(xpp.getAttributeIntValue(1, 0) / height_ratio) + top_decalHeight;
                        			launcher.init(x, y);
                        			
                        			Bitmap imgElement = img.getBackground_element();
                    				BackgroundElement backgroundElement = new BackgroundElement(imgElement, x-imgElement.getWidth()/2f*imgScale, y-imgElement.getHeight()/2f*imgScale, imgElement.getWidth()*imgScale);
                    				backgroundElements.add(backgroundElement);
                        		}
                        		else if (xpp.getName().equals("s")){
                        			// Sets the track start point that init compares with the first
                        			// parsed piece.
                        			startX = xpp.getAttributeIntValue(0, 0) / width_ratio + left_decalWidth;
                        			startY = xpp.getAttributeIntValue(1, 0) / height_ratio + top_decalHeight;
                        			
                        			Bitmap imgElement = img.getBackground_element_smallest();
                    				BackgroundElement backgroundElement = new BackgroundElement(imgElement, startX-(imgElement.getWidth()/2f)*imgScale, startY-(imgElement.getHeight()/2f)*imgScale, imgElement.getWidth()*imgScale);
                    				backgroundElements.add(backgroundElement);
                        			
                        		}
                        		else if (xpp.getName().equals("e")){
                        			// Sets the track end point that init compares with the last
                        			// piece.
                        			stopX = (int)(xpp.getAttributeIntValue(0, 0) / width_ratio) + left_decalWidth;
                        			stopY = (int)(xpp.getAttributeIntValue(1, 0) / height_ratio) + top_decalHeight;
                        			
                        			Bitmap imgElement = img.getBackground_element_smallest();
                    				BackgroundElement backgroundElement = new BackgroundElement(imgElement, stopX-(imgElement.getWidth()/2f)*imgScale, stopY-(imgElement.getHeight()/2f)*imgScale, imgElement.getWidth()*imgScale);
                    				backgroundElements.add(backgroundElement);
                        		}
                        		else if (xpp.getName().equals("bH")){
                        			// Each hatch is built with the shared transition and gets a
                        			// small decoration centred under it.
                        			float x = (int)(xpp.getAttributeIntValue(0, 0) / width_ratio) + left_decalWidth;
                        			float y = (int)(xpp.getAttributeIntValue(1, 0) / height_ratio) + top_decalHeight;
                        			BonusHatch hatch = new BonusHatch(x, y, img, transition, imgScale);
                        			hatchs.add(hatch);
                        			
                        			Bitmap imgElement = img.getBackground_element_small();
                    				BackgroundElement backgroundElement = new BackgroundElement(imgElement, x-(imgElement.getWidth()/2f)*imgScale, y-(imgElement.getHeight()/2f)*imgScale, imgElement.getWidth()*imgScale);
                    				backgroundElements.add(backgroundElement);
                        		}
                        	}
                        	
                        	if (eventType == XmlPullParser.END_TAG    && xpp.getName().equals("lv")) 
                        		getLevel = false;
                                
                        	// No next call on the closing tag, so the outer loop's next call steps
                        	// past it.
                        	if (getLevel == true)
                        		eventType = xpp.next();
                        }
            		}
            	}
            }
            eventType = xpp.next();
        }
        xpp.close();
        return stringBuffer.toString();
    }
	
	/**
	 * Opening phase: each call grows the first unfinished piece whose predecessor is full by 30
	 * times imgScale, for example 45 pixels at scale 1.5, so the track fills one piece after
	 * another. Later calls apply bonuses instead.
	 */
	public synchronized void update(Launcher launcher){
		if (beginning){
			if (paths.get(0).isBeginningFull() == false){
				paths.get(0).beginningUpdate(30 * imgScale);
			}
			boolean getFlag = false;
			// Stops at the first growing piece, so at most one piece after the first grows per
			// call.
			for (int i = 1; i < paths.size() && getFlag == false; i++){
				if (paths.get(i - 1).isBeginningFull() && paths.get(i).isBeginningFull() == false){
					paths.get(i).beginningUpdate(30 * imgScale);
					getFlag = true;
				}
			}
			if (paths.get(paths.size() - 1).isBeginningFull()){
				beginning = false;
			}
		}
		else {
			boolean getFlag = false;
			// The latest pause or return bonus in the list decides the track colour.
			for (int i = bonus.size() - 1 ; i >= 0 && getFlag == false ; i--){
				if (bonus.get(i).getBonus() == BonusConstant.PAUSE){
					paint.setColor(Color.YELLOW);
					getFlag = true;
					wasBonus = true;
				}
				else if (bonus.get(i).getBonus() == BonusConstant.RETURN){
					paint.setColor(Color.rgb(253, 111, 242));
					getFlag = true;
					wasBonus = true;
				}
			}
			
			// Restores the default colour once when no colour bonus remains.
			if (wasBonus && getFlag == false){
	    		paint.setColor(Color.rgb(0, 230, 230));
	    		wasBonus = false;
	    	}
			
			ArrayList<BallThrown> ballsThrown = launcher.getBallsThrown();
			// Hatches are updated every call with the full bonus list.
			for (int i = 0; i < hatchs.size(); i++){
				hatchs.get(i).update(bonus);
			}
			if (ballsThrown.size() > 0){
		        boolean exit = false;
		        // The latest multicolor or bomb bonus sets the type of the most recent thrown
		        // ball, and does so again on each call while that bonus stays in the list.
		        for (int i = bonus.size() - 1 ; i >= 0 && exit == false ; i--){
					if (bonus.get(i).getBonus() == BonusConstant.MULTICOLOR){
						ballsThrown.get(ballsThrown.size() - 1).setType(BallConstant.BALL_MULTI);
						exit = true;
					}
					else if (bonus.get(i).getBonus() == BonusConstant.BOMB){
						ballsThrown.get(ballsThrown.size() - 1).setType(BallConstant.BALL_BOMB);
						exit = true;
					}
				}
			}
		}
	}
	
	/**
	 * Bottom layer: decorations first, then hatches over them.
	 */
	public synchronized void draw(Canvas canvas){
		for (int i = 0; i < backgroundElements.size(); i++){
			backgroundElements.get(i).draw(canvas);
		}
		for (int i = 0; i < hatchs.size(); i++){
			hatchs.get(i).draw(canvas);
		}
	}
	/**
	 * Strokes arcs and lines, partly while growing in and fully afterwards; arcs then draw an
	 * extra layer over every stroke.
	 */
	public synchronized void draw2(Canvas canvas){
		if (beginning){
			for(int i = 0; i < paths.size(); i++){
				if (paths.get(i).getType() == LevelConstant.ARC || paths.get(i).getType() == LevelConstant.LINE){
					paths.get(i).drawBeginning(canvas, paint);
				}
			}
		}
		else {
			for(int i = 0; i < paths.size(); i++){
				if (paths.get(i).getType() == LevelConstant.ARC || paths.get(i).getType() == LevelConstant.LINE){
					paths.get(i).draw(canvas, paint);
				}
			}
		}
		for(int i = 0; i < paths.size(); i++){
			if (paths.get(i).getType() == LevelConstant.ARC){
				((PieceOfPathArc) paths.get(i)).draw2(canvas);
			}
		}
	}
	/**
	 * Warps are drawn without a paint, then the start and end boxes with their placement matrices
	 * over them.
	 */
	public synchronized void draw3(Canvas canvas){
		for(int i = 0; i < paths.size(); i++){
			if (paths.get(i).getType() == LevelConstant.WARP)
				paths.get(i).draw(canvas, null);
		}
		canvas.drawBitmap(img.getBoxStart(), matStart, null);
		canvas.drawBitmap(img.getBoxEnd(), matStop, null);
	}
	/**
	 * Title card, only during the opening phase: translucent fill, text rows, then the outline and
	 * corner bitmaps on top.
	 */
	public synchronized void draw4(Canvas canvas){
		if (beginning){
			canvas.drawRoundRect(rectTitle, imgMenu.getMenuScoreCornerDownRight().getWidth() / 4, imgMenu.getMenuScoreCornerDownRight().getWidth() / 4, paintTitleBackground);
			if (levelTitle != "") levelTitleName.draw(canvas);
			levelTitleNumber.draw(canvas);
			levelTitleDifficultyDuration.draw(canvas);
			levelTitleGainPerStars.draw(canvas);
			canvas.drawRoundRect(rectTitle, imgMenu.getMenuScoreCornerDownRight().getWidth() / 4, imgMenu.getMenuScoreCornerDownRight().getWidth() / 4, paintContour);
			
			cornerTitle1.draw(canvas);
			cornerTitle2.draw(canvas);
		}
	}
	
	/**
	 * Returns the live list, so changes by the caller affect update and drawing.
	 */
	public ArrayList<PieceOfPath> getPaths() {
		return paths;
	}
	public void setPaths(ArrayList<PieceOfPath> paths) {
		this.paths = paths;
	}
	public ArrayList<BonusHatch> getHatchs() {
		return hatchs;
	}
	public ImgLevel getImg() {
		return img;
	}
	/**
	 * True until the last track piece has finished growing in.
	 */
	public boolean getBeginning() {
		return beginning;
	}
}
