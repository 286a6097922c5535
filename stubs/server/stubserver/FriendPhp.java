/*
 * Part of the stand-in replacement of the app's HTTP servers (tests and start command only):
 * friend.php — friends, friend requests, searches for people.
 */
package stubserver;

import static stubserver.Req.fail;
import static stubserver.Req.obj;
import static stubserver.Req.ok;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.json.JSONObject;

import stubserver.Store.Accept;
import stubserver.Store.Pet;
import stubserver.Store.User;

class FriendPhp {
	static JSONObject handle(Store s, Req r) throws Exception {
		switch (r.o()) {
		case "areFriends": {
			int a = r.num("uids1", -1), b = r.num("uids2", -1);
			return ok("获取成功", "friend_info", List.of(obj("uid1", a, "uid2", b, "are_friends", s.areFriends(a, b) ? 1 : 0)));
		}
		case "searchExact": {
			String key = r.str("key").trim();
			List<User> found = new ArrayList<User>();
			for (User u : s.users.values())
				if (key.equals(String.valueOf(u.uid)) || key.equals(u.username) || key.equals(u.nickname)
						|| key.equals(u.mobile))
					found.add(u);
			return found.isEmpty() ? fail("没有找到该用户") : ok("获取成功", "friends", people(r, found));
		}
		}
		User me = s.user(r.uid());
		if (me == null)
			return fail("请先登录");
		switch (r.o()) {
		case "getFriends": {
			List<User> list = new ArrayList<User>();
			for (int id : s.friendsOf(me.uid))
				list.add(s.user(id));
			return ok("获取成功", "friends", people(r, list));
		}
		case "getAccepts": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Accept a : s.accepts)
				if (a.to == me.uid) {
					User from = s.user(a.from);
					list.add(obj("acceptid", a.acceptid, "userid", a.from, "username", from.nickname, "userhead",
							r.url(from.head), "accept_time", String.valueOf(a.time)));
				}
			return ok("获取成功", "accepts", list);
		}
		case "sendAccept": {
			User other = s.user(r.num("userid", -1));
			if (other == null)
				return fail("用户不存在");
			if (other.uid == me.uid)
				return fail("不能添加自己为好友");
			if (s.areFriends(me.uid, other.uid))
				return fail("你们已经是好友了");
			s.requestFriend(me.uid, other.uid);
			return ok("好友请求已发送");
		}
		case "resAccept":
			for (Accept a : s.accepts)
				if (a.acceptid == r.num("acceptid", -1) && a.to == me.uid) {
					s.accepts.remove(a);
					if (r.num("isAccept", 0) != 1)
						return ok("已拒绝好友请求");
					s.makeFriends(a.from, a.to);
					return ok("已添加为好友");
				}
			return fail("好友请求不存在");
		case "deleteFriend":
			if (!s.areFriends(me.uid, r.num("userid", -1)))
				return fail("你们还不是好友");
			s.unfriend(me.uid, r.num("userid", -1));
			return ok("已删除好友");
		case "Find": {
			List<User> found = find(s, me, r.str("tp"));
			return found.isEmpty() ? fail("暂时没有找到合适的人") : ok("获取成功", "friends", people(r, found));
		}
		}
		return null;
	}

	/** Other users by the search type: nearby, samecity, samepet, active, recommend. */
	private static List<User> find(Store s, User me, String tp) {
		List<User> list = new ArrayList<User>();
		List<String> myPets = new ArrayList<String>();
		for (Pet p : s.pets)
			if (p.uid == me.uid)
				myPets.add(p.cate);
		for (User u : s.users.values()) {
			if (u.uid == me.uid)
				continue;
			boolean match = switch (tp) {
			case "nearby" -> !u.gmap.isEmpty() && !me.gmap.isEmpty();
			case "samecity" -> me.city != null && me.city.equals(u.city);
			case "active" -> u.lastActive > 0;
			case "recommend" -> !s.areFriends(me.uid, u.uid);
			case "samepet" -> s.pets.stream().anyMatch(p -> p.uid == u.uid && myPets.contains(p.cate));
			default -> false;
			};
			if (match)
				list.add(u);
		}
		if (tp.equals("nearby"))
			list.sort((a, b) -> Double.compare(distance(me.gmap, a.gmap), distance(me.gmap, b.gmap)));
		if (tp.equals("active"))
			list.sort((a, b) -> Long.compare(b.lastActive, a.lastActive));
		return list;
	}

	private static double distance(String a, String b) {
		try {
			String[] p = a.split(","), q = b.split(",");
			return Math.hypot(Double.parseDouble(p[0]) - Double.parseDouble(q[0]),
					Double.parseDouble(p[1]) - Double.parseDouble(q[1]));
		} catch (Exception e) {
			return Double.MAX_VALUE;
		}
	}

	static List<JSONObject> people(Req r, Collection<User> users) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (User u : users)
			list.add(obj("userid", u.uid, "username", u.nickname, "userhead", r.url(u.head)));
		return list;
	}
}
