/*
 * Part of the stand-in replacement of the app's HTTP servers (tests and start command only):
 * lottery.php — the prize wheel: prizes from the seed, coins per user, a random draw that
 * is written to the user's log, and the delivery address of a win.
 */
package stubserver;

import static stubserver.Req.obj;
import static stubserver.Req.status;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import stubserver.Store.LuckLog;
import stubserver.Store.User;

class LotteryPhp {
	static JSONObject handle(Store s, Req r) throws Exception {
		JSONObject lottery = s.seed.optJSONObject("lottery");
		if (lottery == null)
			lottery = new JSONObject();
		List<JSONObject> prizes = SharePhp.list(s, "prizes");
		if (r.o().equals("details")) {
			for (JSONObject p : prizes)
				if (p.getInt("pid") == r.num("pid", -1)) {
					int[] wh = s.size(p.getString("img"));
					return status(1, "获取成功", "pid", p.getInt("pid"), "pname", p.getString("pname"), "pprice",
							p.getInt("pprice"), "p_img", r.url(p.getString("img")), "p_imgwidth", wh[0], "p_imgheight",
							wh[1], "p_content", ZhidaoPhp.parts(s, r, p.getJSONArray("content")));
				}
			return status(0, "奖品不存在");
		}
		User me = s.user(r.uid());
		if (me == null)
			return status(9, "请先登录");
		int cost = lottery.optInt("sta", 10);
		switch (r.o()) {
		case "list": {
			List<JSONObject> products = new ArrayList<JSONObject>();
			for (JSONObject p : prizes)
				products.add(obj("pid", p.getInt("pid"), "p_img", r.url(p.getString("img"))));
			return status(1, "获取成功", "jifen", me.jifen, "numbers", products.size(), "products", products, "sta",
					cost, "updatetime", lottery.optString("updatetime", "1"));
		}
		case "luck": {
			int use = cost * Math.max(1, r.num("mul", 1));
			if (prizes.isEmpty())
				return status(2, "暂无奖品");
			if (me.jifen < use)
				return status(2, "积分不足");
			me.jifen -= use;
			int[] wheels = new int[3];
			for (int i = 0; i < 3; i++)
				wheels[i] = s.randomIndex(prizes.size());
			JSONObject prize = prizes.get(wheels[0]);
			LuckLog log = new LuckLog();
			log.logid = s.id();
			log.uid = me.uid;
			log.usejifen = use;
			log.isluck = wheels[0] == wheels[1] && wheels[1] == wheels[2] ? 1 : 0;
			log.pid = log.isluck == 1 ? prize.getInt("pid") : 0;
			log.message = log.isluck == 1 ? "恭喜您抽中了" + prize.getString("pname") : "很遗憾，没有中奖";
			log.time = Store.now();
			s.luckLogs.add(log);
			return status(1, log.message, "is_luck", log.isluck, "jifen", me.jifen, "logid", log.logid, "luckids",
					prizes.get(wheels[0]).getInt("pid") + "," + prizes.get(wheels[1]).getInt("pid") + ","
							+ prizes.get(wheels[2]).getInt("pid"));
		}
		case "lucklog": {
			List<JSONObject> logs = new ArrayList<JSONObject>();
			for (int i = s.luckLogs.size() - 1; i >= 0; i--) {
				LuckLog l = s.luckLogs.get(i);
				if (l.uid == me.uid)
					logs.add(obj("logid", l.logid, "logtime", String.valueOf(l.time), "usejifen", l.usejifen, "isluck",
							l.isluck, "luckmsg", l.message, "username", me.nickname, "fh_fs",
							l.isluck == 1 ? (l.street.isEmpty() ? "待填写地址" : "待发货") : "", "fh_kddh", ""));
			}
			List<JSONObject> page = Req.page(logs, r.num("start", 0), r.num("num", 20));
			if (page.isEmpty())
				return status(3, "没有更多记录了");
			return status(1, "获取成功", "lognum", page.size(), "logs", page);
		}
		case "getlog": {
			LuckLog l = log(s, me.uid, r.num("logid", -1));
			if (l == null)
				return status(0, "记录不存在");
			return status(1, "获取成功", "user_name", l.name, "user_sheng", l.province, "user_shi", l.city, "user_qu",
					l.district, "user_addr", l.street, "user_mobile", l.mobile);
		}
		case "saveaddress": {
			LuckLog l = log(s, me.uid, r.num("logid", -1));
			if (l == null) // no log named: the user's latest win
				for (LuckLog each : s.luckLogs)
					if (each.uid == me.uid && each.isluck == 1)
						l = each;
			if (l == null)
				return status(0, "没有中奖记录");
			if (r.str("user_name").isEmpty() || r.str("user_addr").isEmpty() || r.str("user_mobile").isEmpty())
				return status(0, "请填写完整的收货信息");
			l.name = r.str("user_name");
			l.province = r.str("user_sheng");
			l.city = r.str("user_shi");
			l.district = r.str("user_qu");
			l.street = r.str("user_addr");
			l.mobile = r.str("user_mobile");
			return status(1, "收货地址已保存");
		}
		}
		return null;
	}

	private static LuckLog log(Store s, int uid, int logid) {
		for (LuckLog l : s.luckLogs)
			if (l.uid == uid && l.logid == logid)
				return l;
		return null;
	}
}
