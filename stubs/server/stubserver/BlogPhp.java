/*
 * Part of the stand-in replacement of the app's HTTP servers (tests and start command only):
 * blog.php (feeds, a user's blogs, details, comments, posting) and like.php.
 */
package stubserver;

import static stubserver.Req.fail;
import static stubserver.Req.obj;
import static stubserver.Req.ok;
import static stubserver.Req.status;

import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

import stubserver.Store.Blog;
import stubserver.Store.Comment;
import stubserver.Store.User;

class BlogPhp {
	static JSONObject handle(Store s, Req r) throws Exception {
		User me = s.user(r.uid());
		int start = r.num("start", 0), num = r.num("num", 10);
		switch (r.o()) {
		case "getall": {
			if (me == null)
				return status(9, "请先登录");
			List<Blog> feed = new ArrayList<Blog>();
			for (Blog b : newestFirst(s))
				if (b.uid == me.uid || (b.visible && s.areFriends(me.uid, b.uid)))
					feed.add(b);
			List<Blog> page = Req.page(feed, start, num);
			if (page.isEmpty())
				return status(3, "没有更多了", "noread", unread(s, me));
			return status(1, "获取成功", "noread", unread(s, me), "blogs", blogs(s, r, page, me.uid));
		}
		case "gets": {
			User owner = s.user(r.num("userid", -1));
			if (owner == null)
				return status(0, "用户不存在");
			int viewer = r.uid();
			List<Blog> mine = new ArrayList<Blog>();
			Set<String> days = new HashSet<String>();
			for (Blog b : newestFirst(s))
				if (b.uid == owner.uid && (viewer == owner.uid || b.visible)) {
					mine.add(b);
					days.add(Instant.ofEpochSecond(b.time).atZone(ZoneId.systemDefault()).toLocalDate().toString());
				}
			List<Blog> page = Req.page(mine, start, num);
			if (page.isEmpty())
				return Req.with(status(3, "没有更多了"), "uid", owner.uid, "username", owner.nickname,
						"userbackgroundid", owner.backgroundId, "total", mine.size(), "activedays", days.size());
			return Req.with(status(1, "获取成功"), "uid", owner.uid, "username", owner.nickname, "userbackgroundid",
					owner.backgroundId, "total", mine.size(), "activedays", days.size(), "uvipid", owner.vip,
					"blogs", blogs(s, r, page, viewer));
		}
		case "get": {
			Blog b = s.blog(r.num("blogid", -1));
			if (b == null || !(b.uid == r.uid() || b.visible))
				return fail("该博客已被删除");
			return Req.with(ok("获取成功"), fields(s, r, b, r.uid()));
		}
		case "getaboutme": {
			if (me == null)
				return status(9, "请先登录");
			List<Blog> page = Req.page(aboutMe(s, me.uid), start, num);
			me.aboutMeSeen = s.id();
			if (page.isEmpty())
				return status(3, "没有更多了");
			return status(1, "获取成功", "blogs", blogs(s, r, page, me.uid));
		}
		case "getCommenters": {
			Blog b = s.blog(r.num("blogid", -1));
			if (b == null)
				return fail("该博客已被删除");
			Map<Integer, JSONObject> people = new LinkedHashMap<Integer, JSONObject>();
			for (Comment c : b.comments)
				if (s.user(c.uid) != null)
					people.put(c.uid, obj("userid", c.uid, "username", s.user(c.uid).nickname, "userhead",
							r.url(s.user(c.uid).head)));
			return ok("获取成功", "comments", new ArrayList<JSONObject>(people.values()));
		}
		}
		if (me == null)
			return fail("请先登录");
		switch (r.o()) {
		case "addComment": {
			Blog b = s.blog(r.num("blogid", -1));
			if (b == null)
				return fail("该博客已被删除");
			if (r.str("content").trim().isEmpty())
				return fail("评论内容不能为空");
			return ok("评论成功", "commentid", s.addComment(me.uid, b.blogid, r.text("content")));
		}
		case "deleteComment":
			for (Blog b : s.blogs)
				for (Comment c : b.comments)
					if (c.commentid == r.num("commentid", -1)) {
						if (c.uid != me.uid && b.uid != me.uid)
							return fail("只能删除自己的评论");
						b.comments.remove(c);
						return ok("删除成功");
					}
			return fail("评论不存在");
		case "deleteBlog": {
			Blog b = s.blog(r.num("blogid", -1));
			if (b == null)
				return fail("该博客已被删除");
			if (b.uid != me.uid)
				return fail("只能删除自己的博客");
			s.blogs.remove(b);
			return ok("删除成功");
		}
		case "addBlog": {
			byte[] img = r.files.get("upimg");
			boolean hasImg = img != null && img.length > 0;
			if (r.str("content").trim().isEmpty() && !hasImg)
				return fail("内容不能为空");
			Blog b = s.addBlog(me.uid, r.text("content"), hasImg ? s.saveFile(img) : null);
			b.visible = !r.str("visible").equals("0");
			if (!r.str("fromdevice").isEmpty())
				b.fromdevice = r.str("fromdevice");
			if (!r.str("pubsite").isEmpty())
				b.pubsite = r.str("pubsite");
			b.gmap = r.str("googlemap");
			return ok("发布成功", "blogid", b.blogid);
		}
		}
		return null;
	}

	/** like.php: like / unlike a blog (resouceid, sic). */
	static JSONObject handleLike(Store s, Req r) {
		Blog b = s.blog(r.num("resouceid", -1));
		if (s.user(r.uid()) == null)
			return fail("请先登录");
		if (b == null)
			return fail("该博客已被删除");
		if (r.o().equals("like"))
			return b.likes.add(r.uid()) ? ok("赞成功") : fail("已经赞过了");
		if (r.o().equals("unlike"))
			return b.likes.remove(r.uid()) ? ok("已取消赞") : fail("还没有赞过");
		return null;
	}

	static List<Blog> newestFirst(Store s) {
		List<Blog> all = new ArrayList<Blog>(s.blogs);
		all.sort((a, b) -> b.blogid - a.blogid);
		return all;
	}

	/** Blogs where someone else answered or named the user, newest first. */
	static List<Blog> aboutMe(Store s, int uid) {
		List<Blog> list = new ArrayList<Blog>();
		for (Blog b : newestFirst(s))
			if (latestAboutMe(b, uid) > 0)
				list.add(b);
		return list;
	}

	/** The newest comment (or the blog itself) that concerns uid and is not by uid; 0 if none. */
	private static int latestAboutMe(Blog b, int uid) {
		String tag = "uid:" + uid + ",";
		int latest = b.uid != uid && b.content.contains(tag) ? b.blogid : 0;
		for (Comment c : b.comments)
			if (c.uid != uid && (b.uid == uid || c.content.contains(tag)))
				latest = Math.max(latest, c.commentid);
		return latest;
	}

	private static int unread(Store s, User me) {
		int n = 0;
		for (Blog b : s.blogs)
			if (latestAboutMe(b, me.uid) > me.aboutMeSeen)
				n++;
		return n;
	}

	private static List<JSONObject> blogs(Store s, Req r, List<Blog> page, int viewer) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Blog b : page)
			list.add(obj(fields(s, r, b, viewer)));
		return list;
	}

	private static Object[] fields(Store s, Req r, Blog b, int viewer) {
		User author = s.user(b.uid);
		List<JSONObject> comments = new ArrayList<JSONObject>();
		for (int i = b.comments.size() - 1; i >= 0; i--) { // newest first
			Comment c = b.comments.get(i);
			User u = s.user(c.uid);
			comments.add(obj("commentid", c.commentid, "commentuserid", c.uid, "userid", c.uid, "username",
					u == null ? "" : u.nickname, "userhead", r.url(u == null ? null : u.head), "uservipid",
					u == null ? "null" : u.vip, "datetime", String.valueOf(c.time), "content", c.content));
		}
		return new Object[] { "blogid", b.blogid, "uid", b.uid, "username", author == null ? "" : author.nickname,
				"userhead", r.url(author == null ? null : author.head), "uvipid", author == null ? "null" : author.vip,
				"datetime", String.valueOf(b.time), "pubsite", b.pubsite, "fromdevice", b.fromdevice, "content",
				b.content, "imgurl", r.url(b.image), "imgurl_big", r.url(b.image), "imgwidth", b.imgWidth,
				"imgheight", b.imgHeight, "isGif", b.gif ? 1 : 0, "commentnum", b.comments.size(), "likenum",
				b.likes.size(), "isLiked", b.likes.contains(viewer) ? 1 : 0, "comments", comments };
	}
}
