/*
 * Loads the level scenery once in the constructor through the given ImageManager and hands the
 * stored references out through getters. The scenery covers the start and end pipes, the warp
 * pipes, the bonus hatch, the background elements, a marker picture and one still picture per
 * bonus kind. No field changes after construction.
 */
package com.MiteRa.model;

import android.graphics.Bitmap;

import com.MiteRa.SAXMarbleFactory.R;

public class ImgLevel {
	
	private Bitmap					box_start, box_end, bonus_hatch_doors, bonus_hatch_contour, borne, background_element, background_element_small, background_element_smallest, warp_in, warp_out, warp;
	/**
	 * Nine bonus pictures, each taken only from frame 00 of its drawable.
	 */
	private Bitmap					imgBoxBonus[];
	
	public ImgLevel(ImageManager imgm) {
		box_start				= imgm.getBitmap(R.drawable.level_pipe_start);
		box_end					= imgm.getBitmap(R.drawable.level_pipe_end);
		warp_in					= imgm.getBitmap(R.drawable.level_pipe_warp_in);
		warp_out				= imgm.getBitmap(R.drawable.level_pipe_warp_out);
		bonus_hatch_doors		= imgm.getBitmap(R.drawable.level_bonus_hatch_doors);
		bonus_hatch_contour		= imgm.getBitmap(R.drawable.level_bonus_hatch_contour);
		borne					= imgm.getBitmap(R.drawable.borne);
		background_element		= imgm.getBitmap(R.drawable.background_element);
		background_element_small= imgm.getBitmap(R.drawable.background_element_small);
		background_element_smallest=imgm.getBitmap(R.drawable.background_element_smallest);
		
		// The position in this list is the bonus index used by getImgBoxBonus. 0 is pause and 8 is
		// 100 credits; for example, index 5 gives bonus_x2_00.
		imgBoxBonus				= new Bitmap[]{
			imgm.getBitmap(R.drawable.bonus_pause_00),
			imgm.getBitmap(R.drawable.bonus_return_00),
			imgm.getBitmap(R.drawable.bonus_bomb_00),
			imgm.getBitmap(R.drawable.bonus_multi_00),
			imgm.getBitmap(R.drawable.bonus_switchball_00),
			imgm.getBitmap(R.drawable.bonus_x2_00),
			imgm.getBitmap(R.drawable.bonus_10_credits_00),
			imgm.getBitmap(R.drawable.bonus_50_credits_00),
			imgm.getBitmap(R.drawable.bonus_100_credits_00)
		};

		// Loaded from warp_bonus, so this getWarp returns a different drawable from the ball set's
		// getWarp.
		warp					= imgm.getBitmap(R.drawable.warp_bonus);
	}
	
	public Bitmap getBoxStart()							{return box_start;}
	public Bitmap getBoxEnd()							{return box_end;}
	public Bitmap getBonusHatchDoors()					{return bonus_hatch_doors;}
	public Bitmap getBonusHatchContour()				{return bonus_hatch_contour;}
	/**
	 * Valid indices are 0 to 8. Any other value throws ArrayIndexOutOfBoundsException.
	 */
	public Bitmap getImgBoxBonus(int bonus)				{return imgBoxBonus[bonus];}
	public Bitmap getBackground_element()				{return background_element;}
	public Bitmap getBackground_element_small()			{return background_element_small;}
	public Bitmap getBackground_element_smallest()		{return background_element_smallest;}
	public Bitmap getBorne()							{return borne;}
	public Bitmap getWarp_in()							{return warp_in;}
	public Bitmap getWarp_out()							{return warp_out;}
	public Bitmap getWarp()								{return warp;}
}
