package com.MiteRa.constant;

public class GameConstant {
	
	//Progress state of a game
	public static int BEGINNING=0;
	public static int NORMAL=1;
	public static int WARNING=2;
	public static int LOSTSOON=3;
	public static int LOST=4;
	public static int WON=5;
	
	//State of the game
	public static int RUNNING=0;
	public static int PAUSE=1;
	
	//Difficulty 
	public static int EASY=0;
	public static int MEDIUM=1;
	
	public static int HARD=2;
	/**
	 * Counts EASY to HARD, so valid difficulties are 0 to NUMBER_DIFFICULTY - 1.
	 */
	public static int NUMBER_DIFFICULTY=3;
	
	//Duration
	public static int SHORT_GAME=0;
	public static int NORMAL_GAME=1;
	public static int LONG_GAME=2;
	/**
	 * Counts the durations above, so valid durations are 0 to 2.
	 */
	public static int NUMBER_DURATION=3;
	
	//Speed mode, 2=fastest
	public static int MODE_SPEED_NORMAL=0;
	public static int MODE_SPEED_FAST=1;
	public static int MODE_SPEED_FASTER=2;
	
	//Number of ball depending of the duration 
	public static int NB_BALL_SHORT=100;
	public static int NB_BALL_NORMAL=175;
	public static int NB_BALL_LONG=300;
	
	
	//Different Menu or State of the app
	public static int MAIN_MENU=0;
	public static int LEVEL_MENU=1;
	public static int MAIN_GAME=2;
	public static int OPTIONS_MENU=3;
	public static int UPGRADE_MENU=4;
	public static int WORLD_MENU=5;
	
	//Type of background
	public static int BACKGROUND_MOVING=0;
	public static int BACKGROUND_FIXED=1;
	public static int BACKGROUND_BLACK=2;
	
	//Nb of stars need to be earn to unlock the given difficulty
	public static int NB_STARS_TO_UNLOCK_MEDIUM=50;
	public static int NB_STARS_TO_UNLOCK_HARD=100;
	
	
}
