package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;

/**
 * This is not exactly a multiplicator
 * Every 11 pts it increases the number by 1
 * Number is between 1 and 5
 * after reaching 5 this multiplicator does not increase anymore
 * */
public class Multiplicator 
{
	private ImgMenu img; 
	
	//PLACE
	private float x;
	private float y;
	
	//DESIGN
	private BackgroundElement furrowCount5; //use when count 5
	private BackgroundElement furrowX2; //use for bonus
	private Paint paint; 
	private Paint paintFlash;
	private MultiplicatorElement multiplicator; //the MultiplicatorElement, it's draw what takes place on multiplicator
	private BackgroundElement shadow; 
	
	//OTHER DRAW CONST
	private RectF posBG; //size of multiplicator background
	private RectF rectFlash;
	private RectF rectF;
	
	//SCORE
	private int countDown=0; //it's the count down, when it goes over 10, it's decreased by 11 and number+1
	private int number=1; //it's the current number
	private int scoreMulti; //it's 2 for bonus
	
	//RANK
	private double rankStartPts; //the start rankPts, set in init
	private double rankPts; //the current rank points, decreased on mistakes
	
	//FLASH 
	private int flashCountDown; //the timer of the flash
	private boolean goodFlash; //if true the flash is white, else it's red
	
	public Multiplicator(ImgMenu img, int screenWidth, Typeface font, int sizeMenu)
	{	
		//draw
		float sizeRatio = (float)sizeMenu/(float)img.getMultiplicatorBackground().getHeight()*1.3f;
		float starty=sizeMenu/20; 
		this.posBG = new RectF((screenWidth-img.getMultiplicatorBackground().getWidth()*sizeRatio)/2,
							   starty,
				   			   (screenWidth+img.getMultiplicatorBackground().getWidth()*sizeRatio)/2,
				   			   starty+img.getMultiplicatorBackground().getHeight()*sizeRatio);

		//elements draw
		this.x=(screenWidth-img.getMultiplicatorBackground().getWidth()*sizeRatio)/2;
		this.y = starty;
		this.multiplicator = new MultiplicatorElement(img.getMultiplicatorNumber(), "x"+number, img.getFontTitle(),x,y, posBG.width());
		this.shadow = new BackgroundElement(img.getMultiplicatorShadow(), x,y, posBG.width());
		this.furrowCount5 = new BackgroundElement(img.getMultiplicatorFurrowWhite(), x,y, posBG.width());
		this.furrowX2 = new BackgroundElement(img.getMultiplicatorFurrowGreen(), x,y, posBG.width());
		
		
		//default value
		this.scoreMulti = 1;
		this.flashCountDown=0;
		
		//flash
		rectFlash = new RectF(); //multiplicator flash (white)
		// The flash is inset by 1/8 of the width on every side, and the width is used for the
		// vertical bounds as well, so the area is treated as square.
		rectFlash.set(x+posBG.width()/8,y+posBG.width()/8,x+posBG.width()*7/8,y+posBG.width()*7/8);
		paintFlash = new Paint();
		paintFlash.setStyle(Paint.Style.FILL);
		paintFlash.setColor(Color.WHITE);
		
		//paint & shape
		paint = new Paint();
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(Color.WHITE);
		paint.setStrokeWidth(4);
		
		rectF = new RectF();
		// Count down arcs sit inside a square inset by 1/5 of the width.
		rectF.set(x+posBG.width()/5,y+posBG.width()/5,x+posBG.width()*4/5,y+posBG.width()*4/5);
		
		this.img=img;
	}
	
	public void init(int nbBall)
	{
		// This is integer division before widening, so 23 balls give 4.0.
		this.rankStartPts=nbBall/5;
		this.rankPts=rankStartPts;
	}
	
	public synchronized void update()
	{
		if(this.flashCountDown>0)
		{
			this.flashCountDown--;
			// Alpha is flashCountDown*5, so the flash starts at 250 and fades to 0 over the 50
			// updates.
			if(this.goodFlash) paintFlash.setColor(Color.argb(flashCountDown*5,255,255,255));
			else paintFlash.setColor(Color.argb(flashCountDown*5,255,0,0));
		}
	}
	
	/**
	 * Call that when you want to update Multiplier and rank
	 * @param delta -> if delta is positive the number gets +1 for each 11 points until it reaches 5
	 * 			    if delta is negative the number gets -1 for each 11 points until it reaches 1
	 */
	public synchronized void updateMultiplicator(int delta)
	{
		if(delta>0)
		{
			//Count down when positive
			if(this.number<5){
				
				this.countDown+=delta;
				// Each pass turns 11 points into one level and carries the rest over. For example,
				// countDown 8 with delta 15 gives 23, then 12 and 1, so number rises by 2. The
				// loop stops at 5 even if points remain.
				while(this.countDown>10 && this.number<5){
					//a last "&&" because there is one flash every 11 point
					this.countDown-=11;
					this.number++;

					// Starts a 50 update flash; update() counts it down.
					this.flashCountDown=50;
					this.goodFlash=true;
				}
				// At 5 the leftover is dropped, so no arcs are drawn. Later positive deltas are
				// ignored because of the number<5 check above.
				if(this.number==5) {this.countDown=0;}
			}
		}
		else
		{
			if(this.number>0){
				
				this.countDown+=delta;
				// Borrows 11 per level lost. For example, countDown 3 with delta -15 gives -12,
				// then -1, then 10, so number drops by 2. Number never goes below 1.
				while(this.countDown<0 && this.number>1){
					//a last "&&" because it's 0 which is a multiplication by 0, so the minimum number is 1
					this.countDown+=11;
					this.number--;
					
					this.flashCountDown=50;
					this.goodFlash=false;
				}
				// At number 1 a remaining negative count is clamped, so countDown stays in 0..10.
				if(this.countDown<0) {this.countDown=0;}
			}
		}
		// The text shows the product, so number 3 with the bonus set to 2 reads "x6".
		multiplicator.setText("x"+number*this.scoreMulti);
	}
	
	public synchronized void reset()
	{
		// A reset costs 2 rank points, while a bad ball costs 0.5.
		this.rankPts-=2;
		
		// The red flash is shown only when progress or a level is actually lost.
		if(this.countDown!=0 || this.number>1)
		{
			this.flashCountDown=50;
			this.goodFlash=false;
		}
		this.countDown=0;
		this.number=1;
		multiplicator.setText("x"+number*this.scoreMulti);
	}
	
	/**Call each time there is a bad ball caught*/
	public synchronized void decreaseNumber()
	{
		this.rankPts-=0.5;
		
		if(this.countDown!=0 || this.number>1)
		{
			this.flashCountDown=50;
			this.goodFlash=false;
		}
		
		this.countDown=0;
		// One level is lost per bad ball, and the partial count is cleared.
		if(this.number>1){this.number--;}
		multiplicator.setText("x"+number*this.scoreMulti);
	}
	
	/**
	 * draws the background
	 * draws the center and number
	 * draws the count down arcs
	 * Draws the flash
	 */
	public synchronized void draw(Canvas canvas)
	{
		//background
		canvas.drawBitmap(img.getMultiplicatorBackground(), null, posBG, null);
		
		//multiplicator
		multiplicator.draw(canvas);

		//furrow
		if(this.scoreMulti==2){
			furrowX2.draw(canvas);
		}else{
			if(number==5){furrowCount5.draw(canvas);}
		}
		
		//count down
		for(int i=0; i<this.countDown; i++){
			// Each point is a 30 degree arc on a 36 degree pitch, starting 3 degrees past the top.
			// Since countDown is at most 10, the arcs never overlap.
			canvas.drawArc(rectF, i*36-87 ,30, false, paint);
		}
		
		if(flashCountDown>0){
			canvas.drawOval(rectFlash, paintFlash);
		}
		//shadow
		shadow.draw(canvas);
	}
	
	//GETTER & SETTER
	public int getCountDown(){return this.countDown;}
	/**
	 * Includes the bonus factor. Use getNumberWithoutMulti for the raw level from 1 to 5.
	 */
	public int getNumber(){return this.number*this.scoreMulti;}
	public int getNumberWithoutMulti(){return this.number;}
	public int getIntRank()
	{
		int i=0;
		
		// Exact equality means no penalty at all. Every other band uses a strict >, so for example
		// a start of 4.0 with one bad ball (3.5) lands at 17. A rank of 0 or below gives 1.
		if(this.rankStartPts==this.rankPts){ i=20; }//S +
		else if (this.rankPts>rankStartPts*19.0/20.0){ i=19; }//S
		else if (this.rankPts>rankStartPts*18.0/20.0){ i=18; }//S -
		else if (this.rankPts>rankStartPts*17.0/20.0){ i=17; }//A +
		else if (this.rankPts>rankStartPts*16.0/20.0){ i=16; }//A
		else if (this.rankPts>rankStartPts*15.0/20.0){ i=15; }//A -
		else if (this.rankPts>rankStartPts*14.0/20.0){ i=14; }//B +
		else if (this.rankPts>rankStartPts*13.0/20.0){ i=13; }//B
		else if (this.rankPts>rankStartPts*12.0/20.0){ i=12; }//B -
		else if (this.rankPts>rankStartPts*11.0/20.0){ i=11; }//C +
		else if (this.rankPts>rankStartPts*10.0/20.0){ i=10; }//C
		else if (this.rankPts>rankStartPts*9.0/20.0){ i=9; }//C -
		else if (this.rankPts>rankStartPts*8.0/20.0){ i=8; }//D +
		else if (this.rankPts>rankStartPts*7.0/20.0){ i=7; }//D
		else if (this.rankPts>rankStartPts*6.0/20.0){ i=6; }//D -
		else if (this.rankPts>rankStartPts*5.0/20.0){ i=5; }//E +
		else if (this.rankPts>rankStartPts*4.0/20.0){ i=4; }//E
		else if (this.rankPts>rankStartPts*2.0/20.0){ i=3; }//E
		else if (this.rankPts>0) { i=2; }//E -
		else { i=1; }//F
		
		return i;
	}
	
	public int getCreditForRank()
	{
		int i=0;
		
		if(this.rankStartPts==this.rankPts){ i=50; }//S +
		else if (this.rankPts>rankStartPts*19.0/20.0){ i=35; }//S
		else if (this.rankPts>rankStartPts*18.0/20.0){ i=30; }//S -
		else if (this.rankPts>rankStartPts*17.0/20.0){ i=25; }//A +
		else if (this.rankPts>rankStartPts*16.0/20.0){ i=22; }//A
		else if (this.rankPts>rankStartPts*15.0/20.0){ i=20; }//A -
		else if (this.rankPts>rankStartPts*14.0/20.0){ i=18; }//B +
		else if (this.rankPts>rankStartPts*13.0/20.0){ i=16; }//B
		else if (this.rankPts>rankStartPts*12.0/20.0){ i=15; }//B -
		else if (this.rankPts>rankStartPts*11.0/20.0){ i=12; }//C +
		else if (this.rankPts>rankStartPts*10.0/20.0){ i=10; }//C
		else if (this.rankPts>rankStartPts*9.0/20.0){ i=8; }//C -
		else if (this.rankPts>rankStartPts*8.0/20.0){ i=6; }//D +
		else if (this.rankPts>rankStartPts*7.0/20.0){ i=5; }//D
		else if (this.rankPts>rankStartPts*6.0/20.0){ i=4; }//D -
		else if (this.rankPts>rankStartPts*5.0/20.0){ i=3; }//E +
		else if (this.rankPts>rankStartPts*4.0/20.0
				 ||this.rankPts>rankStartPts*2.0/20.0){ i=2;}//E
		else if (this.rankPts>0) { i=1; }//E -
		else { i=0; }//F
		
		return i;
	}
	public String getRank()
	{//use getIntRank, i think it's better
		String s="";
		
		if(this.rankStartPts==this.rankPts){ s="S+"; }
		else if (this.rankPts>rankStartPts*19.0/20.0){ s="S"; }
		else if (this.rankPts>rankStartPts*18.0/20.0){ s="S-"; }
		else if (this.rankPts>rankStartPts*17.0/20.0){ s="A+"; }
		else if (this.rankPts>rankStartPts*16.0/20.0){ s="A"; }
		else if (this.rankPts>rankStartPts*15.0/20.0){ s="A-"; }
		else if (this.rankPts>rankStartPts*14.0/20.0){ s="B+"; }
		else if (this.rankPts>rankStartPts*13.0/20.0){ s="B"; }
		else if (this.rankPts>rankStartPts*12.0/20.0){ s="B-"; }
		else if (this.rankPts>rankStartPts*11.0/20.0){ s="C+"; }
		else if (this.rankPts>rankStartPts*10.0/20.0){ s="C"; }
		else if (this.rankPts>rankStartPts*9.0/20.0){ s="C-"; }
		else if (this.rankPts>rankStartPts*8.0/20.0){ s="D+"; }
		else if (this.rankPts>rankStartPts*7.0/20.0){ s="D"; }
		else if (this.rankPts>rankStartPts*6.0/20.0){ s="D-"; }
		else if (this.rankPts>rankStartPts*5.0/20.0){ s="E+"; }
		else if (this.rankPts>rankStartPts*4.0/20.0){ s="E"; }
		else if (this.rankPts>rankStartPts*2.0/20.0){ s="E"; }
		else if (this.rankPts>0) { s="E-"; }
		else { s="F"; }
		
		return s;
	}
	
	public int getScoreMulti(){
		return scoreMulti;
	}
	
	/**
	 * scoreMulti is 2 only for managing bonusX2
	 * */
	public void setScoreMulti(int scoreMulti){
		this.scoreMulti = scoreMulti;
		// Refreshes the label right away so the bonus shows before the next score change.
		multiplicator.setText("x"+number*this.scoreMulti);
	}
}
