package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

import com.MiteRa.constant.BallConstant;
import com.MiteRa.constant.BonusConstant;

import java.util.ArrayList;

/**
 * A ball that travels from its start point along a unit direction. It has a rolling sprite frame,
 * an image rotated to face its heading, and a shadow.
 */
public class BallThrown {
	// les coordonnées de la boule lancée
	private float xStart ;
	private float yStart ;
	private float x ;
	private float y ;
	
	// la vitesse de la boule
	private float speed ;
	
	// le vecteur de déplacement de la boule
	// vecteur B
	private float vectorBx ;
	private float vectorBy ;
	private float length ;
	
	// défilement multicolor de la boule multicolor
	// comptage avant de changer de couleur
	private int multiCount = 0 ;
	// limite de comptage (multiCount) avant de changer de couleur
	private int limiteMultiCount = 20 ;
	// couleur d'affichage actuelle
	private int currentColor = 0 ;
	// couleur d'affichage qui apparait peu à peu
	private int nextColor = 1 ;
	
	// les images de boule à afficher
	private ImgBall img ;
	// le type de boule à afficher
	private int type = -1 ;
	// taille d'origine de l'image boule
	private float originalBallSize ;
	// taille souhaitée pour l'affichage de la boule
	private float ballSize ;
	// mise à l'échelle de l'image boule
	private float ballScale ;
	// l'angle d'affichage de la boule
	// degré d'inclinaison de la boule
	private float angleImg ;
	// boule voyageant ?
	private boolean ballThrown = false ;
	
	// matrice servant à transformer l'image boule
	private Matrix mat = new Matrix() ;
	private Paint paint = new Paint() ;
	
	// compteur de roulement de la boule
	// numéro d'image de la boule à afficher
	private float roulement ;
	// limite de roulement = nombre de sprite de la boule
	private int limiteRoulement ;
	
	// position d'affichage de l'ombre de la boule
	private RectF posShadow ;


	
	
	public BallThrown(ArrayList<Integer> ballColorsDispo, ArrayList<Bonus> bonus,
			float speed, SaveManager save, ImgBall img, float xStart,
			float yStart, float ballSize) {
		this.speed = speed ;
		this.xStart = xStart ;
		this.yStart = yStart ;
		this.x = xStart ;
		this.y = yStart ;
		this.img = img ;
		// Frame 0 of BALL_1 sets the reference width, so every sprite is scaled as if it had that
		// width. Example: a 64 px sprite and ballSize 32 give ballScale 0.5.
		this.originalBallSize = img.getImg2(BallConstant.BALL_1, 0).getWidth() ;
		this.ballSize = ballSize ;
		this.ballScale = ballSize / originalBallSize ;
		
		// roulement de la boule
		this.limiteRoulement = BallConstant.LIMIT_ROULEMENT ;
		// Starts on a random frame in [0, limiteRoulement) so that balls do not all roll in step.
		roulement = (int)(Math.random() * limiteRoulement) ;
		
		// un bonus multicolor ou bombe est-il actif ?
		boolean isBonus = false ;
		// Scans from the end of the list and stops at the first MULTICOLOR or BOMB. An active
		// bonus skips the generators and the colour pick below.
		for (int i = bonus.size()-1; i>=0 && !isBonus; i--) {
			// bonus boule multicolor
			if (bonus.get(i).getBonus() == BonusConstant.MULTICOLOR) {
				type = BallConstant.BALL_MULTI ;
				isBonus = true ;
			}
			// bonus bombe
			else if (bonus.get(i).getBonus() == BonusConstant.BOMB) {
				type = BallConstant.BALL_BOMB ;
				isBonus = true ;
			}
		}
		
		// aucun bonus multicolor ni bombe
		if (!isBonus) {
			// si le joueur a activé un générateur de boule multicolor
			// création d'une éventuelle boule multicolor
			if (save.getMultiGenerator()>0
					&& (int)(Math.random() * (int)(100/(save.getMultiGenerator()*0.25f)))==0) {
				// The chance is 1 in (int)(100 / (level * 0.25)). Level 4 gives 1 in 100 and level
				// 1 gives 1 in 400. Any level above 200 truncates the divisor to 1, so it always
				// fires.
				type = BallConstant.BALL_MULTI ;
			}
			
			// si le joueur a activé un générateur de bombe
			// création d'une éventuelle bombe
			if (save.getBombGenerator()>0
					&& type != BallConstant.BALL_MULTI
					&& (int)(Math.random() * (int)(100/(save.getBombGenerator()*0.25f)))==0) {
				// Only tried when no multicolor ball was made, so multicolor wins over bomb.
				type = BallConstant.BALL_BOMB ;
			}
			
			// si aucun générateur n'a créé de boule bonus
			// création d'une boule de couleur définie
			if (type != BallConstant.BALL_MULTI
					&& type != BallConstant.BALL_BOMB) {
				// Requires a non-empty colour list; with an empty list get(0) throws
				// IndexOutOfBoundsException.
				type = ballColorsDispo.get((int)(Math.random() * ballColorsDispo.size())) ;
			}
		}
		
		// mise à l'échelle de l'image de la boule
		mat.preScale(ballScale, ballScale) ;
		// rotation de l'image de la boule
		mat.preRotate(angleImg, originalBallSize/2, originalBallSize/2) ;
		// mise en place de l'image de la boule sur ses coordonnées X Y
		mat.postTranslate(x-(ballSize)/2, y-(ballSize)/2) ;
		
		// mise en place de l'ombre de la boule
		posShadow = new RectF(x-(ballSize)/2, y-(ballSize)/2,
				x+(ballSize)/2, y+(ballSize)/2) ;
	}

	
	
	// définir la direction de déplacement de la boule
	public void setDirectionBall(float xDest, float yDest) {
		// Direction is measured from the start point, not the current position. A destination
		// equal to the start gives a zero norm and NaN components.
		float xOrigin = xStart ;
		float yOrigin = yStart ;
		
		// vecteur A, repère servant pour calculer l'angle
		float vectorAx = 1 ;
		float vectorAy = 0 ;
		
		// vecteur B, direction normalisée du point de départ vers la destination
		float normeVectorB = (float)Math.sqrt(
				(xOrigin-xDest)*(xOrigin-xDest)
				+ (yOrigin-yDest)*(yOrigin-yDest)
				) ;
		// Destination minus origin, divided by its length. Example: start (0,0) and destination
		// (3,4) give norm 5 and B = (0.6, 0.8).
		vectorBx = -(xOrigin-xDest)/normeVectorB ;
		vectorBy = -(yOrigin-yDest)/normeVectorB ;
		
		// rotaion de la boule par rapport à l'abscisse
		if (vectorBx>=0) {
			// vectorAy is 0, so each acos sees only |Bx|, and the sign branches restore the
			// quadrant. The result is in degrees, from -90 up to under 270. Example: B = (0.6,
			// 0.8) gives 53.13 and B = (-0.6, -0.8) gives 233.13.
			if (vectorBy>=0) {
				// 1
				angleImg = (float)(Math.acos(vectorBx*vectorAx + vectorBy*vectorAy) * 180 / Math.PI) ;
			}
			else {
				// 4
				angleImg = -(float)(Math.acos(vectorBx*vectorAx + (-vectorBy)*vectorAy) * 180 / Math.PI) ;
			}
		}
		else {
			if (vectorBy>=0) {
				// 2
				angleImg = -(float)(Math.acos((-vectorBx)*vectorAx + vectorBy*vectorAy) * 180 / Math.PI) + 180 ;
			}
			else {
				// 3
				angleImg = (float)(Math.acos((-vectorBx)*vectorAx + (-vectorBy)*vectorAy) * 180 / Math.PI) + 180 ;
			}
		}
	}
	
	
	// démarrage du déplacement de la boule
	public void throwBall() {
		ballThrown = true ;
	}

	
	// mise à jour de la position de la boule : déplacement
	public void update() {
		// la boule est-elle en mouvement ?
		if (ballThrown) {
			// avance de la boule
			roulement += speed ;
			// While moving, the frame advances by the distance travelled, so rolling speed follows
			// ball speed.
			moveForward(speed) ;
		}
		else {
			// A ball not yet thrown still rolls slowly in place.
			roulement += 0.5f ;
		}
		
		// numéro de l'image de boule
		// boucle roulement de la boule
		while (roulement < 0) {
			// Wraps the frame counter into [0, limiteRoulement), including after a negative speed.
			roulement += limiteRoulement ;
		}
		while (roulement >= limiteRoulement) {
			roulement -= limiteRoulement ;
		}
		
		
		// changement de couleur de défilement multicolor
		if (type == BallConstant.BALL_MULTI) {
			// Every limiteMultiCount + 1 updates (21), the fading colour is replaced by the next
			// one, cycling through indices 0 to 3.
			multiCount++ ;
			if (multiCount > limiteMultiCount) {
				multiCount = 0 ;
				currentColor = nextColor ;
				nextColor++ ;
				// boucle des couleurs multicolor
				if (nextColor > 3) {
					nextColor = 0 ;
				}
			}
		}
		
		
		// mise à l'échelle de l'image de la boule
		mat.reset() ;
		// Rebuilt from identity each update so that transforms do not pile up. Pre-operations act
		// first: the image is rotated about its unscaled centre, then scaled, then its top-left is
		// moved to (x - ballSize/2, y - ballSize/2).
		mat.preScale(ballScale, ballScale) ;
		// rotation de l'image de la boule
		mat.preRotate(angleImg, originalBallSize/2, originalBallSize/2) ;
		// mise en place de l'image de la boule sur ses coordonnées X Y
		mat.postTranslate(x-(ballSize)/2, y-(ballSize)/2) ;
		
		// mise en place de l'ombre de la boule
		posShadow.set(x-(ballSize)/2, y-(ballSize)/2,
				x+(ballSize)/2, y+(ballSize)/2) ;
	}
	
	
	// déplacement de la boule
	public void moveForward(float length) {
		// Kept for getNextX and getNextY.
		this.length = length ;
		x += vectorBx * length ;
		y += vectorBy * length ;
	}
	
	
	// affichage de la boule
	public void draw(Canvas canvas) {
		// Alpha falls by 255/limiteMultiCount = 12 per count: 255 at 0, 135 at 10, 15 at 20. The
		// current colour is drawn over the next one and fades out to reveal it.
		if (type == BallConstant.BALL_MULTI) {
			// affichage multicolor
			// mise en place de la couleur affichée avec variation d'opacité
			paint.setAlpha(255 - multiCount * (255/limiteMultiCount)) ;
			
			// affichage de la boule multi
			int roulementRound = Math.round(roulement) ;
			// Rounding can reach limiteRoulement (7.6 with a limit of 8 gives 8), which wraps to
			// frame 0.
			if (roulementRound > limiteRoulement-1) {
				roulementRound = 0 ;
			}
			
			// affichage de la prochaine couleur
			canvas.drawBitmap(img.getImg2(nextColor, roulementRound), mat, null) ;
			
			// affichage de la couleur courante
			canvas.drawBitmap(img.getImg2(currentColor, roulementRound), mat, paint) ;
			
			// affichage de l'ombre de la boule
			canvas.drawBitmap(img.getShadow(), null, posShadow, null) ;
		}
		else {
			// affichage d'une boule classique
			int roulementRound = Math.round(roulement) ;
			if (roulementRound > limiteRoulement-1) {
				roulementRound = 0 ;
			}
			
			// affichage de la boule
			canvas.drawBitmap(img.getImg2(type, roulementRound), mat, null) ;
			// affichage de l'ombre de la boule
			canvas.drawBitmap(img.getShadow(), null, posShadow, null) ;
		}
	}
	
	
	public float getxStart() {
		return xStart;
	}

	public void setxStart(float xStart) {
		this.xStart = xStart;
	}

	public float getyStart() {
		return yStart;
	}

	public void setyStart(float yStart) {
		this.yStart = yStart;
	}

	// obtenir X
	public float getX() {
		return x;
	}

	// définir X
	public void setX(float x) {
		this.x = x;
	}
	
	// obtenir Y
	public float getY() {
		return y;
	}

	// définir Y
	public void setY(float y) {
		this.y = y;
	}

	// X du prochain positionnement
	public float getNextX() {
		// Position one step ahead, stretched by 1%, using the last moveForward length. The length
		// is 0 before any move, so this returns the current position.
		return x + length * (vectorBx * 1.01f);
	}

	// Y du prochain positionnement
	public float getNextY() {
		return y + length * (vectorBy * 1.01f);
	}


	// type de boule
	public int getType() {
		return type;
	}

	// définir type de boule
	public void setType(int type) {
		this.type = type;
	}

	// boule lancée ?
	public boolean isBallThrown() {
		return ballThrown;
	}

	// angle de rotation de la boule
	public void setAngleImg(float angleImg) {
		this.angleImg = angleImg;
	}

}
