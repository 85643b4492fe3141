package com.MiteRa.view;

import android.graphics.Canvas;
import android.view.SurfaceHolder;

public class CanvasThread extends Thread{

    private SurfaceHolder _surfaceHolder;
    private Panel _panel;
    private boolean _run = false;
    private static final int MAX_FPS = 60; //desired fps
    private static final int MAX_FRAME_SKIPS = 5; //maximum number of frames to be skipped
    /**
     * 16 ms is 1000/60 rounded down, so one cycle per frame at MAX_FPS.
     */
    private static final int FRAME_PERIOD = 16; // the frame period
    private boolean mPaused;
    
    private Object mPauseLock = new Object();

    public CanvasThread(SurfaceHolder surfaceHolder, Panel panel) {
        this._surfaceHolder = surfaceHolder;
        this._panel = panel;
    }
    
    public void setRunning(boolean run) {
        this._run = run;
    }
    
    @Override
    public void run() {
    		
    	// Each cycle updates and draws one frame, then sleeps for the rest of the frame period or catches up with extra updates.
        Canvas c;
        
    	long beginTime;		// the time when the cycle begun
        long timeDiff;		// the time it took for the cycle to execute
        int sleepTime;		// ms to sleep (<0 if we're behind)
        int framesSkipped; // number of frames updated without being drawn
        
        while (_run) {
            c = null;
            try {
                c = _surfaceHolder.lockCanvas();
                
                synchronized (_surfaceHolder) {
                	beginTime = System.currentTimeMillis();
                    // The reset is per cycle, so the skip cap limits catch-up within one frame
                    // only.
                    framesSkipped = 0;  //resetting frames to skip
                    
                	this._panel.update();
                	this._panel.onDraw(c);
                	
                	//calculating needed time for updating and drawing a frame
                    timeDiff = System.currentTimeMillis() - beginTime;
                    // calculate sleep time
                    sleepTime = (int)(FRAME_PERIOD - timeDiff);
                    
                    if (sleepTime > 0) {
                        // if sleepTime > 0 we're okay
                        try {
                            // send the thread to sleep for a short period
                            // very useful for battery savings
                            Thread.sleep(sleepTime);
                        } catch (InterruptedException e) {}
                    }
                    // Catch-up loop when a cycle overran by more than one period: it runs updates
                    // without drawing, at most MAX_FRAME_SKIPS per cycle. For example, a 50 ms
                    // cycle gives sleepTime -34, which leads to two extra updates (-34 to -18 to
                    // -2).
                    while (sleepTime < -FRAME_PERIOD && framesSkipped < MAX_FRAME_SKIPS) {
                        // we need to catch up
                        this._panel.update(); // update without rendering
                        sleepTime += FRAME_PERIOD; // add frame period to check if in next frame
                        framesSkipped++;
                    }
                }
            } finally {
                // The canvas is posted only if it was obtained. Doing this in finally releases the
                // surface lock even when update or draw throws.
                if (c != null) {
                    _surfaceHolder.unlockCanvasAndPost(c);
                }
            }
            
            // Pause current Thread if neccessary
            synchronized (mPauseLock) {
                // The loop re-checks the flag after each wakeup. The thread blocks here between
                // frames until onResume clears it.
                while (mPaused) {
                    try {
                        mPauseLock.wait();
                    } catch (InterruptedException e) {
                    }
                }
            }
        }
    }
    
    public void onPause() {
        synchronized (mPauseLock) {
            mPaused = true;
        }
    }
    /**
     * Wakes up the loop after onPause().
     */
    public void onResume() {
        synchronized (mPauseLock) {
            mPaused = false;
            mPauseLock.notifyAll();
        }
    }
    
    public void cancel() {
        this._run = false;      
        onResume(); // a parked loop must wake to see _run and end
    }

}
