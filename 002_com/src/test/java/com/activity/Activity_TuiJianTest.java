/*
 * An end-to-end Robolectric test of the hall's mahjong tab against the stub server. The expected
 * games and player counts are read straight from the server's XML with DOM, and the first game is
 * installed at its maxv. The test then logs in, switches tabs and compares each row's text. It
 * also waits for an icon, saves a PNG of the screen, and checks the Intent that launches the
 * installed game.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvelor.hallerqw.R;
import com.info.Game_info;
import com.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Callable;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import stubs.server.HallServer;

/** 大厅的麻将页：列出服务器上的麻将游戏，已安装的游戏带着账号启动 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Activity_TuiJianTest {

	@BeforeClass
	public static void server() {
		HallServer.start();
	}

	/** 服务器列表中 t="2" 的游戏，按 sort 从大到小 */
	static List<Element> serverMahjongGames() throws Exception {
		// getElementsByTagName searches the whole document, so every type element is found
		// wherever it is nested.
		NodeList types = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new URL(Utils.GAMELIST_URL).openStream()).getElementsByTagName("type");
		List<Element> games = new ArrayList<Element>();
		for (int i = 0; i < types.getLength(); i++) {
			Element type = (Element) types.item(i);
			if (type.getAttribute("t").equals("2")) {
				NodeList g = type.getElementsByTagName("gameinfo");
				for (int j = 0; j < g.getLength(); j++) {
					games.add((Element) g.item(j));
				}
			}
		}
		Collections.sort(games, new Comparator<Element>() {
			public int compare(Element a, Element b) {
				// Sorts by sort, largest first: with a.sort 3 and b.sort 1, 1 − 3 = −2, so a comes
				// first.
				return Integer.parseInt(b.getAttribute("sort")) - Integer.parseInt(a.getAttribute("sort"));
			}
		});
		return games;
	}

	/** 服务器给出的某游戏在线人数 */
	static String serverUserNum(String gid) throws Exception {
		NodeList nums = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new URL(Utils.gameUserNUM_URL()).openStream()).getElementsByTagName("game");
		for (int i = 0; i < nums.getLength(); i++) {
			if (((Element) nums.item(i)).getAttribute("gid").equals(gid)) {
				return ((Element) nums.item(i)).getAttribute("gnum");
			}
		}
		// A game missing from the count list is expected to show "0".
		return "0";
	}

	@Test
	public void mahjongTabShowsTheServersMahjongGamesAndStartsAnInstalledOne() throws Exception {
		final List<Element> games = serverMahjongGames();
		assertTrue(games.size() > 0);
		Element installed = games.get(0);
		// Installing at the maxv version code makes row 0 expect "开始游戏" (start game), while the
		// other rows expect "下载" (download).
		Activity_TuiJianRulesTest.install(installed.getAttribute("apkPackageName"),
				Integer.parseInt(installed.getAttribute("maxv")));
		Activity_Hall hall = HallFlow.hall("test01", "123456");
		hall.findViewById(R.id.Center_Left_MaJiang_RB).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Activity_TuiJian tj = (Activity_TuiJian) hall.getLocalActivityManager().getActivity("tuijian");
		// Clicking the mahjong tab is expected to set the static TYPE to 2.
		assertEquals(2, Activity_TuiJian.TYPE);
		final ListView lv = (ListView) tj.findViewById(R.id.tuijian_ListView);
		HallFlow.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits for all three: every row present, player counts downloaded, and row 0's
				// install state set (IS no longer "").
				return lv.getAdapter().getCount() == games.size() && Utils.gameUserNUM_Infos != null
						&& !"".equals(((Game_info) lv.getAdapter().getItem(0)).IS);
			}
		});

		List<String> want = new ArrayList<String>();
		List<String> seen = new ArrayList<String>();
		for (int i = 0; i < games.size(); i++) {
			// Builds the expected row text as name, state and the "在线人数：" (players online) label
			// followed by the server's count.
			want.add(games.get(i).getAttribute("name") + (i == 0 ? " 开始游戏 " : " 下载 ") + "在线人数："
					+ serverUserNum(games.get(i).getAttribute("gid")));
			// A fresh getView reads each row's text whether or not the row is laid out.
			View row = lv.getAdapter().getView(i, null, lv);
			seen.add(((TextView) row.findViewById(R.id.tuijian_item_name)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tuijian_item_state)).getText() + " "
					+ ((TextView) row.findViewById(R.id.tuijian_item_num)).getText());
		}
		assertEquals(want, seen);

		// 图标下载后显示；看一眼列表界面
		HallFlow.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Checks a laid-out child, not a getView row, waiting until its ImageView holds a
				// drawable.
				return lv.getChildCount() > 0
						&& ((ImageView) lv.getChildAt(0).findViewById(R.id.tuijian_item_img)).getDrawable() != null;
			}
		});
		View decor = hall.getWindow().getDecorView();
		// NATIVE graphics mode lets the decor view draw into a real bitmap. The PNG goes to
		// target-tuijian under the working directory.
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		new File("target-tuijian").mkdirs();
		FileOutputStream out = new FileOutputStream("target-tuijian/tuijian_majiang.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();

		// 已安装的游戏：带账号启动
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		// The launch Intent is taken from the application's shadow, not from the hall's.
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(installed.getAttribute("apkPackageName"), started.getComponent().getPackageName());
		assertEquals(installed.getAttribute("act"), started.getComponent().getClassName());
		assertEquals("test01", started.getStringExtra("userid"));
		assertEquals("123456", started.getStringExtra("pwd"));
	}
}
