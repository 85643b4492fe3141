/*
 * Base type for one segment of a path: it keeps the segment's type, its length in time units and a
 * reveal counter that grows from 0 up to that length. Its init overloads, endpoint and vector
 * getters and draw methods do nothing or return 0 here, and a subclass such as PieceOfPathArc
 * overrides the ones it uses. beginningUpdate() and isBeginningFull() are shared. PieceOfPathArc's
 * init() sets timeLength and resets the counter, after which beginningUpdate() advances it per
 * call until it is full.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Paint;

// class that represent a piece of path, can be modiify by the children class
public class PieceOfPath {
	
        protected int type;
        protected float timeLength;
    
        /**
         * These start at the language defaults 0 and false until a subclass's init resets them;
         * once beginningUpdate() sets beginningFull, nothing here sets it back.
         */
        protected float beginningCountDown;
        protected boolean beginningFull;
        
	public PieceOfPath(int type)
	{
            this.type=type;
	}
        
        public void init(float left, float top, float right, float bottom, int startAngle, int sweepAngle, ImgLevel img)
        {
            
        }
        
        public void init(float x1,float y1,float x2, float y2, float railSize)
        {
            
        }
        
        public void init(float startX, float startY, float stopX, float stopY, ImgLevel img, float imgScale)
        {
            
        }
        
        public float getStartX()
        {
            return 0;
        }
        
        public float getStartY()
        {
            return 0;
        }
        
        public float getStopX()
        {
            return 0;
        }
        
        public float getStopY()
        {
            return 0;
        }
        
        public float getVectorX()
        {
            return 0;
        }
        
        public float getVectorY()
        {
            return 0;
        }
        
        public void draw(Canvas canvas, Paint paint)
        {
            
        }
        
        public void drawBeginning(Canvas canvas, Paint paint)
        {
            
        }
        
        public void beginningUpdate(float timeCoeff)
        {
            // Adds timeCoeff per call and clamps at timeLength, marking full when reached; e.g. a
            // length of 10 with steps of 4 goes 4, 8, then 12 clamped to 10. With timeLength 0,
            // the first call marks it full without moving the counter.
            if(beginningCountDown<timeLength)
            {
                beginningCountDown+=timeCoeff;
                if(beginningCountDown>=timeLength)
                {
                    beginningCountDown=timeLength;
                    beginningFull=true;
                }
            }
            else 
                beginningFull=true;
        }
        
        public boolean isBeginningFull()
        {
            return this.beginningFull;
        }
	
        public int getType()
        {
            return type;
        }
        
        public void setType(int type)
        {
            this.type=type;
        }
        
        public float getTimeLength()
        {
            return timeLength;
        }
        
        public void setTimeLength(float timeLength)
        {
            this.timeLength=timeLength;
        }
}
