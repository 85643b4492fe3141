/*
 * Builds and runs the in-game overlay menu for one of three states: a won screen with a score
 * panel, a lost screen, or a plain pause screen. The state passed to the constructor picks which
 * one, once. The constructor lays out every element from the screen size and the sprite sizes.
 * Each frame, update() fades a black full-screen overlay in or out, and draw() shows the title,
 * buttons and panel only while that fade-in is complete. onTouch() marks buttons on press and acts
 * on release: it asks the Transition to change screen, sets the next-level flag read through
 * isGetLevel(), or starts the fade-out that makes update() return RUNNING.
 */
package com.MiteRa.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.MiteRa.SAXMarbleFactory.R;
import com.MiteRa.constant.GameConstant;

import java.util.ArrayList;

// class to manage the menu (pause, win lost menu)
public class PauseMenu
{
    private ImgMenu imgMenu;
    private Transition transition;
    private Context context;
    private SoundManager sounds;
    /**
     * Set to true only when the next/skip button fires in onTouch(); nothing in this class clears
     * it except setGetLevel().
     */
    private boolean getLevel;
    
    /**
     * Fade step from 0 to 30; the overlay alpha is countDown*5, so 30 gives alpha 150, and draw()
     * shows the menu elements only when it is exactly 30.
     */
    private int countDown;
    /**
     * Fade direction: true fades the overlay in, false (set by resume) fades it out until update()
     * reports RUNNING.
     */
    private boolean toDraw;
    /**
     * Full-screen overlay paint, black and fully transparent at first.
     */
    private Paint paint;
    
    /**
     * Compared with GameConstant.WON and GameConstant.LOST; any other value is treated as pause.
     * It decides which fields below get built, so the fields of the other states stay null.
     */
    private int state;
    
    /**
     * -1 means there is no next/skip button: nextOrSkip is then left null, and every use of it is
     * guarded by this check.
     */
    private int numLevel;
   
    private InterfaceTitle title;
    private InterfaceButton resume;
    private InterfaceButton retry;
    private InterfaceButton nextOrSkip;
    private InterfaceButton backToLevelMenu;
    
    /**
     * Corner sprites framing the won score panel; their positions also define rectWin.
     */
    private InterfaceElement scoreCornerTopLeft;
    private InterfaceElement scoreCornerBottomRight;
    
    private InterfaceTextElement scoreTitle;
    private InterfaceTextElement scoreText;
    private InterfaceTextElement starsTitle;
    /**
     * One star sprite per earned star, laid out right to left; empty when no stars were earned.
     */
    private ArrayList<InterfaceElement> starsText;
    private InterfaceTextElement rankTitle;
    private InterfaceTextElement rankText;
    private InterfaceTextElement creditTitle;
    private InterfaceTextElement creditText1;
    private InterfaceElement creditText1Unit;
    private InterfaceTextElement creditText2;
    private InterfaceElement creditText2Unit;
    
    /**
     * Full-screen rectangle covered by the fading overlay.
     */
    private RectF rectF;
    /**
     * Won panel outline, inset from the corner sprites' outer edges by an eighth of a corner's
     * width.
     */
    private RectF rectWin;
    
    /**
     * Anti-aliased 2-pixel stroke for rectWin, created only in the won branch.
     */
    private Paint paintContour;
    
    /**
     * init the sprite for the menu
     * 
     * @param heightScreen int, height of the screen
     * @param widthScreen int, width of the screen
     * @param imgMenu ImgMenu, object with all the sprite of the menu
     * @param transition Transition, transition manager
     * @param state int, win, lost or simple pause
     * @param context Context, the activity
     * @param sounds SoundManager, the audio manager
     * @param scoreManager ScoreManager, the score manager
     * @param numLevel int, level number
     */
    public PauseMenu(int heightScreen, int widthScreen, ImgMenu imgMenu, Transition transition, int state, Context context, SoundManager sounds, ScoreManager scoreManager, int numLevel)
    {
        this.imgMenu=imgMenu;
        this.transition=transition;
        this.context=context;
        
        this.sounds=sounds;
        this.getLevel=false;
        
        this.countDown=0;
        this.toDraw=true;
        
        this.paint=new Paint();
        this.paint.setColor(Color.BLACK);
        this.paint.setAlpha(0);
        
        this.state=state;
        
        this.starsText=new ArrayList<InterfaceElement>();
        
        Typeface font=imgMenu.getFontTitle();
        
        this.rectF=new RectF();
        this.rectF.set(0,0,widthScreen,heightScreen);
        
        this.numLevel=numLevel;
        
        // Won layout: the title, then the score panel between two corner sprites, then two or
        // three buttons stacked with equal gaps.
        if(state==GameConstant.WON)
        {
            // room for 4 large button heights, the large title and 4 corner heights, split into 9 gaps
            int loopHeight = (heightScreen - imgMenu.getButtonLarge().getHeight()*4 - imgMenu.getTitleLarge().getHeight() - imgMenu.getMenuScoreCornerUpLeft().getHeight()*4)/9;
            
            int posX = (widthScreen-imgMenu.getTitleLarge().getWidth()) / 2;
            // Example: a height of 800 with 80-pixel buttons, a 100-pixel title and 40-pixel
            // corners leaves 800-320-100-160=220, so each gap is 220/9=24 after integer division,
            // and the title starts one gap from the top.
            int posY = loopHeight;
            
            this.title=new InterfaceTitle(imgMenu.getTitleLarge(), context.getString(R.string.title_levelcleared), Color.WHITE, font, posX, posY);
            
            // Halving the title's left margin places the top-left corner a quarter of the leftover
            // width in from the screen edge; the bottom-right corner is mirrored the same distance
            // from the right edge.
            posX/=2;
            posY+=imgMenu.getTitleLarge().getHeight()+loopHeight;
            this.scoreCornerTopLeft=new InterfaceElement(imgMenu.getMenuScoreCornerUpLeft(),posX,posY);
            // Each text row is 40% of the title width wide and a quarter of a corner high.
            int widthText = imgMenu.getTitleLarge().getWidth() * 8 / 20;
            int heightText = imgMenu.getMenuScoreCornerUpLeft().getHeight() / 4;
            // The panel is 4 corner heights plus one gap tall and holds 5 text rows and 5.5 gaps:
            // one above the first row, four full gaps between rows, a half gap before the second
            // credit row and one below. E.g. 40-pixel corners and a 24-pixel gap give 10-pixel
            // rows and (160+24-50)/5.5=24.
            int loopHeightText = (int) ((imgMenu.getMenuScoreCornerUpLeft().getHeight()*4 + loopHeight - heightText*5)/5.5f);
            
            // Labels sit in a left column starting at posX, and values in a right-aligned column
            // starting at the screen centre, so the two columns together are centred.
            posX = (widthScreen-2*widthText)/2;
            int posX2 = widthScreen/2;
            int posY2 =  posY + loopHeightText;
            this.scoreTitle=new InterfaceTextElement("SCORE :", imgMenu.getFontTitle(), Color.WHITE, posX, posY2, widthText, heightText, InterfaceTextElement.LEFT);
            this.scoreText=new InterfaceTextElement(""+scoreManager.getScoreBoard().getScore(), imgMenu.getFontTitle(), Color.WHITE, posX2, posY2, widthText, heightText, InterfaceTextElement.RIGHT);
            
            posY2 +=  loopHeightText+heightText;
            this.starsTitle=new InterfaceTextElement("STARS :", imgMenu.getFontTitle(), Color.WHITE, posX, posY2, widthText, heightText, InterfaceTextElement.LEFT);
            for(int i=1;i<=scoreManager.getScoreBoard().getNbStars();i++)
                {
                    // Star i (from 1) gets x = column right edge minus i star widths minus a third
                    // of a star width per earlier star. E.g. a right edge of 600 and 30-pixel
                    // stars give 570, 530, 490.
                    InterfaceElement star = new InterfaceElement(imgMenu.getMenuScoreStar(), posX2+widthText-(imgMenu.getMenuScoreStar().getWidth()*i)-imgMenu.getMenuScoreStar().getWidth()/3*(i-1), posY2);
                    this.starsText.add(star);
                }
                
            posY2 +=  loopHeightText+heightText;
            this.rankTitle=new InterfaceTextElement("RANK :", imgMenu.getFontTitle(), Color.WHITE, posX, posY2, widthText, heightText, InterfaceTextElement.LEFT);
            this.rankText=new InterfaceTextElement(scoreManager.getMulti().getRank(), imgMenu.getFontTitle(), Color.WHITE, posX2, posY2, widthText, heightText, InterfaceTextElement.RIGHT);
            
            posY2 += loopHeightText+heightText;
            this.creditTitle=new InterfaceTextElement("CREDIT :", imgMenu.getFontTitle(), Color.WHITE, posX, posY2, widthText, heightText, InterfaceTextElement.LEFT);
            this.creditText1=new InterfaceTextElement("RANK "+scoreManager.getMulti().getRank()+" : +"+scoreManager.getMulti().getCreditForRank(),imgMenu.getFontTitle(),  Color.WHITE, posX2, posY2, widthText, heightText, InterfaceTextElement.RIGHT);           
            // The credit icon goes just right of the value column, centred vertically in its row.
            this.creditText1Unit=new InterfaceElement(imgMenu.getCreditUnit(),posX2+widthText,((heightText-imgMenu.getCreditUnit().getHeight())/2)+posY2);
            
            // Credits per star come from the transition's settings; e.g. difficulty 1, duration 2
            // and speed 1 give 5+5+10+3=23, so 3 stars show +69.
            int creditPerStars = transition.getDifficulty()*5+5+transition.getDuration()*5+transition.getSpeed()*3;
            // Only a half gap before the second credit line, matching the 5.5-gap split above.
            posY2 += loopHeightText/2+heightText;
            this.creditText2=new InterfaceTextElement(scoreManager.getScoreBoard().getNbStars()+" STARS : +"+(scoreManager.getScoreBoard().getNbStars()*creditPerStars),imgMenu.getFontTitle(), Color.WHITE, posX2, posY2, widthText, heightText, InterfaceTextElement.RIGHT);
            this.creditText2Unit=new InterfaceElement(imgMenu.getCreditUnit(),posX2+widthText,((heightText-imgMenu.getCreditUnit().getHeight())/2)+posY2);
            
            posX=widthScreen-(widthScreen-imgMenu.getTitleLarge().getWidth())/4-imgMenu.getMenuScoreCornerUpLeft().getWidth();
            // posY still holds the top corner's y, so the bottom corner's top sits 3 corner
            // heights plus a gap below it, making the panel 4 corner heights plus a gap tall.
            posY+=imgMenu.getMenuScoreCornerUpLeft().getHeight()*3+loopHeight;
            this.scoreCornerBottomRight=new InterfaceElement(imgMenu.getMenuScoreCornerDownRight(),posX,posY);
            int decalCorner = imgMenu.getMenuScoreCornerDownRight().getWidth()/8;
            this.rectWin=new RectF(this.scoreCornerTopLeft.getX()+decalCorner,this.scoreCornerTopLeft.getY()+decalCorner, this.scoreCornerBottomRight.getX()+imgMenu.getMenuScoreCornerDownRight().getWidth()-decalCorner,this.scoreCornerBottomRight.getY()+imgMenu.getMenuScoreCornerDownRight().getHeight()-decalCorner);
            
            posX=(widthScreen-imgMenu.getButtonLarge().getWidth()) / 2;
            
            posY+=imgMenu.getMenuScoreCornerDownRight().getHeight()+loopHeight;
            // Next level sits above retry, and only when a level number exists.
            if(numLevel!=-1)
            {
                this.nextOrSkip=new InterfaceButton( imgMenu.getButtonLarge(),  imgMenu.getButtonLargePressed(), context.getString(R.string.btn_nextlevel), font, posX, posY);
                posY+=imgMenu.getButtonLarge().getHeight()+loopHeight;
            }
            this.retry=new InterfaceButton(imgMenu.getButtonLarge(),  imgMenu.getButtonLargePressed(), context.getString(R.string.btn_retry), font, posX, posY);
            posY+=imgMenu.getButtonLarge().getHeight()+loopHeight;
            this.backToLevelMenu=new InterfaceButton( imgMenu.getButtonLarge(),  imgMenu.getButtonLargePressed(), context.getString(R.string.btn_menulevel), font, posX, posY);
            
            this.paintContour=new Paint();
            this.paintContour.setStyle(Paint.Style.STROKE);
            this.paintContour.setAntiAlias(true);
            this.paintContour.setColor(Color.rgb(0,230,230));
            this.paintContour.setStrokeWidth(2);
        }
        else if(state==GameConstant.LOST)
        {
            // The lost and pause layouts split the height left after three buttons and the title
            // into 8 gaps; without a skip button, back moves down by only one slot, so the bottom
            // slot stays empty.
            int loopHeight = (heightScreen - imgMenu.getButtonLarge().getHeight()*3 - imgMenu.getTitleLarge().getHeight())/8;
            
            int posX = (widthScreen-imgMenu.getTitleLarge().getWidth()) / 2;
            int posY = loopHeight;
            
            this.title=new InterfaceTitle(imgMenu.getTitleLarge(), context.getString(R.string.title_levelgameover), Color.WHITE, font, posX, posY);
            posX=(widthScreen-imgMenu.getButtonLarge().getWidth()) / 2;
            posY+=imgMenu.getTitleLarge().getHeight()+loopHeight;
            
            this.retry=new InterfaceButton(  imgMenu.getButtonLarge(),  imgMenu.getButtonLargePressed(), context.getString(R.string.btn_retry), font, posX, posY);
            // Skip goes below retry here, unlike the won layout, where next level comes first.
            if(numLevel!=-1)
            {
                posY+=imgMenu.getButtonLarge().getHeight()+loopHeight;
                this.nextOrSkip=new InterfaceButton(  imgMenu.getButtonLarge(),  imgMenu.getButtonLargePressed(), context.getString(R.string.btn_skip), font, posX, posY);
            }
            posY+=imgMenu.getButtonLarge().getHeight()+loopHeight;
            this.backToLevelMenu=new InterfaceButton(  imgMenu.getButtonLarge(),  imgMenu.getButtonLargePressed(), context.getString(R.string.btn_menulevel), font, posX, posY);
        }
        else
        {
            int loopHeight = (heightScreen - imgMenu.getButtonLarge().getHeight()*3 - imgMenu.getTitleLarge().getHeight())/8;
            
            int posX = (widthScreen-imgMenu.getTitleLarge().getWidth()) / 2;
            int posY = loopHeight;
            
            this.title=new InterfaceTitle(imgMenu.getTitleLarge(), context.getString(R.string.title_levelpause), Color.WHITE, font, posX, posY);
            posX=(widthScreen-imgMenu.getButtonLarge().getWidth()) / 2;
            posY+=imgMenu.getTitleLarge().getHeight()+loopHeight;
                
            this.resume=new InterfaceButton(  imgMenu.getButtonLarge(),  imgMenu.getButtonLargePressed(), context.getString(R.string.btn_resume), font, posX, posY);
            posY+=imgMenu.getButtonLarge().getHeight()+loopHeight;
            this.retry=new InterfaceButton(  imgMenu.getButtonLarge(), imgMenu.getButtonLargePressed(),context.getString(R.string.btn_retry), font, posX, posY);
                
            posY+=imgMenu.getButtonLarge().getHeight()+loopHeight;
            this.backToLevelMenu=new InterfaceButton( imgMenu.getButtonLarge(),  imgMenu.getButtonLargePressed(), context.getString(R.string.btn_menulevel), font, posX, posY);

        }
    }
    
    /**
     * update the menu, the transparency of the gray background
     * 
     * @return int, PAUSE or  RUNNING (depending on the transparency of the gray background)
     */
    public int update()
    {
        // Stays PAUSE while fading in, while shown and while fading out; RUNNING is returned only
        // once a resume fade has brought countDown back to 0.
        int mainGameRunning=GameConstant.PAUSE;            
            
        if(toDraw== true)
        {
            // Fade-in adds 5 alpha per call and stops after 30 steps, so after 30 calls the
            // overlay is at alpha 150 and draw() starts showing the menu.
            if(countDown<30)
            {    
                countDown++;
                paint.setAlpha(countDown*5);
            }                   
        }
        else
        {
            // On fade-out the menu vanishes at the first step, because countDown leaves 30, and
            // the overlay fades over up to 30 more calls; from then on every call returns RUNNING.
            if(countDown>0)
            {
                countDown--;
                paint.setAlpha(countDown*5);
            }
            else
                mainGameRunning=GameConstant.RUNNING;
        } 
        return mainGameRunning;
    }
    
    /**
     * draw the menu elements
     * 
     * @param canvas Canvas 
     */
    public void draw(Canvas canvas)
    {
        // Drawn every frame with the current fade alpha, so the overlay fades even while the menu
        // itself is hidden.
        canvas.drawRoundRect(rectF,0 ,0 , paint);//fond gris
        
        if(countDown==30)// draw the menu if the countdown is full
        {
            title.draw(canvas);
            retry.draw(canvas);
            if(state==GameConstant.WON)
            {
                if(numLevel!=-1)
                    nextOrSkip.draw(canvas);
                // The outline corners are rounded with a radius of a quarter of a corner sprite's
                // width; the outline is drawn before the corner sprites so they paint over it.
                canvas.drawRoundRect(rectWin,imgMenu.getMenuScoreCornerDownRight().getWidth()/4 ,imgMenu.getMenuScoreCornerDownRight().getWidth()/4 , paintContour);
                this.scoreCornerTopLeft.draw(canvas);
                this.scoreCornerBottomRight.draw(canvas);
                this.scoreTitle.draw(canvas);
                this.scoreText.draw(canvas);
                this.rankTitle.draw(canvas);
                this.starsTitle.draw(canvas);
                for(int i=0;i<this.starsText.size();i++)
                    this.starsText.get(i).draw(canvas);
                this.rankText.draw(canvas);
                this.creditTitle.draw(canvas);
                this.creditText1.draw(canvas);
                this.creditText2.draw(canvas);
                this.creditText1Unit.draw(canvas);
                this.creditText2Unit.draw(canvas);
                
            }
            else if(state==GameConstant.LOST)
            {
                if(numLevel!=-1)
                    nextOrSkip.draw(canvas);
            }
            else
                resume.draw(canvas);
            this.backToLevelMenu.draw(canvas);
        }
    }
    
    /**
     * get touch event
     * 
     * @param event motionevent of Touch
     */
    public void onTouch(MotionEvent event)
    {
        int x = (int) event.getX();
        int y = (int) event.getY();
        // Press and release are handled separately; other actions, such as moves, are ignored.
        switch (event.getAction()) 
        {
            case MotionEvent.ACTION_DOWN:
            {
                // Down only marks buttons, passing each one the touch point through setPressed(),
                // and touches only the buttons that exist for this state.
                this.retry.setPressed(x, y);
                
                 if(state==GameConstant.WON||state==GameConstant.LOST)
                {
                    if(numLevel!=-1)
                        this.nextOrSkip.setPressed(x, y);
                }
                else
                    this.resume.setPressed(x, y);
                this.backToLevelMenu.setPressed(x, y);
            }
            break;
            case MotionEvent.ACTION_UP:
            {
                // Release checks retry, then back, then the state's own button, so at most one
                // action fires per release; each fires only when both isUnPressed(x, y) and
                // isPressed() hold for that button.
                if(this.retry.isUnPressed(x, y) && this.retry.isPressed())
                {
                    sounds.playButton();
                    // Retry asks the transition to go from the game back into the game.
                    transition.setOn(GameConstant.MAIN_GAME,GameConstant.MAIN_GAME);
                }
                else if(this.backToLevelMenu.isUnPressed(x, y) && this.backToLevelMenu.isPressed())
                {
                    sounds.playButton();
                    // Won or lost leaves at once; from pause, leaving happens only through the
                    // dialog's positive button.
                    if(state==GameConstant.WON||state==GameConstant.LOST)
                    {
                        transition.setOn(GameConstant.MAIN_GAME,GameConstant.LEVEL_MENU);  
                    }
                    else
                    {
                        // The dialog is built on the Context given to the constructor, so that
                        // context has to be able to show dialogs; cancel just closes it and leaves
                        // the menu as it was.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle(R.string.msgbox_exit_currentgame);
                        builder.setPositiveButton(R.string.msgbox_btn_ok, new DialogInterface.OnClickListener() 
                            {
                                   @Override
                                   public void onClick(final DialogInterface dialog, final int id) 
                                   {
                                        transition.setOn(GameConstant.MAIN_GAME,GameConstant.LEVEL_MENU);  
                                   }
                            });
                        builder.setNegativeButton(R.string.msgbox_btn_cancel, new DialogInterface.OnClickListener() 
                        {
                               @Override
                               public void onClick(final DialogInterface dialog, final int id) 
                               {
                                    dialog.cancel();
                               }
                        });
                        final AlertDialog alert = builder.create();
                        alert.show();
                    }
                }
                else if(state==GameConstant.WON||state==GameConstant.LOST)
                {
                    if(this.numLevel!=-1)
                    {
                        if(this.nextOrSkip.isUnPressed(x, y) && this.nextOrSkip.isPressed())
                        {
                            sounds.playButton();
                            // The flag is set before the same transition that retry uses, and it
                            // is the only thing here that tells the two apart; getNextLevel()
                            // gives the level to load.
                            this.getLevel=true;
                            transition.setOn(GameConstant.MAIN_GAME,GameConstant.MAIN_GAME);
                        }
                        this.nextOrSkip.unPress();
                    }
                }
                else
                {
                    if(this.resume.isUnPressed(x, y) && this.resume.isPressed())
                    {
                        sounds.playButton();
                        // Starts the fade-out; update() returns RUNNING once it finishes.
                        toDraw=false;
                    }
                    this.resume.unPress();
                }
                // Retry and back are reset after every release, whichever action fired.
                this.retry.unPress();
                this.backToLevelMenu.unPress();
            }
            break;
                
        }
    }
    
    /**
     * numLevel + 1
     * @return int, numLevel + 1 used for skip level
     */
    public int getNextLevel()
    {
        // Plain increment; with numLevel -1 it would give 0, but no next/skip button is built in
        // that case.
        return this.numLevel+1;
    }
    
    /**
     * 
     * @return  boolean, have click on 'next level button'
     */
    public boolean isGetLevel()
    {
        return this.getLevel;
    }
    
    /**
     * 
     * @param getLevel boolean, have click on 'next level button'
     */
    public void setGetLevel(boolean getLevel)
    {
        // The only way to clear the flag; onTouch() only ever sets it to true.
        this.getLevel=getLevel;
    }
}
