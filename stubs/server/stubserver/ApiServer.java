/*
 * Stand-in replacement of the app's HTTP servers, for the tests and the start command:
 * a small server on the JDK's com.sun.net.httpserver that answers the app's php files
 * (user.php, blog.php, ...) from the state held in Store. Not the real service.
 */
package stubserver;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class ApiServer {
	/** One php file: answers the request's action from the store. */
	interface PhpFile {
		JSONObject handle(Store store, Req req) throws Exception;
	}

	static final Map<String, PhpFile> FILES = new HashMap<String, PhpFile>();
	static {
		FILES.put("user.php", UserPhp::handle);
		FILES.put("blog.php", BlogPhp::handle);
		FILES.put("like.php", BlogPhp::handleLike);
		FILES.put("friend.php", FriendPhp::handle);
		FILES.put("chat.php", ChatPhp::handle);
		FILES.put("photo.php", PhotoPhp::handle);
		FILES.put("sys.php", SysPhp::handle);
		FILES.put("shop.php", ShopPhp::handle);
		FILES.put("share.php", SharePhp::handle);
		FILES.put("lottery.php", LotteryPhp::handle);
		FILES.put("zhidao.php", ZhidaoPhp::handle);
		FILES.put("news.php", ZhidaoPhp::handleNews);
	}

	public final Store store;
	/** The request lines served, as an access log has them: method and URI. */
	public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());
	private final HttpServer http;
	private final ExecutorService workers = Executors.newFixedThreadPool(4, r -> {
		Thread t = new Thread(r, "stubserver");
		t.setDaemon(true);
		return t;
	});

	private ApiServer(HttpServer http, Store store) {
		this.http = http;
		this.store = store;
		http.setExecutor(workers);
	}

	/** Binds 127.0.0.1 on the port (0 = a free one), loads the seed data and starts. */
	public static ApiServer start(int port) {
		try {
			Store store = new Store();
			store.loadSeed("stubs/server/seed.json", "stubs/server/img");
			HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
			ApiServer server = new ApiServer(http, store);
			http.createContext("/", server::serve);
			http.start();
			return server;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public String base() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		workers.shutdownNow();
	}

	public static void main(String[] args) {
		ApiServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
		System.out.println(server.base());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			requests.add(ex.getRequestMethod() + " " + ex.getRequestURI());
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/files/")) {
				byte[] data = store.file(path.substring(7));
				if (data == null)
					reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				else
					reply(ex, 200, contentType(path), data);
				return;
			}
			if (path.equals("/staticimage")) { // stand-in of the static map service: a placeholder map image
				reply(ex, 200, "image/png", store.file("map.png"));
				return;
			}
			PhpFile file = FILES.get(path.substring(path.lastIndexOf('/') + 1));
			if (file == null) {
				reply(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req req = Req.parse(ex);
			JSONObject answer;
			synchronized (store) {
				answer = file.handle(store, req);
			}
			if (answer == null)
				answer = Req.obj("success", 0, "status", 0, "message", "未知操作");
			reply(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			e.printStackTrace();
			reply(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String contentType(String name) {
		String n = name.toLowerCase();
		if (n.endsWith(".png"))
			return "image/png";
		if (n.endsWith(".gif"))
			return "image/gif";
		return "image/jpeg";
	}

	private static void reply(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length);
		OutputStream out = ex.getResponseBody();
		out.write(body);
		out.close();
	}
}
