/*
 * Part of the stand-in replacement of the app's HTTP servers (tests and start command only):
 * share.php — goods, brands, categories and ads from the seed catalogue, with per-user
 * bookmarks; getGoods and myTab are the pages of the goods waterfall and of "my marks".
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

class SharePhp {
	static final String[] HOT = { "hot", "hot1", "hot2", "hot3", "hot4" };

	static JSONObject handle(Store s, Req r) throws Exception {
		Set<Integer> tabs = s.tabs(s.goodsTabs, r.uid());
		switch (r.o()) {
		case "getads": {
			List<JSONObject> ads = new ArrayList<JSONObject>();
			for (JSONObject ad : list(s, "goodsads"))
				ads.add(obj("img_ad", r.url(ad.getString("img")), "pid", ad.getInt("pid")));
			return ok("获取成功", "ads", ads);
		}
		case "getBrands": {
			List<JSONObject> brands = new ArrayList<JSONObject>();
			for (JSONObject b : list(s, "brands")) {
				int count = 0;
				for (JSONObject g : list(s, "goods"))
					if (b.getString("brandname").equals(g.optString("brand")))
						count++;
				JSONObject row = obj("brandname", b.getString("brandname"), "productnum", count, "keywords",
						b.getJSONArray("keywords"));
				JSONArray hot = b.getJSONArray("hot");
				for (int i = 0; i < HOT.length; i++) {
					JSONObject g = goods(s, hot.getInt(i % hot.length()));
					row.put(HOT[i] + "_id", g.getInt("pid"));
					row.put(HOT[i] + "_img", r.url(g.getString("img")));
				}
				brands.add(row);
			}
			return ok("获取成功", "brands", brands);
		}
		case "getCategory": {
			List<JSONObject> groups = new ArrayList<JSONObject>();
			for (JSONObject g : list(s, "categories"))
				groups.add(obj("gid", g.getInt("gid"), "gname", g.getString("gname")));
			return ok("获取成功", "g_num", groups.size(), "category", groups);
		}
		case "getClass":
			for (JSONObject g : list(s, "categories"))
				if (g.getInt("gid") == r.num("gid", -1))
					return ok("获取成功", "g_name", g.getString("gname"), "c_num", g.getJSONArray("classes").length(),
							"class", g.getJSONArray("classes"));
			return fail("分类不存在");
		case "getGoods":
		case "myTab": {
			List<JSONObject> rows = new ArrayList<JSONObject>();
			int tag = r.num("tagid", 0);
			for (JSONObject g : list(s, "goods"))
				if (r.o().equals("myTab") ? tabs.contains(g.getInt("pid")) : tag <= 0 || g.optInt("cid") == tag) {
					int[] wh = s.size(g.getString("img"));
					rows.add(obj("pid", g.getInt("pid"), "pname", g.getString("pname"), "pprice", g.getInt("pprice"),
							"p_img", r.url(g.getString("img")), "imgwidth", wh[0], "imgheight", wh[1]));
				}
			int num = r.num("num", 20);
			int start = r.params.containsKey("start") ? r.num("start", 0) : (Math.max(1, r.num("page", 1)) - 1) * num;
			List<JSONObject> page = Req.page(rows, start, num);
			if (page.isEmpty())
				return Req.with(ok(rows.isEmpty() ? "暂无商品" : "没有更多了"), "success", 3, "goods", page);
			return ok("获取成功", "goods", page);
		}
		}
		JSONObject g = goods(s, r.num("pid", -1));
		if (g == null)
			return fail("商品不存在");
		switch (r.o()) {
		case "details":
			return ok("获取成功", "pid", g.getInt("pid"), "pname", g.getString("pname"), "pprice", g.getInt("pprice"),
					"p_img", r.url(g.getString("img")), "p_content", g.optString("content", ""), "isTabed",
					tabs.contains(g.getInt("pid")) ? 1 : 0, "p_sourceurl", g.optString("sourceurl", ""));
		case "addTab":
			if (s.user(r.uid()) == null)
				return fail("请先登录");
			tabs.add(g.getInt("pid"));
			return ok("收藏成功");
		case "deleteTab":
			tabs.remove(g.getInt("pid"));
			return ok("已取消收藏");
		}
		return null;
	}

	static List<JSONObject> list(Store s, String key) throws Exception {
		List<JSONObject> list = new ArrayList<JSONObject>();
		JSONArray seed = s.seed.optJSONArray(key);
		for (int i = 0; seed != null && i < seed.length(); i++)
			list.add(seed.getJSONObject(i));
		return list;
	}

	private static JSONObject goods(Store s, int pid) throws Exception {
		for (JSONObject g : list(s, "goods"))
			if (g.getInt("pid") == pid)
				return g;
		return null;
	}
}
