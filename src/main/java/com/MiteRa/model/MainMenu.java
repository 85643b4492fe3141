package com.MiteRa.model;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.MiteRa.SAXMarbleFactory.R;
import com.MiteRa.constant.GameConstant;

public class MainMenu {
	
	private Context context;
	private Game game;
	private Transition transition;
	private SoundManager sounds;
	private InterfaceElement title;
	private InterfaceButton play;
	private InterfaceButton upgrade;
	private InterfaceButton options;
	private InterfaceButton exit;
	
	

	/**
	 * Constructeur du menu principal
	 * 
	 * @param screenHeight	les dimensions physique de l'ecran du téléphone
	 * @param screenWidth 
	 * @param imgMenu les images des menus
	 * @param transition une transition
	 * @param sounds les effets sonores du menu
	 * @param context un contexte
	 * @param game un jeu
	 */
	public MainMenu(int screenHeight, int screenWidth, ImgMenu imgMenu, Transition transition, SoundManager sounds, Context context, Game game){
		this.transition = transition;
		this.context = context;
		this.sounds = sounds;
		this.game = game;

		// The space left after the title and four buttons is split into 7 gaps, and 5 of them go
		// above or between elements. With a screen of 800, buttons of 100 and a title of 100, the
		// gap is 300/7 = 42 and 90 px stay below the last button.
		int gap = (screenHeight - imgMenu.getButtonLarge().getHeight() * 4 - imgMenu.getTitle().getHeight())/7;
		
		int x = (screenWidth - imgMenu.getTitle().getWidth())/2;
		int y = gap;
		title = new InterfaceElement(imgMenu.getTitle(), x, y);
		
		x = (screenWidth - imgMenu.getButtonLarge().getWidth())/2;
		y += imgMenu.getTitle().getHeight() + gap;
		play = new InterfaceButton(imgMenu.getButtonLarge(), imgMenu.getButtonLargePressed(), context.getString(R.string.btn_play), imgMenu.getFontTitle(), x, y); 
		y += imgMenu.getButtonLarge().getHeight() + gap;
		upgrade = new InterfaceButton(imgMenu.getButtonLarge(), imgMenu.getButtonLargePressed(), context.getString(R.string.btn_upgrade), imgMenu.getFontTitle(), x, y);
		y += imgMenu.getButtonLarge().getHeight() + gap;
		options = new InterfaceButton(imgMenu.getButtonLarge(), imgMenu.getButtonLargePressed(), context.getString(R.string.btn_options), imgMenu.getFontTitle(), x, y);
		y += imgMenu.getButtonLarge().getHeight() + gap;
		exit = new InterfaceButton(imgMenu.getButtonLarge(), imgMenu.getButtonLargePressed(), context.getString(R.string.btn_exit), imgMenu.getFontTitle(), x, y);
	}

	
	
	/**
	 * Dessine tous les éléments de ce menu
	 * 
	 * @param canvas l'ecran sur lequel le dessin doit être dessiné 
	 */
	public synchronized void draw(Canvas canvas) {
		title.draw(canvas);
		play.draw(canvas);
		upgrade.draw(canvas);
		options.draw(canvas);
		exit.draw(canvas);
	}
	
	
	
	/**
	 * Evenement: appuyer/décocher
	 * Appuyer sur "jouer" permet de passer du menu principal au menu des mondes.
	 * Appuyer sur "upgrade" permet de passer du menu principal au menu des améliorations.
	 * Appuyer sur "options" permet de passer du menu principal au menu des options.
	 * Appuyer sur "quitter" demande confirmation avant de fermer l'application.
	 */
	public void onTouch(MotionEvent event){
		int x = (int) event.getX();
		int y = (int) event.getY();
		switch(event.getAction()) {
		// Every button gets the press. An action fires only on ACTION_UP over a button that is
		// also marked pressed.
		case (MotionEvent.ACTION_DOWN):
			play.setPressed(x, y);
			options.setPressed(x, y);
			upgrade.setPressed(x, y);
			exit.setPressed(x, y);
			break;

		case (MotionEvent.ACTION_UP):
			// The else-if chain triggers at most one action per release.
			if(play.isUnPressed(x, y) && play.isPressed()) {
				sounds.playButton();
				transition.setOn(GameConstant.MAIN_MENU, GameConstant.WORLD_MENU);
			}
			else if(upgrade.isUnPressed(x, y) && upgrade.isPressed()) {
				sounds.playButton();
				transition.setOn(GameConstant.MAIN_MENU, GameConstant.UPGRADE_MENU);
			}
			else if(options.isUnPressed(x, y) && options.isPressed()) {
				sounds.playButton();
				transition.setOn(GameConstant.MAIN_MENU, GameConstant.OPTIONS_MENU);
			}
			else if(exit.isUnPressed(x, y) && exit.isPressed()) {
				sounds.playButton();
				// Exit asks for confirmation first. The cast on confirm requires context to be an
				// Activity.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(R.string.msgbox_exit_game);
				builder.setPositiveButton(R.string.msgbox_btn_ok, new DialogInterface.OnClickListener() {
					//action a executer si l'utilisateur quitte sur OUI
					public void onClick(DialogInterface dialog, int id) {
						// Drawing is switched off before the activity is finished.
						game.setToDraw(false);
						((Activity) context).finish();
					}
				});
				builder.setNegativeButton(R.string.msgbox_btn_cancel, new DialogInterface.OnClickListener() {
					//action a executer si l'utilisateur quitte sur NON
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
			// All buttons are released after every ACTION_UP, whichever one was hit.
			upgrade.unPress();
			play.unPress();
			options.unPress();
			exit.unPress();
			break;
		}
	}

}
