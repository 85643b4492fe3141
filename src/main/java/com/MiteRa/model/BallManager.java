/*
 * Runs the chain of coloured balls that rolls along a level's paths, as the per-frame rules engine
 * of a ball-shooting game. Each frame, update() hits thrown balls against the chain and bonus
 * boxes, applies collected bonuses, picks the chain's step size from the game state, keeps
 * consecutive balls one ball width apart, spawns new balls at the tail, and removes exploded ones.
 * The balls list is handed to Launcher, so both objects work on the same list. update(), the three
 * layered draw methods and onTouch() are synchronized, so a frame update, a draw pass and a touch
 * event never run at the same time.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.view.MotionEvent;

import com.MiteRa.constant.BallConstant;
import com.MiteRa.constant.BonusConstant;
import com.MiteRa.constant.GameConstant;

import java.util.ArrayList;

public class BallManager {

	/**
	 * Index 0 is the head, the ball furthest along the path; higher indices sit further back.
	 * Consecutive balls are kept one ballSize apart in placement.
	 */
	private ArrayList<Ball> balls;
	/**
	 * Sum of the time lengths of all level paths, added up in init() starting from the field's
	 * default of zero; a placement above it means the ball has passed the end.
	 */
	private int timeTotal;
	private ArrayList<Bonus>bonus;
	private Level level;
	private int ballColors;
	private float ballSpeed;
	/**
	 * Number of chain balls to create in total; the PUSHER ball appended at the end also counts.
	 */
	private int nbBallTotal;
	/**
	 * Starts at 3 to match the three balls that init() creates.
	 */
	private int nbBallCurrent;
	/**
	 * One of the GameConstant states; update() changes it and returns it each frame.
	 */
	private int state;
	private ImgBall img;
	private ArrayList<InstantPoint>points;
	/**
	 * False while the switch-ball button is held, so that touch is kept from the launcher.
	 */
	private boolean launcherTouchOk;
	private ScoreManager scoreManager;

	/**
	 * Used as the spacing between neighbouring ball placements, and as the offset for spawned or
	 * inserted balls.
	 */
	private float ballScale;
	private float ballSize;
	/**
	 * An exploding ball whose countdown is at or below this value is drawn in the second pass of
	 * draw2().
	 */
	private int limiteExplosion;
	private SoundManager sounds;
	private Launcher launcher;

	private CompteurCredit credits;

	/**
	 * Remaining uses of the switch-ball button: the saved value plus one at start, plus two for
	 * each SWITCHBALL bonus, minus one for each use.
	 */
	private int countDownSwitchBall;
	private InterfaceButton switchBallButton;
	private InterfaceTitle switchBallNumber;
	
	
	public BallManager(Level level,ImgMenu imgMenu,ImgBall img,int screenHeight,int screenWidth,ArrayList<Bonus> bonus, ScoreManager scoreManager, SoundManager sounds,SaveManager save,CompteurCredit credits,float ballScale){
			
		this.sounds=sounds;
		this.credits=credits;
		this.balls=new ArrayList<Ball>();
		this.points=new ArrayList<InstantPoint>();
		this.level=level;
		this.bonus=bonus;
		launcherTouchOk = true;
		this.scoreManager = scoreManager;
		this.nbBallCurrent = 3;
		state = GameConstant.BEGINNING;
		this.img=img;
		this.ballScale=ballScale;
		// Width of frame 0 of the BALL_1 image, scaled.
		ballSize = img.getImg2(BallConstant.BALL_1, 0).getWidth()*ballScale;
		
		limiteExplosion=BallConstant.LIMIT_EXPLOSION;


		
		// Launcher receives the same balls and bonus list objects, so whatever it adds to or
		// removes from them is seen here.
		launcher = new Launcher(screenHeight,screenWidth,balls,bonus,img, scoreManager,save, ballScale);

		countDownSwitchBall=save.getBallSwitch()+1;
		int x,y;
		// With screenWidth 800, a bottom button 200 wide and a switch button 100 wide:
		// ((800-200)/2-100)/4 = 50. The y value puts the button's top 1.1 button heights above the
		// bottom of the screen.
		x=((screenWidth-imgMenu.getButtonBottom().getWidth())/2-imgMenu.getChangeBallButton().getWidth())/4;
		y=(screenHeight-imgMenu.getChangeBallButton().getHeight()*11/10);
		switchBallButton= new InterfaceButton(imgMenu.getChangeBallButton(),imgMenu.getChangeBallButtonPressed(), imgMenu.getChangeBallButtonNotAvailable(),"",imgMenu.getFontNumber(), x, y, false);
		
		// The counter badge sits 5/6 of a button width to the right and is centred vertically on
		// the button.
		x=x+imgMenu.getChangeBallButton().getWidth()*5/6;
		y=y+(imgMenu.getChangeBallButton().getHeight()-imgMenu.getChangeBallButtonNumber().getHeight())/2;
		switchBallNumber=new InterfaceTitle(imgMenu.getChangeBallButtonNumber(),countDownSwitchBall+"",-1,imgMenu.getFontNumber(), x,y);
	}
	
	/**
	 * Must run before the first update(). (int)(Math.random()*ballColors) gives a colour from 0 to
	 * ballColors-1.
	 */
	public void init(int ballColors,int nbBallTotal,float ballSpeed,float levelSpeed){
		this.ballSpeed=ballSpeed*levelSpeed;
		this.nbBallTotal=nbBallTotal;

		// timeTotal is only ever added to, so it holds the whole path length only if init() runs
		// once.
		for(int i=0;i<level.getPaths().size();i++){
			timeTotal=(int) (timeTotal+level.getPaths().get(i).getTimeLength());
		}
		Ball b = new Ball(level,(int)(Math.random()*ballColors),timeTotal,img, ballScale);
		balls.add(b);

		b = new Ball(level,(int)(Math.random()*ballColors),timeTotal,img, ballScale);
		balls.add(b);

		b = new Ball(level,(int)(Math.random()*ballColors),timeTotal,img, ballScale);
		balls.add(b);

		this.ballColors=ballColors;

		launcher.initBallThrown(levelSpeed);

	}

	/**
	 * Returns the current state and changes nothing while the level reports its beginning phase.
	 * Step order: collisions, launcher, bonuses, step size, spacing, tail spawning, movement and
	 * explosions, rolling, score popups.
	 */
	public synchronized int update(){
		
		if(!level.getBeginning()){

		collision();
		launcher.update();
		// ok is set when a PAUSE or RETURN bonus controls movement this frame. add is the distance
		// every ball moves this frame. It stays at 1 only when LOSTSOON drops back to WARNING.
		boolean ok = false;
		float add = 1;
		// The loop runs backwards so that remove(i) does not shift entries not yet visited.
		// One-shot bonuses are used up at once; SCORE_X2 ticks and sets the multiplier to 2 each
		// frame until its countdown goes below zero.
		for (int i = bonus.size()-1; i >=0; i--) {

				if ( bonus.get(i).getBonus()==(BonusConstant.SCORE_X2) ) {
					bonus.get(i).update();
					scoreManager.getMulti().setScoreMulti(2);
					if (bonus.get(i).getCountDown()<0){ 
						scoreManager.getMulti().setScoreMulti(1);
						bonus.remove(i);
					}
				}
				else if (bonus.get(i).getBonus()==(BonusConstant.SWITCHBALL)){
					
					// Gives two more uses and turns the button back on even if it had run out.
					countDownSwitchBall=countDownSwitchBall+2;
					switchBallNumber.setText(countDownSwitchBall+"");
					switchBallButton.setNotAvailable(false);
					
					bonus.remove(i);
				}
				
				else if (bonus.get(i).getBonus()==(BonusConstant.CREDITS_10) ) {
					credits.addCredit(10);
					bonus.remove(i);
				}
				else if (bonus.get(i).getBonus()== (BonusConstant.CREDITS_50) ) {
					credits.addCredit(50);
					bonus.remove(i);
				}
				else if (bonus.get(i).getBonus()== (BonusConstant.CREDITS_100) ) {
					credits.addCredit(100);
					bonus.remove(i);
				}
		}

		// Only the first PAUSE or RETURN found from the end of the list takes effect. Either one
		// ends when its countdown goes below zero or when the head ball's placement is below zero.
		for (int i = bonus.size()-1; i >=0 && !ok ; i--) {

				if ( bonus.get(i).getBonus()==(BonusConstant.PAUSE) ) {
					add = 0;
					bonus.get(i).update();
					if (bonus.get(i).getCountDown()<0){
						bonus.remove(i);
					}
					else if(balls.size()>0){
						if ( balls.get(0).getPlacement()<0){
							 bonus.remove(i);
						}
					}
					ok=true;
				}
				else if (bonus.get(i).getBonus()==(BonusConstant.RETURN) ) {
					// Moves the chain backwards at the normal speed.
					add = -ballSpeed;
					bonus.get(i).update();
					if (bonus.get(i).getCountDown()<0){ 
						bonus.remove(i);
					}
					else if(balls.size()>0){
						if ( balls.get(0).getPlacement()<0){
							 bonus.remove(i);
						}
					}
					ok=true;
				}
		}

		if(!ok){
			if(state==GameConstant.BEGINNING){

				// Fast start that slows as the chain grows: 3 balls give 6.8-1.8=5.0 and 9 balls
				// give 1.4. Normal speed applies once there are more than 9 balls.
				add = 6.8f- balls.size()*0.6f;
				if (balls.size()>9){
					state=GameConstant.NORMAL;
				}
			}
			else if(state==GameConstant.NORMAL ||state==GameConstant.WARNING){
				add=ballSpeed;
				if(balls.size()>0){
					if(balls.get(0).getPlacement()>timeTotal){
						state=GameConstant.WARNING;
					}
					else {
						state=GameConstant.NORMAL;}
				}
				// Once the sixth ball (index 5) is past the end, the state becomes LOSTSOON and
				// replaces the WARNING/NORMAL choice made just above.
				if(balls.size()>5){
					if(balls.get(5).getPlacement()>timeTotal){
						state=GameConstant.LOSTSOON;
					}
				}
			}
			else if(state==GameConstant.LOSTSOON){
				boolean ok2=false;
				int i;
				for (i=0;i<balls.size() && !ok2;i++){
					if((balls.get(i)).getPlacement()<timeTotal){
						ok2=true;
					}
				}
				// No ball is short of timeTotal, so every ball has passed the end.
				if (!ok2){
					state=GameConstant.LOST;

				}
				else{
					if(i<5){
						state=GameConstant.WARNING;
					}
					else{
						// i is one past the first ball still short of timeTotal. If fewer than
						// four balls are past the end, the state drops back to WARNING. Otherwise
						// the chain speeds up, e.g. i=8 gives 1+3*0.6=2.8.
						add=1+(i-5)*0.6f;
					}
				}

			}

		}

		//to avoid distance between 2 balls
		for( int i = 0; i< balls.size();i++){
			( balls.get(i)).setLengthBall(0);
			// decalBall() runs only for balls whose isDispo() is true.
			if( (balls.get(i)).isDispo()  ){
				decalBall(i);
			}
		}

		// Covers a non-empty chain whose head is not the PUSHER. The game is lost once even the
		// tail has passed the end.
		if (balls.size()>0 && balls.get(0).getType()!=BallConstant.PUSHER){
			if(balls.get(balls.size()-1).getPlacement()>timeTotal ){
				state=GameConstant.LOST;
			}
			// After the tail ball has rolled more than one ball width, a new ball is appended one
			// ballSize behind it. Once nbBallTotal is reached, a single PUSHER is appended instead
			// and the tail's last flag is cleared, so spawning stops.
			if(balls.get(balls.size()-1).getPlacement()>ballSize && balls.get(balls.size()-1).isLast()){

				if(nbBallCurrent<nbBallTotal){
					balls.get(balls.size()-1).setLast(false);
					Ball b = new Ball(level,(int)(Math.random()*ballColors),timeTotal,img,ballScale);
					b.setPlacement(balls.get(balls.size()-1).getPlacement());
					b.move(-ballSize);
					balls.add( b );
					nbBallCurrent ++;
				}
				else{
					if(balls.get(balls.size()-1).getType()!=BallConstant.PUSHER){
						Ball b = new Ball(level,BallConstant.PUSHER,timeTotal,img,ballScale);
						b.setPlacement(balls.get(balls.size()-1).getPlacement());
						b.move(-ballSize);
						balls.add( b );
						nbBallCurrent ++;
					}
					balls.get(balls.size()-1).setLast(false);
				}
			}
		}
		//if it is the ball pusher
		else{
			// Reached when the chain is empty or only the PUSHER leads. While balls remain to
			// create, one is added at the default placement; otherwise the level is won.
			if(nbBallCurrent<nbBallTotal){
				Ball b = new Ball(level,(int)(Math.random()*ballColors),timeTotal,img, ballScale);
				balls.add( b );
				nbBallCurrent ++;
			}
			else{
				state = GameConstant.WON;	
			}
		}

		for(int i = 0; i< balls.size();i++){ //move Balls
			balls.get(i).move(add);
			//update balls.explode
			if(balls.get(i).isToExplode()){
				balls.get(i).explode(); 
				// A ball leaves the list once its explosion countdown reaches zero. If it was the
				// tail and balls remain to create, a replacement is appended first so the chain
				// keeps a tail to spawn from.
				if(balls.get(i).getExplodeCountDown()==0  && balls.get(i).isToExplode()){
					if (i==balls.size()-1 &&  nbBallCurrent<nbBallTotal){
						Ball b = new Ball(level,(int)(Math.random()*ballColors),timeTotal,img, ballScale);
						balls.add( b );
						nbBallCurrent ++;
					}
					balls.remove(i);
					// Called after each removal so the launcher recomputes the available colours
					// from the current chain.
					launcher.resetBallColorsDispo();
				}
			}				
		}
		
		for (int i=0;i<balls.size();i++){
			balls.get(i).updateRoulement();
		}	
		//updater
		for (int i=0;i<points.size() ;i++ ){
			points.get(i).update();
			// Popups whose countdown drops below 1 are removed.
			if(points.get(i).getCountDown()<1){
				points.remove(i);
			}
		}
		
		}
		
		return state;
		
		
	}
	
	public synchronized void draw(Canvas canvas) {
		launcher.draw(canvas);
	}
	
	/**
	 * Draws the score popups, then the balls. Balls that are not exploding, or are early in their
	 * explosion, come first; balls in the last part of their explosion are drawn afterwards so
	 * they appear on top.
	 */
	public synchronized void draw2(Canvas canvas) {

		//draw explosion points
		for (int i=0;i<points.size() ;i++ ){
			( points.get(i)).draw(canvas);
		}
		//draw balls
		for(int i=0 ;i<balls.size();i++){
			if(!( balls.get(i)).isToExplode() || 
					( balls.get(i)).getExplodeCountDown()>limiteExplosion){
				(balls.get(i)).draw(canvas);	
			}
			
		}
		for(int i=0 ;i<balls.size();i++){
			if( (balls.get(i)).isToExplode() && 
					(balls.get(i)).getExplodeCountDown()<=limiteExplosion){
				( balls.get(i)).draw(canvas);	
			}
		}
	}
	
	/**
	 * Top layer: the launcher's second layer, then the popups' second layer, then the switch
	 * counter, then the switch button.
	 */
	public synchronized void draw3(Canvas canvas) {
		launcher.draw2(canvas);
		for (int i=0;i<points.size() ;i++ ){
			( points.get(i)).draw2(canvas);
		}
		switchBallNumber.draw(canvas);
		switchBallButton.draw(canvas);
		
	}
	
public synchronized void onTouch(MotionEvent e){
		
	// Touches are ignored during the level's beginning phase.
	if(!level.getBeginning()){
	
		int x=(int)e.getX();
		int y=(int)e.getY();
		
		switch (e.getAction()) {
		
		case MotionEvent.ACTION_DOWN:

				// A press that starts on the switch button blocks the launcher for this whole
				// gesture.
				switchBallButton.setPressed(x,y);
				if (switchBallButton.isPressed()){
					launcherTouchOk=false;
				}
					
			break;

		case MotionEvent.ACTION_MOVE:

			
			break;
		case MotionEvent.ACTION_UP:
			
			// A use counts only when the finger lifts over the button and the press began on it.
			// The button is disabled once the counter reaches zero or below.
			if (switchBallButton.isUnPressed(x,y)){
				if (switchBallButton.isPressed()){
					sounds.playButton();
					launcher.changeBallColors();
					countDownSwitchBall--;
					switchBallNumber.setText(countDownSwitchBall+"");
					if ( countDownSwitchBall<=0){
						switchBallButton.setNotAvailable(true);
					}
				}
			}
			switchBallButton.unPress();
			
		break;
		}
		
		// Trace of a tap on the button: DOWN clears launcherTouchOk, so the launcher misses DOWN.
		// On UP, the button is unpressed before this check but the flag is still false, so the
		// launcher misses UP too. The check below then restores the flag for the next gesture.
		if(launcherTouchOk){
			launcher.onTouch(e);
		}
			
			if (switchBallButton.isPressed()){
				launcherTouchOk=false;
			}
			else{
				launcherTouchOk=true;
			}
	}
		
	
	}
	
	/**
	 * For each thrown ball in flight, its step from the current position to the next is tested
	 * first against the chain and then, if nothing was hit, against the bonus boxes.
	 */
	public void collision(){
		ArrayList<BallThrown> ballsThrown = launcher.getBallsThrown();

		for ( int j = 0; j < ballsThrown.size();j++){
			if ( (ballsThrown.get(j)).isBallThrown() ){
					float Cx = (ballsThrown.get(j)).getNextX();
					float Cy = (ballsThrown.get(j)).getNextY();

					float Dx = (ballsThrown.get(j)).getX();
					float Dy = (ballsThrown.get(j)).getY();

					boolean ok = false;
					// The loop stops before the chain's last ball, and only the first hit per
					// thrown ball is handled. Balls that are not isDispo() or are already
					// exploding are skipped.
					for( int i = 0; i< balls.size()-1 && !ok;i++){
						if( (balls.get(i)).isDispo() && !(balls.get(i)).isToExplode()){

							// Crossing the back half or the back vertical line inserts the thrown
							// ball behind ball i. Crossing the front half or the front vertical
							// line inserts it ahead of ball i.
							if (segment2segment( Cx,  Cy,  Dx,  Dy, (balls.get(i)).getBackX(),(balls.get(i)).getBackY(), (balls.get(i)).getX(), (balls.get(i)).getY() )){
								insertBefore(i, j);
								ok = true;
							}
							else if (segment2segment( Cx,  Cy,  Dx,  Dy, (balls.get(i)).getNextX(),(balls.get(i)).getNextY(), (balls.get(i)).getX(), (balls.get(i)).getY() )){

								insertAfter(i, j);
								ok = true;
							}
							else if (segment2segment( Cx,  Cy,  Dx,  Dy, (balls.get(i)).getVLineFrontX1(),(balls.get(i)).getVLineFrontY1(), (balls.get(i)).getVLineFrontX2(), (balls.get(i)).getVLineFrontY2() )){
								insertAfter( i, j);
								ok = true;
							}
							else if (segment2segment( Cx,  Cy,  Dx,  Dy, (balls.get(i)).getVLineBackX1(),(balls.get(i)).getVLineBackY1(), (balls.get(i)).getVLineBackX2(), (balls.get(i)).getVLineBackY2() )){
								insertBefore(i, j);
								ok = true;
							}

							}
						}
						// Bonus boxes count only while their hatch offers a box that is itself
						// available.
						ArrayList<BonusHatch> hatchs=level.getHatchs();
						for (int i = 0; i < hatchs.size() && !ok; i++) {
							if ((hatchs.get(i)).boxIsDispo()){
							BonusBox box=(hatchs.get(i)).getBox();
							if(box.isDispo()){
								// Tests the four edges of a square with half-side boxSize/2.25
								// around the box centre. Any hit removes the thrown ball, starts
								// the box explosion and plays the bonus sound.
								float d =box.getBoxSize()/2.25f;
								if (segment2segment( Cx,  Cy,  Dx,  Dy, box.getX()-d,box.getY()-d, box.getX()-d, box.getY()+d )){
									launcher.getBallsThrown().remove(j);;
									box.setExplosionCountdown();
									ok=true;
									sounds.playBonus();
								}
								else if (segment2segment( Cx,  Cy,  Dx,  Dy, box.getX()+d,box.getY()-d, box.getX()+d, box.getY()+d )){
									
									launcher.getBallsThrown().remove(j);;
									box.setExplosionCountdown();
									ok=true;
									sounds.playBonus();
								}
								else if (segment2segment( Cx,  Cy,  Dx,  Dy, box.getX()-d,box.getY()-d, box.getX()+d, box.getY()-d )){
									
									launcher.getBallsThrown().remove(j);;
									box.setExplosionCountdown();
									ok=true;
									sounds.playBonus();
								}
								else if (segment2segment( Cx,  Cy,  Dx,  Dy, box.getX()-d,box.getY()+d, box.getX()+d, box.getY()+d )){
									
									launcher.getBallsThrown().remove(j);;
									box.setExplosionCountdown();
									ok=true;
									sounds.playBonus();
								}
							}
							}
						}
						
						// The first hit ends BEGINNING, which stops the fast start-up roll.
						if (ok && state==GameConstant.BEGINNING){
							state=GameConstant.NORMAL;
						}
				
			}
		}
		
	}
	
	/**
	 * Tells whether segment AB crosses segment CD.
	 */
	public static boolean segment2segment(float Ax, float Ay, float Bx, float By,
			float Cx, float Cy, float Dx, float Dy) {
		// S is where the infinite lines AB and CD cross. It is then tested against the bounding
		// boxes of both segments.
		double Sx,Sy;
		// Two vertical lines are parallel, so they count as no crossing, even when they overlap.
		if (Ax == Bx){// AB is vertical
			if (Cx == Dx){
				return false;
			}
			// The slope is taken from float arithmetic and then widened to double. The line
			// through CD is evaluated at x = Ax.
			double pCD=(Cy-Dy)/(Cx-Dx);
			Sx=Ax;
			Sy=pCD*(Ax-Cx)+Cy;
		}
		else if (Cx == Dx){ //  Side CD Only is vertical
			double pAB=(Ay-By)/(Ax-Bx);
			Sx=Cx;
			Sy=pAB*(Cx-Ax)+Ay;
		}
		else{
			double pCD=(Cy-Dy)/(Cx-Dx);
			double pAB=(Ay-By)/(Ax-Bx);

			// y = pXX*x + oXX ie oXX = yXX- pXX * xXX;
			double oCD=Cy-pCD*Cx;
			double oAB=Ay-pAB*Ax;

			// Example: A(0,0) B(2,2), C(0,2) D(2,0). pAB=1, pCD=-1, oAB=0, oCD=2, so
			// Sx=(0-2)/(-1-1)=1 and Sy=-1*1+2=1.
			Sx=((oAB-oCD)/(pCD-pAB));
			Sy=pCD*Sx+oCD;

		}
		// S lies on both lines, so it is on both segments exactly when it is inside both bounding
		// boxes. The non-short-circuit | evaluates every test. The worked S(1,1) passes all of
		// them.
		if( (Sy > Cy && Sy > Dy)  //too low
				| (Sx < Ax &&  Sx < Bx) //too left
				| (Sx > Ax &&  Sx > Bx) //too Right
				| (Sx < Cx &&  Sx < Dx) //too left
				| (Sx > Cx &&  Sx > Dx) //too Right
				| (Sy < Ay && Sy < By) //too Up
				| (Sy > Ay && Sy > By) //too low
				| (Sy < Cy && Sy < Dy) //too uP
				){
			return false;

		}

		// S lies within both segments' bounding boxes, so the segments cross.
		return true;
	}	

/**
 * 
 * @param i ball number
 * @return nbBallToExplode
 */
private synchronized int nbBallToExplode(int i,int multi) {

	// nbBall counts the current run of matching neighbours; a pair matches when the types are
	// equal or either ball is BALL_MULTI. The scan covers pairs (j, j+1) for j below size-2.
	int nbBall=1;
	int lastBallSafe=-1;
	int nextBallSafe=-1;
	boolean ok=false;
	boolean ok2=false;
	// The run restarts at each break met before index i. The first break at or after i ends the
	// scan, and its j+1 becomes nextBallSafe. Example: types R,G,G,G,B with i=2 give lastBallSafe
	// 0, nextBallSafe 4, result 3.
	for(int j=0;j<balls.size()-2 && !ok2;j++){
		if(j==i){
			ok=true;
		}
		if ((balls.get(j)).getType()==(balls.get(j+1)).getType() 
	|| (balls.get(j)).getType()==BallConstant.BALL_MULTI
	||	(balls.get(j+1)).getType()==BallConstant.BALL_MULTI	)
		{

			nbBall++;
		}
		else{
			if(ok){
				nextBallSafe=j+1;
				ok2=true;
			}
			else{
				nbBall=1;
				lastBallSafe=j;
			}
		}
	}
	
	// For a run of at least three with both edges found, the balls just outside it are marked.
	// When they meet after the run is removed, decalBall() checks them for a follow-up combo, and
	// the next edge ball carries multi.
	if(nbBall>2 && lastBallSafe!=-1 && nextBallSafe!=-1){
		(balls.get(lastBallSafe)).setLastBallSafe(true);
		(balls.get(nextBallSafe)).setNextBallSafe(true);
		(balls.get(nextBallSafe)).setMulti(multi);
		
	}
	return nbBall;
}

/**
 * 
 * @param i ball's number to explode
 * @param explodeCountDown
 */
private synchronized void explodeBall(int i,int explodeCountDown,int multi) {
	(balls.get(i)).setExplodeCountDown(explodeCountDown);
	(balls.get(i)).setToExplode(true);
	// Each exploding ball shows a popup of the current multiplier times 10 times multi.
	InstantPoint p=new InstantPoint("+" +scoreManager.getMulti().getNumber()*10*multi,img.getFontNumber(),-1,balls.get(i),ballSize,ballSize);
	points.add(p);
	// The explosion spreads recursively, first to the ball behind and then to the ball ahead,
	// while neighbours match. Each ball is flagged before the recursive call, so a ball is never
	// visited twice. The spread backwards stops before the last ball.
	if (i+1<balls.size()-1 && 
	(((balls.get(i)).getType()==(balls.get(i+1)).getType() 
		|| (balls.get(i)).getType()==BallConstant.BALL_MULTI
		||	(balls.get(i+1)).getType()==BallConstant.BALL_MULTI	)
		&& !(balls.get(i+1)).isToExplode()))
		{
			explodeBall( i+1, explodeCountDown,multi);
			
		}
	if (i>0 &&
			(((balls.get(i)).getType()==(balls.get(i-1)).getType()
				|| (balls.get(i)).getType()==BallConstant.BALL_MULTI
				||	(balls.get(i-1)).getType()==BallConstant.BALL_MULTI	)
			&& !(balls.get(i-1)).isToExplode()))
		{
			
			explodeBall(i-1, explodeCountDown,multi);
		}
}


/**
 * Enforces a gap of one ballSize between ball i and its neighbours. It also triggers follow-up
 * combos when a gap left by an explosion closes.
 */
private void decalBall(int i){
	
		if(i+1<balls.size() ){
			Ball ball2 = balls.get(i+1);
			// Example with ballSize 40: placements 100 and 70 are 10 too close, so ball i+1 and
			// every ball behind it move back by 10.
			if ( (balls.get(i)).getPlacement()-(ball2).getPlacement()<ballSize ){
				float decalage = (float) (ballSize-((balls.get(i)).getPlacement()-(ball2).getPlacement()));
				for(int j=i+1;j<balls.size();j++){
					balls.get(j).decalBall(-decalage);
				}
			}
			else if( (balls.get(i)).getPlacement()-(ball2).getPlacement()>ballSize ){
				// A gap wider than one ball: placements 100 and 40 move balls 0 to i back by 20
				// and raise their speed, so the front part rolls back toward the rest.
				float decalage = (float) ((balls.get(i)).getPlacement()-(ball2).getPlacement()-ballSize);
				for(int j=0;j<=i;j++){
					
					balls.get(j).decalBallAndIncreaseVitesse(-decalage);
					
				}
			}
		}
		// Applies only for i of 2 or more. If the ball ahead overlaps ball i, every ball ahead of
		// i is stopped and pushed forward by the shortfall.
		if(i-1>0){
			Ball ball2 = balls.get(i-1);
			if ( ball2.getPlacement()-(balls.get(i)).getPlacement()<ballSize ){
				float decalage = (float) (ballSize-(ball2.getPlacement()-(balls.get(i)).getPlacement()));
				for(int j=0;j<i;j++){
					balls.get(j).setVitesse(0);;
					balls.get(j).decalBall(decalage);
				}
			}
			
		}
		
		// Exact float equality, so this fires only on a frame where the spacing is exactly
		// ballSize. It is the moment the two edge balls marked by nbBallToExplode() touch.
		if ( (balls.get(i)).isLastBallSafe() && (balls.get(i+1)).isNextBallSafe() && 
				(balls.get(i)).getPlacement() - (balls.get(i+1)).getPlacement() == ballSize ) {
				(balls.get(i)).setLastBallSafe(false);
				(balls.get(i+1)).setNextBallSafe(false);
				int multi = (balls.get(i+1)).getMulti();
				(balls.get(i+1)).setMulti(1);
				
				if ( (balls.get(i)).getType() == (balls.get(i+1)).getType()){
					// Passing multi+1 makes the next follow-up in the same chain score one step
					// higher. Example: an insertion stores 2, this combo scores ×2 and hands 3 to
					// the next edge.
					int nbBallToExplode = nbBallToExplode(i,multi+1);
					if(nbBallToExplode>2){
						sounds.playWarp();
						scoreManager.getScoreBoard().updateScore(nbBallToExplode*10*scoreManager.getMulti().getNumber()*multi);
						scoreManager.getMulti().updateMultiplicator(1);
						explodeBall( i, limiteExplosion,multi);
					}
				}
			
		}
	
	}

	/**
	 * 
	 * @param i is the ball before a collision	(contact point of the 2 balls which are colliding) will be just before i
	 * @param j is the ball which is moving
	 */
	private synchronized void insertBefore(int i,int j) {
		// The thrown ball is always removed at the end of this method.
		ArrayList<BallThrown> ballsThrown = launcher.getBallsThrown();
		// Bombs and multi balls always count as a good shot. Other balls count when they match one
		// of the two balls around the insertion slot; a miss resets the multiplier.
		if((ballsThrown.get(j)).getType()==BallConstant.BALL_BOMB ||  
		   (ballsThrown.get(j)).getType()==BallConstant.BALL_MULTI	){
		
			sounds.playInsert();
			scoreManager.getMulti().updateMultiplicator(1);
		}
		else if (i<balls.size()-1){
			if((ballsThrown.get(j)).getType()==balls.get(i).getType() ||   
					(ballsThrown.get(j)).getType()==balls.get(i+1).getType()	
					){
				
				sounds.playInsert();
				scoreManager.getMulti().updateMultiplicator(1);
			}
			else{
			
				sounds.playMiss();
				scoreManager.getMulti().reset();
			}
		}
		else{
			if((ballsThrown.get(j)).getType()==balls.get(balls.size()-1).getType()){
				
				sounds.playInsert();
				scoreManager.getMulti().updateMultiplicator(1);
			}
			else{
				sounds.playMiss();
				scoreManager.getMulti().reset();
			}
		}
		//if ball bomb
		if((ballsThrown.get(j)).getType()==BallConstant.BALL_BOMB){
			// The bomb itself never joins the chain. It explodes up to three balls behind i (never
			// the last ball) and up to three balls from i forward. Example, i=5: balls 6, 7, 8 and
			// 5, 4, 3 explode.
			sounds.playWarp();
			int nbBallToExplode = 0;
			//explode before
			for(int k=i+1;k<i+4 && k<balls.size()-1;k++){
				if( ! (balls.get(k)).isToExplode()){
					(balls.get(k)).setExplodeCountDown(limiteExplosion); 	
					(balls.get(k)).setToExplode(true);
					
					nbBallToExplode++;
					InstantPoint p=new InstantPoint("+" +scoreManager.getMulti().getNumber()*10,img.getFontNumber(),-1,balls.get(k),ballSize,ballSize);
					points.add(p);
				}
			}
			// The balls just outside the blast are marked as edges, so a match when the gap closes
			// can chain in decalBall().
			if(i+4<balls.size()-1){
				(balls.get(i+4)).setNextBallSafe(true); 
			}
			
			//explode behind
			for(int k=i;k>i-3 && k>=0;k--){
				if(!(balls.get(k)).isToExplode()){
					( balls.get(k)).setExplodeCountDown(limiteExplosion); 	
					( balls.get(k)).setToExplode(true);
					
					nbBallToExplode++;
					
					InstantPoint p=new InstantPoint("+" +scoreManager.getMulti().getNumber()*10,img.getFontNumber(),-1,balls.get(k),ballSize,ballSize);
					points.add(p);
				}
				
			}
			if(i-3>=0){
				(balls.get(i-3)).setLastBallSafe(true); 	
			}
				
			// Only balls not already exploding add to the score, at 10 times the multiplier each.
			scoreManager.getScoreBoard().updateScore(nbBallToExplode*10*scoreManager.getMulti().getNumber());
			
		}
		
		else{
			float decalage=ballSize/2;
			
			Ball ball = (new Ball(level,ballsThrown.get(j).getType(),timeTotal,img,ballScale));
			// The new ball sits behind ball i, so it takes over ball i's edge marker for the gap
			// check.
			if((balls.get(i)).isLastBallSafe()){
				(balls.get(i)).setLastBallSafe(false);
				ball.setLastBallSafe(true);
			}
			// The new ball starts half a ball width behind ball i; decalBall() later spreads it to
			// a full ballSize.
			ball.setPlacement( (balls.get(i)).getPlacement() );
			ball.move(-decalage);
			balls.add(i+1, ball);
			
			// Multi 2 is stored for a follow-up combo. The explosion started here uses multi 1 for
			// its popups.
			int nbBallToExplode = nbBallToExplode(i+1,2);
			if ( nbBallToExplode > 2){
				sounds.playWarp();
				scoreManager.getScoreBoard().updateScore(nbBallToExplode*10*scoreManager.getMulti().getNumber());
				scoreManager.getMulti().updateMultiplicator(1);
				explodeBall(i+1,limiteExplosion,1);
			}
			
			
					
		}
		
		ballsThrown.remove(j);
		
	
		
	}

	/**
	 * 
	 * @param i is the ball before a collision	(contact point of the 2 balls which are colliding) will be just after i
	 * @param j is the ball which is moving
	 */
	private synchronized void insertAfter(int i,int j) {
	// The thrown ball is always removed at the end of this method.
	ArrayList<BallThrown> ballsThrown = launcher.getBallsThrown();
	
		if((ballsThrown.get(j)).getType()==BallConstant.BALL_BOMB ||  
		   (ballsThrown.get(j)).getType()==BallConstant.BALL_MULTI	){
			
			sounds.playInsert();
			scoreManager.getMulti().updateMultiplicator(1);
		}
		else if (i>0){
			if((ballsThrown.get(j)).getType()==balls.get(i).getType() ||   
					(ballsThrown.get(j)).getType()==balls.get(i-1).getType()	
					){
				
				sounds.playInsert();
				scoreManager.getMulti().updateMultiplicator(1);
			}
			else{
			
				sounds.playMiss();
				scoreManager.getMulti().reset();
			}
		}
		else{
			if((ballsThrown.get(j)).getType()==balls.get(0).getType()){
				
				sounds.playInsert();
				scoreManager.getMulti().updateMultiplicator(1);
			}
			else{
				sounds.playMiss();
				scoreManager.getMulti().reset();
			}
		}
	
		// Same blast and edge-marking as in insertBefore(), counted from index i.
		if((ballsThrown.get(j)).getType()==BallConstant.BALL_BOMB){
			sounds.playWarp();
			int nbBallToExplode = 0;
			//explode before
			for(int k=i+1;k<i+4 && k<balls.size()-1;k++){
				if( ! (balls.get(k)).isToExplode()){
					(balls.get(k)).setExplodeCountDown(limiteExplosion); 	
					(balls.get(k)).setToExplode(true);
					
					nbBallToExplode++;
					InstantPoint p=new InstantPoint("+" +scoreManager.getMulti().getNumber()*10,img.getFontNumber(),-1,balls.get(k),ballSize,ballSize);
					points.add(p);
				}
			}
			if(i+4<balls.size()-1){
				(balls.get(i+4)).setNextBallSafe(true); 
			}
			
				//explode behind
			for(int k=i;k>i-3 && k>=0;k--){
				if(!(balls.get(k)).isToExplode()){
					( balls.get(k)).setExplodeCountDown(limiteExplosion); 	
					( balls.get(k)).setToExplode(true);
					
					nbBallToExplode++;
					InstantPoint p=new InstantPoint("+" +scoreManager.getMulti().getNumber()*10,img.getFontNumber(),-1,balls.get(k),ballSize,ballSize);
					points.add(p);
				}
				
			}
			if(i-3>=0){
				(balls.get(i-3)).setLastBallSafe(true); 	
			}
				
			scoreManager.getScoreBoard().updateScore(nbBallToExplode*10*scoreManager.getMulti().getNumber());
			
		}
		
		else{
			float decalage=ballSize/2;
			

			
			Ball ball = (new Ball(level,ballsThrown.get(j).getType(),timeTotal,img,ballScale));
			// The new ball sits ahead of ball i, so it takes over ball i's next-edge marker.
			if((balls.get(i)).isNextBallSafe()){
				(balls.get(i)).setNextBallSafe(false);
				ball.setNextBallSafe(true); 
			}
			// The new ball starts half a ball width ahead of ball i. add(i, ...) pushes the old
			// ball i to index i+1, so the new ball keeps index i.
			ball.setPlacement( (balls.get(i)).getPlacement() );
			ball.move(decalage);
			balls.add(i, ball);
			
			int nbBallToExplode = nbBallToExplode(i,2);
			if ( nbBallToExplode > 2){
				sounds.playWarp();
				scoreManager.getScoreBoard().updateScore(nbBallToExplode*10*scoreManager.getMulti().getNumber());
				scoreManager.getMulti().updateMultiplicator(1);
				explodeBall(i,limiteExplosion,1);
			}
			
				}
		
		ballsThrown.remove(j);
		
	}

	
	public Launcher getLauncher() {
		return launcher;
	}
}
