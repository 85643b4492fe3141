package com.MiteRa;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.widget.RelativeLayout;

import com.MiteRa.SAXMarbleFactory.MarbleFactory;
import com.MiteRa.SAXMarbleFactory.R;
import com.MiteRa.model.InterfaceTitle;
import com.MiteRa.view.Panel;

import java.lang.reflect.Field;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Starts MarbleFactory as the phone does and drives the Panel frame by frame and touch by touch. */
public class GameRunner {

	public final ActivityController<MarbleFactory> controller;
	public final MarbleFactory activity;
	public Panel panel;
	private final Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));

	public GameRunner() {
		controller = Robolectric.buildActivity(MarbleFactory.class).setup();
		activity = controller.get();
	}

	/** Waits out the splash second and returns the panel that replaced it in mainLayout. */
	public Panel afterSplash() throws InterruptedException {
		for (int i = 0; i < 40 && panel == null; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
			RelativeLayout layout = activity.findViewById(R.id.mainLayout);
			if (layout != null && layout.getChildCount() > 0) panel = (Panel) layout.getChildAt(0);
		}
		return panel;
	}

	/** The surface callbacks the phone makes: the first change starts the loop; destroy parks it. */
	public void surfaceChanged() {
		for (SurfaceHolder.Callback c : shadowOf(panel).getFakeSurfaceHolder().getCallbacks())
			c.surfaceChanged(panel.getHolder(), 0, 480, 800);
	}

	public void surfaceDestroyed() throws InterruptedException {
		for (SurfaceHolder.Callback c : shadowOf(panel).getFakeSurfaceHolder().getCallbacks())
			c.surfaceDestroyed(panel.getHolder());
		Thread loop = get(panel, "canvasthread");
		for (int i = 0; i < 100 && loop.isAlive() && loop.getState() != Thread.State.WAITING; i++) Thread.sleep(20);
	}

	/** Splash, then the loop started and parked so that frames are stepped by the test. */
	public static GameRunner started() throws Exception {
		GameRunner runner = new GameRunner();
		runner.afterSplash();
		runner.surfaceChanged();
		runner.surfaceDestroyed();
		return runner;
	}

	public void frames(int n) {
		for (int i = 0; i < n; i++) {
			panel.update();
			panel.onDraw(canvas);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		panel.onTouch(panel, e);
		e.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A tap, then frames enough for a page transition to end. */
	public void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
		frames(25);
	}

	/** A tap on the middle of a button. */
	public void press(InterfaceTitle b) {
		tap(b.getX() + b.getImage().getWidth() / 2, b.getY() + b.getImage().getHeight() / 2);
	}

	/** A tap on the middle of a button, found in its holder's own field. */
	public void press(Object holder, String button) {
		press((InterfaceTitle) get(holder, button));
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object o, String name) {
		try {
			Class<?> c = o.getClass();
			while (c != null) {
				try {
					Field f = c.getDeclaredField(name);
					f.setAccessible(true);
					return (T) f.get(o);
				} catch (NoSuchFieldException e) {
					c = c.getSuperclass();
				}
			}
			throw new IllegalArgumentException(name);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	public <T> T game(String name) {
		return get(get(panel, "game"), name);
	}

	public int page() {
		return ((com.MiteRa.model.Transition) game("transition")).getCurrentPage();
	}
}
