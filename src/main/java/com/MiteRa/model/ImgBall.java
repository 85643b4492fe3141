/*
 * Loads every ball animation frame, the launcher pictures and a warp picture once, in the
 * constructor, through the given ImageManager, and keeps them with the number font for later
 * drawing. Nothing is loaded lazily and no field is reassigned after construction, so the getters
 * only read state set here. Ball sprites are found by two indices, a row for the ball kind and a
 * frame within its animation, while the launcher pistons use a single frame index. Each getter
 * hands back the stored reference itself rather than a copy.
 */
package com.MiteRa.model;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import com.MiteRa.SAXMarbleFactory.R;

public class ImgBall {

	/**
	 * Eight rows of animation frames, indexed [row][frame]. Rows 0 to 4 and 6 to 7 hold 30 frames
	 * each, and row 5 holds none.
	 */
	private Bitmap[][]		imgBall2;
	/**
	 * Two variants of the furrow picture, loaded from the white and the green furrow drawables
	 * respectively.
	 */
	private Bitmap			imgFurrow, imgFurrowX2;
	/**
	 * Only stored and returned. No bitmap is built from it here.
	 */
	private Typeface		fontNumber;
	private Bitmap			shadow, launcher, warp;
	
	/**
	 * Twelve piston frames, filled in the constructor in drawable order.
	 */
	private Bitmap					launcher_pistons[];
	
	/**
	 * Every bitmap is fetched here, so the object is complete as soon as it exists. That makes 210
	 * ball calls (7 filled rows times 30), plus 5 single pictures and 12 pistons, for 227
	 * getBitmap calls, so building it costs whatever those calls cost.
	 */
	public ImgBall(ImageManager imgm, Typeface fontNumber) {
		// Kept exactly as passed. A null font is not rejected and would come back out of
		// getFontNumber.
		this.fontNumber = fontNumber;
		
		// The row index is not the digit in the drawable name. Row 2 is ball_4, row 3 is ball_7
		// and row 4 is ball_5. The empty row 5 holds its position so the two bomb rows stay at 6
		// and 7; dropping it would shift them down to 5 and 6. Rows 6 and 7 ask for the same
		// drawables, so getImg2(6, f) and getImg2(7, f) show the same picture.
		imgBall2		= new Bitmap[][]{
								{imgm.getBitmap(R.drawable.ball_1_alive_00), imgm.getBitmap(R.drawable.ball_1_alive_01), imgm.getBitmap(R.drawable.ball_1_alive_02), imgm.getBitmap(R.drawable.ball_1_alive_03), imgm.getBitmap(R.drawable.ball_1_alive_04), imgm.getBitmap(R.drawable.ball_1_alive_05), imgm.getBitmap(R.drawable.ball_1_alive_06), imgm.getBitmap(R.drawable.ball_1_alive_07), imgm.getBitmap(R.drawable.ball_1_alive_08), imgm.getBitmap(R.drawable.ball_1_alive_09), imgm.getBitmap(R.drawable.ball_1_alive_10), imgm.getBitmap(R.drawable.ball_1_alive_11), imgm.getBitmap(R.drawable.ball_1_alive_12), imgm.getBitmap(R.drawable.ball_1_alive_13), imgm.getBitmap(R.drawable.ball_1_alive_14), imgm.getBitmap(R.drawable.ball_1_alive_15), imgm.getBitmap(R.drawable.ball_1_alive_16), imgm.getBitmap(R.drawable.ball_1_alive_17), imgm.getBitmap(R.drawable.ball_1_alive_18), imgm.getBitmap(R.drawable.ball_1_alive_19), imgm.getBitmap(R.drawable.ball_1_alive_20), imgm.getBitmap(R.drawable.ball_1_alive_21), imgm.getBitmap(R.drawable.ball_1_alive_22), imgm.getBitmap(R.drawable.ball_1_alive_23), imgm.getBitmap(R.drawable.ball_1_alive_24), imgm.getBitmap(R.drawable.ball_1_alive_25), imgm.getBitmap(R.drawable.ball_1_alive_26), imgm.getBitmap(R.drawable.ball_1_alive_27), imgm.getBitmap(R.drawable.ball_1_alive_28), imgm.getBitmap(R.drawable.ball_1_alive_29)},
								{imgm.getBitmap(R.drawable.ball_2_alive_00), imgm.getBitmap(R.drawable.ball_2_alive_01), imgm.getBitmap(R.drawable.ball_2_alive_02), imgm.getBitmap(R.drawable.ball_2_alive_03), imgm.getBitmap(R.drawable.ball_2_alive_04), imgm.getBitmap(R.drawable.ball_2_alive_05), imgm.getBitmap(R.drawable.ball_2_alive_06), imgm.getBitmap(R.drawable.ball_2_alive_07), imgm.getBitmap(R.drawable.ball_2_alive_08), imgm.getBitmap(R.drawable.ball_2_alive_09), imgm.getBitmap(R.drawable.ball_2_alive_10), imgm.getBitmap(R.drawable.ball_2_alive_11), imgm.getBitmap(R.drawable.ball_2_alive_12), imgm.getBitmap(R.drawable.ball_2_alive_13), imgm.getBitmap(R.drawable.ball_2_alive_14), imgm.getBitmap(R.drawable.ball_2_alive_15), imgm.getBitmap(R.drawable.ball_2_alive_16), imgm.getBitmap(R.drawable.ball_2_alive_17), imgm.getBitmap(R.drawable.ball_2_alive_18), imgm.getBitmap(R.drawable.ball_2_alive_19), imgm.getBitmap(R.drawable.ball_2_alive_20), imgm.getBitmap(R.drawable.ball_2_alive_21), imgm.getBitmap(R.drawable.ball_2_alive_22), imgm.getBitmap(R.drawable.ball_2_alive_23), imgm.getBitmap(R.drawable.ball_2_alive_24), imgm.getBitmap(R.drawable.ball_2_alive_25), imgm.getBitmap(R.drawable.ball_2_alive_26), imgm.getBitmap(R.drawable.ball_2_alive_27), imgm.getBitmap(R.drawable.ball_2_alive_28), imgm.getBitmap(R.drawable.ball_2_alive_29)},
								{imgm.getBitmap(R.drawable.ball_4_alive_00), imgm.getBitmap(R.drawable.ball_4_alive_01), imgm.getBitmap(R.drawable.ball_4_alive_02), imgm.getBitmap(R.drawable.ball_4_alive_03), imgm.getBitmap(R.drawable.ball_4_alive_04), imgm.getBitmap(R.drawable.ball_4_alive_05), imgm.getBitmap(R.drawable.ball_4_alive_06), imgm.getBitmap(R.drawable.ball_4_alive_07), imgm.getBitmap(R.drawable.ball_4_alive_08), imgm.getBitmap(R.drawable.ball_4_alive_09), imgm.getBitmap(R.drawable.ball_4_alive_10), imgm.getBitmap(R.drawable.ball_4_alive_11), imgm.getBitmap(R.drawable.ball_4_alive_12), imgm.getBitmap(R.drawable.ball_4_alive_13), imgm.getBitmap(R.drawable.ball_4_alive_14), imgm.getBitmap(R.drawable.ball_4_alive_15), imgm.getBitmap(R.drawable.ball_4_alive_16), imgm.getBitmap(R.drawable.ball_4_alive_17), imgm.getBitmap(R.drawable.ball_4_alive_18), imgm.getBitmap(R.drawable.ball_4_alive_19), imgm.getBitmap(R.drawable.ball_4_alive_20), imgm.getBitmap(R.drawable.ball_4_alive_21), imgm.getBitmap(R.drawable.ball_4_alive_22), imgm.getBitmap(R.drawable.ball_4_alive_23), imgm.getBitmap(R.drawable.ball_4_alive_24), imgm.getBitmap(R.drawable.ball_4_alive_25), imgm.getBitmap(R.drawable.ball_4_alive_26), imgm.getBitmap(R.drawable.ball_4_alive_27), imgm.getBitmap(R.drawable.ball_4_alive_28), imgm.getBitmap(R.drawable.ball_4_alive_29)},
								{imgm.getBitmap(R.drawable.ball_7_alive_00), imgm.getBitmap(R.drawable.ball_7_alive_01), imgm.getBitmap(R.drawable.ball_7_alive_02), imgm.getBitmap(R.drawable.ball_7_alive_03), imgm.getBitmap(R.drawable.ball_7_alive_04), imgm.getBitmap(R.drawable.ball_7_alive_05), imgm.getBitmap(R.drawable.ball_7_alive_06), imgm.getBitmap(R.drawable.ball_7_alive_07), imgm.getBitmap(R.drawable.ball_7_alive_08), imgm.getBitmap(R.drawable.ball_7_alive_09), imgm.getBitmap(R.drawable.ball_7_alive_10), imgm.getBitmap(R.drawable.ball_7_alive_11), imgm.getBitmap(R.drawable.ball_7_alive_12), imgm.getBitmap(R.drawable.ball_7_alive_13), imgm.getBitmap(R.drawable.ball_7_alive_14), imgm.getBitmap(R.drawable.ball_7_alive_15), imgm.getBitmap(R.drawable.ball_7_alive_16), imgm.getBitmap(R.drawable.ball_7_alive_17), imgm.getBitmap(R.drawable.ball_7_alive_18), imgm.getBitmap(R.drawable.ball_7_alive_19), imgm.getBitmap(R.drawable.ball_7_alive_20), imgm.getBitmap(R.drawable.ball_7_alive_21), imgm.getBitmap(R.drawable.ball_7_alive_22), imgm.getBitmap(R.drawable.ball_7_alive_23), imgm.getBitmap(R.drawable.ball_7_alive_24), imgm.getBitmap(R.drawable.ball_7_alive_25), imgm.getBitmap(R.drawable.ball_7_alive_26), imgm.getBitmap(R.drawable.ball_7_alive_27), imgm.getBitmap(R.drawable.ball_7_alive_28), imgm.getBitmap(R.drawable.ball_7_alive_29)},
								{imgm.getBitmap(R.drawable.ball_5_alive_00), imgm.getBitmap(R.drawable.ball_5_alive_01), imgm.getBitmap(R.drawable.ball_5_alive_02), imgm.getBitmap(R.drawable.ball_5_alive_03), imgm.getBitmap(R.drawable.ball_5_alive_04), imgm.getBitmap(R.drawable.ball_5_alive_05), imgm.getBitmap(R.drawable.ball_5_alive_06), imgm.getBitmap(R.drawable.ball_5_alive_07), imgm.getBitmap(R.drawable.ball_5_alive_08), imgm.getBitmap(R.drawable.ball_5_alive_09), imgm.getBitmap(R.drawable.ball_5_alive_10), imgm.getBitmap(R.drawable.ball_5_alive_11), imgm.getBitmap(R.drawable.ball_5_alive_12), imgm.getBitmap(R.drawable.ball_5_alive_13), imgm.getBitmap(R.drawable.ball_5_alive_14), imgm.getBitmap(R.drawable.ball_5_alive_15), imgm.getBitmap(R.drawable.ball_5_alive_16), imgm.getBitmap(R.drawable.ball_5_alive_17), imgm.getBitmap(R.drawable.ball_5_alive_18), imgm.getBitmap(R.drawable.ball_5_alive_19), imgm.getBitmap(R.drawable.ball_5_alive_20), imgm.getBitmap(R.drawable.ball_5_alive_21), imgm.getBitmap(R.drawable.ball_5_alive_22), imgm.getBitmap(R.drawable.ball_5_alive_23), imgm.getBitmap(R.drawable.ball_5_alive_24), imgm.getBitmap(R.drawable.ball_5_alive_25), imgm.getBitmap(R.drawable.ball_5_alive_26), imgm.getBitmap(R.drawable.ball_5_alive_27), imgm.getBitmap(R.drawable.ball_5_alive_28), imgm.getBitmap(R.drawable.ball_5_alive_29)},
								{},
								{imgm.getBitmap(R.drawable.ball_bomb_00), imgm.getBitmap(R.drawable.ball_bomb_01), imgm.getBitmap(R.drawable.ball_bomb_02), imgm.getBitmap(R.drawable.ball_bomb_03), imgm.getBitmap(R.drawable.ball_bomb_04), imgm.getBitmap(R.drawable.ball_bomb_05), imgm.getBitmap(R.drawable.ball_bomb_06), imgm.getBitmap(R.drawable.ball_bomb_07), imgm.getBitmap(R.drawable.ball_bomb_08), imgm.getBitmap(R.drawable.ball_bomb_09), imgm.getBitmap(R.drawable.ball_bomb_10), imgm.getBitmap(R.drawable.ball_bomb_11), imgm.getBitmap(R.drawable.ball_bomb_12), imgm.getBitmap(R.drawable.ball_bomb_13), imgm.getBitmap(R.drawable.ball_bomb_14), imgm.getBitmap(R.drawable.ball_bomb_15), imgm.getBitmap(R.drawable.ball_bomb_16), imgm.getBitmap(R.drawable.ball_bomb_17), imgm.getBitmap(R.drawable.ball_bomb_18), imgm.getBitmap(R.drawable.ball_bomb_19), imgm.getBitmap(R.drawable.ball_bomb_20), imgm.getBitmap(R.drawable.ball_bomb_21), imgm.getBitmap(R.drawable.ball_bomb_22), imgm.getBitmap(R.drawable.ball_bomb_23), imgm.getBitmap(R.drawable.ball_bomb_24), imgm.getBitmap(R.drawable.ball_bomb_25), imgm.getBitmap(R.drawable.ball_bomb_26), imgm.getBitmap(R.drawable.ball_bomb_27), imgm.getBitmap(R.drawable.ball_bomb_28), imgm.getBitmap(R.drawable.ball_bomb_29)},
								{imgm.getBitmap(R.drawable.ball_bomb_00), imgm.getBitmap(R.drawable.ball_bomb_01), imgm.getBitmap(R.drawable.ball_bomb_02), imgm.getBitmap(R.drawable.ball_bomb_03), imgm.getBitmap(R.drawable.ball_bomb_04), imgm.getBitmap(R.drawable.ball_bomb_05), imgm.getBitmap(R.drawable.ball_bomb_06), imgm.getBitmap(R.drawable.ball_bomb_07), imgm.getBitmap(R.drawable.ball_bomb_08), imgm.getBitmap(R.drawable.ball_bomb_09), imgm.getBitmap(R.drawable.ball_bomb_10), imgm.getBitmap(R.drawable.ball_bomb_11), imgm.getBitmap(R.drawable.ball_bomb_12), imgm.getBitmap(R.drawable.ball_bomb_13), imgm.getBitmap(R.drawable.ball_bomb_14), imgm.getBitmap(R.drawable.ball_bomb_15), imgm.getBitmap(R.drawable.ball_bomb_16), imgm.getBitmap(R.drawable.ball_bomb_17), imgm.getBitmap(R.drawable.ball_bomb_18), imgm.getBitmap(R.drawable.ball_bomb_19), imgm.getBitmap(R.drawable.ball_bomb_20), imgm.getBitmap(R.drawable.ball_bomb_21), imgm.getBitmap(R.drawable.ball_bomb_22), imgm.getBitmap(R.drawable.ball_bomb_23), imgm.getBitmap(R.drawable.ball_bomb_24), imgm.getBitmap(R.drawable.ball_bomb_25), imgm.getBitmap(R.drawable.ball_bomb_26), imgm.getBitmap(R.drawable.ball_bomb_27), imgm.getBitmap(R.drawable.ball_bomb_28), imgm.getBitmap(R.drawable.ball_bomb_29)}};
		
		// The white furrow drawable, returned by getImgFurrow.
		imgFurrow	= imgm.getBitmap(R.drawable.launcher_furrow_white);
		// The green furrow drawable, returned by getImgFurrowX2.
		imgFurrowX2	= imgm.getBitmap(R.drawable.launcher_furrow_green);
		shadow		= imgm.getBitmap(R.drawable.ombre_reflet);
		launcher	= imgm.getBitmap(R.drawable.level_launcher);
		// This is R.drawable.warp, not the warp_bonus picture used for the level's warp.
		warp		= imgm.getBitmap(R.drawable.warp);

		// Index 0 holds launcher_pistons_01, so index n gives drawable n+1. For example,
		// getLauncherPistons(11) gives launcher_pistons_12, and index 12 is past the end.
		launcher_pistons= new Bitmap[]{
								imgm.getBitmap(R.drawable.launcher_pistons_01),
								imgm.getBitmap(R.drawable.launcher_pistons_02),
								imgm.getBitmap(R.drawable.launcher_pistons_03),
								imgm.getBitmap(R.drawable.launcher_pistons_04),
								imgm.getBitmap(R.drawable.launcher_pistons_05),
								imgm.getBitmap(R.drawable.launcher_pistons_06),
								imgm.getBitmap(R.drawable.launcher_pistons_07),
								imgm.getBitmap(R.drawable.launcher_pistons_08),
								imgm.getBitmap(R.drawable.launcher_pistons_09),
								imgm.getBitmap(R.drawable.launcher_pistons_10),
								imgm.getBitmap(R.drawable.launcher_pistons_11),
								imgm.getBitmap(R.drawable.launcher_pistons_12),
		};
	}
	
	/**
	 * color must be 0 to 7 but not 5, and frame must be 0 to 29. Any other pair throws
	 * ArrayIndexOutOfBoundsException instead of returning null. For example, getImg2(3, 0) gives
	 * frame 00 of ball_7.
	 */
	public Bitmap getImg2(int color, int frame) {
		// The row is picked first, then the frame inside it. Row 5 has length 0, which is why
		// every frame of that color fails.
		return imgBall2[color][frame];
	}
	
	/**
	 * Callers get the shared Bitmap instance. Recycling or changing it affects every other user of
	 * this object.
	 */
	public Bitmap getImgFurrow()						{return imgFurrow;}
	public Bitmap getImgFurrowX2()						{return imgFurrowX2;}
	public Bitmap getShadow()							{return shadow;}
	public Bitmap getLauncher()							{return launcher;}
	/**
	 * No range check is made. An index outside 0 to 11 throws ArrayIndexOutOfBoundsException from
	 * the array access.
	 */
	public Bitmap getLauncherPistons(int index)			{return launcher_pistons[index];}
	public Bitmap getWarp()								{return warp;}
	/**
	 * Returns the font given to the constructor, unchanged.
	 */
	public Typeface getFontNumber()						{return fontNumber;}
}
