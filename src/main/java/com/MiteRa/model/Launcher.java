package com.MiteRa.model;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.FloatMath;
import android.view.MotionEvent;

import com.MiteRa.constant.BallConstant;
import com.MiteRa.constant.BonusConstant;

import java.util.ArrayList;

/**
 * Holds the launcher's aim angle, draw matrices and thrown balls. The last entry of ballsThrown is
 * the ball that touch events aim and fire; earlier entries are in flight.
 */
@SuppressLint("UseValueOf")
public class Launcher {

	private int pistonsCountDown;
	/**
	 * Highest piston frame index. After a shot sets the countdown to 30, frame 11 is shown for 19
	 * updates (30 down to 12), then frames 11 to 0.
	 */
	private int pistonsCountDownLimit = 11;
	private int screenHeight;
	private int screenWidth;
	private float xStart;
	private float yStart;
	private float angleImgFurrow;
	private float angleImg;
	private float imgScale;
	private float ballSize;
	private float originWidthLauncher;
	private float originHeightLauncher;
	private float widthLauncher;
	private float heightLauncher;
	private float originSizeFurrow;
	private float scaleFurrow;
	private float ballSpeed;
	private Matrix matFurrow;
	private Matrix matLauncher;
	private ArrayList<Integer> ballColorsDispo;
	private ArrayList<BallThrown> ballsThrown;
	private ArrayList<Bonus> bonus;
	private ArrayList<Ball> balls;
	private SaveManager save;
	private ScoreManager scoreManager;
	private ImgBall img;
	
	

	/**
	 * Constructeur du lanceur
	 * 
	 * @param screenHeight 		
	 * @param screenWidth
	 * @param balls
	 * @param bonus
	 * @param img
	 * @param scoreManager
	 * @param save
	 * @param ballScale
	 */
	public Launcher(int screenHeight, int screenWidth,
			ArrayList<Ball> balls, ArrayList<Bonus> bonus,
			ImgBall img, ScoreManager scoreManager, SaveManager save, float ballScale) {
		this.imgScale = ballScale;
		// Scaled width of the first ball image; every BallThrown gets this same size.
		this.ballSize = img.getImg2(BallConstant.BALL_1, 0).getWidth() * ballScale;
		this.originWidthLauncher = img.getLauncher().getWidth();
		this.originHeightLauncher = img.getLauncher().getHeight();
		this.widthLauncher = img.getLauncher().getWidth() * imgScale;
		this.heightLauncher = img.getLauncher().getHeight() * imgScale;
		this.originSizeFurrow = img.getImgFurrow().getWidth();
		// The furrow starts at half the ball scale; update() grows it with the multiplier count.
		this.scaleFurrow = imgScale / 2;
		this.bonus = bonus;
		this.ballColorsDispo = new ArrayList<Integer>();
		this.ballsThrown = new ArrayList<BallThrown>();
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		this.pistonsCountDown = 0;
		this.angleImgFurrow = 0;
		this.angleImg = 0;
		this.balls = balls;
		this.img = img;
		this.scoreManager = scoreManager;
		this.save = save;
		this.matFurrow = new Matrix();
		this.matLauncher = new Matrix();
		// Example: piston power 0 gives 9, and power 10 gives 9 + 4.5 = 13.5.
		this.ballSpeed = 9 +  save.getPistonPower() * 0.45f;
	}

	
	
	/**
	 * Initialisations supplémentaires du lanceur
	 * 
	 * @param xStart
	 * @param yStart
	 */
	public synchronized void init(float xStart, float yStart) {
		this.xStart = xStart;
		this.yStart = yStart;

		// initialisation matrice du lanceur
		this.matLauncher.preScale(imgScale, imgScale);
		// Rotation happens before scaling, so the pivot uses the unscaled image size. The
		// translation uses the scaled size to put the image centre on (xStart, yStart).
		this.matLauncher.preRotate(angleImg,
				originWidthLauncher / 2, originHeightLauncher / 2);
		this.matLauncher.postTranslate(
			xStart - widthLauncher / 2,
			yStart - heightLauncher / 2);

		this.matFurrow.preScale(scaleFurrow, scaleFurrow);
		this.matFurrow.preRotate(angleImgFurrow,
				originSizeFurrow / 2, originSizeFurrow / 2);
		this.matFurrow.postTranslate(
			xStart - originSizeFurrow / 2 * scaleFurrow,
			yStart - originSizeFurrow / 2 * scaleFurrow);
	}
	
	
	
	/**
	 * Initialise une boule lancée (Crée une nouvelle boule afin qu'elle soit lancée dès le prochain clic)
	 */
	public synchronized void initBallThrown(float levelSpeed) {
		// Rebuild the board colours first, so the new ball is built from the current list.
		resetBallColorsDispo();

		// The current speed is multiplied, e.g. 9 with levelSpeed 1.5 gives 13.5.
		ballSpeed *= levelSpeed;
		BallThrown ballThrown = new BallThrown(ballColorsDispo, bonus, ballSpeed, save, img, xStart, yStart, ballSize);
		ballsThrown.add(ballThrown);
	}
	
	
	
	/**
	 * Mise à jour de tous les éléments appartenant au lanceur
	 */
	public synchronized void update() {
		// Steps of 2 reach exactly 360 and then reset, so one full turn takes 181 updates.
		if (angleImgFurrow < 360) {
			angleImgFurrow += 2;
		} else {
			angleImgFurrow = 0;
		}

		//mise à jour de la durée d'animation du pistolet lanceur
		if (pistonsCountDown > 0)
			pistonsCountDown--;

		for (int i = 0; i < ballsThrown.size(); i++) {
			//mise à jour toutes les boules lancées (déplacement)
			ballsThrown.get(i).update();

			float x = ballsThrown.get(i).getX();
			float y = ballsThrown.get(i).getY();
			// A ball leaving the screen bounds is dropped and costs one multiplier step.
			if (x < 0 || x > screenWidth || y < 0 || y > screenHeight) {
				ballsThrown.remove(i--);
				scoreManager.getMulti().decreaseNumber();
			}
		}

		//mise à jour de la matrice de la rainure
		this.matFurrow.reset();
		// The scale grows linearly with the multiplier count. With imgScale 1, a count of 1 gives
		// 0.5, 3 gives 0.75 and 5 gives 1.
		this.scaleFurrow = imgScale
				/ 2
				+ imgScale
				/ 2
				* ((float) (scoreManager.getMulti()
						.getNumberWithoutMulti() - 1) / 4);
		this.matFurrow.preScale(scaleFurrow, scaleFurrow);
		this.matFurrow.preRotate(angleImgFurrow,
				originSizeFurrow / 2, originSizeFurrow / 2);
		this.matFurrow.postTranslate(
				xStart - originSizeFurrow / 2 * scaleFurrow, yStart
						- originSizeFurrow / 2 * scaleFurrow);
	}
	
	
	
	/**
	 * procure une nouvelle couleur à la boule lancée (couleur aléatoire parmis
	 * les couleurs encore restantes sur le plateau de jeu)
	 */
	public void changeBallColors() {
		ballColorsDispo.clear();
		boolean colorCanBeAdded;
		int currentBallColor = ballsThrown.get(ballsThrown.size() - 1).getType();

		// cherche les boules sur le plateau de jeu afin de déterminer les
		// couleurs restantes
		for (int i = 0; i < balls.size(); i++) {
			// Multi, bomb and pusher balls are not colours and are never offered.
			if (!(balls.get(i).getType() == BallConstant.BALL_MULTI	|| balls.get(i).getType() == BallConstant.BALL_BOMB
					|| balls.get(i).getType() == BallConstant.PUSHER)) {
				colorCanBeAdded = true;
				// A linear scan keeps each colour in the list only once.
				for (int j = 0; j < ballColorsDispo.size() && colorCanBeAdded; j++) {
					if (balls.get(i).getType() == ballColorsDispo.get(j)) {
						colorCanBeAdded = false;
					}
				}
				// The ball's current colour is excluded so a change always gives a new colour.
				if (colorCanBeAdded && balls.get(i).getType() != currentBallColor) {
					Integer colorType = new Integer(balls.get(i).getType());
					ballColorsDispo.add(colorType);
				}
			}
		}
		if (ballsThrown.size()>0){
			boolean isBonus = false;
			// Bonuses are scanned from the end. The first MULTICOLOR or BOMB found overrides any
			// colour choice.
			for (int i = bonus.size() - 1; i >= 0 && !isBonus; i--) {
				if (bonus.get(i).getBonus() == BonusConstant.MULTICOLOR) {
					ballsThrown.get(ballsThrown.size() - 1).setType(
							BallConstant.BALL_MULTI);
					isBonus = true;
				} else if (bonus.get(i).getBonus() == BonusConstant.BOMB) {
					ballsThrown.get(ballsThrown.size() - 1).setType(
							BallConstant.BALL_BOMB);
					isBonus = true;
				}
			}
			if (!isBonus) {
				// An empty list leaves the type unchanged, e.g. when only the current colour
				// remains.
				if (ballColorsDispo.size() > 0) {
					ballsThrown.get(ballsThrown.size() - 1)
							.setType(ballColorsDispo.get((int) (Math.random() * ballColorsDispo.size())));
				}
			}
		}
	}
	
	
	
	/**
	 * recalcule les couleurs encore restantes sur le plateau de jeu et procure
	 * une nouvelle couleur à la boule lancée si la sienne n'y est plus
	 */
	public void resetBallColorsDispo() {
		ballColorsDispo.clear();
		boolean colorCanBeAdded;

		// cherche les boules sur le plateau de jeu afin de déterminer les
		// couleurs restantes
		for (int i = 0; i < balls.size(); i++) {
			if (!(balls.get(i).getType() == BallConstant.BALL_MULTI|| balls.get(i).getType() == BallConstant.BALL_BOMB
					|| balls.get(i).getType() == BallConstant.PUSHER)) {
				colorCanBeAdded = true;
				for (int j = 0; j < ballColorsDispo.size()
						&& colorCanBeAdded; j++) {
					if (balls.get(i).getType() == ballColorsDispo.get(j)) {
						colorCanBeAdded = false;
					}
				}
				if (colorCanBeAdded) {
					Integer colorType = new Integer(balls.get(i).getType());
					ballColorsDispo.add(colorType);
				}
			}
		}
		if (ballsThrown.size()>0){
			boolean isBonus = false;
			for (int i = bonus.size() - 1; i >= 0 && !isBonus; i--) {
				if (bonus.get(i).getBonus() == BonusConstant.MULTICOLOR) {
					ballsThrown.get(ballsThrown.size() - 1).setType(
							BallConstant.BALL_MULTI);
					isBonus = true;
				} else if (bonus.get(i).getBonus() == BonusConstant.BOMB) {
					ballsThrown.get(ballsThrown.size() - 1).setType(
							BallConstant.BALL_BOMB);
					isBonus = true;
				}
			}
			if (!isBonus) {
				boolean typeToChange = true;
				// Multi and bomb types are never in the colour list, so without this check they
				// would be replaced.
				if (ballsThrown.get(ballsThrown.size() - 1).getType() == BallConstant.BALL_MULTI
						|| ballsThrown.get(ballsThrown.size() - 1)
								.getType() == BallConstant.BALL_BOMB) {
					typeToChange = false;
				} else {
					for (int i = 0; i < ballColorsDispo.size() && typeToChange; i++) {
						if (ballsThrown.get(ballsThrown.size() - 1)
								.getType() == ballColorsDispo.get(i)) {
							typeToChange = false;
						}
					}
				}
				if (typeToChange && ballColorsDispo.size() > 0) {
					ballsThrown.get(ballsThrown.size() - 1)
							.setType(ballColorsDispo.get((int) (Math.random() * ballColorsDispo.size())));
				}
			}
		}
	}

	
	
	/**
	 * Définit la direction prise par le lanceur (changement de l'angle)
	 * 
	 * @param xStop coordonné en x de la cible (doigt du joueur)
	 * @param yStop coordonné en y de la cible (doigt du joueur)
	 */
	private void setDirectionLauncher(float xStop, float yStop) {
		// A is the x axis and B is the unit vector from the launcher toward the touch. Screen y
		// grows downward, so the angle runs from -90 to 270. Right gives 0, below gives 90, left
		// gives 180 and above gives -90.
		float vectorAx = 1;
		float vectorAy = 0;
		float normeVectorB = FloatMath.sqrt((xStart - xStop)
				* (xStart - xStop)
				+ (yStart - yStop)
				* (yStart - yStop));
		float vectorBx = -(xStart - xStop) / normeVectorB;
		float vectorBy = -(yStart - yStop) / normeVectorB;
		if (vectorBx >= 0) {
			if (vectorBy >= 0) {
				angleImg = (float) (Math
						.acos(vectorAx * vectorBx
								+ vectorAy * vectorBy)
						* 180 / Math.PI);
			} else {
				angleImg = (float) (-(Math.acos(vectorAx
						* vectorBx + (-vectorBy)
						* vectorAy)
						* 180 / Math.PI));
			}
		} else {
			if (vectorBy >= 0) {
				angleImg = (float) (-(Math.acos(-vectorBx
						* vectorAx + vectorAy
						* vectorBy)
						* 180 / Math.PI) + 180);
			} else {
				angleImg = (float) (Math.acos(-vectorBx
						* vectorAx + (-vectorBy)
						* vectorAy)
						* 180 / Math.PI + 180);
			}
		}

		// déplace la matrice du lanceur en fonction de sa nouvelle direction
		this.matLauncher.reset();
		this.matLauncher.preScale(imgScale, imgScale);
		this.matLauncher.preRotate(angleImg,
				originWidthLauncher / 2, originHeightLauncher / 2);
		this.matLauncher.postTranslate(
				xStart - widthLauncher / 2, yStart
						- heightLauncher / 2);
	}
	
	
	
	/**
	 * Evenement: appuyer(changer direction lanceur) / décocher(lancer)
	 * 
	 * @param event évenement
	 */
	public synchronized void onTouch(MotionEvent event) {
		// Touch coordinates are truncated to whole pixels.
		int x = (int) event.getX();
		int y = (int) event.getY();

		switch (event.getAction()) {
		// si l'évenement est de type : "ON TOUCH DOWN"
		case (MotionEvent.ACTION_DOWN):
			this.setDirectionLauncher(x, y);

			// change la direction de la boule à lancer (avec la
			// direction du lanceur)
			if (ballsThrown.size() > 0) {
				this.ballsThrown
						.get(ballsThrown.size() - 1).setDirectionBall(x, y);
			}

			break;

		// si l'évenement est de type : "ACTION_UP"
		case (MotionEvent.ACTION_UP):
			this.setDirectionLauncher(x, y);

			resetBallColorsDispo();
			
			// Starts the piston animation; draw2 caps the frame index at pistonsCountDownLimit.
			this.pistonsCountDown = 30;

			// lance une boule
			if (this.ballsThrown.size() > 0) {
				// change la direction de la boule à lancer
				this.ballsThrown.get(ballsThrown.size() - 1).setDirectionBall(x, y);
				this.ballsThrown.get(ballsThrown.size() - 1).throwBall();

				// Iterating backward lets bonus.remove(i) run without shifting entries not yet
				// visited. Only a bonus matching the type of the fired ball is counted down.
				for (int i = bonus.size() - 1; i >= 0; i--) {
					if(bonus.get(i).getBonus() == BonusConstant.MULTICOLOR && this.ballsThrown.get(ballsThrown.size() - 1).getType() == BallConstant.BALL_MULTI) {
						bonus.get(i).update();
						if(bonus.get(i).getCountDown()<1){
							bonus.remove(i);
						}
					}
					else if(bonus.get(i).getBonus() == BonusConstant.BOMB && this.ballsThrown.get(ballsThrown.size() - 1).getType() == BallConstant.BALL_BOMB) {
						bonus.get(i).update();
						if(bonus.get(i).getCountDown()<1){
							bonus.remove(i);
						}
					}
				}

				//génère une nouvelle boule à lancer
				if (this.ballColorsDispo.size() > 0 ) {
					BallThrown ballThrown = new BallThrown(
							ballColorsDispo, bonus, ballSpeed, save, img,
							xStart, yStart, ballSize);
					// The new ball starts pointing the same way as the launcher.
					ballThrown.setAngleImg(angleImg);
					this.ballsThrown.add(ballThrown);
				}
			}
			break;

		// si l'évenement est de type : "ACTION_MOVE"
		case (MotionEvent.ACTION_MOVE):
			this.setDirectionLauncher(x, y);

			if (this.ballsThrown.size() > 0) {
				this.ballsThrown.get(ballsThrown.size() - 1).setDirectionBall(x, y);
			}

			break;
		}
	}
	
	
	
	/**
	 * Dessine la rainure sous le lanceur
	 * 
	 * @param canvas l'ecran sur lequel le dessin doit être dessiné
	 */
	public synchronized void draw(Canvas canvas) {
		// The X2 furrow image is shown only while the multiplier is above 1.
		if (this.scoreManager.getMulti().getScoreMulti() > 1) {
			canvas.drawBitmap(img.getImgFurrowX2(), matFurrow, null);
		} else {
			canvas.drawBitmap(img.getImgFurrow(), matFurrow, null);
		}
	}

	
	/**
	 * Dessine les boules lancées et le lanceur devant les boules 
	 * 
	 * @param canvas l'ecran sur lequel le dessin doit être dessiné
	 */
	public synchronized void draw2(Canvas canvas) {
		// Thrown balls are drawn first, then the pistons, and the launcher body last, on top.
		for (int i = 0; i < ballsThrown.size(); i++) {
			ballsThrown.get(i).draw(canvas);
		}
		if (pistonsCountDown > pistonsCountDownLimit) {
			canvas.drawBitmap(img.getLauncherPistons(pistonsCountDownLimit), matLauncher, null);
		} else {
			canvas.drawBitmap(img.getLauncherPistons(pistonsCountDown), matLauncher, null);
		}
		canvas.drawBitmap(img.getLauncher(), matLauncher, null);
	}

	
	/**
	 * @return the ballsThrown
	 */
	public ArrayList<BallThrown> getBallsThrown() {
		return ballsThrown;
	}
	
}
