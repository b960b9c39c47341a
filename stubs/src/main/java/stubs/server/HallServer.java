// 替身：游戏大厅服务器（hall/hall1/www.gamehall.example、www.payhall.example、www.chargehall.example、
// www.pay-notify.example、www.payhost.example 的 80 端口）。只按路径分派，每个回答都由请求和它持有的数据算出；
// 数据文件在 stubs/server/ 资源目录下（users.txt、paylist.xml、games.txt、hallXML.xml、update.txt、apk、图片）。
// 计费类回答一律是未付费。回答体原样发出，末尾不带换行。
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class HallServer implements HttpHandler {
	/** 与客户端 Utils.REGIST_KEY 相同的签名密钥 */
	static final String REGIST_KEY = "YOUR_REGIST_KEY";
	static final String HALL = "http://hall.gamehall.example/game/";
	static final String STARTED = "stubs.server.HallServer.started";
	static final String[] USER_FIELDS = { "id", "uname", "pwd", "nick", "sex", "head", "grade", "tel", "coin1", "coin2", "money", "credit", "dhk", "dsk", "jfen" };

	/** 用户名(小写) → 用户字段；pwd 存的是 md5(密码+REGIST_KEY)，与客户端发来的一样 */
	final Map<String, Map<String, String>> users = new LinkedHashMap<String, Map<String, String>>();
	/** 登录成功的次数，用于在线人数 */
	final AtomicInteger logins = new AtomicInteger();
	final AtomicInteger orders = new AtomicInteger();

	/** 每个 JVM 只启动一次（Robolectric 的多个沙箱可能各自加载本类，所以用系统属性做标记） */
	public static void start() {
		synchronized (System.getProperties()) {
			if (System.getProperty(STARTED) != null) {
				return;
			}
			final HallServer hall = new HallServer();
			final Exception[] error = new Exception[1];
			// 在守护线程里启动，服务器的分派线程继承守护属性，不会挡住 JVM 退出
			Thread t = new Thread(new Runnable() {
				public void run() {
					try {
						HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 50);
						server.createContext("/", hall);
						server.setExecutor(Executors.newCachedThreadPool(new ThreadFactory() {
							public Thread newThread(Runnable r) {
								Thread w = new Thread(r, "HallServer");
								w.setDaemon(true);
								return w;
							}
						}));
						server.start();
					} catch (BindException e) {
						// 另一个 JVM 已在监听，当作已启动
					} catch (Exception e) {
						error[0] = e;
					}
				}
			});
			t.setDaemon(true);
			t.start();
			try {
				t.join();
			} catch (InterruptedException e) {
			}
			if (error[0] != null) {
				throw new RuntimeException(error[0]);
			}
			System.setProperty(STARTED, "1");
		}
	}

	HallServer() {
		for (String line : lines("users.txt")) {
			String[] v = line.split("\\|", -1);
			Map<String, String> u = new HashMap<String, String>();
			for (int i = 0; i < USER_FIELDS.length; i++) {
				u.put(USER_FIELDS[i], v[i]);
			}
			u.put("pwd", md5(u.get("pwd") + REGIST_KEY));
			users.put(u.get("uname").toLowerCase(), u);
		}
	}

	public void handle(HttpExchange ex) {
		try {
			Map<String, String> p = new HashMap<String, String>();
			parse(ex.getRequestURI().getRawQuery(), p);
			parse(new String(read(ex.getRequestBody()), "UTF-8"), p);
			String path = ex.getRequestURI().getPath();
			String name = path.substring(path.lastIndexOf('/') + 1);
			String type = "text/plain; charset=utf-8";
			byte[] body = null;
			if (path.equals("/game/login/login.php")) {
				body = utf8(login(p));
				type = "text/xml; charset=utf-8";
			} else if (path.equals("/game/webtool/gamereg/check_user_nick.php")) {
				String nick = p.get("nick");
				body = utf8(!goodNick(nick) ? "5" : nickTaken(nick) ? "4" : "0");
			} else if (path.equals("/game/webtool/gamereg/reg.php")) {
				body = utf8(regist(p));
			} else if (path.equals("/game/webtool/gamereg/sms.php")) {
				// 验证短信：号码是 11 位数字才发送
				body = utf8(v(p, "tel").matches("1\\d{10}") ? "0" : "1");
			} else if (path.equals("/game/update/update.php")) {
				body = utf8(update(p));
				type = "text/xml; charset=utf-8";
			} else if (path.equals("/game/getimpinfo/getuserimp.php")) {
				// ckey = md5(uid+gameid+vgameid+sp+mach+type+imei+KEY)；客户端 imei 为 null 时拼进去的是 "null"
				String head = v(p, "uid") + v(p, "gameid") + v(p, "vgameid") + v(p, "sp") + v(p, "mach") + v(p, "type");
				boolean ok = v(p, "ckey").equalsIgnoreCase(md5(head + v(p, "imei") + REGIST_KEY))
						|| (v(p, "imei").equals("") && v(p, "ckey").equalsIgnoreCase(md5(head + "null" + REGIST_KEY)));
				body = ok ? text("paylist.xml") : utf8("<root ver=\"0\"></root>");
				type = "text/xml; charset=utf-8";
			} else if (path.equalsIgnoreCase("/mobile/chargeMobile/cardChargeOpr.html")) {
				// 点卡充值：卡密无效，未付费
				String kami = v(p, "kami");
				body = utf8(kami.equals("") ? "充值失败：请输入点卡卡密" : "充值失败：点卡 " + kami + " 无效或已被使用，未到账");
			} else if (path.equalsIgnoreCase("/Mobile/ChargeMobile/bankChargeStart20131115")) {
				// 银联下单：返回 0_交易流水号，缺少 uid 或金额时返回 1
				body = utf8(v(p, "uid").equals("") || !v(p, "chargeValue").matches("\\d+") ? "1"
						: "0_" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + v(p, "uid") + v(p, "chargeValue") + orders.incrementAndGet());
			} else if (path.equalsIgnoreCase("/mobile/chargeMobile/alipayMobileNotify") || path.equalsIgnoreCase("/mobile/chargeMobile/szfnotify.html")) {
				// 支付异步通知：替身无法验证签名，一律不入账
				body = utf8("fail");
			} else if (path.equals("/game/hall/hallXML.xml")) {
				body = text("hallXML.xml");
				type = "text/xml; charset=utf-8";
			} else if (path.equals("/game/hall/usernum.xml")) {
				body = utf8(usernum());
				type = "text/xml; charset=utf-8";
			} else if (path.equals("/game/hall/listXML.xml")) {
				body = utf8(gameList());
				type = "text/xml; charset=utf-8";
			} else if (path.equals("/game/web/huodong.php")) {
				body = utf8(page("活动中心", "<p>渠道 " + esc(v(p, "sp")) + " 的活动：新用户注册即送1000金币。</p><p>已有 " + users.size() + " 位玩家参加。</p>"));
				type = "text/html; charset=utf-8";
			} else if (path.equals("/game/web/duihuan.php")) {
				body = utf8(duihuan(p));
				type = "text/html; charset=utf-8";
			} else if (name.matches("[A-Za-z0-9_]+\\.(apk|png)") && (path.equals("/game/hall/load.png") || path.equals("/game/apk/" + name)
					|| path.equals("/game/img/" + name) || path.equals("/game/update/" + name))) {
				body = file(path.equals("/game/hall/load.png") ? "load.png" : path.substring(6));
				type = name.endsWith(".png") ? "image/png" : "application/vnd.android.package-archive";
			}
			ex.getResponseHeaders().set("Content-Type", type);
			if (body == null) {
				body = utf8("404 " + path);
				ex.sendResponseHeaders(404, body.length);
			} else {
				ex.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			}
			OutputStream out = ex.getResponseBody();
			out.write(body);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			ex.close();
		}
	}

	/** 登录：state 1 成功，0 无此用户，2 密码错误，3 校验码 ckey 不符 */
	String login(Map<String, String> p) {
		Map<String, String> u = users.get(v(p, "uname").toLowerCase());
		// ckey = md5(uname+sp+pwd+mach+screen+KEY)，uname 为发来的（小写）用户名
		boolean ckey = v(p, "ckey").equalsIgnoreCase(md5(v(p, "uname") + v(p, "sp") + v(p, "pwd") + v(p, "mach") + v(p, "screen") + REGIST_KEY));
		String state = !ckey ? "3" : u == null ? "0" : !u.get("pwd").equalsIgnoreCase(v(p, "pwd")) ? "2" : "1";
		String[] msg = { "用户不存在", "登录成功", "密码错误", "校验错误" };
		StringBuilder sb = new StringBuilder("<root cmd=\"login\" msg=\"" + msg[Integer.parseInt(state)] + "\"><user state=\"" + state + "\"");
		for (String f : new String[] { "id", "nick", "sex", "head", "grade", "tel", "coin1", "coin2", "money", "credit", "dhk", "dsk", "jfen" }) {
			sb.append(" " + f + "=\"" + (state.equals("1") ? esc(u.get(f)) : "") + "\"");
		}
		if (state.equals("1")) {
			logins.incrementAndGet();
		}
		return sb.append(" token=\"" + (state.equals("1") ? md5(u.get("id") + System.currentTimeMillis()) : "") + "\"/></root>").toString();
	}

	/** 注册：0 成功，1 数据错误（skey 不符），2 用户名不合格，3 用户名已占用，4 昵称已占用，5 昵称不合格 */
	synchronized String regist(Map<String, String> p) {
		String uname = v(p, "uname"), nick = v(p, "nick");
		String skey = md5(uname + v(p, "sp") + v(p, "pwd") + v(p, "sex") + v(p, "head") + REGIST_KEY);
		if (!skey.equalsIgnoreCase(v(p, "skey")) || !v(p, "sex").matches("[12]") || !v(p, "head").matches("\\d+")) {
			return "1";
		}
		if (!uname.matches("[A-Za-z0-9_.@-]{4,32}")) {
			return "2";
		}
		if (users.containsKey(uname.toLowerCase())) {
			return "3";
		}
		if (!goodNick(nick)) {
			return "5";
		}
		if (nickTaken(nick)) {
			return "4";
		}
		Map<String, String> u = new HashMap<String, String>();
		for (String f : USER_FIELDS) {
			u.put(f, "0");
		}
		int id = 10001;
		for (Map<String, String> o : users.values()) {
			id = Math.max(id, Integer.parseInt(o.get("id")) + 1);
		}
		u.put("id", id + "");
		u.put("uname", uname);
		u.put("pwd", v(p, "pwd"));
		u.put("nick", nick);
		u.put("sex", v(p, "sex"));
		u.put("head", v(p, "head"));
		u.put("grade", "1");
		u.put("tel", uname.matches("1\\d{10}") ? uname : "");
		u.put("coin1", "1000");
		users.put(uname.toLowerCase(), u);
		return "0";
	}

	boolean goodNick(String nick) {
		return nick != null && nick.matches("[^\\s<>&\"'|]{1,12}");
	}

	boolean nickTaken(String nick) {
		for (Map<String, String> u : users.values()) {
			if (u.get("nick").equals(nick)) {
				return true;
			}
		}
		return false;
	}

	/** 升级：vercode 不低于最新为 0，低于强制线为 1，其余为 2（可选） */
	String update(Map<String, String> p) throws Exception {
		String[] d = null;
		for (String line : lines("update.txt")) {
			if (line.startsWith(v(p, "gid") + "|")) {
				d = line.split("\\|", -1);
			}
		}
		if (d == null) {
			return "<root><data upstate=\"0\" url=\"\" md5code=\"\" title=\"\" des=\"\"/><share title=\"\" msg=\"\"/></root>";
		}
		int vercode = v(p, "vercode").matches("\\d+") ? Integer.parseInt(v(p, "vercode")) : 0;
		String upstate = vercode >= Integer.parseInt(d[1]) ? "0" : vercode < Integer.parseInt(d[2]) ? "1" : "2";
		return "<root><data upstate=\"" + upstate + "\" url=\"" + HALL + "update/" + d[3] + "\" md5code=\"" + md5(file("update/" + d[3]))
				+ "\" title=\"" + d[4] + "\" des=\"" + d[5] + "\"/><share title=\"" + d[6] + "\" msg=\"" + d[7] + "\"/></root>";
	}

	/** 游戏列表：md5 为所供 apk 的真实 MD5 */
	String gameList() throws Exception {
		StringBuilder sb = new StringBuilder("<root version=\"1.0\"><list>");
		String t = null;
		for (String line : lines("games.txt")) {
			String[] g = line.split("\\|", -1);
			if (!g[0].equals(t)) {
				sb.append(t == null ? "" : "</type>").append("<type t=\"" + g[0] + "\" name=\"" + g[1] + "\">");
				t = g[0];
			}
			sb.append("<gameinfo name=\"" + g[2] + "\" gid=\"" + g[3] + "\" start=\"" + g[4] + "\" sort=\"" + g[5] + "\" str=\"" + g[6]
					+ "\" gamevalue=\"" + g[7] + "\" apkUrl=\"" + HALL + "apk/" + g[8] + "\" md5=\"" + md5(file("apk/" + g[8])) + "\" maxv=\"" + g[9]
					+ "\" minver=\"" + g[10] + "\" imageUrl=\"" + HALL + "img/" + g[11] + "\" update=\"" + g[12] + "\" update_rate=\"" + g[13]
					+ "\" apkPackageName=\"" + g[14] + "\" act=\"" + g[15] + "\"/>");
		}
		return sb.append(t == null ? "" : "</type>").append("</list></root>").toString();
	}

	/** 在线人数：每个游戏为持有的用户数加登录成功次数 */
	String usernum() {
		StringBuilder sb = new StringBuilder("<root>");
		List<String> gids = new ArrayList<String>();
		for (String line : lines("games.txt")) {
			String gid = line.split("\\|")[3];
			if (!gids.contains(gid)) {
				gids.add(gid);
				sb.append("<game gid=\"" + gid + "\" gnum=\"" + (users.size() + logins.get()) + "\"/>");
			}
		}
		return sb.append("</root>").toString();
	}

	/** 兑换页：uid 与明文 pwd 对得上时显示该用户的兑换券和金币 */
	String duihuan(Map<String, String> p) {
		for (Map<String, String> u : users.values()) {
			if (u.get("id").equals(v(p, "uid")) && u.get("pwd").equalsIgnoreCase(md5(v(p, "pwd") + REGIST_KEY))) {
				return page("兑换商城", "<p>" + esc(u.get("nick")) + "（ID " + u.get("id") + "，渠道 " + esc(v(p, "sp")) + "）</p><p>兑换券 " + u.get("dhk")
						+ " 张，金币 " + u.get("coin1") + "</p>");
			}
		}
		return page("兑换商城", "<p>请先登录后再兑换（渠道 " + esc(v(p, "sp")) + "）</p>");
	}

	static String page(String title, String body) {
		return "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
	}

	static String v(Map<String, String> p, String key) {
		return p.containsKey(key) ? p.get(key) : "";
	}

	static String esc(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	static void parse(String s, Map<String, String> p) throws Exception {
		if (s == null || s.equals("")) {
			return;
		}
		for (String kv : s.split("&")) {
			int i = kv.indexOf('=');
			p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
		}
	}

	/** 与客户端 Utils.getMD5 相同：小写十六进制，空串得空串 */
	static String md5(String s) {
		return s.trim().length() == 0 ? "" : md5(utf8(s));
	}

	static String md5(byte[] b) {
		try {
			StringBuilder sb = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(b)) {
				sb.append(String.format("%02x", x & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static byte[] utf8(String s) {
		try {
			return s.getBytes("UTF-8");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	static byte[] read(InputStream in) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			out.write(buf, 0, n);
		}
		in.close();
		return out.toByteArray();
	}

	/** 数据文件原样；不存在时为 null（回答 404） */
	static byte[] file(String name) throws Exception {
		InputStream in = HallServer.class.getResourceAsStream(name);
		return in == null ? null : read(in);
	}

	/** 文本数据文件，去掉末尾空白 */
	static byte[] text(String name) throws Exception {
		return utf8(new String(file(name), "UTF-8").replaceAll("\\s+$", ""));
	}

	/** 表格数据文件的行，跳过 # 注释和空行 */
	static List<String> lines(String name) {
		List<String> list = new ArrayList<String>();
		try {
			for (String line : new String(file(name), "UTF-8").split("\n")) {
				if (!line.trim().equals("") && !line.startsWith("#")) {
					list.add(line.trim());
				}
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return list;
	}
}
