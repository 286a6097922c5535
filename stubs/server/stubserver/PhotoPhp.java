/*
 * Part of the stand-in replacement of the app's HTTP servers (tests and start command only):
 * photo.php — albums and their photos; uploaded images are served back under /files/.
 */
package stubserver;

import static stubserver.Req.fail;
import static stubserver.Req.obj;
import static stubserver.Req.ok;
import static stubserver.Req.status;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import stubserver.Store.Album;
import stubserver.Store.Photo;
import stubserver.Store.User;

class PhotoPhp {
	static JSONObject handle(Store s, Req r) throws Exception {
		int viewer = r.uid();
		switch (r.o()) {
		case "getAlbums": {
			User owner = s.user(r.num("userid", -1));
			if (owner == null)
				return status(0, "用户不存在");
			List<JSONObject> list = new ArrayList<JSONObject>();
			for (Album a : s.albums)
				if (a.uid == owner.uid && mayView(s, a, viewer)) {
					List<JSONObject> photos = photos(s, r, a.aid);
					list.add(obj("aid", a.aid, "name", a.name, "visible", a.visible, "photonum", photos.size(),
							"photos", photos.subList(0, Math.min(4, photos.size()))));
				}
			return status(1, "获取成功", "albums", list);
		}
		case "get": {
			Album a = s.album(r.num("aid", -1));
			if (a == null || !mayView(s, a, viewer))
				return fail("相册不存在", "aid", r.num("aid", -1));
			return ok("获取成功", "aid", a.aid, "photos", photos(s, r, a.aid));
		}
		}
		if (s.user(viewer) == null)
			return fail("请先登录");
		switch (r.o()) {
		case "addAlbums":
			if (r.str("name").trim().isEmpty())
				return fail("相册名不能为空");
			int aid = s.addAlbum(viewer, r.str("name"), r.num("visible", 2));
			s.album(aid).location = r.str("location");
			s.album(aid).description = r.str("description");
			return ok("相册创建成功", "aid", aid);
		case "editAlbum": {
			Album a = s.album(r.num("aid", -1));
			if (a == null || a.uid != viewer)
				return fail("相册不存在");
			if (r.str("name").trim().isEmpty())
				return fail("相册名不能为空");
			a.name = r.str("name");
			a.location = r.str("location");
			a.description = r.str("description");
			a.visible = r.num("visible", a.visible);
			return ok("相册已保存");
		}
		case "upload": {
			Album a = s.album(r.num("aid", -1));
			byte[] img = r.files.get("upimg");
			if (a == null || a.uid != viewer)
				return fail("相册不存在");
			if (img == null || img.length == 0)
				return fail("没有收到图片");
			Photo p = photo(s, s.addPhoto(viewer, a.aid, img));
			p.source = r.str("source");
			p.description = r.str("description");
			return ok("上传成功", "pid", p.pid, "url_b", r.url(p.file));
		}
		case "editPhoto": {
			Photo p = photo(s, r.num("pid", -1));
			Album to = s.album(r.num("aid", -1));
			if (p == null || p.uid != viewer)
				return fail("照片不存在");
			if (to == null || to.uid != viewer)
				return fail("相册不存在");
			p.aid = to.aid;
			p.description = r.str("description");
			return ok("照片已移动");
		}
		case "deletePhoto": {
			Photo p = photo(s, r.num("pid", -1));
			if (p == null || p.uid != viewer)
				return fail("照片不存在");
			s.photos.remove(p);
			return ok("照片已删除");
		}
		}
		return null;
	}

	/** 0 = only the owner, 1 = friends too, 2 = everyone. */
	private static boolean mayView(Store s, Album a, int viewer) {
		return a.uid == viewer || a.visible >= 2 || (a.visible == 1 && s.areFriends(a.uid, viewer));
	}

	private static List<JSONObject> photos(Store s, Req r, int aid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (int i = s.photos.size() - 1; i >= 0; i--) {
			Photo p = s.photos.get(i);
			if (p.aid == aid)
				list.add(obj("pid", p.pid, "url_b", r.url(p.file), "url_s", r.url(p.file), "creattime",
						String.valueOf(p.time), "source", p.source, "description", p.description));
		}
		return list;
	}

	private static Photo photo(Store s, int pid) {
		for (Photo p : s.photos)
			if (p.pid == pid)
				return p;
		return null;
	}
}
