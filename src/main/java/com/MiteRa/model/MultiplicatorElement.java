package com.MiteRa.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;

public class MultiplicatorElement 
{
	private Bitmap image; //background
	private RectF pos; //rect
	
	//text
	private String text;
	private Paint paint;
	private float textSize;
	private double maxSizeWidth; //max size text in pos 
	private double maxSizeHeight; //max size text in pos 
	private Rect textBounds; //to calculate bounds of text
	private float xText; //to draw at the center of rect
	private float yText; //to draw at the center of rect
		
	public MultiplicatorElement(Bitmap image,String text
								,Typeface font
								,float x, float y, float width)
	{
		this.image=image;
		// The box is square, width by width.
		this.pos= new RectF(x, y, x+width, y+width);
		
		//init text
		this.text=text;
		this.paint = new Paint();
		this.paint.setStyle(Paint.Style.FILL);
		this.paint.setAntiAlias(true);
		this.paint.setTypeface(font);
		textSize=30;
		this.paint.setTextSize(textSize);
		this.textBounds = new Rect();
		this.paint.getTextBounds(text,0,text.length(),this.textBounds);
		
	    maxSizeHeight=0.25; //because a number
		maxSizeWidth=0.8;
		
		//fit size 
		if(!text.equals(""))
		{
			// Shrinks the size by 1 until the text fits within 25% of the height and 80% of the
			// width, stopping at 3.
			while( ( (float)this.textBounds.height() > (float)(pos.height()*maxSizeHeight)
					|| this.textBounds.width()> pos.width()*maxSizeWidth)
					&&  this.textSize>3)
			{
				this.textSize-=1.0;
				this.paint.setTextSize(textSize);
				this.paint.getTextBounds(text,0,text.length(),this.textBounds);
			}
		}
		this.paint.setColor(Color.WHITE);
		
		//set text position
		xText=pos.left+(pos.width()-textBounds.width())/2;
		// drawText takes the baseline, so the bounds height is added to centre the text box
		// vertically.
		yText=pos.top+(pos.height()-textBounds.height())/2 + textBounds.height();
	}
	
	/**
	 * Call each time you want to put a new text
	 * @param text
	 */
	public void setText(String text)
	{
		// Empty text is ignored and the old text stays. The size fitted in the constructor is kept
		// for any new text.
		if(!text.equals("")){
			this.text = text;
			//Set new bounds
			this.paint.getTextBounds(text,0,text.length(),this.textBounds);
			xText=pos.left+(pos.width()-textBounds.width())/2;
			yText=pos.top+(pos.height()-textBounds.height())/2 + textBounds.height();
		}
	}
	
	/**
	 * Call each time you want to draw it
	 */
	public void draw(Canvas canvas)
	{
		canvas.drawBitmap(image, null, pos, null);
		
		if(!this.text.equals(""))
			canvas.drawText(this.text, xText, yText, paint);
	}
}
