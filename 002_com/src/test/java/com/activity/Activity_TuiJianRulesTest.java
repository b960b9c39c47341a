/*
 * Robolectric tests of the rules behind the game list. CheckList sets install states from
 * installed version codes, and ListXMLParser sorts games into lists by type. An APK download
 * installs only when its MD5 matches, and a broken copy leaves no file. install registers packages
 * with the shadow PackageManager, and game builds bare Game_info objects for CheckList.
 */
package com.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.garvelor.hallerqw.R;
import com.info.Game_info;
import com.thread.CheckList;
import com.utils.FileUtils;
import com.utils.ListXMLParser;
import com.utils.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.xml.parsers.SAXParserFactory;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

import stubs.server.HallServer;

/** 游戏列表所依赖的规则：安装状态、按类型解析、下载后的MD5校验 */
@RunWith(RobolectricTestRunner.class)
public class Activity_TuiJianRulesTest {

	@BeforeClass
	public static void server() {
		HallServer.start();
	}

	/**
	 * Fills only the package name and version bounds, the fields this test expects CheckList to
	 * compare.
	 */
	static Game_info game(String pkg, String minv, String maxv) {
		Game_info g = new Game_info();
		g.apkPackageName = pkg;
		g.min_Version = minv;
		g.max_Version = maxv;
		return g;
	}

	/**
	 * Registers the package with the shadow PackageManager, so the app sees it installed at this
	 * versionCode.
	 */
	static void install(String pkg, int versionCode) {
		PackageInfo pi = new PackageInfo();
		pi.packageName = pkg;
		pi.versionCode = versionCode;
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
	}

	@Test
	public void checkListGivesTheFourStatesFromVersionCode() {
		// With bounds 3 to 5, the expected states are: g.no not installed is "no", 5 is "yes", 4
		// is "gengxin", and 2 is "bigeng".
		install("g.yes", 5);
		install("g.gengxin", 4);
		install("g.bigeng", 2);
		List<Game_info> list = new ArrayList<Game_info>(Arrays.asList(game("g.no", "3", "5"),
				game("g.yes", "3", "5"), game("g.bigeng", "3", "5"), game("g.gengxin", "3", "5")));
		// run() is called directly on the test thread, so every IS field is set in place before
		// the asserts.
		new CheckList(new Handler(Looper.getMainLooper()), RuntimeEnvironment.getApplication(), list).run();
		assertEquals("no", list.get(0).IS);
		assertEquals("yes", list.get(1).IS);
		assertEquals("bigeng", list.get(2).IS);
		assertEquals("gengxin", list.get(3).IS);
	}

	@Test
	public void listParsesGamesByTypeWithTheirFields() throws Exception {
		// Types 1, 2, 4 and 16 are expected in the tuijian, majiang, puke and xiuxian lists. Type
		// 2 holds two games, and C is still counted with most attributes missing.
		String xml = "<root version=\"1.0\"><list>"
				+ "<type t=\"1\" name=\"精品游戏\"><gameinfo name=\"A\" gid=\"1\" sort=\"3\" apkPackageName=\"p.a\" act=\"p.a.Main\"/></type>"
				+ "<type t=\"2\" name=\"麻将\"><gameinfo name=\"B\" gid=\"2\" sort=\"1\" maxv=\"5\" minver=\"3\" md5=\"m\" apkUrl=\"u\" apkPackageName=\"p.b\" act=\"p.b.Main\"/>"
				+ "<gameinfo name=\"C\" gid=\"3\" act=\"p.c.Main\"/></type>"
				+ "<type t=\"4\" name=\"扑克\"><gameinfo name=\"D\" act=\"x\"/></type>"
				+ "<type t=\"16\" name=\"休闲\"><gameinfo name=\"E\" act=\"x\"/></type></list></root>";
		XMLReader reader = SAXParserFactory.newInstance().newSAXParser().getXMLReader();
		ListXMLParser parser = new ListXMLParser();
		reader.setContentHandler(parser);
		reader.parse(new InputSource(new StringReader(xml)));
		assertEquals("A", parser.getTuiJianList().get(0).name);
		assertEquals(2, parser.getMajiangList().size());
		Game_info b = parser.getMajiangList().get(0);
		// One string checks the attribute-to-field mapping: gid to id, maxv to max_Version, minver
		// to min_Version, md5 to MD5, apkUrl to apk_RUL, act to apk_PackageActivity, and the
		// type's name to type_name.
		assertEquals("B 2 1 5 3 m u p.b p.b.Main 麻将", b.name + " " + b.id + " " + b.sort + " " + b.max_Version + " "
				+ b.min_Version + " " + b.MD5 + " " + b.apk_RUL + " " + b.apkPackageName + " " + b.apk_PackageActivity + " " + b.type_name);
		assertEquals("D", parser.getPuKeList().get(0).name);
		assertEquals("E", parser.getXiuXianList().get(0).name);
	}

	@Test
	public void downloadedApkInstallsOnlyWhenItsMd5Matches() throws Exception {
		// The static TYPE must be set before the activity is built, so it loads the type-2 list.
		Activity_TuiJian.TYPE = 2;
		final Activity_TuiJian tj = Robolectric.buildActivity(Activity_TuiJian.class).setup().get();
		final ListView lv = (ListView) tj.findViewById(R.id.tuijian_ListView);
		HallFlow.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waits until row 0 is marked "no" (not installed), so clicking it starts a
				// download.
				return lv.getAdapter().getCount() > 0 && "no".equals(((Game_info) lv.getAdapter().getItem(0)).IS);
			}
		});
		Game_info g = (Game_info) lv.getAdapter().getItem(0);
		// Keeps the server's checksum so the second attempt can restore it.
		final String md5 = g.MD5;

		// The download is treated as finished once Utils.downloading is empty again. The same
		// check serves both attempts.
		Callable<Boolean> downloaded = new Callable<Boolean>() {
			public Boolean call() {
				return Utils.downloading.isEmpty();
			}
		};

		// MD5不符：提示重新下载，不安装
		g.MD5 = "00000000000000000000000000000000";
		clickRow(lv, 0);
		HallFlow.waitFor(downloaded);
		assertEquals("网络异常，请重新下载", ShadowToast.getTextOfLatestToast());
		// On a mismatch no install screen may be started.
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

		// MD5相符：打开安装界面
		g.MD5 = md5;
		clickRow(lv, 0);
		HallFlow.waitFor(downloaded);
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("application/vnd.android.package-archive", started.getType());
		assertEquals(md5, Utils.getFileMD5(new File(started.getData().getPath())));
		// Across both attempts only the mismatch toast is shown; the successful install adds none.
		assertEquals(1, ShadowToast.shownToastCount());
	}

	@Test
	public void brokenDownloadLeavesNoFile() {
		// 复制到一半断开：删掉不完整的文件，返回 null（downFile 因此报 -1，下次重下）
		InputStream broken = new InputStream() {
			// Yields 10 bytes and then throws, like a connection breaking in the middle of a copy.
			int n;

			public int read() throws IOException {
				if (n++ < 10) {
					return 'x';
				}
				throw new IOException("断开");
			}
		};
		// An empty directory puts the file at the external storage root, which is where the next
		// line looks.
		assertNull(new FileUtils().write2SDFromInput("", "broken.png", broken));
		assertFalse(new File(Environment.getExternalStorageDirectory(), "broken.png").exists());
	}

	/**
	 * Builds the row with getView(position, null, lv) and clicks it with the position as its id.
	 */
	static void clickRow(ListView lv, int position) {
		View row = lv.getAdapter().getView(position, null, lv);
		lv.performItemClick(row, position, position);
	}
}
