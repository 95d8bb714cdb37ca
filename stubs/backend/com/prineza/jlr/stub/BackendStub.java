// Stand-in for the app's backend servers (the API on 203.0.113.10:8090, downloads on :8081,
// URLs.NEW_IP) and for Baidu's geocoder and weather web APIs, run on this machine. A SOCKS5 front
// (the JVM's socksProxyHost/socksProxyPort point the app at it) relays every connection to its own
// HTTP server, which picks the handler by the request path and ignores the host. Users, captcha
// codes and the published update live in memory. The two Baidu services are plain stand-ins:
// their answers are computed from the request and a small table of Zhejiang cities.
// Run alone: java -cp target/test-classes com.prineza.jlr.stub.BackendStub [port, default 18090]
package com.prineza.jlr.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.imageio.ImageIO;

public class BackendStub {
	private static final String[] CITIES = { "杭州", "宁波", "温州", "绍兴", "嘉兴", "湖州", "金华", "衢州", "舟山", "台州", "丽水" };
	private static final double[][] COORDS = { { 120.16, 30.28 }, { 121.55, 29.88 }, { 120.70, 28.00 }, { 120.58, 30.01 },
			{ 120.76, 30.75 }, { 120.09, 30.89 }, { 119.65, 29.08 }, { 118.87, 28.94 }, { 122.21, 29.99 }, { 121.42, 28.66 },
			{ 119.92, 28.45 } };
	private static final String[] WEATHERS = { "晴", "多云", "阴", "小雨", "阵雨" };
	private static final String[] WINDS = { "东风", "东南风", "南风", "西南风", "西风", "西北风", "北风", "东北风" };
	private static final String[][] CHANNELS = { { "1", "推荐" }, { "2", "景点" }, { "3", "美食" }, { "4", "酒店" }, { "5", "交通" } };
	private static final Color[] PICTURE_COLORS = { new Color(0x2E7D32), new Color(0x1565C0), new Color(0xEF6C00) };
	private static final String BASE = "http://203.0.113.10:8090";

	private static BackendStub running;
	private static final Map<String, String> captchas = new HashMap<String, String>();
	private static final Map<String, User> accounts = new HashMap<String, User>();
	private static final Map<Integer, User> users = new HashMap<Integer, User>();
	private static int nextId = 1001;
	private static int publishedCode = 1;
	private static String publishedName = "1.0";
	private static String userReply;
	private static final SecureRandom random = new SecureRandom();

	private final ExecutorService pool = Executors.newCachedThreadPool(new ThreadFactory() {
		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "backend-stub");
			t.setDaemon(true);
			return t;
		}
	});
	private HttpServer http;
	private ServerSocket socks;

	static class User {
		int id;
		String account, password, company, name, department, title;
	}

	public static synchronized BackendStub start(int socksPort) {
		if (running == null) {
			BackendStub stub = new BackendStub();
			try {
				stub.open(socksPort);
			} catch (IOException e) {
				throw new java.io.UncheckedIOException(e);
			}
			running = stub;
		}
		return running;
	}

	public static void main(String[] args) throws Exception {
		start(args.length > 0 ? Integer.parseInt(args[0]) : 18090);
		System.out.println("BackendStub: SOCKS5 on 127.0.0.1:" + running.socks.getLocalPort());
		Thread.currentThread().join();
	}

	public static synchronized String lastCaptcha(String account) {
		return captchas.get(account);
	}

	public static synchronized void setPublishedVersion(int code, String name) {
		publishedCode = code;
		publishedName = name;
	}

	/** The user API's next answer is this body as it stands, once (a reply the app can't read). */
	public static synchronized void replyOnce(String body) {
		userReply = body;
	}

	private void open(int socksPort) throws IOException {
		http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
		http.setExecutor(pool);
		http.createContext("/", new HttpHandler() {
			public void handle(HttpExchange ex) throws IOException {
				try {
					route(ex);
				} catch (Exception e) {
					e.printStackTrace();
					send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e).getBytes("UTF-8"));
				}
			}
		});
		// started from a daemon thread so the server's dispatcher thread is a daemon too
		try {
			pool.submit(new Runnable() {
				public void run() {
					http.start();
				}
			}).get();
		} catch (Exception e) {
			throw new IOException(e);
		}
		socks = new ServerSocket(socksPort, 50, InetAddress.getByName("127.0.0.1"));
		pool.execute(new Runnable() {
			public void run() {
				while (true) {
					try {
						final Socket client = socks.accept();
						pool.execute(new Runnable() {
							public void run() {
								relay(client);
							}
						});
					} catch (IOException e) {
						return;
					}
				}
			}
		});
	}

	private void relay(Socket client) {
		try {
			DataInputStream in = new DataInputStream(client.getInputStream());
			OutputStream out = client.getOutputStream();
			if (in.readUnsignedByte() != 5) {
				client.close();
				return;
			}
			in.skipBytes(in.readUnsignedByte());
			// Always selects method 0, no authentication, without reading which methods the client
			// listed. A SOCKS5 server answers 0xFF when it supports none of them.
			out.write(new byte[] { 5, 0 });
			in.readUnsignedByte();
			int cmd = in.readUnsignedByte();
			in.readUnsignedByte();
			int type = in.readUnsignedByte();
			// The destination address and port are read only to get past them. Every CONNECT is
			// joined to the local HTTP server, whereas a SOCKS5 proxy connects to the address
			// requested.
			in.skipBytes(type == 1 ? 4 : type == 4 ? 16 : in.readUnsignedByte());
			in.readUnsignedShort();
			if (cmd != 1 || (type != 1 && type != 3 && type != 4)) {
				out.write(new byte[] { 5, 7, 0, 1, 0, 0, 0, 0, 0, 0 });
				client.close();
				return;
			}
			final Socket server = new Socket(Proxy.NO_PROXY);
			server.connect(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), http.getAddress().getPort()));
			out.write(new byte[] { 5, 0, 0, 1, 127, 0, 0, 1, 0, 0 });
			out.flush();
			final Socket from = client;
			pool.execute(new Runnable() {
				public void run() {
					pipe(from, server, from);
				}
			});
			pipe(server, client, client);
		} catch (IOException e) {
			try {
				client.close();
			} catch (IOException ignored) {
			}
		}
	}

	// each direction ends by shutting its output; the second one to end closes both sockets
	private static void pipe(Socket src, Socket dst, Object lock) {
		byte[] buf = new byte[8192];
		try {
			InputStream in = src.getInputStream();
			OutputStream out = dst.getOutputStream();
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
				out.flush();
			}
			synchronized (lock) {
				dst.shutdownOutput();
				if (src.isOutputShutdown()) {
					src.close();
					dst.close();
				}
			}
		} catch (IOException e) {
			try {
				src.close();
				dst.close();
			} catch (IOException ignored) {
			}
		}
	}

	private void route(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getPath();
		Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
		if (path.equals("/api/GetCaptcha.ashx")) {
			json(ex, captcha(q.get("account")));
		} else if (path.equals("/stub/captcha")) {
			String code = lastCaptcha(q.get("account"));
			send(ex, code == null ? 404 : 200, "text/plain; charset=utf-8", (code == null ? "" : code).getBytes("UTF-8"));
		} else if (path.equals("/api/User.ashx")) {
			json(ex, user(parse(new String(readAll(ex.getRequestBody()), "UTF-8"))));
		} else if (path.equals("/api/GetCategories.ashx")) {
			json(ex, categories());
		} else if (path.equals("/api/GetPictures.ashx")) {
			StringBuilder sb = new StringBuilder();
			for (int i = 1; i <= PICTURE_COLORS.length; i++) {
				sb.append(i > 1 ? "," : "").append("{\"pictureUrl\":").append(q(BASE + "/api/pictures/" + i + ".png")).append('}');
			}
			json(ex, "{\"success\":\"true\",\"result\":[" + sb + "]}");
		} else if (path.matches("/api/pictures/[1-" + PICTURE_COLORS.length + "]\\.png")) {
			send(ex, 200, "image/png", picture(PICTURE_COLORS[path.charAt(14) - '1']));
		} else if (path.equals("/User/SupplierUserDetail")) {
			json(ex, supplier(q.get("id")));
		} else if (path.equals("/Content/Download/apk/download_dgg_info.json")) {
			synchronized (BackendStub.class) {
				json(ex, "{\"versionCode\":" + publishedCode + ",\"versionName\":" + q(publishedName) + ",\"updateLog\":"
						+ q("版本 " + publishedName + " 已发布") + "}");
			}
		} else if (path.equals("/Content/Download/apk/dgg.apk")) {
			send(ex, 200, "application/vnd.android.package-archive", ("stand-in apk " + publishedName).getBytes("UTF-8"));
		} else if (path.equals("/geocoder")) {
			json(ex, geocoder(q.get("location")));
		} else if (path.equals("/telematics/v3/weather")) {
			json(ex, weather(q.get("location")));
		} else {
			send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes("UTF-8"));
		}
	}

	private static synchronized String captcha(String account) {
		if (account == null || !account.matches("[0-9]{11}")) {
			return "{\"success\":\"false\",\"result\":" + q("手机号码格式不对") + ",\"error\":[{\"message\":" + q("手机号码格式不对") + "}]}";
		}
		String code = String.format("%06d", random.nextInt(1000000));
		captchas.put(account, code);
		System.out.println("BackendStub SMS to " + account + ": 验证码 " + code);
		return "{\"success\":\"true\",\"result\":" + q("验证码已发送") + "}";
	}

	private static synchronized String user(Map<String, String> f) {
		if (userReply != null) {
			String reply = userReply;
			userReply = null;
			return reply;
		}
		String type = String.valueOf(f.get("requestType"));
		String account = f.get("Account");
		if (type.equals("region") || type.equals("modifyPass")) {
			User u = accounts.get(account);
			String code = captchas.get(account);
			if (type.equals("region") && u != null) {
				return fail("该手机号已注册");
			}
			if (type.equals("modifyPass") && u == null) {
				return fail("该手机号未注册");
			}
			if (code == null || !code.equals(f.get("VerificationCode"))) {
				return fail("验证码错误");
			}
			String password = f.get("Password");
			if (password == null || password.length() == 0 || !password.equals(f.get("ConfirmPassword"))) {
				return fail("两次输入密码不一致");
			}
			captchas.remove(account);
			if (u == null) {
				u = new User();
				u.id = nextId++;
				u.account = account;
				accounts.put(account, u);
				users.put(u.id, u);
				fill(u, f);
			}
			u.password = password;
			return "{\"success\":\"true\",\"result\":[{\"id\":" + u.id + "}]}";
		}
		if (type.equals("login")) {
			User u = accounts.get(account);
			if (u == null || !u.password.equals(f.get("Password"))) {
				return fail("账号或密码错误");
			}
			return "{\"success\":\"true\",\"result\":[{\"id\":" + u.id + "}]}";
		}
		if (type.equals("getUserInfo") || type.equals("updateUserInfo")) {
			User u = byId(f.get("userId"));
			if (u == null) {
				return fail("用户不存在");
			}
			if (type.equals("updateUserInfo")) {
				fill(u, f);
			}
			return "{\"success\":\"true\",\"result\":[{\"company\":" + q(u.company) + ",\"name\":" + q(u.name)
					+ ",\"department\":" + q(u.department) + ",\"title\":" + q(u.title) + "}]}";
		}
		return fail("未知的请求类型");
	}

	private static void fill(User u, Map<String, String> f) {
		u.company = f.get("Company");
		u.name = f.get("Name");
		u.department = f.get("Department");
		u.title = f.get("Title");
	}

	private static User byId(String id) {
		try {
			return users.get(Integer.valueOf(id));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private static synchronized String supplier(String id) {
		User u = byId(id);
		if (u == null) {
			return "{\"status\":\"1\",\"message\":" + q("用户不存在") + "}";
		}
		return "{\"status\":\"0\",\"message\":\"ok\",\"result\":{\"userId\":" + q(String.valueOf(u.id)) + ",\"hx_username\":"
				+ q(u.account) + "}}";
	}

	private static String fail(String message) {
		return "{\"success\":\"false\",\"error\":[{\"message\":" + q(message) + "}]}";
	}

	private static String categories() {
		StringBuilder sub = new StringBuilder(), unsub = new StringBuilder();
		for (int i = 0; i < CHANNELS.length; i++) {
			StringBuilder sb = i < 3 ? sub : unsub;
			sb.append(sb.length() > 0 ? "," : "").append("{\"id\":").append(q(CHANNELS[i][0])).append(",\"sequence\":")
					.append(q(String.valueOf(i < 3 ? i + 1 : i - 2))).append(",\"name\":").append(q(CHANNELS[i][1])).append('}');
		}
		return "{\"subscribe\":[" + sub + "],\"unsubscribe\":[" + unsub + "]}";
	}

	private static int nearest(double lng, double lat) {
		int best = 0;
		for (int i = 1; i < COORDS.length; i++) {
			if (dist(i, lng, lat) < dist(best, lng, lat)) {
				best = i;
			}
		}
		return best;
	}

	private static double dist(int i, double lng, double lat) {
		return (COORDS[i][0] - lng) * (COORDS[i][0] - lng) + (COORDS[i][1] - lat) * (COORDS[i][1] - lat);
	}

	private static double[] pair(String location) {
		try {
			String[] p = location.split(",");
			if (p.length != 2) {
				return null;
			}
			return new double[] { Double.parseDouble(p[0].trim()), Double.parseDouble(p[1].trim()) };
		} catch (Exception e) {
			return null;
		}
	}

	private static String geocoder(String location) {
		double[] p = location == null ? null : pair(location);
		if (p == null) {
			return "{\"status\":\"INVALID_PARAMETERS\"}";
		}
		int c = nearest(p[1], p[0]);
		return "{\"status\":\"OK\",\"result\":{\"formatted_address\":" + q("浙江省" + CITIES[c] + "市") + "}}";
	}

	private static String weather(String location) {
		int c = -1;
		double[] p = location == null ? null : pair(location);
		if (p != null) {
			c = nearest(p[0], p[1]);
		} else if (location != null) {
			String name = location.trim().replaceAll("市$", "");
			for (int i = 0; i < CITIES.length; i++) {
				if (CITIES[i].equals(name)) {
					c = i;
				}
			}
		}
		if (c < 0) {
			return "{\"status\":\"No result available\"}";
		}
		int high = (int) Math.round(56 - COORDS[c][1]);
		int pm = 20 + (int) Math.round(COORDS[c][0] * 100) % 80;
		return "{\"status\":\"success\",\"results\":[{\"currentCity\":" + q(CITIES[c]) + ",\"pm25\":" + q(String.valueOf(pm))
				+ ",\"weather_data\":[{\"temperature\":" + q(high + " ~ " + (high - 8) + "℃") + ",\"weather\":"
				+ q(WEATHERS[c % WEATHERS.length]) + ",\"wind\":" + q(WINDS[(c * 3) % WINDS.length] + (c % 3 + 1) + "级") + "}]}]}";
	}

	private static byte[] picture(Color color) throws IOException {
		BufferedImage img = new BufferedImage(48, 80, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(color);
		g.fillRect(0, 0, 48, 80);
		g.dispose();
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ImageIO.write(img, "png", bos);
		return bos.toByteArray();
	}

	// JSON string literal; non-ASCII goes out as \\u escapes so any reader's charset decodes it.
	private static String q(String s) {
		if (s == null) {
			return "null";
		}
		StringBuilder sb = new StringBuilder("\"");
		for (char ch : s.toCharArray()) {
			if (ch == '"' || ch == '\\') {
				sb.append('\\').append(ch);
			} else if (ch < 0x20 || ch > 0x7e) {
				sb.append(String.format("\\u%04x", (int) ch));
			} else {
				sb.append(ch);
			}
		}
		return sb.append('"').toString();
	}

	private static Map<String, String> parse(String raw) throws IOException {
		Map<String, String> map = new LinkedHashMap<String, String>();
		if (raw != null) {
			for (String kv : raw.split("&")) {
				int eq = kv.indexOf('=');
				if (kv.length() > 0) {
					map.put(URLDecoder.decode(eq < 0 ? kv : kv.substring(0, eq), "UTF-8"),
							eq < 0 ? "" : URLDecoder.decode(kv.substring(eq + 1), "UTF-8"));
				}
			}
		}
		return map;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		int n;
		while ((n = in.read(buf)) != -1) {
			bos.write(buf, 0, n);
		}
		return bos.toByteArray();
	}

	private static void json(HttpExchange ex, String body) throws IOException {
		send(ex, 200, "application/json; charset=utf-8", body.getBytes("UTF-8"));
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
