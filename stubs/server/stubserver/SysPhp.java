/*
 * Part of the stand-in replacement of the app's HTTP servers (tests and start command only):
 * sys.php — version and copyright, feedback, reports, start-up images.
 */
package stubserver;

import static stubserver.Req.fail;
import static stubserver.Req.obj;
import static stubserver.Req.ok;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

class SysPhp {
	static JSONObject handle(Store s, Req r) throws Exception {
		switch (r.o()) {
		case "about": {
			JSONObject about = s.seed.optJSONObject("about");
			if (about == null)
				about = new JSONObject();
			return ok("获取成功", "androin_version", about.optString("version", "1.0"), "androin_downurl",
					r.url(about.optString("apk", "")), "copyright", about.optString("copyright", ""));
		}
		case "interestimg": {
			List<JSONObject> imgs = new ArrayList<JSONObject>();
			JSONArray seed = s.seed.optJSONArray("interestimg");
			for (int i = 0; seed != null && i < seed.length(); i++) {
				JSONObject o = seed.getJSONObject(i);
				imgs.add(obj("img_str", r.url(o.getString("img")), "img_title", o.getString("title"), "img_content",
						o.getString("content")));
			}
			return ok("获取成功", "imgs", imgs);
		}
		case "feedback":
			if (r.str("content").trim().isEmpty())
				return fail("反馈内容不能为空");
			s.feedback.add(r.uid() + ": " + r.text("content") + " (" + r.str("mobile") + ", " + r.str("email") + ")");
			return ok("感谢您的反馈");
		case "inform":
			if (s.user(r.num("userid", -1)) == null)
				return fail("被举报的用户不存在");
			s.reports.add(r.uid() + " -> " + r.str("userid") + ": [" + r.str("type") + "] " + r.str("title") + " "
					+ r.str("content"));
			return ok("举报成功，我们会尽快处理");
		}
		return null;
	}
}
