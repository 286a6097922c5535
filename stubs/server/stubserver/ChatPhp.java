/*
 * Part of the stand-in replacement of the app's HTTP servers (tests and start command only):
 * chat.php — private messages: contacts, conversations, sending, and the background
 * service's polls (check: unread messages; getNew: the unread ones from one contact).
 */
package stubserver;

import static stubserver.Req.fail;
import static stubserver.Req.obj;
import static stubserver.Req.ok;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import stubserver.Store.Message;
import stubserver.Store.User;

class ChatPhp {
	static JSONObject handle(Store s, Req r) throws Exception {
		User me = s.user(r.uid());
		if (me == null)
			return fail("请先登录");
		int other = r.num("userid", -1);
		switch (r.o()) {
		case "getContacts": {
			Set<Integer> ids = new LinkedHashSet<Integer>();
			for (String id : r.str("userids").split(","))
				if (id.trim().matches("\\d+"))
					ids.add(Integer.parseInt(id.trim()));
			for (Message m : s.messages)
				if (m.from == me.uid || m.to == me.uid)
					ids.add(m.from == me.uid ? m.to : m.from);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int id : ids) {
				User u = s.user(id);
				if (u == null || id == me.uid)
					continue;
				Message last = null;
				int unread = 0;
				for (Message m : between(s, me.uid, id)) {
					last = m;
					if (m.to == me.uid && !m.read)
						unread++;
				}
				list.add(obj("senduserid", id, "sendusername", u.nickname, "senduserhead", r.url(u.head), "lastmsg",
						last == null ? "" : last.text, "msgnum", unread, "lastsendtime",
						last == null ? "0" : String.valueOf(last.time)));
			}
			list.sort((a, b) -> Long.compare(Long.parseLong(b.optString("lastsendtime")),
					Long.parseLong(a.optString("lastsendtime"))));
			return ok("获取成功", "msgs", list);
		}
		case "gets": {
			List<Message> talk = between(s, me.uid, other);
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (int i = talk.size() - 1; i >= 0; i--)
				list.add(obj("senduserid", talk.get(i).from, "sendtime", String.valueOf(talk.get(i).time), "msg",
						talk.get(i).text));
			for (Message m : talk)
				if (m.to == me.uid)
					m.read = true;
			return ok("获取成功", "uid", me.uid, "userid", other, "msgs",
					Req.page(list, r.num("start", 0), r.num("num", 10)));
		}
		case "send":
			if (s.user(other) == null)
				return fail("用户不存在");
			if (r.str("msg").isEmpty())
				return fail("消息不能为空");
			s.sendMessage(me.uid, other, r.str("msg"));
			return ok("发送成功");
		case "check": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Message m : s.messages)
				if (m.to == me.uid && !m.read) {
					User from = s.user(m.from);
					list.add(obj("senduserid", m.from, "sendusername", from.nickname, "senduserhead", r.url(from.head),
							"sendtime", String.valueOf(m.time), "msg", m.text));
				}
			return ok("获取成功", "msgnum", list.size(), "msgs", list);
		}
		case "getNew": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Message m : between(s, me.uid, other))
				if (m.to == me.uid && !m.read) {
					m.read = true;
					list.add(obj("senduserid", m.from, "sendtime", String.valueOf(m.time), "msg", m.text));
				}
			return ok("获取成功", "uid", me.uid, "userid", other, "msgs", list);
		}
		}
		return null;
	}

	/** The messages between two users, oldest first. */
	private static List<Message> between(Store s, int a, int b) {
		List<Message> list = new ArrayList<Message>();
		for (Message m : s.messages)
			if ((m.from == a && m.to == b) || (m.from == b && m.to == a))
				list.add(m);
		return list;
	}
}
