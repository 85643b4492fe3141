package com.MiteRa.SAXMarbleFactory;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.MiteRa.view.Panel;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * This class is use to create the window android.app
 *
 */
public class MarbleFactory extends Activity{
	// variables 
	public static Context context;
	
	//Google AdRequest + InterstitialAd
    private InterstitialAd interstitial;

    //Panel (Game thread...)
    private Panel panel;
	
	//Size of the screen
	private int screenWidth;
	private int screenHeight;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		//Splash Screen
		setContentView(R.layout.splash);
		
		//Set Context
		context = this;
		
		//Retrieve screen size
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		// Screen size is read once here and passed to the panel.
		screenWidth = displaymetrics.widthPixels;
		screenHeight = displaymetrics.heightPixels;
		
		
		//Set up  the interstitial
        // Create the interstitial
        interstitial = new InterstitialAd(context);
        interstitial.setAdUnitId("YOUR_AD_UNIT_ID");
        
        //Ask to load an ad
        tryToLoadAd();
        
        //Volume keys control the music stream
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		//Animation
		fadeInAnimation = AnimationUtils.loadAnimation(this, R.anim.fadein);
		
		// Waits one second on the splash, then swaps in the game view; the finally block means the
		// panel is still created if the sleep is interrupted.
		Thread timerThread = new Thread(){
			public void run(){
				try{
					sleep(1000);
				}catch(InterruptedException e){
					e.printStackTrace();
				}finally{
					// View changes must run on the UI thread, not on this timer thread.
					runOnUiThread(new Runnable(){
						@Override
						public void run() {			
							//Create and set up the panel
							panel = new Panel(context, screenWidth, screenHeight);
							
							//Set the view
							setContentView(R.layout.main);
							RelativeLayout layout = (RelativeLayout)findViewById(R.id.mainLayout);				
							layout.addView(panel);
							fadeInAnimation.reset();
							layout.clearAnimation();
							layout.startAnimation(fadeInAnimation);
						}		
					});
				}
			}
		};
		timerThread.start();
		// Starting at 1, the second displayAd call is the first to reach 3 and show an ad; after a
		// shown ad, three calls are needed.
		counterAd =1;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	public void displayAd(){
		counterAd++;
		//Every third start of the Ad
		if(counterAd>2){
	    	runOnUiThread(new Runnable(){
		        @Override
		        public void run() {
		        	// Reset only when an ad was actually shown, so a call with nothing loaded is
		        	// retried on the next call.
		        	if(((MarbleFactory)MarbleFactory.context).displayInterstitial()){
		        		counterAd=0;
		        	}	
		        }
		    });
		}
	}
	
	/**Function to call to load an interstitial if none is loaded yet
	 * 
	 */
	public void tryToLoadAd(){
		runOnUiThread(new Runnable(){
	        @Override
	        public void run() {
	        	// Skips a new request while an ad is already loaded.
	        	if(!interstitial.isLoaded()){
	        		// Create ad request.
	    			AdRequest adRequest = new AdRequest.Builder()
	    					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR) // Emulator
	    					.addTestDevice("YOUR_TEST_DEVICE_ID") // Test device
	    					.build();
	    			// Begin loading your interstitial.
	    			if(adRequest != null){
	    				interstitial.loadAd(adRequest);
	    			}
	        	}
	        }
	    });
	}
	
	
	/**Function to call to display an interstitial
	 * 
	 */
	public boolean displayInterstitial(){
		// Returns false without showing anything when no ad is loaded yet.
		boolean showed =true;
		if (interstitial.isLoaded()) {
			interstitial.show();
		}else{
			showed =false;
		}
		return showed;
	}
	
	public void onDestroy(){
		//Pass on the activity's onDestroy()
		super.onDestroy();
		// The panel is null if the activity is destroyed before the splash timer has fired.
		if(panel != null){
			panel.destroy();
			panel.destroyDrawingCache();
		}	
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Keys go unhandled (false) until the panel exists after the splash.
    	return panel!=null ?	panel.onKeyDown(keyCode, event) : false;
    }
	
	//Animation
	private Animation fadeInAnimation;
	private int counterAd;
}
