package com.MiteRa.constant;

public class BallConstant {

	//Type of ball: rows 0 to 4 are the colours
	public static int BALL_1=0;
	public static int BALL_MULTI=5;
	public static int BALL_BOMB=6;
	public static int PUSHER=7;

	//Number of frames of a rolling ball
	public static int LIMIT_ROULEMENT=30;
	//Number of frames of an explosion
	public static int LIMIT_EXPLOSION=27;

}
