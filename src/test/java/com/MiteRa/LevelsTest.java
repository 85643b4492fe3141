package com.MiteRa;

import static org.junit.Assert.*;

import com.MiteRa.constant.LevelConstant;
import com.MiteRa.model.BallManager;
import com.MiteRa.model.Level;
import com.MiteRa.model.LevelMenu;
import com.MiteRa.model.MainGameMenu;
import com.MiteRa.model.PieceOfPath;
import com.MiteRa.model.Transition;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

	/** Builds every level of both worlds as Game does for MAIN_GAME and walks its track. */
	@Test
	public void everyLevelIsOneTrackInsideThePlayArea() throws Exception {
		GameRunner r = GameRunner.started();
		Transition transition = r.game("transition");
		int yStart = r.game("yStart"), h = r.game("screenHeight"), w = r.game("screenWidth");
		float ballScale = r.game("ballScale");
		int bottom = h - ((MainGameMenu) r.game("mainGameMenu")).getHeight();
		for (int world = 1; world <= 2; world++) {
			transition.setNumWorld(world);
			assertEquals(49, new LevelMenu(h, w, r.game("imgMenu"), transition, r.game("sound"), r.activity, r.game("saveManager")).getMaxLevel());
			for (int n = 0; n < 50; n++) {
				String at = "world " + world + " level " + n;
				Level level = new Level(yStart, h, bottom, w, r.game("imgLevel"), r.game("imgMenu"), r.game("bonus"), transition, r.activity, ballScale);
				BallManager balls = new BallManager(level, r.game("imgMenu"), r.game("imgBall"), h, w, r.game("bonus"), r.game("scoreManager"), r.game("sound"), r.game("saveManager"), r.game("credit"), ballScale);
				level.init(r.activity, balls.getLauncher(), n);
				float left = GameRunner.get(level, "left_decalWidth"), top = GameRunner.get(level, "top_decalHeight");
				float right = left + 1000f / (Float) GameRunner.get(level, "width_ratio");
				float down = top + 1000f / (Float) GameRunner.get(level, "height_ratio");
				ArrayList<PieceOfPath> paths = level.getPaths();
				assertTrue(at, paths.size() >= 3);
				for (int i = 0; i < paths.size(); i++) {
					PieceOfPath p = paths.get(i);
					float[] ends = {p.getStartX(), p.getStartY(), p.getStopX(), p.getStopY()};
					for (int k = 0; k < 4; k += 2)
						assertTrue(at + " piece " + i + " leaves the area", ends[k] >= left && ends[k] <= right && ends[k + 1] >= top && ends[k + 1] <= down);
					// a join shorter than a pixel has length 0 and a NaN direction
					if (p.getType() == LevelConstant.LINE) assertTrue(at + " piece " + i, p.getTimeLength() >= 1);
					if (i + 1 < paths.size()) {
						PieceOfPath q = paths.get(i + 1);
						assertTrue(at + " gap after piece " + i, Math.abs(p.getStopX() - q.getStartX()) <= 1 && Math.abs(p.getStopY() - q.getStartY()) <= 1);
					}
				}
			}
		}
	}
}
