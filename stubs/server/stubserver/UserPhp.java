/*
 * Part of the stand-in replacement of the app's HTTP servers (tests and start command only):
 * user.php — accounts, login, verification codes, profile, pets, location.
 */
package stubserver;

import static stubserver.Req.fail;
import static stubserver.Req.obj;
import static stubserver.Req.ok;
import static stubserver.Req.status;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import stubserver.Store.Pet;
import stubserver.Store.User;

class UserPhp {
	/** The album that each account made here starts with: the album screen offers no first one. */
	static final String DEFAULT_ALBUM = "默认相册";

	static JSONObject handle(Store s, Req r) throws Exception {
		User me = s.user(r.uid());
		switch (r.o()) {
		case "login": {
			User u = s.userNamed(r.str("username"));
			if (u == null || !u.password.equals(r.str("password")))
				return fail("用户名或密码错误", "openid_qq", "", "openid_sina", "");
			u.lastActive = Store.now();
			return Req.with(ok("登录成功"), account(u, r));
		}
		case "register": {
			String phone = r.str("dst");
			if (!s.checkCode(phone, r.str("code")))
				return fail("验证码错误");
			if (s.userNamed(phone) != null)
				return fail("该手机号已注册");
			if (r.str("password").isEmpty())
				return fail("密码不能为空");
			User u = s.user(s.addUser(phone, r.str("password")));
			if (!r.str("nickname").isEmpty())
				u.nickname = r.str("nickname");
			s.addAlbum(u.uid, DEFAULT_ALBUM, 2);
			u.lastActive = Store.now();
			return Req.with(ok("注册成功"), account(u, r));
		}
		case "resetPassword": {
			User u = s.userNamed(r.str("dst"));
			if (u == null)
				return fail("该手机号未注册");
			if (!s.checkCode(r.str("dst"), r.str("code")))
				return fail("验证码错误");
			if (r.str("password").isEmpty())
				return fail("密码不能为空");
			u.password = r.str("password");
			return ok("密码已重置");
		}
		case "getCode":
			if (s.userNamed(r.str("dst")) == null)
				return fail("该手机号未注册");
			s.newCode(r.str("dst"));
			return ok("验证码已发送");
		case "getRegCode":
			if (!r.str("dst").matches("1\\d{10}"))
				return fail("请输入正确的手机号");
			if (s.userNamed(r.str("dst")) != null)
				return fail("该手机号已注册");
			s.newCode(r.str("dst"));
			return ok("验证码已发送");
		case "verifyCode":
			return s.checkCode(r.str("dst"), r.str("code")) ? ok("验证成功") : fail("验证码错误");
		case "openLogin":
			return openLogin(s, r);
		case "bind":
		case "unbind": {
			if (me == null)
				return status(0, "用户不存在");
			boolean bind = r.o().equals("bind");
			String id = bind ? r.str("openid") : null;
			if (r.str("opener").equals("qq"))
				me.openidQq = id;
			else if (r.str("opener").equals("sina"))
				me.openidSina = id;
			else
				return status(0, "未知的登录方式");
			return status(1, bind ? "绑定成功" : "已解除绑定");
		}
		case "get": {
			User u = s.user(r.num("userid", -1));
			if (u == null)
				return fail("用户不存在");
			return ok("获取成功", "uid", u.uid, "username", u.nickname, "nickname", u.nickname, "userhead",
					r.url(u.head), "realname", u.realname, "sex", u.sex, "birthday", u.birthday, "astro",
					u.astro, "usersheng", u.province, "usershi", u.city, "vocation", u.vocation, "profit",
					u.profit, "degree", u.degree, "mobile", u.mobile, "uvipid", u.vip, "userbackgroundid",
					u.backgroundId, "pet_arr", pets(s, u.uid));
		}
		case "getPets":
			return me == null ? fail("用户不存在") : ok("获取成功", "pet_arr", pets(s, me.uid));
		case "putmap":
			if (me == null)
				return fail("用户不存在");
			me.gmap = r.str("gmap");
			// a place the geocoder did not find is sent empty and keeps the stored one
			if (!r.str("province").isEmpty())
				me.province = r.str("province");
			if (!r.str("city").isEmpty())
				me.city = r.str("city");
			if (!r.str("district").isEmpty())
				me.district = r.str("district");
			return ok("位置已更新");
		}
		if (me == null)
			return fail("用户不存在");
		switch (r.o()) {
		case "edit":
			if (r.params.containsKey("nickname") && !r.str("nickname").isEmpty())
				me.nickname = r.str("nickname");
			me.realname = r.str("realname");
			me.sex = r.str("usersex");
			if (r.num("bd_y", 0) > 0)
				me.birthday = String.valueOf(LocalDate.of(r.num("bd_y", 0), r.num("bd_m", 1), r.num("bd_d", 1))
						.atStartOfDay(ZoneId.systemDefault()).toEpochSecond());
			me.astro = r.str("astro");
			me.province = r.str("usersheng");
			me.city = r.str("usershi");
			me.vocation = r.str("vocation");
			me.profit = r.str("profit");
			me.degree = r.str("degree");
			return ok("资料已保存");
		case "editPassword":
			if (!me.password.equals(r.str("password")))
				return fail("原密码错误");
			if (r.str("newpassword").isEmpty() || !r.str("newpassword").equals(r.str("conpassword")))
				return fail("两次输入的新密码不一致");
			me.password = r.str("newpassword");
			return ok("密码修改成功");
		case "editMobile":
			if (!me.password.equals(r.str("password")))
				return fail("密码错误");
			if (!s.checkCode(r.str("dst"), r.str("code")))
				return fail("验证码错误");
			if (s.userNamed(r.str("dst")) != null)
				return fail("该手机号已注册");
			if (me.username.equals(me.mobile))
				me.username = r.str("dst");
			me.mobile = r.str("dst");
			return ok("手机号修改成功");
		case "editBackground":
			me.backgroundId = r.num("backgroundid", 0);
			return ok("背景已更换");
		case "editHead": {
			byte[] img = r.files.get("upimg");
			if (img == null || img.length == 0)
				return fail("没有收到图片");
			me.head = s.saveFile(img);
			return ok("头像上传成功", "userhead", r.url(me.head));
		}
		case "getPetInfo": {
			Pet p = pet(s, me.uid, r.num("petid", -1));
			return p == null ? fail("宠物不存在")
					: ok("获取成功", "petid", p.petid, "petname", p.name, "petcate", p.cate, "petclass", p.cls,
							"petage", p.age, "petmemo", p.memo.isEmpty() ? "null" : p.memo);
		}
		case "addPet":
			if (r.str("petname").isEmpty())
				return fail("请填写宠物名字");
			s.addPet(me.uid, r.str("petname"), r.str("petcate"), r.str("petclass"), r.str("petage"), r.str("petmemo"));
			return ok("添加成功");
		case "editPet": {
			Pet p = pet(s, me.uid, r.num("petid", -1));
			if (p == null)
				return fail("宠物不存在");
			p.name = r.str("petname");
			p.cate = r.str("petcate");
			p.cls = r.str("petclass");
			p.age = r.str("petage");
			p.memo = r.str("petmemo");
			return ok("修改成功");
		}
		case "deletePet":
			for (Iterator<Pet> it = s.pets.iterator(); it.hasNext();) {
				Pet p = it.next();
				if (p.uid == me.uid && p.petid == r.num("petid", -1)) {
					it.remove();
					return ok("删除成功");
				}
			}
			return fail("宠物不存在");
		}
		return null;
	}

	/** What the app stores after a login or registration. */
	static Object[] account(User u, Req r) {
		return new Object[] { "uid", u.uid, "username", u.username, "nickname", u.nickname, "userhead",
				r.url(u.head), "openid_qq", u.openidQq, "openid_sina", u.openidSina, "uvipid", u.vip };
	}

	/** Signs in through QQ or Weibo: the account bound to that openid, made on first use. */
	private static JSONObject openLogin(Store s, Req r) {
		String opener = r.str("opener"), openid = r.str("openid");
		if (openid.isEmpty() || !(opener.equals("qq") || opener.equals("sina")))
			return status(0, "登录失败");
		User found = null;
		for (User u : s.users.values())
			if (openid.equals(opener.equals("qq") ? u.openidQq : u.openidSina))
				found = u;
		if (found == null) {
			found = s.user(s.addUser(opener + "_" + openid, r.str("token")));
			found.sex = r.str("sex").equals("未知") ? "" : r.str("sex");
			if (opener.equals("qq"))
				found.openidQq = openid;
			else
				found.openidSina = openid;
			s.addAlbum(found.uid, DEFAULT_ALBUM, 2);
		}
		// the app keeps the token as the password of its next automatic login
		found.password = r.str("token");
		found.lastActive = Store.now();
		return status(1, "登录成功", "uid", found.uid, "username", found.username, "openid_qq", found.openidQq,
				"openid_sina", found.openidSina, "userhead", r.url(found.head));
	}

	static List<JSONObject> pets(Store s, int uid) {
		List<JSONObject> list = new ArrayList<JSONObject>();
		for (Pet p : s.pets)
			if (p.uid == uid)
				list.add(obj("petid", p.petid, "petname", p.name, "petcate", p.cate, "petclass", p.cls, "petage",
						p.age, "petmemo", p.memo.isEmpty() ? "null" : p.memo));
		return list;
	}

	private static Pet pet(Store s, int uid, int petid) {
		for (Pet p : s.pets)
			if (p.uid == uid && p.petid == petid)
				return p;
		return null;
	}
}
