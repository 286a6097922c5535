/*
 * Part of the stand-in replacement of the app's HTTP servers (tests and start command only):
 * one request's parameters, from the query string, an urlencoded body or multipart fields,
 * with the uploaded files; parsed by a tiny parser of its own.
 */
package stubserver;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;

class Req {
	final Map<String, String> params = new HashMap<String, String>();
	final Map<String, byte[]> files = new HashMap<String, byte[]>();
	String host = "127.0.0.1";

	static Req parse(HttpExchange ex) throws IOException {
		Req req = new Req();
		String h = ex.getRequestHeaders().getFirst("Host");
		if (h != null)
			req.host = h;
		else
			req.host = "127.0.0.1:" + ex.getLocalAddress().getPort();
		req.form(ex.getRequestURI().getRawQuery());
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		if (type != null && type.toLowerCase().startsWith("multipart/"))
			req.multipart(body, type);
		else if (body.length > 0)
			req.form(new String(body, StandardCharsets.ISO_8859_1));
		return req;
	}

	private void form(String raw) {
		if (raw == null)
			return;
		for (String pair : raw.split("&")) {
			if (pair.isEmpty())
				continue;
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
		}
	}

	/** Splits a multipart body on its boundary; parts with a filename become files. */
	private void multipart(byte[] body, String type) {
		int b = type.indexOf("boundary=");
		if (b < 0)
			return;
		String boundary = type.substring(b + 9).split(";")[0].trim().replace("\"", "");
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-')
				break;
			start += 2; // CRLF after the boundary
			int next = indexOf(body, delim, start);
			if (next < 0)
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			if (headEnd < 0 || headEnd > next)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			int dataStart = headEnd + 4, dataEnd = next - 2; // CRLF before the boundary
			byte[] data = new byte[Math.max(0, dataEnd - dataStart)];
			System.arraycopy(body, dataStart, data, 0, data.length);
			String name = attr(head, "name"), filename = attr(head, "filename");
			if (name != null) {
				if (filename != null)
					files.put(name, data);
				else
					params.put(name, new String(data, charset(head)));
			}
			pos = next;
		}
	}

	private static String attr(String head, String key) {
		for (String piece : head.split("[;\r\n]")) {
			piece = piece.trim();
			if (piece.startsWith(key + "=")) {
				String v = piece.substring(key.length() + 1);
				return v.startsWith("\"") && v.endsWith("\"") && v.length() > 1 ? v.substring(1, v.length() - 1) : v;
			}
		}
		return null;
	}

	private static Charset charset(String head) {
		int c = head.toLowerCase().indexOf("charset=");
		if (c < 0)
			return StandardCharsets.UTF_8;
		try {
			return Charset.forName(head.substring(c + 8).split("[;\\s]")[0].trim());
		} catch (Exception e) {
			return StandardCharsets.UTF_8;
		}
	}

	private static int indexOf(byte[] hay, byte[] needle, int from) {
		outer: for (int i = from; i <= hay.length - needle.length; i++) {
			for (int j = 0; j < needle.length; j++)
				if (hay[i + j] != needle[j])
					continue outer;
			return i;
		}
		return -1;
	}

	String o() {
		return str("o");
	}

	String str(String key) {
		String v = params.get(key);
		return v == null ? "" : v;
	}

	/** A text field that the app escapes as the inside of a JSON string (CommonUtils.escapeJsonString), as typed. */
	String text(String key) {
		try {
			return new org.json.JSONArray("[\"" + str(key) + "\"]").getString(0);
		} catch (org.json.JSONException e) {
			return str(key);
		}
	}

	int num(String key, int def) {
		try {
			return Integer.parseInt(str(key).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	int uid() {
		return num("uid", -1);
	}

	/** Absolute URL of a stored file, from the Host the app used; "null" when there is none. */
	String url(String file) {
		return file == null || file.isEmpty() ? "null" : "http://" + host + "/files/" + file;
	}

	/** A JSON object from key, value, key, value, ... (collections become arrays). */
	static JSONObject obj(Object... kv) {
		JSONObject o = new JSONObject();
		try {
			for (int i = 0; i + 1 < kv.length; i += 2) {
				Object v = kv[i + 1];
				if (v instanceof Collection)
					v = new JSONArray((Collection<?>) v);
				o.put((String) kv[i], v == null ? "null" : v);
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	static JSONObject ok(String message, Object... kv) {
		return with(obj("success", 1, "message", message), kv);
	}

	static JSONObject fail(String message, Object... kv) {
		return with(obj("success", 0, "message", message), kv);
	}

	/** status-style replies (blog feeds, albums, lottery, questions). */
	static JSONObject status(int status, String message, Object... kv) {
		return with(obj("status", status, "message", message), kv);
	}

	static JSONObject with(JSONObject o, Object... kv) {
		JSONObject more = obj(kv);
		try {
			for (java.util.Iterator<String> it = more.keys(); it.hasNext();) {
				String k = it.next();
				o.put(k, more.get(k));
			}
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return o;
	}

	/** The items from start, num at most (num <= 0: 10). */
	static <T> List<T> page(List<T> all, int start, int num) {
		if (num <= 0)
			num = 10;
		start = Math.max(0, start);
		if (start >= all.size())
			return all.subList(0, 0);
		return all.subList(start, Math.min(all.size(), start + num));
	}
}
