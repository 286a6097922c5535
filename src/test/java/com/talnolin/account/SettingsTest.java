/*
 * Drives each settings screen through its real activity, usually after logging in, then checks
 * what the screen shows or starts and what the stub server's store and the shared preferences hold
 * afterwards. Small helpers type into fields, click views, tap table rows, read the class of the
 * next started screen and confirm the latest dialog. Clicks, row taps and confirmations run idle()
 * afterwards, so work the listener posted has run before the assertions. Row indexes count only
 * real rows, because each table has dividers between its rows. Server state is read back through
 * server.store rather than through the UI.
 */
package com.talnolin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.TalnoLin;
import com.talnolin.activity.OpenLogin;
import com.talnolin.activity.PersonalHomepage;
import com.talnolin.activity.PicturePicker;
import com.talnolin.activity.SetPersonalBackground;
import com.talnolin.activity.SettingsAbout;
import com.talnolin.activity.SettingsActivity;
import com.talnolin.activity.SettingsEditPassword;
import com.talnolin.activity.SettingsEditPetInfo;
import com.talnolin.activity.SettingsEditPhoneNum;
import com.talnolin.activity.SettingsEditUserInfo;
import com.talnolin.activity.SettingsFeedback;
import com.talnolin.activity.SettingsPetsList;
import com.talnolin.activity.UserLogin;
import com.talnolin.view.CommonUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store.Pet;
import stubserver.Store.User;

/** The settings screens, through the real activities against the stub server. */
public class SettingsTest extends AppTestCase {
	/**
	 * The phone number login() uses; phoneNumberChangesWithACode moves the account from it to
	 * another number.
	 */
	private static final String PHONE = "13800000002";

	/**
	 * Passes the password through CommonUtils.encodePassword, the same form the password test
	 * compares against the stored record, and returns the user id that tests use to look up that
	 * record in server.store.
	 */
	private int login() {
		return loginAs(PHONE, CommonUtils.encodePassword("secret"));
	}

	/**
	 * Replaces the whole text of the field at once; the cast fails if the id names a view that is
	 * not an EditText.
	 */
	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * performClick runs the listener at once; idle() then lets anything the listener posted run
	 * before the caller asserts.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/** Taps row i of a table (the rows are separated by dividers). */
	private static void tapRow(Activity activity, int table, int i) {
		((ViewGroup) activity.findViewById(table)).getChildAt(2 * i).performClick();
		// Row i is child 2 * i: row 0 is child 0, row 1 is child 2, row 5 is child 10, and the odd
		// children are the dividers.
		idle();
	}

	/**
	 * Class name of the next activity the given screen started, so a test can check which screen a
	 * tap opened.
	 */
	private static String started(Activity activity) {
		return nextStarted(activity).getComponent().getClassName();
	}

	/**
	 * The latest dialog must be an AlertDialog, or the cast fails; idling afterwards lets the
	 * confirmed action run.
	 */
	private static void confirm() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** Lets the spinners and lists lay out and report their selections. */
	private static void layOut() {
		// Advances the main looper clock by 500 ms, which also runs messages delayed within that
		// window, not only those ready now.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * The cast means this works only for spinners whose items are Strings.
	 */
	private static String selected(Activity activity, int spinner) {
		return (String) ((Spinner) activity.findViewById(spinner)).getSelectedItem();
	}

	@Test
	public void settingsRowsOpenTheirScreens() {
		login();
		// The FromLeftMenu extra opens settings the way the side menu does.
		SettingsActivity settings = start(SettingsActivity.class,
				new Intent(context(), SettingsActivity.class).putExtra("FromLeftMenu", true));
		// Expected targets of the first six rows of tableView1, in row order: entry i is checked
		// against a tap on row i.
		Class<?>[] info = { SettingsEditUserInfo.class, PicturePicker.class, SettingsPetsList.class,
				OpenLogin.class, SettingsEditPhoneNum.class, SettingsEditPassword.class };
		for (int i = 0; i < info.length; i++) {
			tapRow(settings, R.id.tableView1, i);
			assertEquals(info[i].getName(), started(settings));
		}
		// The rows of tableView3 are tapped out of order: rows 0 and 2 start screens, while row 1
		// is checked last because it is expected to show nothing.
		tapRow(settings, R.id.tableView3, 0);
		assertEquals(SettingsFeedback.class.getName(), started(settings));
		tapRow(settings, R.id.tableView3, 2);
		assertEquals(SettingsAbout.class.getName(), started(settings));
		// the server's version is the app's: no update prompt
		tapRow(settings, R.id.tableView3, 1);
		// No dialog at all means no update prompt was shown.
		assertNull(ShadowDialog.getLatestDialog());

		tapRow(settings, R.id.tableView2, 0);
		// The default of true makes this fail if the tap never wrote the key, so it checks that
		// the value was written as false, not just that it is absent. The same holds for
		// isCheckWifi below.
		assertEquals(false, prefs().getBoolean("IsSound", true));
		tapRow(settings, R.id.tableView2, 2);
		assertEquals(false, prefs().getBoolean("isCheckWifi", true));
	}

	@Test
	public void aNewHeadIconKeepsTheSixInfoRows() throws Exception {
		login();
		SettingsActivity settings = start(SettingsActivity.class);
		// Row 1 opens the picture picker; its request is answered below with receiveResult.
		tapRow(settings, R.id.tableView1, 1);
		// FileOutputStream does not create missing parent directories, so they are made first.
		new File(TalnoLin.headIconPath).getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(TalnoLin.headIconPath);
		// Puts a real image where the head icon is read from, before the result arrives.
		out.write(server.store.file("head.png"));
		out.close();
		// Child 2 is row 1, the head row; it is kept so that the row views can be compared after
		// the result.
		View before = ((ViewGroup) settings.findViewById(R.id.tableView1)).getChildAt(2);
		// Answers the picker request that the row tap started with RESULT_OK, as if the picker had
		// returned.
		shadowOf(settings).receiveResult(nextStarted(settings), Activity.RESULT_OK, new Intent());
		idle();
		// Compares by identity: a different object at child 2 means the rows were rebuilt.
		assertTrue(before != ((ViewGroup) settings.findViewById(R.id.tableView1)).getChildAt(2));
		// Row 5 still opening the password screen shows the rebuilt table kept six rows in their
		// order.
		tapRow(settings, R.id.tableView1, 5);
		assertEquals(SettingsEditPassword.class.getName(), started(settings));
		// a head file that can't be read keeps the icon shown
		tapRow(settings, R.id.tableView1, 1);
		// Deleting the file means the next result arrives with no head image to read.
		new File(TalnoLin.headIconPath).delete();
		shadowOf(settings).receiveResult(nextStarted(settings), Activity.RESULT_OK, new Intent());
		ViewGroup headRow = (ViewGroup) ((ViewGroup) settings.findViewById(R.id.tableView1)).getChildAt(2);
		// The icon still shown must hold a bitmap that has not been recycled, since a recycled
		// bitmap can no longer be drawn.
		assertTrue(!((BitmapDrawable) ((ImageView) headRow.getChildAt(0)).getDrawable()).getBitmap().isRecycled());
	}

	@Test
	public void switchUserClearsTheSession() {
		login();
		SettingsActivity settings = start(SettingsActivity.class);
		// Row 0 of tableView_single asks for a confirmation before switching user.
		tapRow(settings, R.id.tableView_single, 0);
		confirm();
		assertEquals(UserLogin.class.getName(), started(settings));
		// With -1 as the default, this passes whether uid was removed or set to -1. The autoLogin
		// check below likewise fails if the key was never written.
		assertEquals(-1, prefs().getInt("uid", -1));
		assertEquals(false, prefs().getBoolean("autoLogin", true));
	}

	@Test
	public void clearCacheEmptiesTheImageCache() throws Exception {
		login();
		// A file placed in the image cache directory before the screen opens; clearing the cache
		// must delete it.
		File cached = new File(TalnoLin.imageCacheDir, "a.jpg");
		cached.getParentFile().mkdirs();
		cached.createNewFile();
		SettingsActivity settings = start(SettingsActivity.class);
		tapRow(settings, R.id.tableView4, 0);
		confirm();
		// The file check comes after the success toast, which is waited for instead of being read
		// at once.
		waitForToast("清除缓存成功");
		assertTrue(!cached.exists());
	}

	@Test
	public void feedbackIsSentAndEmptyTextRefused() {
		login();
		SettingsFeedback feedback = start(SettingsFeedback.class);
		// Submitting while the comment is empty must be refused with a toast.
		click(feedback, R.id.btn_submit);
		assertEquals("内容不能为空", latestToast());
		type(feedback, R.id.edittext_comment, "很好用");
		click(feedback, R.id.btn_submit);
		// Only a successful submit finishes the screen.
		assertTrue(feedback.isFinishing());
		assertTrue(server.store.feedback.get(0).contains("很好用"));
		// No request line may contain an email= parameter.
		assertNoRequestLineHas("email=");
	}

	@Test
	public void aboutShowsTheVersion() {
		SettingsAbout about = start(SettingsAbout.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.text_view_version)).getText().toString());
	}

	@Test
	public void passwordChangeChecksTheOldAndTheRepeatedPassword() {
		// Three saves in a row: a mismatched repeat, a wrong old password, and then valid input.
		int uid = login();
		SettingsEditPassword edit = start(SettingsEditPassword.class);
		type(edit, R.id.edit_text_password, "secret");
		type(edit, R.id.edit_text_new_password, "new1");
		// The new password and its repeat differ while the old one is right, so only the mismatch
		// check can fail here.
		type(edit, R.id.edit_text_second_password, "new2");
		click(edit, R.id.btn_save);
		assertEquals("两次输入的新密码不一致", latestToast());
		// Now the repeat matches new1 but the old password is wrong, so the refusal must come from
		// the old-password check.
		type(edit, R.id.edit_text_password, "wrong");
		type(edit, R.id.edit_text_second_password, "new1");
		click(edit, R.id.btn_save);
		assertEquals("原密码错误", latestToast());
		type(edit, R.id.edit_text_password, "secret");
		click(edit, R.id.btn_save);
		assertTrue(edit.isFinishing());
		// The server keeps the encoded form, not the plain text.
		assertEquals(CommonUtils.encodePassword("new1"), server.store.user(uid).password);
		// the next automatic login sends the new password
		assertEquals(CommonUtils.encodePassword("new1"), prefs().getString("password", null));
		// The password must not appear as a password= parameter in any request line.
		assertNoRequestLineHas("password=");
	}

	@Test
	public void phoneNumberChangesWithACode() {
		int uid = login();
		SettingsEditPhoneNum edit = start(SettingsEditPhoneNum.class);
		// Seven digits, so the request for a code is refused with a toast asking for 11 digits.
		type(edit, R.id.edit_text_new_phone_num, "1390000");
		click(edit, R.id.btn_get_identify_code);
		assertEquals("请输入11位手机号码", latestToast());
		type(edit, R.id.edit_text_new_phone_num, "13900000003");
		click(edit, R.id.btn_get_identify_code);
		assertEquals("验证码已发送", latestToast());
		// The code is read straight from the store, which issued it for the new number.
		type(edit, R.id.edit_text_identify_code, server.store.codeFor("13900000003"));
		type(edit, R.id.edit_text_password, "secret");
		click(edit, R.id.btn_save);
		assertTrue(edit.isFinishing());
		assertEquals("13900000003", server.store.user(uid).mobile);
		// The saved login name follows the new number.
		assertEquals("13900000003", prefs().getString("username", null));
		assertNoRequestLineHas("password=");
	}

	@Test
	public void userInfoIsShownAndSaved() {
		int uid = login();
		User user = server.store.user(uid);
		// These fields are set on the server's record before the screen opens, so the spinners
		// checked below must be filled from the server.
		user.sex = "女";
		user.province = "广东";
		user.city = "深圳";
		user.vocation = "教育";
		user.degree = "硕士";
		SettingsEditUserInfo edit = start(SettingsEditUserInfo.class);
		// The spinners report their selections only after layOut.
		layOut();
		assertEquals("深圳", selected(edit, R.id.spinner_city));
		assertEquals("教育", selected(edit, R.id.spinner_vocation));
		assertEquals("硕士", selected(edit, R.id.spinner_degree));
		type(edit, R.id.edit_text_nickname, "阿花");
		click(edit, R.id.btn_birthday);
		DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months count from zero, so 7 means August; the saved birthday below is 15
		// August 2000.
		birthday.updateDate(2000, 7, 15);
		birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		layOut();
		// The astrology spinner follows the chosen date.
		assertEquals("狮子座", selected(edit, R.id.spinner_astrolabe));
		click(edit, R.id.btn_save);
		assertTrue(edit.isFinishing());
		assertEquals("阿花", user.nickname);
		assertEquals("女", user.sex);
		assertEquals("深圳", user.city);
		assertEquals("教育", user.vocation);
		assertEquals("狮子座", user.astro);
		// The birthday is kept as the epoch seconds of local midnight on that date, turned into a
		// String by the + "" concatenation.
		assertEquals(LocalDate.of(2000, 8, 15).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() + "", user.birthday);
	}

	@Test
	public void petsAreAddedEditedAndDeleted() {
		int uid = login();
		SettingsEditPetInfo add = start(SettingsEditPetInfo.class,
				new Intent(context(), SettingsEditPetInfo.class).putExtra("petaction", "add"));
		layOut();
		((Spinner) add.findViewById(R.id.spinner_category)).setSelection(1);
		layOut();
		type(add, R.id.edit_text_nickname, "咪咪");
		type(add, R.id.edit_text_class, "布偶");
		click(add, R.id.btn_save);
		// Saving a new pet goes on to the pets list.
		assertEquals(SettingsPetsList.class.getName(), started(add));
		Pet cat = server.store.pets.get(0);
		assertEquals("猫", cat.cate);
		assertEquals("布偶", cat.cls);

		// A second pet is added straight into the store; dog holds its id.
		int dog = server.store.addPet(uid, "旺财", "狗", "柯基", "3岁", "");
		SettingsPetsList list = start(SettingsPetsList.class);
		ListView pets = (ListView) list.findViewById(R.id.pets_list);
		assertEquals(2, pets.getAdapter().getCount());
		// Builds row 1, the pet added second, from the adapter and clicks it directly instead of
		// through a laid-out list.
		pets.getAdapter().getView(1, null, pets).performClick();
		Intent next = nextStarted(list);
		// The row's intent carries the id of the pet it shows.
		assertEquals(dog, next.getIntExtra("petid", -1));
		SettingsEditPetInfo edit = start(SettingsEditPetInfo.class, next);
		layOut();
		assertEquals("柯基", selected(edit, R.id.spinner_class));
		type(edit, R.id.edit_text_nickname, "旺旺");
		click(edit, R.id.btn_save);
		// Only the nickname was typed, so the class and age must be kept from the stored pet.
		Pet saved = server.store.pets.get(1);
		assertEquals("旺旺", saved.name);
		assertEquals("柯基", saved.cls);
		assertEquals("3岁", saved.age);

		// Reopens the form with the same intent, so it is for the same pet, this time to delete
		// it.
		edit = start(SettingsEditPetInfo.class, next);
		click(edit, R.id.btn_del);
		confirm();
		// One of the two pets remains.
		assertEquals(1, server.store.pets.size());
	}

	@Test
	public void qqIsUnboundAndAnUnboundQqGoesToTheSignIn() {
		int uid = login();
		// Sets up an account bound to QQ, both on the server and in the preferences the screen
		// reads.
		server.store.user(uid).openidQq = "q1";
		prefs().edit().putString("qqopenid", "q1").putString("opener", "qq").putString("openid", "q1")
				.putString("token", "t1").putString("sinaopenid", new String("null")).commit();
		OpenLogin open = start(OpenLogin.class);
		// btn_ok removes the QQ binding.
		click(open, R.id.btn_ok);
		assertEquals("已解除绑定", latestToast());
		assertEquals("QQ号码未绑定", ((TextView) open.findViewById(R.id.txt_static)).getText().toString());
		// Either a null or an empty id counts as unbound.
		assertTrue(server.store.user(uid).openidQq == null || server.store.user(uid).openidQq.isEmpty());
		// an unbound Sina account ("null" as read from a reply) is authorized first (the stand-in signs nobody in)
		click(open, R.id.btn_sina_ok);
		assertEquals("已取消授权", latestToast());
	}

	@Test
	public void aBackgroundIsChosen() {
		int uid = login();
		SetPersonalBackground background = start(SetPersonalBackground.class);
		ListView list = (ListView) background.findViewById(R.id.bg_list);
		// The click goes on the photo view inside row 3, built from the adapter, rather than on
		// the row itself.
		list.getAdapter().getView(3, null, list).findViewById(R.id.photo).performClick();
		idle();
		// The chosen index is saved both on the server and in preferences, and the homepage opens
		// next.
		assertEquals(3, server.store.user(uid).backgroundId);
		assertEquals(3, prefs().getInt("selectedBackground", 0));
		assertEquals(PersonalHomepage.class.getName(), started(background));
	}

	@Test
	public void aPickedPictureIsHandedBack() throws Exception {
		PicturePicker picker = start(PicturePicker.class);
		// The picker shows a choice dialog as soon as it starts; item 1 starts a GET_CONTENT
		// request.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		shadowOf(dialog).clickOnItem(1);
		Intent pick = nextStarted(picker);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		File image = File.createTempFile("pick", ".png");
		shadowOf(picker).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("file://" + image.getPath())));
		assertTrue(picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The result carries the plain file path, not the URI, under imageIconUri.
		assertEquals(image.getPath(), shadowOf(picker).getResultIntent().getStringExtra("imageIconUri"));
	}

	@Test
	public void aPickedHeadIconIsUploaded() throws Exception {
		uploadHeadIcon();
	}

	@Test
	@Config(qualifiers = "w240dp-h400dp-mdpi")
	public void aHeadIconIsUploadedFromANarrowScreen() throws Exception {
		uploadHeadIcon();
	}

	/**
	 * With the isHeadIcon extra, the picked image must end up on the server as the user's head.
	 */
	private void uploadHeadIcon() throws Exception {
		int uid = login();
		new File(TalnoLin.headIconPath).getParentFile().mkdirs();
		PicturePicker picker = start(PicturePicker.class,
				new Intent(context(), PicturePicker.class).putExtra("isHeadIcon", true));
		shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		File image = File.createTempFile("head", ".png");
		FileOutputStream out = new FileOutputStream(image);
		out.write(server.store.file("head.png"));
		out.close();
		shadowOf(picker).receiveResult(nextStarted(picker), Activity.RESULT_OK,
				new Intent().setData(android.net.Uri.parse("file://" + image.getPath())));
		// Unlike aPickedPictureIsHandedBack, finishing is polled for here instead of being checked
		// right after the result.
		waitFor(() -> picker.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		// The head on the server must have changed from head.png.
		assertTrue(!"head.png".equals(server.store.user(uid).head));
		// The saved head URL must point under the server's /files/ path.
		assertTrue(prefs().getString("userhead", "").contains("/files/"));
	}
}
