package com.MiteRa.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.view.MotionEvent;

import com.MiteRa.SAXMarbleFactory.R;
import com.MiteRa.constant.GameConstant;

/**
 * Bottom bar of the game screen, holding the single pause button.
 */
public class MainGameMenu {

	private int height;
	private SoundManager sounds;
	private InterfaceButton back;
	
	
	/**
	 * Constructeur du menu du jeu
	 * 
	 * @param screenHeight les dimensions physique de l'ecran du téléphone
	 * @param screenWidth
	 * @param imgMenu les images des menus
	 * @param transition une transition
	 * @param sounds les effets sonores du menu
	 * @param context un contexte
	 */
	public MainGameMenu(int screenHeight, int screenWidth, ImgMenu imgMenu, Transition transition, SoundManager sounds, Context context){
		// The bar is 10% taller than the button image, e.g. 100 px gives 110.
		this.height = imgMenu.getButtonBottom().getHeight()*11/10;
		this.sounds = sounds;
		Typeface font = imgMenu.getFontTitle();
		
		int x = (screenWidth - imgMenu.getButtonBottom().getWidth())/2;
		// The button is centred horizontally and rests on the bottom edge.
		int y = screenHeight - imgMenu.getButtonBottom().getHeight();
		back = new InterfaceButton(imgMenu.getButtonBottom(), imgMenu.getButtonBottomPressed(), context.getString(R.string.btn_pause), font, x, y);
	}
	
	

	/**
	 * Mise à jour globale des éléments de ce menu
	 */
	public synchronized void update(){
		
	}
	
	
	
	/**
	 * @return la hauteur du menu du jeu
	 */
	public int getHeight() {
		return height;
	}



	/**
	 * Dessine les éléments du menu du jeu
	 * 
	 * @param canvas l'ecran sur lequel le dessin doit être dessiné
	 */
	public synchronized void draw(Canvas canvas){
		back.draw(canvas);
	}
	
	
	
	/**
	 * Evenement: appuyer/décocher
	 * Appuyer sur le bouton "pause" met le jeu en pause
	 * 
	 * @param event évenement
	 * @return la phase du jeu actuellement en cours
	 */
	public int onTouch(MotionEvent event){
		// Every event returns RUNNING except a completed tap on the button.
		int mainGameRunning = GameConstant.RUNNING;
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch(event.getAction()) {
		case (MotionEvent.ACTION_DOWN):
			back.setPressed(x, y);
			break;

		case (MotionEvent.ACTION_UP):
			// Both the press and the release must land on the button. unPress runs after every
			// release so a stale press is not carried over.
			if(back.isUnPressed(x, y) && back.isPressed()) {
				sounds.playButton();
				mainGameRunning = GameConstant.PAUSE;
			}
			back.unPress();
			break;
		}
		return mainGameRunning;
	}
}
