/*
 * Models a path segment that follows an arc of the ellipse inscribed in left/top/right/bottom,
 * with degrees counted counter-clockwise on screen. init() derives the arc's length, its start and
 * stop points, two rail rectangles offset inward and outward, and two matrices that place a
 * rotated bitmap at each end; it has to run before any draw or getter gives useful values. draw()
 * strokes both rails in full, drawBeginning() strokes the fraction revealed so far by the
 * inherited beginningUpdate(), and draw2() draws the end bitmaps.
 */
package com.MiteRa.model;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;

// class which extends the pieceofpath to manage an arc
public class PieceOfPathArc extends PieceOfPath{
        private float left,top,right,bottom;  //rectangle du centre de l'arc
        private int startAngle, sweepAngle;
        /**
         * Radians, negated so that positive degrees turn counter-clockwise in screen coordinates,
         * where y points down.
         */
        private double startAngleTrigo, sweepAngleTrigo;
        private RectF rectF1;
        private RectF rectF2;
        private ImgLevel img;

        /**
         * Set only by init() and truncated to whole pixels.
         */
        private float startX, startY, stopX,stopY;
        private Matrix matStart, matStop;
        
        public PieceOfPathArc(int type)
	{
            super(type);
	}
        
        
        @Override
        public float getStartX()
        {
            return this.startX;
        }
        
        @Override
        public float getStartY()
        {
            return this.startY;
        }
        
        @Override
        public float getStopX()
        {
            return this.stopX;
        }
        
        @Override
        public float getStopY()
        {
            return this.stopY;
        }
       
        /**
         * init the arc
         * 
         * @param left float, left point of the rectangle which broke the circle of the arc
         * @param top float, top point of the rectangle which broke the circle of the arc
         * @param right float, right point of the rectangle which broke the circle of the arc
         * @param bottom float, bottom point of the rectangle which broke the circle of the arc
         * @param startAngle int, position where the arc starts
         * @param sweepAngle int, length of the arc
         * @param img ImgLevel, the image to draw in 'draw2'
         */
        @Override
        public void init(float left, float top, float right, float bottom, int startAngle, int sweepAngle, ImgLevel img)
        {
            this.left=left;
            this.top=top;
            this.right=right;
            this.bottom=bottom;
            this.startAngle=startAngle;
            this.sweepAngle=sweepAngle;  
            
            // Arc length of a circle with diameter right-left, π·d·sweep/360, made positive and
            // truncated; e.g. a width of 200 and a sweep of 90 give 157.
            this.timeLength=(int) Math.abs((Math.PI*(right-left)/360)*sweepAngle);
            
            this.startAngleTrigo=(-startAngle/360.0)*(2*Math.PI);
            this.sweepAngleTrigo=(-sweepAngle/360.0)*(2*Math.PI);
            
           
            double angle;
            double centerX, centerY;
            double t,u;
            
            angle=this.startAngleTrigo;
        
                // t and u are the horizontal and vertical radii, so ellipses work too; e.g. a box
                // of 0,0,200,200 with startAngle 90 gives angle -π/2 and start point (100, 0), the
                // top.
                t=(right-left)/2;
        u=(bottom-top)/2;
        centerX=left+t;
        centerY=top+u;
        
        this.startX=(int)(centerX+Math.cos(angle)*t);
        this.startY=(int)(centerY+Math.sin(angle)*u);
        
        // Java's % keeps the sign, so the angle may stay negative, which cos and sin accept.
        angle=(this.startAngleTrigo+this.sweepAngleTrigo)%(Math.PI*2);
        
        this.stopX=(int)(centerX+Math.cos(angle)*t);
        this.stopY=(int)(centerY+Math.sin(angle)*u);
        
        // The rails sit the getBorne() bitmap's width divided by 3.2 outside and inside the arc's
        // box, so the two drawn arcs lie that far either side of the centre line.
        float diff=img.getBorne().getWidth()/3.2f;
        
        rectF1=new RectF();
        this.rectF1.set(this.left-diff,this.top-diff, this.right+diff,this.bottom+diff);
        this.rectF2=new RectF();
        this.rectF2.set(this.left+diff,this.top+diff, this.right-diff,this.bottom-diff);
                    
        this.img=img;
            
        
        this.matStart=new Matrix();
        // Rotates the bitmap about its own centre by the negated start angle, then moves that
        // centre onto the start point; the stop matrix does the same with the end angle.
        this.matStart.preRotate(-startAngle%360, img.getBorne().getWidth()/2 , img.getBorne().getHeight()/2);
        this.matStart.postTranslate(this.startX-img.getBorne().getWidth()/2  ,this.startY-img.getBorne().getHeight()/2);
        
        this.matStop=new Matrix();
        this.matStop.preRotate((-startAngle-sweepAngle)%360, img.getBorne().getWidth()/2 , img.getBorne().getHeight()/2);
        this.matStop.postTranslate(this.stopX-img.getBorne().getWidth()/2  ,this.stopY-img.getBorne().getHeight()/2);
        
        this.beginningFull=false;
        this.beginningCountDown=0;
        
        }
        
        @Override
        public void draw(Canvas canvas,Paint paint)
        {
            // Angles are negated because Canvas.drawArc measures clockwise; with useCenter false,
            // only the curve is drawn.
            canvas.drawArc(this.rectF1, -startAngle, -sweepAngle, false, paint);  
            canvas.drawArc(this.rectF2, -startAngle, -sweepAngle, false, paint);  
        }
        
        @Override
        public void drawBeginning(Canvas canvas, Paint paint)
        {
            // The sweep is scaled by the revealed fraction; e.g. a counter of 40 out of a length
            // of 157 draws about a quarter of the arc.
            canvas.drawArc(this.rectF1, -startAngle, (beginningCountDown/timeLength)*(-sweepAngle), false, paint);  
            canvas.drawArc(this.rectF2, -startAngle, (beginningCountDown/timeLength)*(-sweepAngle), false, paint);  
        }
        public void draw2(Canvas canvas)
        {
            // A null paint draws the bitmap with default settings.
            canvas.drawBitmap(this.img.getBorne(), this.matStart, null);
            canvas.drawBitmap(this.img.getBorne(), this.matStop, null);
        }
        
       
        
        public float getLeft()
        {
            return left;
        }
        
        /**
         * Setters only change the stored value; the endpoints, rails, matrices and timeLength keep
         * their init() values until init() runs again.
         */
        public void setLeft(float left)
        {
            this.left=left;
        }
        
        public float getTop()
        {
            return top;
        }
        
        public void setTop(float top)
        {
            this.top=top;
        }
        
        public float getRight()
        {
            return right;
        }
        
        public void setRight(float right)
        {
            this.right=right;
        }
        
        public float getBottom()
        {
            return bottom;
        }
        
        public void setBottom(float bottom)
        {
            this.bottom=bottom;
        }
        
        public int getStartAngle()
        {
            return startAngle;
        }
        
        public void setStartAngle(int startAngle)
        {
            this.startAngle=startAngle;
        }
    
        public int getSweepAngle()
        {
            return sweepAngle;
        }
        
        public void setSweepAngle(int sweepAngle)
        {
            this.sweepAngle=sweepAngle;
        }
        
        public double getStartAngleTrigo()
        {
            return this.startAngleTrigo;
        }
        
        /**
         * Changing this does not move the stored start or stop points or the end matrices; only
         * init() recomputes them.
         */
        public void setStartAngleTrigo(double startAngleTrigo)
        {
            this.startAngleTrigo=startAngleTrigo;
        }
        
        public double getSweepAngleTrigo()
        {
            return this.sweepAngleTrigo;
        }
        
        public void setSweepAngleTrigo(double sweepAngleTrigo)
        {
            this.sweepAngleTrigo=sweepAngleTrigo;
        }
}
