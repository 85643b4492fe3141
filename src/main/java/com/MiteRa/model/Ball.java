/*
 * Moves one ball of a chain along a level path made of arc and line pieces, and draws it on an
 * Android canvas. The ball's position along the path is kept as `placement`, measured in the
 * pieces' time units. On each step, `move` finds the piece that holds the current placement and
 * works out the screen point, the heading and the sprite rotation. It then rebuilds the draw
 * matrix and rectangles. `updateRoulement`, `explode` and `draw` share these fields to animate
 * rolling, multi-colour fading and the explosion frames, and the direction getters give points and
 * short segments in front of and behind the ball.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.MiteRa.constant.BallConstant;
import com.MiteRa.constant.LevelConstant;

/**
 * `move`, the roll update, the two shift methods, `explode` and `draw` are synchronized on the
 * instance, so a draw cannot run in the middle of a position or matrix update from another thread;
 * the plain getters and setters are not synchronized.
 */
public class Ball {

	/**
	 * Screen centre of the ball, computed from the placement as it was before the latest step was
	 * added.
	 */
	private float x;
	private float y;
	private double placement; // en temps
	private boolean last;
	private int type;
	/**
	 * End of the path in placement units; `draw` and `isDispo` treat a ball as on the path only
	 * below it, and `moveBack` counts piece starts down from it.
	 */
	private float timeTotal;
	/**
	 * Unit heading with y pointing up, so the on-screen direction of travel is (vectorBx,
	 * -vectorBy); `getNextY` and the other getters depend on this sign.
	 */
	private float vectorBx;
	private float vectorBy;
	/**
	 * Sprite rotation in degrees, positive clockwise on screen, where zero faces +x.
	 */
	private float angleImg;
	private Level level;
	private ImgBall img;
	/**
	 * Sprite transform: rotate about the bitmap centre in unscaled pixels, scale by `ballScale`,
	 * then place the top-left corner at the ball centre minus half of `ballSize`.
	 */
	private Matrix mat;
	/**
	 * Fractional index of the rolling animation frame, kept in [0, limiteRoulement) by
	 * `updateRoulement`.
	 */
	private float roulement;
	private float ballScale;
	private int limiteRoulement;
	private boolean lastBallSafe;
	
	private boolean nextBallSafe;
	private boolean toExplode;
	private int limiteExplosion;
	private int explodeCountDown;
	private Paint paintExplosion;
	private Paint paint;
	
	/**
	 * Calls since the last colour change of a multi ball; it drives the cross-fade alpha in `draw`
	 * and resets after `limiteMultiCount`.
	 */
	private int multiCount=0;
	private int limiteMultiCount=20;
	/**
	 * Colour indices of a multi ball; they cycle through 0..3, with `nextColor` always one step
	 * ahead of `currentColor`.
	 */
	private int currentColor = 0;
	private int nextColor = 1;
	
	/**
	 * Drawn size of one explosion frame; `warpSizeOrigin` is the side of a square frame in the
	 * vertical strip returned by `img.getWarp()`.
	 */
	private float warpSize;
	private float warpSizeOrigin;

	private float ballSize;
	private float originBallSize;
	
	private RectF posImageWarp;
	private RectF posShadow;
	
	/**
	 * Source rows in the warp strip for the two explosion layers; `explode` moves them and `draw`
	 * chooses which to paint.
	 */
	private Rect subImageWarp2;
	private Rect subImageWarp1;
	/**
	 * Speed used by `decalBallAndIncreaseVitesse`; it grows by 0.7 per call and is zeroed once a
	 * shift is finished.
	 */
	private float vitesse;
	/**
	 * Sum of every distance passed to `move`, with sign; `updateRoulement` turns it into rolling.
	 */
	private float lengthBall;
	private int multi;
	
	public Ball(Level level,int type,float timeTotal,ImgBall img,float ballScale)
	{
		this.setMulti(1);
		this.roulement = 0;
		this.setLengthBall(0);
		this.level=level;
		lastBallSafe=false;
		nextBallSafe=false;
		toExplode=false;
		this.vitesse=0;
		this.explodeCountDown=0;
		this.type=type;
		last=true;
		this.timeTotal=timeTotal;
		paintExplosion = new Paint();
		paint=new Paint();
		mat = new Matrix() ;
		// Starts the ball at the first point of the first piece: the start angle on the arc's
		// bounding oval, or the line's start point. For any other piece type, x and y stay at 0.
		if(level.getPaths().get(0).getType()==LevelConstant.ARC)
		{
			double angle = ((PieceOfPathArc)level.getPaths().get(0)).getStartAngleTrigo();
			// `ax` and `ay` are the oval's half width and half height, so the start point uses a
			// separate radius on each axis.
			double ax = ((PieceOfPathArc)level.getPaths().get(0)).getRight()-((PieceOfPathArc)level.getPaths().get(0)).getLeft();
			ax/=2F;
			double centerX = ((PieceOfPathArc)level.getPaths().get(0)).getLeft()+ax;
			double ay = ((PieceOfPathArc)level.getPaths().get(0)).getBottom()-((PieceOfPathArc)level.getPaths().get(0)).getTop();
			ay/=2F;
			double centerY = ((PieceOfPathArc)level.getPaths().get(0)).getTop()+ay;
			x = (float) (centerX+ax*Math.cos(angle));
			y = (float) (centerY+ay*Math.sin(angle));		
		}
		else if(level.getPaths().get(0).getType()==LevelConstant.LINE)
		{
			x=((PieceOfPathLine)level.getPaths().get(0)).getStartX();
			y=((PieceOfPathLine)level.getPaths().get(0)).getStartY();
		}
		// `ballSize` is still 0 on this line; each `move` sets `posShadow` again with the real
		// size.
		posShadow= new RectF(x-ballSize/2F,y-ballSize/2F,x+ballSize/2F,y+ballSize/2F); 
		originBallSize=img.getImg2(BallConstant.BALL_1, 0).getWidth();
		this.ballScale=ballScale;
		ballSize=originBallSize*ballScale;
		placement=0;
		this.img=img;
		limiteRoulement=BallConstant.LIMIT_ROULEMENT;
		limiteExplosion=BallConstant.LIMIT_EXPLOSION;
		// The ball starts on a random whole-number frame in [0, limiteRoulement).
		roulement= (int)(Math.random()*limiteRoulement);
		warpSizeOrigin=img.getWarp().getWidth();
		warpSize=img.getWarp().getWidth()*ballScale;
		posImageWarp = new RectF(x-warpSize/2F,y-warpSize/2F,x+warpSize/2F,y+warpSize/2F); 
		// `explodeCountDown` is 0 here, so both rectangles select row `limiteExplosion` of the
		// strip until `explode` changes them.
		subImageWarp1 = new Rect(0,(int)warpSizeOrigin*(limiteExplosion - explodeCountDown),(int)warpSizeOrigin,(int)warpSizeOrigin*(limiteExplosion  - explodeCountDown + 1));
		subImageWarp2 = new Rect(0,(int)warpSizeOrigin*(limiteExplosion - explodeCountDown),(int)warpSizeOrigin,(int)warpSizeOrigin*(limiteExplosion  - explodeCountDown + 1));
	
	}
		
	/**
	 * Moves the rolling frame forward by 1.2 times `lengthBall` and wraps it into range. With a
	 * limit of 20, a frame of 19.5 and a lengthBall of 1 give 20.7, which wraps to 0.7; negative
	 * sums wrap upward the same way.
	 */
	public synchronized void updateRoulement() 
	{
		roulement +=0.6F*2F*lengthBall;
		
		while(roulement<0)
		{
			roulement+=limiteRoulement;
		}
		while(roulement>=limiteRoulement)
		{
			roulement-=limiteRoulement;
		}
		
		// Multi balls change colour on the call where multiCount reaches limiteMultiCount + 1, so
		// after every 21 calls. `currentColor` then takes the old `nextColor`, and `nextColor`
		// goes from 3 back to 0.
		if(type==BallConstant.BALL_MULTI)
		{
			multiCount++;
			if(multiCount>limiteMultiCount)
			{
				multiCount=0;
				currentColor=nextColor;
				nextColor++;
				if(nextColor>3)
				{
					nextColor=0;
				}
			}
		}
	}
	
	/**
	 * Moves the ball by a signed distance in placement units, then rebuilds everything `draw`
	 * needs from the new x, y and angleImg.
	 */
	public synchronized void move(float distance)
	{
		//mise a jour de vLine*
		lengthBall+=distance;
		//distance peut etre negatif
		if(distance<0)
		{
			moveBack(-distance);
		}
		else
		{
			moveForward(distance);
		}
		// The warp rectangle is centred on the truncated integer position, while the sprite and
		// shadow use the exact float position.
		posImageWarp.set(((int)x)-warpSize/2F, ((int)y)-warpSize/2F,((int)x)+warpSize/2F, ((int)y)+warpSize/2F);

		// `reset` is needed because the pre and post operations add to whatever the matrix already
		// holds.
		mat.reset();
		mat.preScale(ballScale, ballScale);
		mat.preRotate(angleImg, originBallSize/2F, originBallSize/2F);
		mat.postTranslate(x-ballSize/2F , y-ballSize/2F); 
		posShadow.set(x-ballSize/2F,y-ballSize/2F,x+ballSize/2F,y+ballSize/2F);
	}
	
	/**
	 * Walks the pieces from the first one, keeping a running end offset. The first piece whose end
	 * is beyond the placement is used to set x, y, the heading and angleImg, and only after that
	 * is the distance added to placement.
	 */
	private void moveForward(float distance)
	{
		float timeLength=0;
		boolean ok=false;
		for(int i=0;i<level.getPaths().size() && !ok;i++)
		{
			timeLength+=level.getPaths().get(i).getTimeLength();
			// A placement exactly at a piece's end belongs to the next piece, the same choice
			// `moveBack` makes with `>=`.
			if(placement<timeLength)
			{
				if(level.getPaths().get(i).getType()==LevelConstant.ARC)
				{
					// Fraction of the way through this piece. For example, with pieces of length
					// 100 and 50 and a placement of 125, the second piece is chosen and r is (125
					// - 100) / 50 = 0.5.
					double r = (placement-(timeLength-level.getPaths().get(i).getTimeLength()))/level.getPaths().get(i).getTimeLength();
					double angle = ((PieceOfPathArc)level.getPaths().get(i)).getStartAngleTrigo() + ((PieceOfPathArc)level.getPaths().get(i)).getSweepAngleTrigo()*r;
					
					angle%=2F*Math.PI;
					// The radius comes only from the width, and the centre's y also uses it, so
					// here the arc is treated as a circle.
					double radius = ((PieceOfPathArc)level.getPaths().get(i)).getRight()-((PieceOfPathArc)level.getPaths().get(i)).getLeft();
					radius/=2F;
					
					double centerX = ((PieceOfPathArc)level.getPaths().get(i)).getLeft()+radius;
					double centerY = ((PieceOfPathArc)level.getPaths().get(i)).getTop()+radius;
					x = (float) (centerX+radius*Math.cos(angle));
					y = (float) (centerY+radius*Math.sin(angle));
					placement+=distance;
					float vAx=1F;
					float vAy=0;
					
					// Tangent of the arc in the y-up convention: (-sin, -cos) for a positive
					// sweep, or its opposite otherwise, so the heading follows the direction in
					// which the placement grows.
					if(((PieceOfPathArc)level.getPaths().get(i)).getSweepAngleTrigo()>0)
					{
						vectorBx = (float)(-(y-centerY) / (float)Math.sqrt(  ((x-centerX)*(x-centerX)) + ((y-centerY)*(y-centerY))  ));
						vectorBy = (float)(-(x-centerX) / (float)Math.sqrt(  ((x-centerX)*(x-centerX)) + ((y-centerY)*(y-centerY))  ));
					}
					else
					{
						vectorBx = (float)((y-centerY) / (float)Math.sqrt(  ((x-centerX)*(x-centerX)) + ((y-centerY)*(y-centerY))  ));
						vectorBy = (float)(-(-(x-centerX)) / (float)Math.sqrt(  ((x-centerX)*(x-centerX)) + ((y-centerY)*(y-centerY))  ));
					}
					// The dot product with (1, 0) reduces to acos(|vectorBx|); each branch
					// rebuilds the signed screen angle. Heading (0, 1), which is straight up,
					// gives -90; heading (-0.707, -0.707) gives -45 + 180 = 135.
					if(vectorBx>=0)
					{
						if(vectorBy>=0)
						{//1er Quart du cercle
							angleImg = (float)(-((Math.acos((vectorBx*vAx)+(vectorBy*vAy))*180F)/Math.PI));
						}
						else
						{//2e quart
							angleImg = (float)(((Math.acos((vectorBx*vAx)+(-vectorBy*vAy))*180F)/Math.PI));
						}
					}
					else
					{
						if(vectorBy>=0)
						{//3e Quart du cercle
							angleImg =  (float)(((Math.acos((-vectorBx*vAx)+(vectorBy*vAy))*180F)/Math.PI)+180F);
						}
						else
						{//4e quart
							angleImg = (float)(-((Math.acos((-vectorBx*vAx)+(-vectorBy*vAy))*180F)/Math.PI)+180F);
						}
					}
				}
				else if(level.getPaths().get(i).getType()==LevelConstant.LINE)
				{
					// The line's vector is the movement per placement unit, so a placement 10
					// units into the piece sits at the start point plus 10 times that vector.
					x = (float) (((PieceOfPathLine)level.getPaths().get(i)).getStartX() + ((PieceOfPathLine)level.getPaths().get(i)).getVectorX()*(placement -(timeLength-level.getPaths().get(i).getTimeLength())));
					y = (float) (((PieceOfPathLine)level.getPaths().get(i)).getStartY() + ((PieceOfPathLine)level.getPaths().get(i)).getVectorY()*(placement -(timeLength-level.getPaths().get(i).getTimeLength())));
					placement+=distance;
					float x2=0,y2=0;
					// A second point 5 units further along gives a direction that does not depend
					// on the vector's length after normalising.
					x2 = x+((PieceOfPathLine)level.getPaths().get(i)).getVectorX()*5F;
					y2 = y+((PieceOfPathLine)level.getPaths().get(i)).getVectorY()*5F;
					float vAx=1F;
					float vAy=0;
					vectorBx = -(x-x2) / (float)Math.sqrt(  ((x-x2)*(x-x2)) + ((y-y2)*(y-y2))  );
					vectorBy = (y-y2) / (float)Math.sqrt(  ((x-x2)*(x-x2)) + ((y-y2)*(y-y2))  );
					
					if(vectorBx>=0)
					{
						if(vectorBy>=0)
						{//1er Quart du cercle
							angleImg = (float)(-((Math.acos((vectorBx*vAx)+(vectorBy*vAy))*180F)/Math.PI));
						}
						else
						{//2e quart
							angleImg = (float)(((Math.acos((vectorBx*vAx)+(-vectorBy*vAy))*180F)/Math.PI));
						}
					}
					else
					{
						if(vectorBy>=0)
						{//3e Quart du cercle
							angleImg =  (float)(((Math.acos((-vectorBx*vAx)+(vectorBy*vAy))*180F)/Math.PI)+180F);
						}
						else
						{//4e quart
							angleImg = (float)(-((Math.acos((-vectorBx*vAx)+(-vectorBy*vAy))*180F)/Math.PI)+180F);
						}
					}
				}
				ok=true;
			}
		}
		// Past the end of the last piece, only placement grows and x, y and the heading keep their
		// last values.
		if(!ok)placement+=distance;
	}
	/**
	 * Mirrors `moveForward` from the last piece backward. Each piece start is `timeTotal` minus
	 * the lengths from there to the end, so the offsets match `moveForward` only when `timeTotal`
	 * equals the sum of the piece lengths.
	 */
	private void moveBack(float distance)
	{
		float timeLength=timeTotal;
		boolean ok=false;
		
		for(int i=level.getPaths().size()-1;i>=0 && !ok;i--)
		{
			timeLength-=level.getPaths().get(i).getTimeLength();
			if(placement>=timeLength)
			{
				if(level.getPaths().get(i).getType()==LevelConstant.ARC)
				{
					
					double r = (placement-timeLength)/level.getPaths().get(i).getTimeLength();
					
					
					double angle = ((PieceOfPathArc)level.getPaths().get(i)).getStartAngleTrigo() + ((PieceOfPathArc)level.getPaths().get(i)).getSweepAngleTrigo()*r;
					
					angle%=2F*Math.PI;
					double radius = ((PieceOfPathArc)level.getPaths().get(i)).getRight()-((PieceOfPathArc)level.getPaths().get(i)).getLeft();
					radius/=2F;
					
					double centerX = ((PieceOfPathArc)level.getPaths().get(i)).getLeft()+radius;
					double centerY = ((PieceOfPathArc)level.getPaths().get(i)).getTop()+radius;
					x = (float) (centerX+radius*Math.cos(angle));
					y = (float) (centerY+radius*Math.sin(angle));
					// As in `moveForward`, the point comes from the placement before the distance
					// is taken off.
					placement-=distance;
					float vAx=1F;
					float vAy=0;
					
					// The heading keeps the forward tangent, so a ball moving backward still faces
					// the way the path runs forward.
					if(((PieceOfPathArc)level.getPaths().get(i)).getSweepAngleTrigo()>0)
					{
						vectorBx = (float)(-(y-centerY) / (float)Math.sqrt(  ((x-centerX)*(x-centerX)) + ((y-centerY)*(y-centerY))  ));
						vectorBy = (float)(-(x-centerX) / (float)Math.sqrt(  ((x-centerX)*(x-centerX)) + ((y-centerY)*(y-centerY))  ));
					}
					else
					{
						vectorBx = (float)((y-centerY) / (float)Math.sqrt(  ((x-centerX)*(x-centerX)) + ((y-centerY)*(y-centerY))  ));
						vectorBy = (float)(-(-(x-centerX)) / (float)Math.sqrt(  ((x-centerX)*(x-centerX)) + ((y-centerY)*(y-centerY))  ));
					}
					if(vectorBx>=0)
					{
						if(vectorBy>=0)
						{//1er Quart du cercle
							angleImg = (float)(-((Math.acos((vectorBx*vAx)+(vectorBy*vAy))*180F)/Math.PI));
						}
						else
						{//2e quart
							angleImg = (float)(((Math.acos((vectorBx*vAx)+(-vectorBy*vAy))*180F)/Math.PI));
						}
					}
					else
					{
						if(vectorBy>=0)
						{//3e Quart du cercle
							angleImg =  (float)(((Math.acos((-vectorBx*vAx)+(vectorBy*vAy))*180F)/Math.PI)+180F);
						}
						else
						{//4e quart
							angleImg = (float)(-((Math.acos((-vectorBx*vAx)+(-vectorBy*vAy))*180F)/Math.PI)+180F);
						}
					}
				}
				else if(level.getPaths().get(i).getType()==LevelConstant.LINE)
				{
					x = (float) (((PieceOfPathLine)level.getPaths().get(i)).getStartX() + ((PieceOfPathLine)level.getPaths().get(i)).getVectorX()*(placement -(timeLength)));
					y = (float) (((PieceOfPathLine)level.getPaths().get(i)).getStartY() + ((PieceOfPathLine)level.getPaths().get(i)).getVectorY()*(placement -(timeLength)));
					placement-=distance;
					float x2=0,y2=0;
					// Scaling by distance does not change the normalised direction; distance is
					// always positive here.
					x2 = x+((PieceOfPathLine)level.getPaths().get(i)).getVectorX()*5F*distance;
					y2 = y+((PieceOfPathLine)level.getPaths().get(i)).getVectorY()*5F*distance;
					float vAx=1F;
					float vAy=0;
					vectorBx = -(x-x2) / (float)Math.sqrt(  ((x-x2)*(x-x2)) + ((y-y2)*(y-y2))  );
					vectorBy = (y-y2) / (float)Math.sqrt(  ((x-x2)*(x-x2)) + ((y-y2)*(y-y2))  );
					
					if(vectorBx>=0)
					{
						if(vectorBy>=0)
						{//1er Quart du cercle
							angleImg = (float)(-((Math.acos((vectorBx*vAx)+(vectorBy*vAy))*180F)/Math.PI));
						}
						else
						{//2e quart
							angleImg = (float)(((Math.acos((vectorBx*vAx)+(-vectorBy*vAy))*180F)/Math.PI));
						}
					}
					else
					{
						if(vectorBy>=0)
						{//3e Quart du cercle
							angleImg =  (float)(((Math.acos((-vectorBx*vAx)+(vectorBy*vAy))*180F)/Math.PI)+180F);
						}
						else
						{//4e quart
							angleImg = (float)(-((Math.acos((-vectorBx*vAx)+(-vectorBy*vAy))*180F)/Math.PI)+180F);
						}
					}
				}
				ok=true;
			}
		}
		// Before the start of the first piece (placement below 0), only placement drops and the
		// position stays as it was.
		if(!ok)placement-=distance;
	}	
	
	
	/**
	 * Accelerated shift: each call adds 0.7 in the direction of `decalage` and moves by the speed
	 * until the speed would reach the remaining shift. For example, with `decalage` 2 the moves
	 * are 0.7 and then 1.4. At a third call the speed of 2.1 is not below 2, so the ball moves
	 * exactly 2 and the speed resets to 0.
	 */
	public synchronized void decalBallAndIncreaseVitesse(float decalage)
	{
		if(decalage>0)
		{
			vitesse+=0.7F;
		}
		else
		{
			vitesse+=-0.7F;
		}
		if(Math.abs(vitesse)<Math.abs(decalage))
		{
			move(vitesse);	
		}
		else
		{
			vitesse=0;
			move(decalage);
		}
	}
	/**
	 * Shift with a fixed step of 1.3 toward `decalage`, capped at `decalage`: 5 moves 1.3, -3
	 * moves -1.3 and 0.5 moves 0.5.
	 */
	public synchronized void decalBall(float decalage)
	{
		float mV;
		if(decalage>0)mV = 1.3F;
		else mV = -1.3F;
		if(Math.abs(mV)<Math.abs(decalage))
		{
			move(mV);
		}
		else
		
		{
			move(decalage);
		}
	}
	
	/**
	 * One explosion frame: it fades the ball, counts down and moves the two warp layers to their
	 * strip rows for the new count.
	 */
	public synchronized void explode() 
	{
		// The alpha comes from the count before the decrement, and integer division makes 255 /
		// limiteExplosion a whole number.
		paintExplosion.setAlpha(explodeCountDown*(255/limiteExplosion));
		explodeCountDown--;
		// For counts 17 down to 7, layer 1 plays rows 10 down to 0; for counts 10 down to 0, layer
		// 2 plays rows 10 down to 0.
		if(explodeCountDown<=17 && explodeCountDown>=7)
		{
			subImageWarp1.set(0,(int)warpSizeOrigin*(explodeCountDown-7),(int)warpSizeOrigin,(int)warpSizeOrigin*(explodeCountDown+1-7));	
		}
		if(explodeCountDown<=10 && explodeCountDown>=0)
		{
			subImageWarp2.set(0,(int)warpSizeOrigin*(explodeCountDown),(int)warpSizeOrigin,(int)warpSizeOrigin*(explodeCountDown+1));	
		}
		// For counts above 17, layer 1 goes up from row 0 as the count falls from
		// `limiteExplosion`; layer 2 does the same for counts 20 to 11, offset by 7 rows.
		if(explodeCountDown<=limiteExplosion && explodeCountDown>17)
		{
			subImageWarp1.set(0,(int)warpSizeOrigin*(limiteExplosion - explodeCountDown),(int)warpSizeOrigin,(int)warpSizeOrigin*(limiteExplosion  - explodeCountDown + 1));	
		}
		if(explodeCountDown<=20 && explodeCountDown>10)
		{
			subImageWarp2.set(0,(int)warpSizeOrigin*(limiteExplosion-7 - explodeCountDown),(int)warpSizeOrigin,(int)warpSizeOrigin*(limiteExplosion-7  - explodeCountDown + 1));	
		}
	}
	
	public synchronized void draw(Canvas c) 
	{
		// Nothing is drawn at or before the path start or at or after `timeTotal`.
		if(placement>0 && placement<timeTotal)
		{
			int r=Math.round(roulement);
			
			// Rounding a frame just below the limit can reach the limit, for example 19.6 rounds
			// to 20 with a limit of 20, so it wraps to frame 0.
			if(r>limiteRoulement-1)r=0;
			
			
			if(type==BallConstant.BALL_MULTI)
			{
				if(toExplode  && explodeCountDown <= limiteExplosion)
				{
					// The top colour takes the lower of the cross-fade alpha and the explosion
					// alpha, so the exploding multi ball fades while it keeps changing colour.
					paint.setAlpha(Math.min(255-multiCount*(255/limiteMultiCount),explodeCountDown*(255/limiteExplosion)));
					
					// Warp frames in the lower count windows are painted under the ball, and those
					// in the upper windows (454, 458) are painted over it.
					if(explodeCountDown<=17 && explodeCountDown>=7)
					{
						c.drawBitmap(img.getWarp(),subImageWarp1,posImageWarp,null);
					}
					if(explodeCountDown<=10 && explodeCountDown>=0)
					{
						c.drawBitmap(img.getWarp(),subImageWarp2,posImageWarp,null);
					}
					c.drawBitmap(img.getImg2(nextColor,r), mat, paintExplosion) ;
					c.drawBitmap(img.getImg2(currentColor,r), mat, paint) ;
					c.drawBitmap(img.getShadow(), null, posShadow,paintExplosion);
					
					if(explodeCountDown<=limiteExplosion && explodeCountDown>17)
					{
						c.drawBitmap(img.getWarp(),subImageWarp1,posImageWarp,null);
					}
					if(explodeCountDown<=20 && explodeCountDown>10)
					{
						c.drawBitmap(img.getWarp(),subImageWarp2,posImageWarp,null);
					}
				}
				else 
				{
					// Cross-fade: the next colour is drawn opaque and the current colour on top
					// with alpha 255 - multiCount * 12. This gives 255 just after a change and 15
					// at multiCount 20.
					paint.setAlpha(255-multiCount*(255/limiteMultiCount));
					//Pas un son exlopsion mais une boule multi
					
					c.drawBitmap(img.getImg2(nextColor,r), mat, null) ;
					c.drawBitmap(img.getImg2(currentColor,r), mat, paint) ;
					c.drawBitmap(img.getShadow(), null, posShadow,null);
				}
			}
			else 
			{
				if(toExplode  && explodeCountDown <= limiteExplosion)
				{
					if(explodeCountDown<=17 && explodeCountDown>=7)
					{
						c.drawBitmap(img.getWarp(),subImageWarp1,posImageWarp,null);
					}
					if(explodeCountDown<=10 && explodeCountDown>=0)
					{
						c.drawBitmap(img.getWarp(),subImageWarp2,posImageWarp,null);
					}
					
					
					// A plain ball in explosion has its sprite and shadow faded together through
					// `paintExplosion`, with the same warp layering as a multi ball.
					c.drawBitmap(img.getImg2(type,r), mat, paintExplosion);
					c.drawBitmap(img.getShadow(), null, posShadow,paintExplosion);
					if(explodeCountDown<=limiteExplosion && explodeCountDown>17)
					{
						c.drawBitmap(img.getWarp(),subImageWarp1,posImageWarp,null);
					}
					if(explodeCountDown<=20 && explodeCountDown>10)
					{
						c.drawBitmap(img.getWarp(),subImageWarp2,posImageWarp,null);
					}
				}
				else 
				{
					c.drawBitmap(img.getImg2(type,r), mat, null);
					c.drawBitmap(img.getShadow(), null, posShadow,null);
				}
			}
		}
	}
	public boolean isDispo()
	{
		boolean result=false;
		// Available only when placement is above `ballSize` and below `timeTotal`; as a side
		// effect, a negative placement clears the speed.
		if(placement>ballSize && placement<timeTotal)
		{
			result = true;
		}
		else if(placement<0)vitesse=0;
		return result;
	}
	/**
	 * The four front getters give the ends of a segment one `ballSize` long, perpendicular to the
	 * heading and centred `ballSize`/5 ahead of the centre. The perpendicular on screen is
	 * (vectorBy, vectorBx).
	 */
	public float getVLineFrontX1() {
		return x - vectorBy*ballSize/2F + vectorBx*ballSize/5F;
	}
	public float getVLineFrontY1()
	{
		return y - vectorBx*ballSize/2F - vectorBy*ballSize/5F;
	}
	public float getVLineFrontX2()
	{
		return x +vectorBy*ballSize/2F + vectorBx*ballSize/5F;
	}
	public float getVLineFrontY2()
	{
		return y + vectorBx*ballSize/2F - vectorBy*ballSize/5F;
	}
	/**
	 * The back segment is the same as the front one, but centred `ballSize`/5 behind the centre.
	 */
	public float getVLineBackX1()
	{
		return x - vectorBy*ballSize/2F - vectorBx*ballSize/5F;
	}
	public float getVLineBackY1()
	{
		return y - vectorBx*ballSize/2F + vectorBy*ballSize/5F;
	}
	public float getVLineBackX2()
	{
		return x + vectorBy*ballSize/2F - vectorBx*ballSize/5F;
	}
	public float getVLineBackY2()
	{
		return y + vectorBx*ballSize/2F + vectorBy*ballSize/5F;
	}
	/**
	 * Point one `ballSize` behind the centre along the heading; `getNextX` and `getNextY` give the
	 * point the same distance ahead.
	 */
	public float getBackX() {
		return x- vectorBx*ballSize;
	}
	public float getBackY() {
		return y + vectorBy*ballSize;
	}

	public float getNextX() {
		return x+ vectorBx*ballSize;
	}
	public float getNextY() {
		return y - vectorBy*ballSize;
	}

	public float getX() {
		return x;
	}


	public float getY() {
		return y;
	}

	public double getPlacement() {
		return placement;
	}

	/**
	 * x, y and the matrix keep their old values until the next `move`.
	 */
	public void setPlacement(double placement) {
		this.placement = placement;
	}

	public void setLast(boolean last) {
		this.last = last;
	}

	public boolean isLast() {
		return last;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Starts or changes the explosion countdown; `draw` shows explosion frames only while
	 * `toExplode` is set and the count is at most `limiteExplosion`.
	 */
	public void setExplodeCountDown(int explodeCountDown) {
		this.explodeCountDown = explodeCountDown;
	}

	public int getExplodeCountDown() {
		return explodeCountDown;
	}

	public void setLastBallSafe(boolean lastBallSafe) {
		this.lastBallSafe = lastBallSafe;
	}

	public boolean isLastBallSafe() {
		return lastBallSafe;
	}

	public void setToExplode(boolean toExplode) {
		this.toExplode = toExplode;
	}

	public boolean isToExplode() {
		return toExplode;
	}

	public float getVitesse() {
		return vitesse;
	}

	public void setVitesse(float vitesse) {
		this.vitesse = vitesse;
	}

	public void setNextBallSafe(boolean nextBallSafe) {
		this.nextBallSafe = nextBallSafe;
	}

	public boolean isNextBallSafe() {
		return nextBallSafe;
	}

	public void setLengthBall(float lengthBall) {
		this.lengthBall = lengthBall;
	}

	public float getLengthBall() {
		return lengthBall;
	}

	public void setMulti(int multi) {
		this.multi = multi;
	}

	public int getMulti() {
		return multi;
	}
}
