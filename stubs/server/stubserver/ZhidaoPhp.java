/*
 * Part of the stand-in replacement of the app's HTTP servers (tests and start command only):
 * zhidao.php (questions and answers: list, detail, search, asking with a photo) and
 * news.php (news search, o=search).
 */
package stubserver;

import static stubserver.Req.obj;
import static stubserver.Req.status;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import stubserver.Store.Answer;
import stubserver.Store.Question;
import stubserver.Store.User;

class ZhidaoPhp {
	static JSONObject handle(Store s, Req r) throws Exception {
		int uid = r.uid();
		switch (r.o()) {
		case "getall":
		case "search": {
			String key = r.str("key").trim();
			if (r.o().equals("search") && key.isEmpty())
				return status(2, "请输入关键字");
			List<JSONObject> rows = new ArrayList<JSONObject>();
			for (int i = s.questions.size() - 1; i >= 0; i--) {
				Question q = s.questions.get(i);
				if (key.isEmpty() || q.title.contains(key) || q.content.contains(key)
						|| answersText(q).contains(key))
					rows.add(row(s, r, q, uid));
			}
			List<JSONObject> page = Req.page(rows, r.num("start", 0), r.num("num", 10));
			if (page.isEmpty())
				return status(3, rows.isEmpty() && !key.isEmpty() ? "没有找到相关问题" : "没有更多了");
			return status(1, "获取成功", "zhidaos", page);
		}
		case "get":
			for (Question q : s.questions)
				if (q.zhidaoid == r.num("zhidaoid", -1)) {
					q.readBy.add(uid);
					List<JSONObject> answers = new ArrayList<JSONObject>();
					for (Answer a : q.answers)
						answers.add(obj("answerid", a.answerid, "username", a.username, "datetime",
								String.valueOf(a.time), "content", parts(s, r, a.content)));
					return status(1, "获取成功", "zhidaoid", q.zhidaoid, "title", q.title, "content", q.content,
							"imgurl", r.url(q.image), "datetime", String.valueOf(q.time), "answers", answers);
				}
			return status(2, "问题不存在");
		case "add": {
			User me = s.user(uid);
			if (me == null)
				return status(9, "请先登录");
			String content = r.str("content").trim();
			if (content.isEmpty())
				return status(2, "问题内容不能为空");
			byte[] img = r.files.get("upimg");
			String title = content.length() > 20 ? content.substring(0, 20) : content;
			s.addQuestion(me.uid, me.nickname, title, content, img == null || img.length == 0 ? null : s.saveFile(img));
			return status(1, "提问成功");
		}
		}
		return null;
	}

	/** news.php: o=search with uid and key over the seed news. */
	static JSONObject handleNews(Store s, Req r) throws Exception {
		if (!r.o().equals("search"))
			return null;
		String key = r.str("key").trim();
		if (key.isEmpty())
			return status(2, "请输入关键字");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		for (JSONObject n : SharePhp.list(s, "news"))
			if (n.getString("title").contains(key) || text(n.getJSONArray("content")).contains(key))
				rows.add(obj("newsid", n.getInt("newsid"), "datetime", n.getString("datetime"), "isread", 0, "title",
						n.getString("title"), "content", parts(s, r, n.getJSONArray("content"))));
		List<JSONObject> page = Req.page(rows, r.num("start", 0), r.num("num", 10));
		if (page.isEmpty())
			return status(3, rows.isEmpty() ? "没有找到相关资讯" : "没有更多了");
		return status(1, "获取成功", "news", page);
	}

	private static JSONObject row(Store s, Req r, Question q, int uid) {
		List<JSONObject> answers = new ArrayList<JSONObject>();
		for (Answer a : q.answers)
			answers.add(obj("answerid", a.answerid, "userid", a.userid, "username", a.username, "userhead",
					r.url(a.head), "datetime", String.valueOf(a.time), "content", parts(s, r, a.content)));
		return obj("zhidaoid", q.zhidaoid, "uid", q.uid, "username", q.username, "datetime", String.valueOf(q.time),
				"isread", q.readBy.contains(uid) ? 1 : 0, "pubsite", "null", "fromdevice", "null", "title", q.title,
				"content", q.content, "imgurl", r.url(q.image), "imgurl_big", r.url(q.image), "answernum",
				q.answers.size(), "answers", answers);
	}

	/** Content parts with image files turned into URLs and every part sized. */
	static JSONArray parts(Store s, Req r, JSONArray seed) {
		JSONArray out = new JSONArray();
		for (int i = 0; i < seed.length(); i++) {
			JSONObject p = seed.optJSONObject(i);
			boolean img = "img".equals(p.optString("t"));
			int[] wh = img ? s.size(p.optString("option")) : new int[] { 0, 0 };
			out.put(obj("t", p.optString("t"), "option", img ? r.url(p.optString("option")) : p.optString("option"),
					"width", wh[0], "height", wh[1]));
		}
		return out;
	}

	private static String answersText(Question q) {
		StringBuilder b = new StringBuilder();
		for (Answer a : q.answers)
			b.append(text(a.content));
		return b.toString();
	}

	/** The text parts of content parts, one per line; image parts are left out. */
	private static String text(JSONArray parts) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < parts.length(); i++)
			if ("txt".equals(parts.optJSONObject(i).optString("t")))
				b.append(parts.optJSONObject(i).optString("option")).append('\n');
		return b.toString();
	}
}
