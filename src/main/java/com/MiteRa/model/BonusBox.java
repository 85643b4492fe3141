package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.MiteRa.constant.BonusConstant;
import com.MiteRa.constant.GameConstant;

/**
 * A bonus box that grows in, stays, shrinks away, and can be made to explode with a two-part warp
 * animation.
 */
public class BonusBox {
	// les coordonnées de bonus
	private float x ;
	private float y ;
	private ImgLevel img ;
	private int bonus ;
	private int limiteExplosion ;
	private int explosionCountdown ;
	private boolean toExplode ;
	private int appearsCountDown ;
	private boolean disappear ;
	private boolean appear ;
	private Rect posImage ;
	private Paint paintExplode ;
	private float widthImgBonus ;
	
	// image de l'explosion
	private float warpSizeOrigin ;
	private RectF posImageWarp ;
	private Rect subImageWarp1 ;
	private Rect subImageWarp2 ;
	
	
	
	public BonusBox(float x, float y, ImgLevel img, Transition transition, float imgScale) {
		this.img = img ;
		this.x = x ;
		this.y = y ;
		
		if (transition.getDifficulty() == GameConstant.EASY) {
			// Easy mode halves the chance of the last bonus index. Example with NBBONUS 5: slots 0
			// to 8 halve to 0,0,1,1,2,2,3,3,4, so index 4 gets 1 slot out of 9.
			bonus = (int)(Math.random() * ((BonusConstant.NBBONUS*2)-1)) / 2 ;
		}
		else {
			// choix du bonus aléatoirement
			bonus = (int)(Math.random() * (BonusConstant.NBBONUS)) ;
		}
		
		// si un crédit est obtenu
		// choix du crédit aléatoirement
		if (bonus == BonusConstant.CREDITS_10) {
			// Upgrades a 10-credit pick: 10% become 100 credits, and 1 in 5 of the rest (18%
			// overall) become 50. The remaining 72% stay at 10.
			if ((int)(Math.random()*10.0) == 0) {
				bonus = BonusConstant.CREDITS_100 ;
			}
			else if ((int)(Math.random()*5.0) == 0) {
				bonus = BonusConstant.CREDITS_50 ;
			}
		}
		
		// 27 also appears in the hard-coded frame ranges below and in BonusHatch's
		// end-of-explosion check; they must change together.
		limiteExplosion = 27 ;
		explosionCountdown = 0 ;
		toExplode = false ;
		appearsCountDown = 0 ;
		appear = true ;
		setDisappear(false) ;
		posImage = new Rect() ;
		paintExplode = new Paint() ;
		widthImgBonus = img.getImgBoxBonus(bonus).getWidth()*imgScale ;
		
		// image de l'explosion
		warpSizeOrigin = img.getWarp().getWidth() ;
		posImageWarp = new RectF() ;
		subImageWarp1 = new Rect() ;
		subImageWarp2 = new Rect() ;
	}

	
	
	
	public synchronized void update() {
		// compteur d'apparition/disparition
		// si le bonus est en phase d'apparition
		if (appear) {
			// comptage s'il n'a pas encore apparu completement
			if (appearsCountDown < 360) {
				// Counts up to 360 while appearing. Below 60 the box is drawn shrunken, so it
				// grows in over the first 59 updates.
				appearsCountDown ++ ;
			}
			else {
				// bonus apparu
				appear = false ;
				// Jumps to 60 and then counts down, so the box shrinks away over its last 59
				// updates.
				appearsCountDown = 60 ;
			}
		}
		else {
			// Once the count reaches 0, the disappear flag is set again on every following update.
			if (appearsCountDown > 0) {
				appearsCountDown -- ;
			}
			else {
				// bonus disparu
				// le hatch peut placer un autre bonus
				setDisappear(true) ;
			}
		}
		
		// si demande d'explosion du bonus
		if (toExplode) {
			// update le compteur d'explosion
			explosionCountdown++ ;
			// si l'explosion n'est pas fini
			if (explosionCountdown < limiteExplosion) {
				// update l'explosion
				// opacité du bonus d'autant plus faible
				// si le compteur d'explosion est grand
				paintExplode.setAlpha(255 - (255*explosionCountdown)/limiteExplosion);
				
				// top à gauche
				if (explosionCountdown <= 17 && explosionCountdown >= 7) {
					// The warp sheet is a vertical strip of square frames of side w =
					// warpSizeOrigin; frame k spans rows k*w to (k+1)*w. This half plays frames 0
					// to 10 over counts 7 to 17, so the sheet needs at least 11 frames.
					subImageWarp1.set(0, (int)(warpSizeOrigin)*(explosionCountdown-7), (int)(warpSizeOrigin), (int)(warpSizeOrigin)*(explosionCountdown+1-7)) ;
				}
				// bot à droite
				if (explosionCountdown <= 10 && explosionCountdown >= 0) {
					// Second half: frames 0 to 10 over counts 0 to 10.
					subImageWarp2.set(0, (int)(warpSizeOrigin)*explosionCountdown, (int)(warpSizeOrigin), (int)(warpSizeOrigin)*(explosionCountdown+1)) ;
				}
				// bot à gauche
				if (explosionCountdown <= limiteExplosion && explosionCountdown > 17) {
					// Plays back frames 9 down to 1 (27 - count) over counts 18 to 26. Count 27
					// never gets here, because the outer test stops at limiteExplosion.
					subImageWarp1.set(0, (int)(warpSizeOrigin)*(limiteExplosion-explosionCountdown), (int)(warpSizeOrigin), (int)(warpSizeOrigin)*(limiteExplosion-explosionCountdown+1)) ;
				}
				// top à droit
				if (explosionCountdown <= 20 && explosionCountdown > 10) {
					// Plays back frames 9 down to 0 (20 - count) over counts 11 to 20.
					subImageWarp2.set(0, (int)(warpSizeOrigin)*(limiteExplosion-7-explosionCountdown), (int)(warpSizeOrigin), (int)(warpSizeOrigin)*(limiteExplosion-7-explosionCountdown+1)) ;
				}
			}
		}
		
		// update de la position du bonus selon son apparition
		if (appearsCountDown > 0 && appearsCountDown < 60) {
			// si le bonus est en cours d'apparition ou de disparition
			float left = x-widthImgBonus/2+((60-appearsCountDown)/(float)(60))*(widthImgBonus)/4 ;
			float top = y-widthImgBonus/2+((60-appearsCountDown)/(float)(60))*(widthImgBonus)/4 ;
			float right = x+widthImgBonus/2-((60-appearsCountDown)/(float)(60))*(widthImgBonus)/4 ;
			float bottom = y+widthImgBonus/2-((60-appearsCountDown)/(float)(60))*(widthImgBonus)/4 ;
			posImage.set((int)(left),(int)(top),(int)(right),(int)(bottom)) ;
		}
		else {
			// sinon le bonus a son image normale
			float left = x-widthImgBonus/2 ;
			float top = y-widthImgBonus/2 ;
			float right = x+widthImgBonus/2 ;
			float bottom = y+widthImgBonus/2 ;
			posImage.set((int)(left),(int)(top),(int)(right),(int)(bottom)) ;
		}
		
	}
	
	
	
	// bonus disponible : pas en explosion et suffisamment apparu
	public synchronized boolean isDispo() {
		// True from count 31 while appearing until the count falls back to 30 while disappearing.
		// Never true once an explosion starts.
		return !toExplode && appearsCountDown > 30 ;
	}
	
	
	
	// obtenir la taille du bonus en cours d'animation
	public synchronized int getBoxSize() {
		if (appearsCountDown > 0 && appearsCountDown < 60) {
			// Same width as the drawn rectangle: width - (60 - c)/60 * width/2.
			return (int)(widthImgBonus - ((60-appearsCountDown)/(float)(60))*(widthImgBonus)/2) ;
		}
		else {
			return (int)(widthImgBonus) ;
		}
	}



	/**
	 * Draw order: each warp half goes under the box during the early part of its range and over it
	 * during the later part.
	 */
	public synchronized void draw(Canvas canvas) {
		// si animation d'explosion du bonus
		if (toExplode) {
			// top à gauche
			if (explosionCountdown <= 17 && explosionCountdown >= 7) {
				canvas.drawBitmap(img.getWarp(), subImageWarp1, posImageWarp, null) ;
			}
			// bot à droite
			if (explosionCountdown <= 10 && explosionCountdown >= 0) {
				canvas.drawBitmap(img.getWarp(), subImageWarp2, posImageWarp, null) ;
			}
		}
		
		// affichage du bonus courant
		if (toExplode) {
			canvas.drawBitmap(img.getImgBoxBonus(bonus), null, posImage, paintExplode) ;
		}
		else {
			canvas.drawBitmap(img.getImgBoxBonus(bonus), null, posImage, null) ;
		}
		
		// si animation d'explosion du bonus
		if (toExplode) {
			// bot à gauche
			if (explosionCountdown <= 27 && explosionCountdown > 17) {
				canvas.drawBitmap(img.getWarp(), subImageWarp1, posImageWarp, null) ;
			}
			// top à droit
			if (explosionCountdown <= 20 && explosionCountdown > 10) {
				canvas.drawBitmap(img.getWarp(), subImageWarp2, posImageWarp, null) ;
			}
		}
	}
	
	
	
	// getter setter
	public float getX() {
		return x;
	}

	public void setX(float x) {
		this.x = x;
	}

	public float getY() {
		return y;
	}

	public void setY(float y) {
		this.y = y;
	}

	// commande demande d'explosion du bonus
	public synchronized void setExplosionCountdown() {
		this.toExplode = true ;
		this.explosionCountdown = 0 ;
		
		// Integer division, so boxes under 60 px get no margin. The warp area is fixed here and
		// does not follow later size changes.
		float decal = posImage.width()/60 ;
		posImageWarp.set(posImage.left-decal, posImage.top-decal,
				posImage.right+decal, posImage.bottom+decal) ;
	}

	// obtenir le conteur d'explosion
	public int getExplosionCountdown() {
		return explosionCountdown;
	}

	// obtenir la demande d'explosion
	public boolean isToExplode() {
		return toExplode;
	}

	public void setToExplode(boolean toExplode) {
		this.toExplode = toExplode;
	}

	public void setBonus(int bonus) {
		this.bonus = bonus;
	}

	public int getBonus() {
		return bonus;
	}

	
	public void setDisappear(boolean disappear) {
		this.disappear = disappear;
	}

	public boolean isDisappear() {
		return disappear;
	}
	
	public int getAppearsCountDown() {
		return appearsCountDown ;
	}

	public boolean isAppear() {
		return appear;
	}

}
