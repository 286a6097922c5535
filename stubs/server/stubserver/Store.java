/*
 * Part of the stand-in replacement of the app's HTTP servers (tests and start command only):
 * all state in memory (users, friends, blogs, messages, albums, files, codes, bookmarks,
 * lottery logs, questions), the catalogue seed loaded from seed.json, and the public methods
 * that tests use to arrange and check state without the UI.
 */
package stubserver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class Store {
	public static class User {
		public int uid;
		public String username, password, nickname, mobile = "", head = "head.png", vip = "null";
		/** Unset profile fields are null, which the replies send as "null". */
		public String realname, sex, birthday = "null", astro, province, city, district, vocation, profit, degree,
				gmap = "";
		public String openidQq = null, openidSina = null;
		public int backgroundId, jifen;
		public long lastActive, aboutMeSeen;
	}

	public static class Pet {
		public int petid, uid;
		public String name, cate, cls, age, memo;
	}

	public static class Comment {
		public int commentid, uid;
		public String content;
		public long time;
	}

	public static class Blog {
		public int blogid, uid;
		public String content, image, pubsite = "null", fromdevice = "", gmap = "";
		public boolean visible = true, gif;
		public int imgWidth, imgHeight;
		public long time;
		public final Set<Integer> likes = new HashSet<Integer>();
		public final List<Comment> comments = new ArrayList<Comment>();
	}

	public static class Accept {
		public int acceptid, from, to;
		public long time;
	}

	public static class Message {
		public int id, from, to;
		public String text;
		public long time;
		public boolean read;
	}

	public static class Album {
		public int aid, uid, visible;
		public String name, location = "", description = "";
	}

	public static class Photo {
		public int pid, aid, uid;
		public String file, source = "", description = "";
		public long time;
	}

	public static class LuckLog {
		public int logid, uid, usejifen, isluck, pid;
		public String message;
		public long time;
		public String name = "", province = "", city = "", district = "", street = "", mobile = "";
	}

	public static class Question {
		public int zhidaoid, uid;
		public String username, title, content, image;
		public long time;
		public final Set<Integer> readBy = new HashSet<Integer>();
		public final List<Answer> answers = new ArrayList<Answer>();
	}

	public static class Answer {
		public int answerid, userid;
		public String username, head = "head.png";
		public long time;
		/** [{t: "txt"|"img", option: text or image file}] */
		public JSONArray content = new JSONArray();
	}

	public final Map<Integer, User> users = new HashMap<Integer, User>();
	public final List<Pet> pets = new ArrayList<Pet>();
	public final Map<Integer, Set<Integer>> friends = new HashMap<Integer, Set<Integer>>();
	public final List<Accept> accepts = new ArrayList<Accept>();
	public final List<Blog> blogs = new ArrayList<Blog>();
	public final List<Message> messages = new ArrayList<Message>();
	public final List<Album> albums = new ArrayList<Album>();
	public final List<Photo> photos = new ArrayList<Photo>();
	public final List<LuckLog> luckLogs = new ArrayList<LuckLog>();
	public final List<Question> questions = new ArrayList<Question>();
	/** Bookmarks per user: shop ids and goods ids. */
	public final Map<Integer, Set<Integer>> shopTabs = new HashMap<Integer, Set<Integer>>(),
			goodsTabs = new HashMap<Integer, Set<Integer>>();
	/** Feedback and reports received, as the text sent. */
	public final List<String> feedback = new ArrayList<String>(), reports = new ArrayList<String>();
	/** The catalogue from seed.json. */
	public JSONObject seed = new JSONObject();

	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final Map<String, String> codes = new HashMap<String, String>();
	public final Random random = new Random();
	private int nextId = 1;

	synchronized int id() {
		return nextId++;
	}

	static long now() {
		return System.currentTimeMillis() / 1000L;
	}

	/** Reads the catalogue and the seed images (missing files leave the catalogue empty). */
	void loadSeed(String seedPath, String imgDir) {
		try {
			File f = new File(seedPath);
			if (f.exists())
				seed = new JSONObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
			File[] imgs = new File(imgDir).listFiles();
			if (imgs != null)
				for (File img : imgs)
					files.put(img.getName(), Files.readAllBytes(img.toPath()));
			JSONArray qs = seed.optJSONArray("zhidaos");
			for (int i = 0; qs != null && i < qs.length(); i++) {
				JSONObject q = qs.getJSONObject(i);
				Question question = addQuestion(0, q.getString("username"), q.getString("title"),
						q.getString("content"), q.optString("img", null));
				JSONArray as = q.getJSONArray("answers");
				for (int j = 0; j < as.length(); j++) {
					Answer a = new Answer();
					a.answerid = id();
					a.username = as.getJSONObject(j).getString("username");
					a.content = as.getJSONObject(j).getJSONArray("content");
					a.time = question.time;
					question.answers.add(a);
				}
			}
		} catch (Exception e) {
			throw new IllegalStateException("seed data: " + e, e);
		}
	}

	// ===== files =====

	public synchronized byte[] file(String name) {
		return files.get(name);
	}

	/** Keeps uploaded bytes under a new name and returns it. */
	public synchronized String saveFile(byte[] data) {
		String ext = isGif(data) ? ".gif" : data.length > 4 && data[1] == 'P' && data[2] == 'N' ? ".png" : ".jpg";
		String name = "up" + id() + ext;
		files.put(name, data);
		return name;
	}

	static boolean isGif(byte[] d) {
		return d != null && d.length > 3 && d[0] == 'G' && d[1] == 'I' && d[2] == 'F';
	}

	/** Width and height of a stored PNG, GIF or JPEG ({0, 0} when unknown). */
	public synchronized int[] size(String name) {
		byte[] d = name == null ? null : files.get(name);
		if (d == null || d.length < 24)
			return new int[] { 0, 0 };
		if (d[1] == 'P' && d[2] == 'N' && d[3] == 'G')
			return new int[] { be(d, 16, 4), be(d, 20, 4) };
		if (isGif(d))
			return new int[] { (d[6] & 255) | (d[7] & 255) << 8, (d[8] & 255) | (d[9] & 255) << 8 };
		for (int i = 2; i + 9 < d.length;) { // JPEG: walk the segments to a start-of-frame
			if ((d[i] & 255) != 0xFF) {
				i++;
				continue;
			}
			int marker = d[i + 1] & 255;
			if (marker >= 0xC0 && marker <= 0xCF && marker != 0xC4 && marker != 0xC8 && marker != 0xCC)
				return new int[] { be(d, i + 7, 2), be(d, i + 5, 2) };
			i += 2 + be(d, i + 2, 2);
		}
		return new int[] { 0, 0 };
	}

	private static int be(byte[] d, int at, int n) {
		int v = 0;
		for (int i = 0; i < n; i++)
			v = v << 8 | (d[at + i] & 255);
		return v;
	}

	// ===== users =====

	/** A new user who logs in with this username (or phone) and password, as the app sends them. */
	public synchronized int addUser(String username, String password) {
		User u = new User();
		u.uid = id();
		u.username = username;
		u.nickname = username;
		u.password = password;
		if (username.matches("\\d{11}"))
			u.mobile = username;
		u.jifen = seed.optJSONObject("lottery") == null ? 0 : seed.optJSONObject("lottery").optInt("jifen");
		users.put(u.uid, u);
		return u.uid;
	}

	public synchronized User user(int uid) {
		return users.get(uid);
	}

	/** The user whose username or phone is this name, or null. */
	public synchronized User userNamed(String name) {
		for (User u : users.values())
			if (u.username.equals(name) || (!u.mobile.isEmpty() && u.mobile.equals(name)))
				return u;
		return null;
	}

	/** A new random verification code for the phone; tests read it with codeFor. */
	public synchronized String newCode(String phone) {
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(phone, code);
		return code;
	}

	public synchronized String codeFor(String phone) {
		return codes.get(phone);
	}

	synchronized boolean checkCode(String phone, String code) {
		return !code.isEmpty() && code.equals(codes.get(phone));
	}

	public synchronized int addPet(int uid, String name, String cate, String cls, String age, String memo) {
		Pet p = new Pet();
		p.petid = id();
		p.uid = uid;
		p.name = name;
		p.cate = cate;
		p.cls = cls;
		p.age = age;
		p.memo = memo;
		pets.add(p);
		return p.petid;
	}

	// ===== friends =====

	public synchronized void makeFriends(int a, int b) {
		friendsOf(a).add(b);
		friendsOf(b).add(a);
	}

	public synchronized void unfriend(int a, int b) {
		friendsOf(a).remove(b);
		friendsOf(b).remove(a);
	}

	public synchronized boolean areFriends(int a, int b) {
		return friendsOf(a).contains(b);
	}

	public synchronized Set<Integer> friendsOf(int uid) {
		Set<Integer> s = friends.get(uid);
		if (s == null)
			friends.put(uid, s = new HashSet<Integer>());
		return s;
	}

	/** A friend request from one user to another; returns its id. */
	public synchronized int requestFriend(int from, int to) {
		for (Accept a : accepts)
			if (a.from == from && a.to == to)
				return a.acceptid;
		Accept a = new Accept();
		a.acceptid = id();
		a.from = from;
		a.to = to;
		a.time = now();
		accepts.add(a);
		return a.acceptid;
	}

	// ===== blogs =====

	public synchronized int addBlog(int uid, String content) {
		return addBlog(uid, content, null).blogid;
	}

	synchronized Blog addBlog(int uid, String content, String image) {
		Blog b = new Blog();
		b.blogid = id();
		b.uid = uid;
		b.content = content;
		b.image = image;
		b.gif = image != null && isGif(files.get(image));
		int[] wh = size(image);
		b.imgWidth = wh[0];
		b.imgHeight = wh[1];
		b.time = now();
		blogs.add(b);
		return b;
	}

	public synchronized Blog blog(int blogid) {
		for (Blog b : blogs)
			if (b.blogid == blogid)
				return b;
		return null;
	}

	public synchronized int addComment(int uid, int blogid, String content) {
		Comment c = new Comment();
		c.commentid = id();
		c.uid = uid;
		c.content = content;
		c.time = now();
		blog(blogid).comments.add(c);
		return c.commentid;
	}

	// ===== chat =====

	public synchronized int sendMessage(int from, int to, String text) {
		Message m = new Message();
		m.id = id();
		m.from = from;
		m.to = to;
		m.text = text;
		m.time = now();
		messages.add(m);
		return m.id;
	}

	// ===== albums =====

	public synchronized int addAlbum(int uid, String name, int visible) {
		Album a = new Album();
		a.aid = id();
		a.uid = uid;
		a.name = name;
		a.visible = visible;
		albums.add(a);
		return a.aid;
	}

	public synchronized Album album(int aid) {
		for (Album a : albums)
			if (a.aid == aid)
				return a;
		return null;
	}

	public synchronized int addPhoto(int uid, int aid, byte[] data) {
		Photo p = new Photo();
		p.pid = id();
		p.uid = uid;
		p.aid = aid;
		p.file = saveFile(data);
		p.time = now();
		photos.add(p);
		return p.pid;
	}

	// ===== bookmarks, lottery, questions =====

	public synchronized Set<Integer> tabs(Map<Integer, Set<Integer>> map, int uid) {
		Set<Integer> s = map.get(uid);
		if (s == null)
			map.put(uid, s = new java.util.LinkedHashSet<Integer>());
		return s;
	}

	synchronized int randomIndex(int n) {
		return random.nextInt(n);
	}

	public synchronized Question addQuestion(int uid, String username, String title, String content, String image) {
		Question q = new Question();
		q.zhidaoid = id();
		q.uid = uid;
		q.username = username;
		q.title = title;
		q.content = content;
		q.image = image;
		q.time = now();
		questions.add(q);
		return q;
	}
}
