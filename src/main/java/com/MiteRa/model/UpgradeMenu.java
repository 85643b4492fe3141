/*
 * Builds and runs a screen where credits buy levels of four saved upgrades, one row each with a
 * title, a description, a buy button, a cost tag, a gain readout, a grade picture and a glow. The
 * constructor reads the four levels from SaveManager and fixes every position once from the screen
 * size and the bitmap sizes in ImgMenu. onTouch spends credits, raises a level, saves it and calls
 * resetInfos to refresh texts and button states. update steps a 30-tick flash per row and a
 * pulsing glow alpha, and draw paints everything from that shared state. The four public methods
 * are synchronized on the instance, so a touch cannot change levels or rectangles while a frame is
 * being drawn or updated.
 */
package com.MiteRa.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.MiteRa.SAXMarbleFactory.R;
import com.MiteRa.constant.GameConstant;

import java.util.ArrayList;

public class UpgradeMenu
{
    //Les images
    private ImgMenu imgMenu;
    //La transition
    private Transition transition;
    //SoundManager
   	private SoundManager sounds;
	//Les sauvegardes
	private SaveManager save;
	//Gestion des credits
	private CompteurCredit credit;
	//Compte a rebours
	private int cdPistonsPower, cdBombGenerator, cdMultiGenerator, cdChangeBall;
	//Liste des coins d'ecran
    private ArrayList<InterfaceElement> corners;
	
	//Les niveaux de competences
	private int pistonsPower, BombGenerator, multiGenerator, changeBall;
	
	//Le titre principal
	private InterfaceTitle title;
	//Les titres
	private InterfaceTextElement titlePistonsPower, titleDetailsPistonsPower;
	/**
	 * Buy button of the piston row, placed at the left margin below the description.
	 */
	private InterfaceButton buttonPistonsPower;
	private InterfaceElement costCadrePistonsPower;
	private InterfaceTextElement costPistonsPower;
	/**
	 * Inner area of the gain box at the right end of the button row, inset from the corner bitmaps
	 * by decalCorner on every side; it is outlined every frame and filled during a purchase flash.
	 */
	private RectF rectWhitePistonsPower2;
	/**
	 * Gain readout drawn inside the gain box, centred horizontally.
	 */
	private InterfaceTextElement gainPistonsPower;
	private InterfaceElement upgradeBGPistonsPower;
	/**
	 * Destination square for the grade picture, as tall as it is wide, using the width of the
	 * grades sheet for both sides.
	 */
	private RectF rectPosPistonsPower;
	/**
	 * Source window in the grades sheet: frames are squares of the sheet's width stacked
	 * vertically, and level n selects rows n*w to (n+1)*w, so a level of n needs at least n+1
	 * frames in the sheet.
	 */
	private Rect rectSubPistonsPower;
	/**
	 * Glow image over the piston background, drawn with paintLueur only once the level is above 0.
	 */
	private InterfaceElement upgradeLueurPistonsPower;
	
	/**
	 * The bomb generator, multi generator and change ball groups repeat the piston row's roles and
	 * layout, each offset down to its own row.
	 */
	private InterfaceTextElement titleBombGenerator, titleDetailsBombGenerator;
	private InterfaceButton buttonBombGenerator;
	private InterfaceElement costCadreBombGenerator;
	private InterfaceTextElement costBombGenerator;
	private RectF rectWhiteBombGenerator2;
	private InterfaceTextElement gainBombGenerator;
	private InterfaceElement upgradeBGBombGenerator;
	private RectF rectPosBombGenerator;
	private Rect rectSubBombGenerator;
	private InterfaceElement upgradeLueurBombGenerator;
	
	private InterfaceTextElement titleMultiGenerator, titleDetailsMultiGenerator;
	private InterfaceButton buttonMultiGenerator;
	private InterfaceElement costCadreMultiGenerator;
	private InterfaceTextElement costMultiGenerator;
	private RectF rectWhiteMultiGenerator2;
	private InterfaceTextElement gainMultiGenerator;
	private InterfaceElement upgradeBGMultiGenerator;
	private RectF rectPosMultiGenerator;
	private Rect rectSubMultiGenerator;
	private InterfaceElement upgradeLueurMultiGenerator;
	
	private InterfaceTextElement titleChangeBall, titleDetailsChangeBall;
	private InterfaceButton buttonChangeBall;
	private InterfaceElement costCadreChangeBall;
	private InterfaceTextElement costChangeBall;
	private RectF rectWhiteChangeBall2;
	private InterfaceTextElement gainChangeBall;
	private InterfaceElement upgradeBGChangeBall;
	private RectF rectPosChangeBall;
	private Rect rectSubChangeBall;
	private InterfaceElement upgradeLueurChangeBall;
	
	//Le paint
	private Paint paint, paintContour, paintLueur;
	/**
	 * Current glow alpha, stepped by 5 between 0 and 255 in update and copied into paintLueur.
	 */
	int cdLueur;
	/**
	 * Direction of the glow ramp: true while cdLueur climbs, false while it falls.
	 */
	boolean upLueur;
	//Le boutton retour
	private InterfaceButton back;
	
    /**
     * Positions are computed only here; the rest of the class never recomputes them, only the
     * grade source windows and texts change later. Rows are stacked by advancing y, and each row's
     * gain box, background, grade square and glow reuse the y of that row's button.
     */
    public UpgradeMenu(int screenHeight, int screenWidth, ImgMenu imgMenu, Transition transition, Context context, SoundManager sounds, SaveManager save, CompteurCredit credit)
    {
        this.imgMenu = imgMenu;
        this.transition = transition;
        this.sounds = sounds;
        this.save = save;
        this.credit = credit;
        // Counters start at 0, so no row flashes when the screen opens.
        this.cdPistonsPower = 0; this.cdBombGenerator = 0; this.cdMultiGenerator = 0; this.cdChangeBall = 0;
        this.corners = new ArrayList<InterfaceElement>();
        
        // The levels are copied from the save; from here on these fields drive the screen, and
        // each purchase writes the new value back.
        this.pistonsPower = save.getPistonPower();
        this.BombGenerator = save.getBombGenerator();
        this.multiGenerator = save.getMultiGenerator();
        this.changeBall = save.getBallSwitch();
        
        Typeface font = imgMenu.getFontTitle();
        // Text rows are a third of the bomb generator background's height and span 19/20 of the
        // screen width, which leaves a margin of 1/40 of the width on each side once centred.
        int height = imgMenu.getUpgradeBombGenerator().getHeight()/3, width = screenWidth*19/20;
        // Free height after about ten text heights (four rows of 1.1 + 1.5 = 2.6), four buttons,
        // the title and the back button, split into seven; with a 1280 px screen, text 30, buttons
        // 100, title 120 and back 100 this gives (1280-300-400-120-100)/7 = 51.
        int gap = ((screenHeight-height*10-imgMenu.getUpgradeButton().getHeight()*4-imgMenu.getTitleLarge().getHeight()-imgMenu.getButtonBottom().getHeight())/7), 
        	x = (screenWidth-imgMenu.getTitleLarge().getWidth())/2, y = gap;
        //Le titre principal
        this.title = new InterfaceTitle(imgMenu.getTitleLarge(), context.getString(R.string.title_upgrade), Color.WHITE, font, x, y);
        
        //Le premier rectangle
        x = (screenWidth-width)/2; y+= imgMenu.getTitleLarge().getHeight()+gap;
        //Titre de pistonspower
        this.titlePistonsPower = new InterfaceTextElement(context.getString(R.string.upgrade_title_pistonspower), font, Color.WHITE, x, y, width, height, InterfaceTextElement.LEFT);
        //Description competence
        y += height*1.1;
        // y is an int, so the compound y += height*1.1 truncates the double sum back to an int,
        // and each row's offsets lose their fraction.
        this.titleDetailsPistonsPower = new InterfaceTextElement(context.getString(R.string.upgrade_detail_pistonspower), font, Color.WHITE, x, y, width, height, InterfaceTextElement.LEFT);
        //Bouton d'achats de competence
        y += height*1.5;
        // Built disabled when the credit is below the cost of the current level or the level is
        // already above 19; resetInfos repeats this test with the inequalities reversed.
        this.buttonPistonsPower = new InterfaceButton(imgMenu.getUpgradeButton(), imgMenu.getUpgradeButtonPressed(), imgMenu.getUpgradeButtonNotAvailable(), "UPGRADE", font, x, y, credit.getCredit()<credit.getCost(pistonsPower)||pistonsPower>19);
        //Cadre de cout d'achat
        this.costCadrePistonsPower = new InterfaceElement(imgMenu.getUpgradeButtonCost(), x+(imgMenu.getUpgradeButton().getWidth()-imgMenu.getUpgradeButtonCost().getWidth())/2, y+imgMenu.getUpgradeButton().getHeight()-imgMenu.getUpgradeButtonCost().getHeight()/2);
        //Prix d'achat
        this.costPistonsPower = new InterfaceTextElement("-"+credit.getCost(pistonsPower), font, Color.WHITE, x+(imgMenu.getUpgradeButton().getWidth()-imgMenu.getUpgradeButtonCost().getWidth())/2, y+imgMenu.getUpgradeButton().getHeight()-imgMenu.getUpgradeButtonCost().getHeight()/2+imgMenu.getUpgradeButtonCost().getHeight()/3, imgMenu.getUpgradeButtonCost().getWidth()*21/30, imgMenu.getUpgradeButtonCost().getHeight()/3, InterfaceTextElement.RIGHT);
        //Calcul des gains de la competence
        InterfaceElement corner = new InterfaceElement(imgMenu.getMenuScoreCornerUpLeft(), screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth()*2, y);
        // Two corner bitmaps frame each gain box: the up-left one starts two corner widths in from
        // the right margin at the button's top, and the down-right one sits flush with the right
        // margin, its bottom on the button's bottom edge.
        this.corners.add(corner);
        corner = new InterfaceElement(imgMenu.getMenuScoreCornerDownRight(), screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth(), y+imgMenu.getUpgradeButton().getHeight()-imgMenu.getMenuScoreCornerDownRight().getHeight());
        this.corners.add(corner);
        // With a 64 px corner bitmap the inset is 8 px, which keeps the outlined gain box inside
        // the corner bitmaps.
        int decalCorner = imgMenu.getMenuScoreCornerDownRight().getWidth()/8;
        this.rectWhitePistonsPower2 = new RectF(screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth()*2+decalCorner, y+decalCorner, screenWidth-x-decalCorner, y+imgMenu.getUpgradeButton().getHeight()-decalCorner);
        // The piston gain is 5% per level, so level 3 shows "+15%"; the text box starts 7/4 corner
        // widths from the right margin, is 3/2 corner widths wide and covers the middle half of
        // the button's height.
        this.gainPistonsPower =  new InterfaceTextElement("+"+pistonsPower*5+"%", font, Color.WHITE, screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth()*7/4, y+imgMenu.getUpgradeButton().getHeight()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()*3/2, imgMenu.getUpgradeButton().getHeight()/2, InterfaceTextElement.CENTER);
        //la s'affiche les upgrades deja pris ...
        int xBG = (screenWidth-imgMenu.getUpgradeBombGenerator().getWidth())/2, yBG = y;
        // All four backgrounds share xBG, centred using the bomb generator background's width, and
        // start at their row's button y.
        this.upgradeBGPistonsPower = new InterfaceElement(imgMenu.getUpgradePistonsPower(), xBG, yBG);
        // The grade square is centred horizontally by the sheet width and vertically within the
        // piston background's height; every row reuses xRect and this same vertical centring.
        int xRect = (screenWidth-imgMenu.getUpgradeGrades().getWidth())/2, yRect = yBG+((imgMenu.getUpgradePistonsPower().getHeight()-imgMenu.getUpgradeGrades().getWidth())/2);
        this.rectPosPistonsPower = new RectF(xRect, yRect, xRect+imgMenu.getUpgradeGrades().getWidth(), yRect+imgMenu.getUpgradeGrades().getWidth());
        // Example: with a 64 px wide sheet and level 3 the window spans rows 192 to 256.
        this.rectSubPistonsPower = new Rect(0, pistonsPower*imgMenu.getUpgradeGrades().getWidth(), imgMenu.getUpgradeGrades().getWidth(), (pistonsPower+1)*imgMenu.getUpgradeGrades().getWidth());
        // xLueur and the vertical centring come from the piston glow's size and are reused for the
        // other three glows.
        int xLueur = (screenWidth-imgMenu.getUpgradeLueurPistonsPower().getWidth())/2, yLueur = yBG+((imgMenu.getUpgradePistonsPower().getHeight()-imgMenu.getUpgradeLueurPistonsPower().getHeight())/2);
        this.upgradeLueurPistonsPower = new InterfaceElement(imgMenu.getUpgradeLueurPistonsPower(), xLueur, yLueur);
        
        //Le second rectangle
        y += imgMenu.getUpgradeButton().getHeight()+gap;
        //Titre de bombgenerator
        this.titleBombGenerator = new InterfaceTextElement(context.getString(R.string.upgrade_title_bombgenerator), font, Color.WHITE, x, y, width, height, InterfaceTextElement.LEFT);
        //Description competence
        y += height*1.1;
        this.titleDetailsBombGenerator = new InterfaceTextElement(context.getString(R.string.upgrade_detail_bombgenerator), font, Color.WHITE, x, y, width, height, InterfaceTextElement.LEFT);
        //Bouton d'achats de competence
        y += height*1.5;
        this.buttonBombGenerator = new InterfaceButton(imgMenu.getUpgradeButton(), imgMenu.getUpgradeButtonPressed(), imgMenu.getUpgradeButtonNotAvailable(), "UPGRADE", font, x, y, credit.getCredit()<credit.getCost(BombGenerator)||BombGenerator>19);
        //Cadre de cout d'achat
        this.costCadreBombGenerator = new InterfaceElement(imgMenu.getUpgradeButtonCost(), x+(imgMenu.getUpgradeButton().getWidth()-imgMenu.getUpgradeButtonCost().getWidth())/2, y+imgMenu.getUpgradeButton().getHeight()-imgMenu.getUpgradeButtonCost().getHeight()/2);
        //Prix d'achat
        this.costBombGenerator = new InterfaceTextElement("-"+credit.getCost(BombGenerator), font, Color.WHITE, x+(imgMenu.getUpgradeButton().getWidth()-imgMenu.getUpgradeButtonCost().getWidth())/2, y+imgMenu.getUpgradeButton().getHeight()-imgMenu.getUpgradeButtonCost().getHeight()/2+imgMenu.getUpgradeButtonCost().getHeight()/3, imgMenu.getUpgradeButtonCost().getWidth()*21/30, imgMenu.getUpgradeButtonCost().getHeight()/3, InterfaceTextElement.RIGHT);
        //Calcul des gains de la competence
        corner = new InterfaceElement(imgMenu.getMenuScoreCornerUpLeft(), screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth()*2, y);
        this.corners.add(corner);
        corner = new InterfaceElement(imgMenu.getMenuScoreCornerDownRight(), screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth(), y+imgMenu.getUpgradeButton().getHeight()-imgMenu.getMenuScoreCornerDownRight().getHeight());
        this.corners.add(corner);
        this.rectWhiteBombGenerator2 = new RectF(screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth()*2+decalCorner, y+decalCorner, screenWidth-x-decalCorner, y+imgMenu.getUpgradeButton().getHeight()-decalCorner);
        // BombGenerator*0.25 is a double, so the text keeps a decimal: level 2 shows "+0.5%" and
        // level 4 shows "+1.0%".
        this.gainBombGenerator =  new InterfaceTextElement("+"+BombGenerator*0.25+"%", font, Color.WHITE, screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth()*7/4, y+imgMenu.getUpgradeButton().getHeight()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()*3/2, imgMenu.getUpgradeButton().getHeight()/2, InterfaceTextElement.CENTER);
        //la s'affiche les upgrades deja pris ...
        yBG = y;
        this.upgradeBGBombGenerator = new InterfaceElement(imgMenu.getUpgradeBombGenerator(), xBG, yBG);
        yRect = yBG+((imgMenu.getUpgradePistonsPower().getHeight()-imgMenu.getUpgradeGrades().getWidth())/2);
        this.rectPosBombGenerator = new RectF(xRect, yRect, xRect+imgMenu.getUpgradeGrades().getWidth(), yRect+imgMenu.getUpgradeGrades().getWidth());
        this.rectSubBombGenerator = new Rect(0, BombGenerator*imgMenu.getUpgradeGrades().getWidth(), imgMenu.getUpgradeGrades().getWidth(), (BombGenerator+1)*imgMenu.getUpgradeGrades().getWidth());
        yLueur = yBG+((imgMenu.getUpgradePistonsPower().getHeight()-imgMenu.getUpgradeLueurPistonsPower().getHeight())/2);
        this.upgradeLueurBombGenerator = new InterfaceElement(imgMenu.getUpgradeLueurBombGenerator(), xLueur, yLueur);
        
        //Le troisieme rectangle
        y += imgMenu.getUpgradeButton().getHeight()+gap;
        //Titre de multigenerator
        this.titleMultiGenerator = new InterfaceTextElement(context.getString(R.string.upgrade_title_multicolorgenerator), font, Color.WHITE, x, y, width, height, InterfaceTextElement.LEFT);
        //Description competence
        y += height*1.1;
        this.titleDetailsMultiGenerator = new InterfaceTextElement(context.getString(R.string.upgrade_detail_multicolorgenerator), font, Color.WHITE, x, y, width, height, InterfaceTextElement.LEFT);
        //Bouton d'achats de competence
        y += height*1.5;
        this.buttonMultiGenerator = new InterfaceButton(imgMenu.getUpgradeButton(), imgMenu.getUpgradeButtonPressed(), imgMenu.getUpgradeButtonNotAvailable(), "UPGRADE", font, x, y, credit.getCredit()<credit.getCost(multiGenerator)||multiGenerator>19);
        //Cadre de cout d'achat
        this.costCadreMultiGenerator = new InterfaceElement(imgMenu.getUpgradeButtonCost(), x+(imgMenu.getUpgradeButton().getWidth()-imgMenu.getUpgradeButtonCost().getWidth())/2, y+imgMenu.getUpgradeButton().getHeight()-imgMenu.getUpgradeButtonCost().getHeight()/2);
        //Prix d'achat
        this.costMultiGenerator = new InterfaceTextElement("-"+credit.getCost(multiGenerator), font, Color.WHITE, x+(imgMenu.getUpgradeButton().getWidth()-imgMenu.getUpgradeButtonCost().getWidth())/2, y+imgMenu.getUpgradeButton().getHeight()-imgMenu.getUpgradeButtonCost().getHeight()/2+imgMenu.getUpgradeButtonCost().getHeight()/3, imgMenu.getUpgradeButtonCost().getWidth()*21/30, imgMenu.getUpgradeButtonCost().getHeight()/3, InterfaceTextElement.RIGHT);
        //Calcul des gains de la competence
        corner = new InterfaceElement(imgMenu.getMenuScoreCornerUpLeft(), screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth()*2, y);
        this.corners.add(corner);
        corner = new InterfaceElement(imgMenu.getMenuScoreCornerDownRight(), screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth(), y+imgMenu.getUpgradeButton().getHeight()-imgMenu.getMenuScoreCornerDownRight().getHeight());
        this.corners.add(corner);
        this.rectWhiteMultiGenerator2 = new RectF(screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth()*2+decalCorner, y+decalCorner, screenWidth-x-decalCorner, y+imgMenu.getUpgradeButton().getHeight()-decalCorner);
        // Same 0.25 step per level as the bomb generator, shown with a decimal.
        this.gainMultiGenerator =  new InterfaceTextElement("+"+multiGenerator*0.25+"%", font, Color.WHITE, screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth()*7/4, y+imgMenu.getUpgradeButton().getHeight()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()*3/2, imgMenu.getUpgradeButton().getHeight()/2, InterfaceTextElement.CENTER);
        //la s'affiche les upgrades deja pris ...
        yBG = y;
        this.upgradeBGMultiGenerator = new InterfaceElement(imgMenu.getUpgradeMultiGenerator(), xBG, yBG);
		yRect = yBG+((imgMenu.getUpgradePistonsPower().getHeight()-imgMenu.getUpgradeGrades().getWidth())/2);
        this.rectPosMultiGenerator = new RectF(xRect, yRect, xRect+imgMenu.getUpgradeGrades().getWidth(), yRect+imgMenu.getUpgradeGrades().getWidth());
        this.rectSubMultiGenerator = new Rect(0, multiGenerator*imgMenu.getUpgradeGrades().getWidth(), imgMenu.getUpgradeGrades().getWidth(), (multiGenerator+1)*imgMenu.getUpgradeGrades().getWidth());
        yLueur = yBG+((imgMenu.getUpgradePistonsPower().getHeight()-imgMenu.getUpgradeLueurPistonsPower().getHeight())/2);
        this.upgradeLueurMultiGenerator = new InterfaceElement(imgMenu.getUpgradeLueurMultiGenerator(), xLueur, yLueur);
        
        //Le quatrieme rectangle
        y += imgMenu.getUpgradeButton().getHeight()+gap;
        //Titre de switchball
        this.titleChangeBall = new InterfaceTextElement(context.getString(R.string.upgrade_title_switchball), font, Color.WHITE, x, y, width, height, InterfaceTextElement.LEFT);
        //Description competence
        y += height*1.1;
        this.titleDetailsChangeBall = new InterfaceTextElement(context.getString(R.string.upgrade_detail_switchball), font, Color.WHITE, x, y, width, height, InterfaceTextElement.LEFT);
        //Bouton d'achats de competence
        y += height*1.5;
        this.buttonChangeBall = new InterfaceButton(imgMenu.getUpgradeButton(), imgMenu.getUpgradeButtonPressed(), imgMenu.getUpgradeButtonNotAvailable(), "UPGRADE", font, x, y, credit.getCredit()<credit.getCost(changeBall)||changeBall>19);
        //Cadre de cout d'achat
        this.costCadreChangeBall = new InterfaceElement(imgMenu.getUpgradeButtonCost(), x+(imgMenu.getUpgradeButton().getWidth()-imgMenu.getUpgradeButtonCost().getWidth())/2, y+imgMenu.getUpgradeButton().getHeight()-imgMenu.getUpgradeButtonCost().getHeight()/2);
        //Prix d'achat
        this.costChangeBall = new InterfaceTextElement("-"+credit.getCost(changeBall), font, Color.WHITE, x+(imgMenu.getUpgradeButton().getWidth()-imgMenu.getUpgradeButtonCost().getWidth())/2, y+imgMenu.getUpgradeButton().getHeight()-imgMenu.getUpgradeButtonCost().getHeight()/2+imgMenu.getUpgradeButtonCost().getHeight()/3, imgMenu.getUpgradeButtonCost().getWidth()*21/30, imgMenu.getUpgradeButtonCost().getHeight()/3, InterfaceTextElement.RIGHT);
        //Calcul des gains de la competence
        corner = new InterfaceElement(imgMenu.getMenuScoreCornerUpLeft(), screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth()*2, y);
        this.corners.add(corner);
        corner = new InterfaceElement(imgMenu.getMenuScoreCornerDownRight(), screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth(), y+imgMenu.getUpgradeButton().getHeight()-imgMenu.getMenuScoreCornerDownRight().getHeight());
        this.corners.add(corner);
        this.rectWhiteChangeBall2 = new RectF(screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth()*2+decalCorner, y+decalCorner, screenWidth-x-decalCorner, y+imgMenu.getUpgradeButton().getHeight()-decalCorner);
        // The change ball readout is the bare level count, for example "+3", with no percent sign.
        this.gainChangeBall =  new InterfaceTextElement("+"+changeBall, font, Color.WHITE, screenWidth-x-imgMenu.getMenuScoreCornerDownRight().getWidth()*7/4, y+imgMenu.getUpgradeButton().getHeight()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()*3/2, imgMenu.getUpgradeButton().getHeight()/2, InterfaceTextElement.CENTER);
        //la s'affiche les upgrades deja pris ...
        yBG = y;
        this.upgradeBGChangeBall = new InterfaceElement(imgMenu.getUpgradeSwitchBall(), xBG, yBG);
        yRect = yBG+((imgMenu.getUpgradePistonsPower().getHeight()-imgMenu.getUpgradeGrades().getWidth())/2);
        this.rectPosChangeBall = new RectF(xRect, yRect, xRect+imgMenu.getUpgradeGrades().getWidth(), yRect+imgMenu.getUpgradeGrades().getWidth());
        this.rectSubChangeBall = new Rect(0, changeBall*imgMenu.getUpgradeGrades().getWidth(), imgMenu.getUpgradeGrades().getWidth(), (changeBall+1)*imgMenu.getUpgradeGrades().getWidth());
        yLueur = yBG+((imgMenu.getUpgradePistonsPower().getHeight()-imgMenu.getUpgradeLueurPistonsPower().getHeight())/2);
        this.upgradeLueurChangeBall = new InterfaceElement(imgMenu.getUpgradeLueurSwitchBall(), xLueur, yLueur);
        
    		
        //Les paints
        this.paint = new Paint();
        // Fill paint for the purchase flash; update rewrites its colour with a fading alpha while
        // a row's counter is above 0.
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.paint.setColor(Color.WHITE);
        
        // Outline paint for the four gain boxes, a 2 px anti-aliased stroke drawn every frame.
        this.paintContour = new Paint();
        this.paintContour.setStyle(Paint.Style.STROKE);
        this.paintContour.setAntiAlias(true);
        this.paintContour.setColor(Color.rgb(0, 230, 230));
        this.paintContour.setStrokeWidth(2);
        
        this.paintLueur = new Paint();
        // The glow starts fully opaque with upLueur true, so the first update only flips the
        // direction and the glow fades first.
        this.paintLueur.setAlpha(255);
        cdLueur = 255;
        upLueur = true;
        
        //Le boutton retour
        x = (screenWidth-imgMenu.getButtonBottom().getWidth())/2; y = screenHeight-imgMenu.getButtonBottom().getHeight();
        // The back button is bottom-centred, flush with the screen's lower edge, and is built
        // without a not-available image.
        this.back = new InterfaceButton(imgMenu.getButtonBottom(), imgMenu.getButtonBottomPressed(), context.getString(R.string.btn_back), font, x, y);
    }

    /**
     * Advances the animation by one tick each call.
     */
    public synchronized void update()
    {
    	// Flash alpha is 255*cd/30 with integer division: 30 gives 255, 15 gives 127 and 1 gives
    	// 8, and the counter reaches 0 after 30 calls. All rows share one paint, so if several
    	// flash at once the last row checked here sets the colour.
    	if (cdPistonsPower > 0) 
		{
			paint.setColor(Color.argb(255*cdPistonsPower/30, 255, 255, 255));
			cdPistonsPower--;
		}
    	if (cdBombGenerator > 0) 
		{
			paint.setColor(Color.argb(255*cdBombGenerator/30, 255, 255, 255));
			cdBombGenerator--;
		}
    	if (cdMultiGenerator > 0) 
		{
			paint.setColor(Color.argb(255*cdMultiGenerator/30, 255, 255, 255));
			cdMultiGenerator--;
		}
    	if (cdChangeBall > 0) 
		{
			paint.setColor(Color.argb(255*cdChangeBall/30, 255, 255, 255));
			cdChangeBall--;
		}
    	// Steps of 5 reach 255 and 0 exactly after 51 steps, and the call that finds a bound only
    	// flips the direction, so a full fade-out and fade-in takes 104 calls.
    	if (upLueur)
    	{
    		if (cdLueur < 255) cdLueur += 5;
    		else upLueur = false;
    	}
    	else
    	{
    		if (cdLueur  > 0) cdLueur -= 5;
    		else upLueur = true;
    	}
    	paintLueur.setAlpha(cdLueur);
    }

    /**
     * Later draws cover earlier ones, so the order of layers here matters.
     */
    public synchronized void draw(Canvas canvas)
    {
    	title.draw(canvas);
    	titlePistonsPower.draw(canvas); titleBombGenerator.draw(canvas); titleMultiGenerator.draw(canvas); titleChangeBall.draw(canvas);
    	titleDetailsPistonsPower.draw(canvas); titleDetailsBombGenerator.draw(canvas); titleDetailsMultiGenerator.draw(canvas); titleDetailsChangeBall.draw(canvas);
    	gainPistonsPower.draw(canvas); gainBombGenerator.draw(canvas); gainMultiGenerator.draw(canvas); gainChangeBall.draw(canvas);
    	
    	// Backgrounds come before the grade frames so the selected frame sits on top of them.
    	upgradeBGPistonsPower.draw(canvas); upgradeBGBombGenerator.draw(canvas); upgradeBGMultiGenerator.draw(canvas); upgradeBGChangeBall.draw(canvas);
    	canvas.drawBitmap(imgMenu.getUpgradeGrades(), rectSubPistonsPower, rectPosPistonsPower, null);
    	canvas.drawBitmap(imgMenu.getUpgradeGrades(), rectSubBombGenerator, rectPosBombGenerator, null);
    	canvas.drawBitmap(imgMenu.getUpgradeGrades(), rectSubMultiGenerator, rectPosMultiGenerator, null);
    	canvas.drawBitmap(imgMenu.getUpgradeGrades(), rectSubChangeBall, rectPosChangeBall, null);
    	// A glow is shown only after at least one level of that upgrade has been bought.
    	if (pistonsPower > 0) upgradeLueurPistonsPower.draw(canvas, paintLueur);
    	if (BombGenerator > 0) upgradeLueurBombGenerator.draw(canvas, paintLueur);
    	if (multiGenerator > 0) upgradeLueurMultiGenerator.draw(canvas, paintLueur);
    	if (changeBall > 0) upgradeLueurChangeBall.draw(canvas, paintLueur);
    	
    	//Les cadres des gains
       	canvas.drawRoundRect(rectWhitePistonsPower2, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, paintContour);
       	canvas.drawRoundRect(rectWhiteBombGenerator2, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, paintContour);
       	canvas.drawRoundRect(rectWhiteMultiGenerator2, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, paintContour);
       	canvas.drawRoundRect(rectWhiteChangeBall2, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, paintContour);
    	// While a row's counter runs, its grade square and gain box are covered with the fading
    	// white fill, hiding the new frame and gain text at first and revealing them as the alpha
    	// drops; the corner radius is a quarter of a corner bitmap's width.
    	if (cdPistonsPower > 0) 
    	{
    		canvas.drawRoundRect(rectPosPistonsPower, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, paint);
    		canvas.drawRoundRect(rectWhitePistonsPower2, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, paint);
    	}
    	if (cdBombGenerator > 0) 
		{
    		canvas.drawRoundRect(rectPosBombGenerator, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, paint);
    		canvas.drawRoundRect(rectWhiteBombGenerator2, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, paint);
		}
    	if (cdMultiGenerator > 0) 
		{
    		canvas.drawRoundRect(rectPosMultiGenerator, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, paint);
    		canvas.drawRoundRect(rectWhiteMultiGenerator2, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, paint);
		}
    	if (cdChangeBall > 0) 
		{
    		canvas.drawRoundRect(rectPosChangeBall, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, paint);
    		canvas.drawRoundRect(rectWhiteChangeBall2, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, imgMenu.getMenuScoreCornerDownRight().getWidth()/4, paint);
		}
		// Corners are drawn after the flash fills so the frame of each gain box stays visible on
		// top.
		for (int i = 0;i<corners.size();i++) {corners.get(i).draw(canvas);}
    	// Buttons come before the cost tags so each tag overlaps the lower edge of its button.
    	buttonPistonsPower.draw(canvas); buttonBombGenerator.draw(canvas); buttonMultiGenerator.draw(canvas); buttonChangeBall.draw(canvas);
    	// The cost tag is hidden once a level reaches 20.
    	if (pistonsPower < 20)
    	{
    		costCadrePistonsPower.draw(canvas); costPistonsPower.draw(canvas);
    	}
    	if (multiGenerator < 20)
    	{
    		costCadreMultiGenerator.draw(canvas); costMultiGenerator.draw(canvas);
    	}
    	if (BombGenerator < 20) 
    	{	
    		costCadreBombGenerator.draw(canvas); costBombGenerator.draw(canvas);
    	}
    	if (changeBall < 20)
    	{
    		costCadreChangeBall.draw(canvas); costChangeBall.draw(canvas);
    	}
    	back.draw(canvas);
    }

    /**
     * Rebuilds the cost, gain and availability of every row from the current levels and credit;
     * call it after any level or credit change so the screen matches them. The cost shown is the
     * price of the next level, getCost of the current one.
     */
    public synchronized void resetInfos()
    {
    	//Reset des prix
    	costPistonsPower.setText("-"+credit.getCost(pistonsPower));
    	costBombGenerator.setText("-"+credit.getCost(BombGenerator));
    	costMultiGenerator.setText("-"+credit.getCost(multiGenerator));
    	costChangeBall.setText("-"+credit.getCost(changeBall));
    	//Reset des gains
    	gainPistonsPower.setText("+"+pistonsPower*5+"%");
    	gainBombGenerator.setText("+"+BombGenerator*0.25+"%");
    	gainMultiGenerator.setText("+"+multiGenerator*0.25+"%");
    	gainChangeBall.setText("+"+changeBall);
    	//Reset des boutons
    	if (credit.getCost(pistonsPower) <= credit.getCredit()&&pistonsPower<=19) buttonPistonsPower.setNotAvailable(false);
    	else buttonPistonsPower.setNotAvailable(true);
    	if (credit.getCost(BombGenerator) <= credit.getCredit()&&BombGenerator<=19) buttonBombGenerator.setNotAvailable(false);
    	else buttonBombGenerator.setNotAvailable(true);
    	if (credit.getCost(multiGenerator) <= credit.getCredit()&&multiGenerator<=19) buttonMultiGenerator.setNotAvailable(false);
    	else buttonMultiGenerator.setNotAvailable(true);
    	if (credit.getCost(changeBall) <= credit.getCredit()&&changeBall<=19) buttonChangeBall.setNotAvailable(false);
    	else buttonChangeBall.setNotAvailable(true);
    }
    
    /**
     * Only press and release are handled; other actions such as moves fall through the switch and
     * do nothing.
     */
    public synchronized void onTouch(MotionEvent event)
    {
        int x = (int)event.getX();
        int y = (int)event.getY();
        
        switch (event.getAction()) 
        {
	        // Every button, back included, records whether the press landed on it.
	        case MotionEvent.ACTION_DOWN: 
	        	back.setPressed(x, y);
	        	buttonPistonsPower.setPressed(x, y); buttonBombGenerator.setPressed(x, y); buttonMultiGenerator.setPressed(x, y); buttonChangeBall.setPressed(x, y);
	        	break;
			// Only the first branch that matches runs, in the order back, pistons, bomb, multi,
			// change ball, so one release triggers at most one action; each needs the press
			// recorded on down and the release check at the lift point.
			case MotionEvent.ACTION_UP:
				if (back.isUnPressed(x, y) && back.isPressed())
				{
					sounds.playButton();
					// Hands the transition this menu's constant and the main menu's constant; the
					// screen itself keeps its state.
					transition.setOn(GameConstant.UPGRADE_MENU, GameConstant.MAIN_MENU);
				}
				else if (buttonPistonsPower.isUnPressed(x, y) && buttonPistonsPower.isPressed())
				{
					sounds.playWarp();
					// The cost is read at the current level before the increment, so a level 2
					// upgrade pays getCost(2) and becomes 3; swapping these lines would charge the
					// next level's price.
					credit.addCredit(-credit.getCost(pistonsPower));
					pistonsPower++;
					// Starts a 30-tick flash of this row, counted down in update.
					cdPistonsPower = 30;
					// Moves the source window to the frame of the new level, reusing the existing
					// Rect.
					rectSubPistonsPower.set(0, pistonsPower*imgMenu.getUpgradeGrades().getWidth(), imgMenu.getUpgradeGrades().getWidth(), (pistonsPower+1)*imgMenu.getUpgradeGrades().getWidth());
					// Runs after the debit and the increment so the new cost, gain and enabled
					// states of all four rows reflect the remaining credit.
					resetInfos();
					// Persists the new level so it survives leaving the screen.
					save.setPistonPower(pistonsPower);
					
				}
				else if (buttonBombGenerator.isUnPressed(x, y) && buttonBombGenerator.isPressed())
				{
					sounds.playWarp();
					credit.addCredit(-credit.getCost(BombGenerator));
					BombGenerator++;
					cdBombGenerator = 30;
					rectSubBombGenerator.set(0, BombGenerator*imgMenu.getUpgradeGrades().getWidth(), imgMenu.getUpgradeGrades().getWidth(), (BombGenerator+1)*imgMenu.getUpgradeGrades().getWidth());
					resetInfos();
					save.setBombGenerator(BombGenerator);
				}
				else if (buttonMultiGenerator.isUnPressed(x, y) && buttonMultiGenerator.isPressed())
				{
					sounds.playWarp();
					credit.addCredit(-credit.getCost(multiGenerator));
					multiGenerator++;
					cdMultiGenerator = 30;
					rectSubMultiGenerator.set(0, multiGenerator*imgMenu.getUpgradeGrades().getWidth(), imgMenu.getUpgradeGrades().getWidth(), (multiGenerator+1)*imgMenu.getUpgradeGrades().getWidth());
					resetInfos();
					save.setMultiGenerator(multiGenerator);
				}
				else if (buttonChangeBall.isUnPressed(x, y) && buttonChangeBall.isPressed())
				{
					sounds.playWarp();
					credit.addCredit(-credit.getCost(changeBall));
					changeBall++;
					cdChangeBall = 30;
					rectSubChangeBall.set(0, changeBall*imgMenu.getUpgradeGrades().getWidth(), imgMenu.getUpgradeGrades().getWidth(), (changeBall+1)*imgMenu.getUpgradeGrades().getWidth());
					resetInfos();
					save.setBallSwitch(changeBall);
				}
				// All buttons are released after every lift, whether or not an action ran, so a
				// press never carries over into the next gesture.
				this.back.unPress();
				buttonPistonsPower.unPress();buttonBombGenerator.unPress(); buttonMultiGenerator.unPress(); buttonChangeBall.unPress();
				break;
        }
    }
}
