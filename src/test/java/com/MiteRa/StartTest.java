/*
 * Checks start-up: after the splash a panel exists, and a surface change starts its canvas thread.
 * After the surface is destroyed, three frames reach the main menu, whose object then exists.
 */
package com.MiteRa;

import static org.junit.Assert.*;

import com.MiteRa.constant.GameConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void splashThenPanelThenMainMenu() throws Exception {
		GameRunner runner = new GameRunner();
		assertNotNull(runner.afterSplash());
		runner.surfaceChanged();
		Thread thread = GameRunner.get(runner.panel, "canvasthread");
		assertTrue(thread.isAlive());
		runner.surfaceDestroyed();
		runner.frames(3);
		assertEquals(GameConstant.MAIN_MENU, runner.page());
		assertNotNull(runner.game("mainMenu"));
	}
}
