/*
 * Robolectric tests that build Level objects the way the game does, from the fields of a started
 * GameRunner's game, and check the track pieces init produces. One test feeds a level written in a
 * string through a Resources override to check how a pinned arc is placed. The other loads all 50
 * levels of both worlds and walks each track. For every piece it checks that both ends lie in the
 * play area, that lines are at least a pixel long, and that each piece starts within a pixel of
 * where the previous one stopped.
 */
package com.MiteRa;

import static org.junit.Assert.*;

import com.MiteRa.constant.LevelConstant;
import com.MiteRa.model.BallManager;
import com.MiteRa.model.Level;
import com.MiteRa.model.LevelMenu;
import com.MiteRa.model.MainGameMenu;
import com.MiteRa.model.PieceOfPath;
import com.MiteRa.model.PieceOfPathArc;
import com.MiteRa.model.Transition;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.util.Xml;

import java.io.StringReader;
import java.lang.reflect.Proxy;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LevelsTest {

	/** Builds level n as Game does for MAIN_GAME, reading the level file through the given context. */
	private static Level load(GameRunner r, Context context, int n) {
		// Screen size and ball scale come from the running game, so the level scales as it does in
		// play.
		int h = r.game("screenHeight"), w = r.game("screenWidth");
		float ballScale = r.game("ballScale");
		// The play area ends above the main game menu bar.
		int bottom = h - ((MainGameMenu) r.game("mainGameMenu")).getHeight();
		Level level = new Level(r.game("yStart"), h, bottom, w, r.game("imgLevel"), r.game("imgMenu"), r.game("bonus"), r.game("transition"), r.activity, ballScale);
		// The BallManager is built here just so its launcher can be passed to init.
		BallManager balls = new BallManager(level, r.game("imgMenu"), r.game("imgBall"), h, w, r.game("bonus"), r.game("scoreManager"), r.game("sound"), r.game("saveManager"), r.game("credit"), ballScale);
		level.init(context, balls.getLauncher(), n);
		return level;
	}

	/** A level file with one arc pinned to the top edge only: its square is centred across the box. */
	@Test
	public void anArcPinnedOnOneAxisIsCentredOnTheOther() throws Exception {
		GameRunner r = GameRunner.started();
		// The arc's box spans x 200 to 800 in level units, so its centre is 500 before scaling.
		String xml = "<levels><lv n=\"0\"><s x=\"100\" y=\"600\"/>"
				+ "<p k=\"arc\" x1=\"200\" y1=\"100\" x2=\"800\" y2=\"300\" start=\"180\" sweep=\"-180\" left=\"false\" top=\"true\" right=\"false\" bottom=\"false\"/>"
				+ "<e x=\"900\" y=\"600\"/><l x=\"500\" y=\"800\"/></lv></levels>";
		Resources real = r.activity.getResources();
		// Keeps the real assets and metrics but returns the string parser from getXml for any id.
		Resources res = new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
			@Override
			public XmlResourceParser getXml(int id) {
				// A new parser on each call, so every read starts at the head of the string.
				XmlPullParser p = Xml.newPullParser();
				try { p.setInput(new StringReader(xml)); } catch (Exception e) { throw new RuntimeException(e); }
				// what aapt's parser adds to the pull parser: typed reads of the attribute at an index
				return (XmlResourceParser) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] {XmlResourceParser.class}, (o, m, a) ->
						m.getName().equals("getAttributeIntValue") ? (Object) Integer.parseInt(p.getAttributeValue((Integer) a[0]))
						: m.getName().equals("getAttributeBooleanValue") ? (Object) Boolean.parseBoolean(p.getAttributeValue((Integer) a[0]))
						: m.getName().equals("close") ? null
						: XmlPullParser.class.getMethod(m.getName(), m.getParameterTypes()).invoke(p, a));
			}
		};
		// Routes getResources to the override, so init reads the string instead of the packaged
		// level file.
		Level level = load(r, new ContextWrapper(r.activity) {
			@Override
			public Resources getResources() { return res; }
		}, 0);
		float left = GameRunner.get(level, "left_decalWidth"), ratio = GameRunner.get(level, "width_ratio");
		// The arc is piece 1; piece 0 comes before it.
		PieceOfPathArc arc = (PieceOfPathArc) level.getPaths().get(1);
		// Level x 500 maps to left + 500 / ratio; with a ratio of 2 and a left offset of 40, the
		// centre must be 290, within a pixel.
		assertEquals(left + 500 / ratio, (arc.getLeft() + arc.getRight()) / 2, 1);
	}

	/** Builds every level of both worlds as Game does for MAIN_GAME and walks its track. */
	@Test
	public void everyLevelIsOneTrackInsideThePlayArea() throws Exception {
		GameRunner r = GameRunner.started();
		Transition transition = r.game("transition");
		int h = r.game("screenHeight"), w = r.game("screenWidth");
		// Level and LevelMenu both receive this transition, so the world is set on it before
		// either is built.
		for (int world = 1; world <= 2; world++) {
			transition.setNumWorld(world);
			// A max level of 49 means levels 0 to 49, hence the loop to 50.
			assertEquals(49, new LevelMenu(h, w, r.game("imgMenu"), transition, r.game("sound"), r.activity, r.game("saveManager")).getMaxLevel());
			for (int n = 0; n < 50; n++) {
				String at = "world " + world + " level " + n;
				Level level = load(r, r.activity, n);
				// The play area is 1000 by 1000 level units, divided by each axis ratio and
				// shifted by the offsets.
				float left = GameRunner.get(level, "left_decalWidth"), top = GameRunner.get(level, "top_decalHeight");
				float right = left + 1000f / (Float) GameRunner.get(level, "width_ratio");
				float down = top + 1000f / (Float) GameRunner.get(level, "height_ratio");
				ArrayList<PieceOfPath> paths = level.getPaths();
				// Every track needs at least 3 pieces.
				assertTrue(at, paths.size() >= 3);
				for (int i = 0; i < paths.size(); i++) {
					PieceOfPath p = paths.get(i);
					// Start and stop points are checked alike, as x, y pairs.
					float[] ends = {p.getStartX(), p.getStartY(), p.getStopX(), p.getStopY()};
					for (int k = 0; k < 4; k += 2)
						assertTrue(at + " piece " + i + " leaves the area", ends[k] >= left && ends[k] <= right && ends[k + 1] >= top && ends[k + 1] <= down);
					// a join shorter than a pixel has length 0 and a NaN direction
					if (p.getType() == LevelConstant.LINE) assertTrue(at + " piece " + i, p.getTimeLength() >= 1);
					// Neighbouring pieces must join within one pixel on each axis, so the chain
					// never jumps a gap.
					if (i + 1 < paths.size()) {
						PieceOfPath q = paths.get(i + 1);
						assertTrue(at + " gap after piece " + i, Math.abs(p.getStopX() - q.getStartX()) <= 1 && Math.abs(p.getStopY() - q.getStartY()) <= 1);
					}
				}
			}
		}
	}
}
