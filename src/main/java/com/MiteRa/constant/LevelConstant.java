package com.MiteRa.constant;

public class LevelConstant {

	// allow to randomize the background in different way
	public static int LINE = 0;
	public static int ARC = 1;
	public static int WARP = 2;
	/**
	 * Counts the kinds above, so a random index below this picks one of 0 to 2.
	 */
	public static int NUMBER_BACKGROUND_ELEMENTS = 3;

}
