/*
 * Part of the stand-in replacement of the app's HTTP servers (tests and start command only):
 * shop.php — the shop street from the seed catalogue, with per-user bookmarks.
 */
package stubserver;

import static stubserver.Req.fail;
import static stubserver.Req.obj;
import static stubserver.Req.ok;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class ShopPhp {
	static final String[] FLAGS = { "is_food", "is_goods", "is_cloth", "is_beauty", "is_medical", "is_shop",
			"is_fosterage", "is_train", "is_play", "is_transport", "is_photograph", "is_dogid", "is_funeral",
			"is_store", "is_other" };

	static JSONObject handle(Store s, Req r) throws Exception {
		int uid = r.uid();
		Set<Integer> tabs = s.tabs(s.shopTabs, uid);
		switch (r.o()) {
		case "getads": {
			List<JSONObject> ads = new ArrayList<JSONObject>();
			JSONArray seed = s.seed.optJSONArray("shopads");
			for (int i = 0; seed != null && i < seed.length(); i++)
				ads.add(obj("img_ad", r.url(seed.getJSONObject(i).getString("img")), "sid",
						seed.getJSONObject(i).getInt("sid")));
			return ok("获取成功", "ads", ads);
		}
		case "get":
		case "myTab": {
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (JSONObject shop : shops(s)) {
				boolean wanted = r.o().equals("myTab") ? tabs.contains(shop.getInt("sid"))
						: r.str("tp").isEmpty() || has(shop, r.str("tp"));
				if (wanted)
					list.add(row(r, shop));
			}
			List<JSONObject> page = Req.page(list, r.num("start", 0), r.num("num", 20));
			if (page.isEmpty())
				return Req.with(ok(list.isEmpty() ? "暂无商家" : "没有更多了"), "success", 3, "shops", page);
			return ok("获取成功", "shops", page);
		}
		}
		JSONObject shop = shop(s, r.num("sid", -1));
		if (shop == null)
			return fail("商家不存在");
		switch (r.o()) {
		case "details":
			return ok("获取成功", "sid", shop.getInt("sid"), "sname", shop.getString("sname"), "saddress",
					shop.getString("saddress"), "ssheng", shop.optString("ssheng", "null"), "sshi",
					shop.optString("sshi", "null"), "squ", shop.optString("squ", "null"), "smajor",
					shop.optString("smajor", ""), "stel", shop.optString("stel", ""), "sstate",
					shop.optString("sstate", ""), "s_img", r.url(shop.getString("img")), "s_content",
					shop.optString("content", ""), "isTabed", tabs.contains(shop.getInt("sid")) ? 1 : 0, "location",
					obj("lat", shop.optString("lat", "0"), "lng", shop.optString("lng", "0")));
		case "addTab":
			if (s.user(uid) == null)
				return fail("请先登录");
			tabs.add(shop.getInt("sid"));
			return ok("收藏成功");
		case "deleteTab":
			tabs.remove(shop.getInt("sid"));
			return ok("已取消收藏");
		}
		return null;
	}

	static List<JSONObject> shops(Store s) throws Exception {
		return SharePhp.list(s, "shops");
	}

	private static JSONObject shop(Store s, int sid) throws Exception {
		for (JSONObject shop : shops(s))
			if (shop.getInt("sid") == sid)
				return shop;
		return null;
	}

	private static boolean has(JSONObject shop, String flag) {
		JSONArray tags = shop.optJSONArray("tags");
		for (int i = 0; tags != null && i < tags.length(); i++)
			if (flag.equals(tags.optString(i)))
				return true;
		return false;
	}

	private static JSONObject row(Req r, JSONObject shop) throws Exception {
		JSONObject row = obj("sid", shop.getInt("sid"), "sname", shop.getString("sname"), "saddress",
				shop.getString("saddress"), "s_img", r.url(shop.getString("img")));
		for (String flag : FLAGS)
			row.put(flag, has(shop, flag) ? 1 : 0);
		return row;
	}
}
