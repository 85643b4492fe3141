/*
 * Connects the surface lifecycle, input events and the frame loop to a Game. The constructor
 * builds the ImageManager, then screenInit creates the Game and a CanvasThread. surfaceChanged
 * starts or resumes that thread, and surfaceDestroyed pauses it. The thread calls update and
 * onDraw, which reach the game only once mGameIsRunning is set.
 */
package com.MiteRa.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.MiteRa.model.Game;
import com.MiteRa.model.ImageManager;

public class Panel extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener{
    
    private Game game;
    private Context context;
    /**
     * Set by the first start call and never cleared, so it also marks that the thread has already
     * been started.
     */
    private boolean mGameIsRunning;
    
    private ImageManager imanager;//manager for bitmaps

    private CanvasThread canvasthread;

    //it is the constructor
    public Panel (Context _context, int _screenWidth, int _screenHeight)
    {
        super(_context);
        context = _context;
        setOnTouchListener(this);
        getHolder().addCallback(this);
        setFocusable(true);

        imanager = new ImageManager(context);
        screenInit(_screenWidth, _screenHeight);
    }


    public void update()
    {
    	if (mGameIsRunning)
        {
        	game.update();
        }
    }


    @Override
    public void onDraw (Canvas canvas)
    {
    	if (mGameIsRunning)
        {
        	game.draw(canvas);
        }
    	
	}
    
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        start();
    }
    
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    	
    	
    }
    
    /**
     * A Thread can be started only once, so later surface changes resume the parked loop instead
     * of calling start again.
     */
    public void start(){
    	if (mGameIsRunning == false){
    		canvasthread.setRunning(true);
    		canvasthread.start();
    		mGameIsRunning = true;
    	}
    	else {
    		game.play();
            canvasthread.setRunning(true);
            canvasthread.onResume();
    	}
    }
    
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Pausing parks the loop after its current frame, so it stops drawing to the destroyed
        // surface.
        game.pause();
        canvasthread.onPause();
    }
    
    @Override
    public boolean onTouch(View v, MotionEvent event){
    	if (mGameIsRunning)
        {
    		game.onTouch(event);
    		v.performClick();// triggers the view's click handling
        
    	
    	}
    	// Touches are consumed even before the game runs, so they never reach other listeners.
    	return true;
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event){
    	if(mGameIsRunning)
    		return game.onKeyDown(keyCode, event);
    	else
    		return false;
    }
    
    public void screenInit(int _screenWidth, int _screenHeight) {
        // Game receives the height before the width.
        game = new Game(_screenHeight, _screenWidth, imanager, context);
        canvasthread  = new CanvasThread(getHolder(), this);
    }
    
    public void destroy(){
    	// Cancelling wakes a paused loop so it can end before the game and bitmaps are released.
    	canvasthread.cancel();
        game.clean();
        imanager.recycleBitmaps(); // recycle bitmaps
    }


}
