package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

import com.MiteRa.constant.GameConstant;

import java.util.ArrayList;

/**
 * A hatch whose doors slide open to release a BonusBox and close again when the box leaves or
 * explodes.
 */
public class BonusHatch {
	private ImgLevel img ;
	private float imgScale ;
	private Transition transition ;
	private float x ;
	private float y ;
	private BonusBox box ;
	private int bonusCountDown ;
	private int bonusTimeBetween2Box ;
	private boolean closeDoors ;
	private boolean openDoors ;
	private int doorCountDown ;
	// image de la porte
	private Rect subImageDoor1 ;
	private RectF posImageDoor1 ;
	private Rect subImageDoor2 ;
	private RectF posImageDoor2 ;
	private float bonushatchDoors_originSize ;
	private float bonushatchDoors_size ;
	// image du cadre de la porte
	private RectF posDoorClosed ;
	private RectF posBorder ;

	
	
	
	public BonusHatch(float x, float y, ImgLevel img, Transition transition, float imgScale) {
		this.img = img ;
		this.transition = transition ;
		this.imgScale = imgScale ;
		this.x = x ;
		this.y = y ;
		// A random head start of 0 to 599 updates staggers hatches. The first attempt comes
		// bonusTimeBetween2Box + 1 updates after that head start.
		bonusCountDown = -(int)(Math.random()*600.0) ;
		
		if (transition.getDifficulty() == GameConstant.EASY) {
			// mode facile, 600 mises à jour entre deux boîtes
			bonusTimeBetween2Box = 600 ;	
		}
		else {
			// autres modes, 900 mises à jour entre deux boîtes
			bonusTimeBetween2Box = 900 ;
		}
		closeDoors = false ;
		openDoors = false ;
		doorCountDown = 0 ;
		
		// image de la porte
		subImageDoor1 = new Rect() ;
		posImageDoor1 = new RectF() ;
		subImageDoor2 = new Rect() ;
		posImageDoor2 = new RectF() ;
		bonushatchDoors_originSize = img.getBonusHatchDoors().getWidth() ;
		bonushatchDoors_size = img.getBonusHatchDoors().getWidth()*imgScale ;
		
		// image du cadre de la porte
		float bonushatchBorder_size = img.getBonusHatchContour().getWidth()*imgScale ;
		posDoorClosed = new RectF(x-bonushatchDoors_size/2, y-bonushatchDoors_size/2,
				x+bonushatchDoors_size/2, y+bonushatchDoors_size/2) ;
		posBorder = new RectF(x-bonushatchBorder_size/2, y-bonushatchBorder_size/2,
				x+bonushatchBorder_size/2, y+bonushatchBorder_size/2) ;
	}

	
	
	
	public synchronized void update(ArrayList<Bonus> bonus) {
		// si bonusBox a été crée
		// mise à jour de la bonusBox
		if (box != null) {
			box.update() ;
			// la bonusBox a explosé
			if (box.getExplosionCountdown() >= 27 && box.isToExplode()) {
				// ajout du bonus à la liste des bonus
				bonus.add(new Bonus(box.getBonus())) ;
				
				// supprimer la boîte
				box = null ;
				
				// déclencher la fermeture des portes
				closeDoors = true ;
			}
			else {
				if (box.isDisappear()) {
					// bonus disparu, comptage d'attente terminé
					
					// suppression de la boite
					box = null ;
				}
				else {
					// Closing starts when the disappearing box reaches 30; below that count, draw
					// puts the box under the doors.
					if (!box.isAppear() && box.getAppearsCountDown() == 30) {
						// déclencher la fermeture des portes
						closeDoors = true ;
					}
				}
			}
		}


		// compte à rebour entre deux boîtes de bonus
		if (bonusCountDown < bonusTimeBetween2Box) {
			bonusCountDown++ ;
		}
		else {
			// The counter restarts whether or not a box is made; each attempt has a 1 in 2 chance.
			bonusCountDown = 0 ;
			
			// déclenchement du bonus
			if ((int)(Math.random()*2.0) > 0) {
				// ouverture des portes et activation d'une box
				openDoors = true ;
				box = new BonusBox(x, y, img, transition, imgScale) ;
			}
		}
		
		
		// ouverture/fermeture de la porte
		if (openDoors) {
			// ouverture de la porte, comptage vers l'ouverture
			if (doorCountDown < 30) {
				// doorCountDown runs from 0 (closed) to 30 (open). Opening takes priority over
				// closing.
				doorCountDown++ ;
			}
			else {
				// porte ouverte
				openDoors = false ;
			}
		}
		else {
			if (closeDoors) {
				// portes en fermeture, comptage vers la fermeture
				if (doorCountDown > 0) {
					doorCountDown -- ;
				}
				else {
					// porter fermées
					closeDoors = false ;
				}
			}
		}


		// update de position de la porte et de sa trappe
		if (closeDoors || openDoors) {
			// portes en train de s'ouvrir ou de se fermer
			subImageDoor1.set((int)(doorCountDown/(float)(30)*bonushatchDoors_originSize/2), 0,
					(int)(bonushatchDoors_originSize/2), (int)(bonushatchDoors_originSize)) ;
			// Each door shows the centre-side part of its half of the sprite, shrinking towards
			// the outer edge. Example at count 15: the left door uses source x from a quarter to a
			// half of the sprite and ends a quarter door width left of x.
			float left = x-bonushatchDoors_size/2 ;
			float top = y-bonushatchDoors_size/2 ;
			float right = x - (doorCountDown/(float)(30) * bonushatchDoors_size/2) ;
			float bottom = y+bonushatchDoors_size/2 ;
			posImageDoor1.set(left, top, right, bottom) ;

			subImageDoor2.set((int)(bonushatchDoors_originSize/2), 0,
					(int)(bonushatchDoors_originSize - doorCountDown/(float)(30) * bonushatchDoors_originSize/2),
					(int)(bonushatchDoors_originSize)) ;
			left = x + doorCountDown/(float)(30) * bonushatchDoors_size/2 ;
			top = y-bonushatchDoors_size/2 ;
			right = x+bonushatchDoors_size/2 ;
			bottom = y+bonushatchDoors_size/2 ;
			posImageDoor2.set(left, top, right, bottom) ;
		}
	}

	
	
	// un bonus spawn
	public synchronized boolean boxIsDispo() {
		// True whenever a box exists, even one still appearing or exploding; BonusBox.isDispo
		// tells whether it can be taken.
		return box != null ;
	}
	
	
	
	public synchronized void draw(Canvas canvas) {
		// dessin de la boîte
		if (doorCountDown > 0) {
			if (box != null && box.getAppearsCountDown() < 30) {
				// si la boîte est en train de se faire cacher par la porte
				box.draw(canvas) ;
			}
		}

		// image de la porte
		if (closeDoors || openDoors) {
			// portes en train de s'ouvrir ou de se fermer
			canvas.drawBitmap(img.getBonusHatchDoors(), subImageDoor1, posImageDoor1, null) ;
			canvas.drawBitmap(img.getBonusHatchDoors(), subImageDoor2, posImageDoor2, null) ;
		}
		else {
			// Doors at rest with a count of 30 are open and are not drawn.
			if (doorCountDown == 0) {
				// portes fermées
				canvas.drawBitmap(img.getBonusHatchDoors(), null, posDoorClosed, null) ;
			}
		}
		
		// image du cadre de la porte
		canvas.drawBitmap(img.getBonusHatchContour(), null, posBorder, null) ;
		
		// From 30 up, the box is drawn over the doors and the frame.
		if (box != null && box.getAppearsCountDown() >= 30) {
			// si la boîte est en train de sortir de son hatch
			box.draw(canvas) ;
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

	public BonusBox getBox() {
		return box ;
	}
	
}
