package com.MiteRa.constant;

public class BonusConstant {

	//Type of bonus, in the order of the box images
	public static int PAUSE=0;
	public static int RETURN=1;
	public static int BOMB=2;
	public static int MULTICOLOR=3;
	public static int SWITCHBALL=4;
	public static int SCORE_X2=5;
	public static int CREDITS_10=6;
	public static int CREDITS_50=7;
	public static int CREDITS_100=8;

	//Number of bonus a box can draw
	public static int NBBONUS=7;

}
