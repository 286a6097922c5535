/*
 * Drives the login, phone-verification and registration screens against AppTestCase's stub server
 * by typing into fields and tapping buttons. Successful flows are checked three ways: the next
 * screen started, the session keys in shared preferences, and the account in the server's store.
 * Screens reached through a started intent are built by hand from that intent, because the test
 * runtime records starts rather than performing them.
 */
package com.talnolin.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.activity.UserCenter;
import com.talnolin.activity.UserLogin;
import com.talnolin.activity.UserRegister;
import com.talnolin.activity.UserRegisterIdentify;
import com.talnolin.view.CommonUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Login, phone verification and registration, through the real screens against the stub server. */
public class LoginTest extends AppTestCase {
	/**
	 * The eleven-digit length matters: aShortNumberOrAWrongCodeIsRefused expects this number to
	 * enable the code button where a six-digit one does not.
	 */
	private static final String PHONE = "13800000001";

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/**
	 * idle() runs the main-thread work posted by the click, so asserts made right after see its
	 * toasts. Work on background threads still needs waitFor.
	 */
	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	/**
	 * Each call starts a new UserLogin, so a second attempt does not reuse the first screen.
	 */
	private UserLogin typeLogin(String phone, String password) {
		UserLogin login = start(UserLogin.class);
		type(login, R.id.user_phone_number, phone);
		type(login, R.id.user_password, password);
		click(login, R.id.login);
		return login;
	}

	@Test
	public void loginStoresTheSessionAndOpensUserCenter() {
		// The account is stored with the encoded form of the plain text typed below, and the test
		// expects login to succeed.
		int uid = server.store.addUser(PHONE, CommonUtils.encodePassword("secret"));
		UserLogin login = typeLogin(PHONE, "secret");
		// The start follows the server's answer, so it is waited for rather than read at once.
		assertEquals(UserCenter.class.getName(), waitForStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		assertEquals(uid, prefs().getInt("uid", -1));
		assertEquals(PHONE, prefs().getString("username", null));
		// the auto-login at the next start sends the stored password as it is
		assertEquals(CommonUtils.encodePassword("secret"), prefs().getString("password", null));
		assertTrue(prefs().getBoolean("autoLogin", false));
		assertTrue(prefs().getLong("LastLoginTime" + uid, 0) > 0);
		// The password must not appear as a password= parameter in any request line the server
		// logged.
		assertNoRequestLineHas("password=");
	}

	@Test
	public void emptyFieldsAndAWrongPasswordAreRefused() {
		server.store.addUser(PHONE, CommonUtils.encodePassword("secret"));
		UserLogin login = typeLogin(PHONE, "");
		assertEquals("输入不能为空", latestToast());
		login = typeLogin(PHONE, "wrong");
		assertEquals("用户名或密码错误", latestToast());
		// Only the second screen's starts are checked here. The -1 default shows that no uid was
		// stored by either attempt.
		assertNull(nextStarted(login));
		assertEquals(-1, prefs().getInt("uid", -1));
	}

	@Test
	public void registerAndForgotPasswordLeadToThePhoneCheck() {
		UserLogin login = start(UserLogin.class);
		click(login, R.id.btn_get_password);
		assertEquals(UserRegisterIdentify.class.getName(), nextStarted(login).getComponent().getClassName());
		// The forgot-password link marks the flow in the "from" preference. The register link is
		// only required to leave a different value.
		assertEquals("getPassword", prefs().getString("from", null));
		login = start(UserLogin.class);
		click(login, R.id.no_account);
		assertEquals(UserRegisterIdentify.class.getName(), nextStarted(login).getComponent().getClassName());
		assertFalse("getPassword".equals(prefs().getString("from", null)));
	}

	/**
	 * "from" is written before the screen is built, so it is already present when the activity is
	 * created.
	 */
	private UserRegisterIdentify identify(String from, String phone) {
		prefs().edit().putString("from", from).commit();
		UserRegisterIdentify identify = start(UserRegisterIdentify.class);
		type(identify, R.id.edittext_phone_number, phone);
		return identify;
	}

	@Test
	public void aNewPhoneIsVerifiedThenRegisteredAndLoggedIn() {
		UserRegisterIdentify identify = identify("register", PHONE);
		click(identify, R.id.btn_get_identify_code);
		assertEquals("验证码已发送", latestToast());
		final Button getCode = (Button) identify.findViewById(R.id.btn_get_identify_code);
		assertFalse(getCode.isEnabled());
		// The label change comes from later work, not the click itself, so it is polled until it
		// shows the prefix asserted.
		waitFor(() -> getCode.getText().toString().startsWith("重新发送("));
		// codeFor returns the code the stub server issued for this phone, so the correct code is
		// typed.
		type(identify, R.id.edittext_identify_code, server.store.codeFor(PHONE));
		click(identify, R.id.continue_registration);
		Intent next = nextStarted(identify);
		assertEquals(UserRegister.class.getName(), next.getComponent().getClassName());

		// The recorded intent carries the phone and code on to the registration screen.
		UserRegister register = Robolectric.buildActivity(UserRegister.class, next).setup().get();
		type(register, R.id.nickname, "小白");
		type(register, R.id.user_password, "pw123");
		type(register, R.id.repeat_password, "pw123");
		((CheckBox) register.findViewById(R.id.check)).setChecked(true);
		click(register, R.id.the_next_step);
		assertEquals(UserCenter.class.getName(), waitForStarted(register).getComponent().getClassName());
		int uid = prefs().getInt("uid", -1);
		assertEquals("小白", server.store.user(uid).nickname);
		// The server keeps the encoded form of the chosen password.
		assertEquals(CommonUtils.encodePassword("pw123"), server.store.user(uid).password);
		assertEquals(PHONE, prefs().getString("username", null));
		// the next start logs in instead of going back to the phone check
		assertFalse(prefs().getBoolean("FromRegisterIdentify", true));
		assertNoRequestLineHas("password=");
	}

	@Test
	public void aShortNumberOrAWrongCodeIsRefused() {
		// With a six-digit number the code button stays disabled, and a full number enables it.
		UserRegisterIdentify identify = identify("register", "138000");
		assertFalse(identify.findViewById(R.id.btn_get_identify_code).isEnabled());
		type(identify, R.id.edittext_phone_number, PHONE);
		assertTrue(identify.findViewById(R.id.btn_get_identify_code).isEnabled());
		click(identify, R.id.btn_get_identify_code);
		type(identify, R.id.edittext_identify_code, "0000000");
		click(identify, R.id.continue_registration);
		assertEquals("验证码错误", latestToast());
		assertNull(nextStarted(identify));
	}

	@Test
	public void forgotPasswordSetsANewPasswordAndLogsIn() {
		int uid = server.store.addUser(PHONE, CommonUtils.encodePassword("old"));
		UserRegisterIdentify identify = identify("getPassword", PHONE);
		click(identify, R.id.btn_get_identify_code);
		// This builds the intent the verification screen would send, carrying the issued code,
		// instead of tapping continue.
		Intent next = new Intent(context(), UserRegister.class).putExtra("PhoneNumber", PHONE)
				.putExtra("IdentifyCode", server.store.codeFor(PHONE));
		UserRegister register = Robolectric.buildActivity(UserRegister.class, next).setup().get();
		// In the forgot-password flow the nickname field is hidden.
		assertEquals(android.view.View.GONE, register.findViewById(R.id.nickname).getVisibility());
		type(register, R.id.user_password, "new1");
		type(register, R.id.repeat_password, "new1");
		((CheckBox) register.findViewById(R.id.check)).setChecked(true);
		click(register, R.id.the_next_step);
		assertEquals(UserCenter.class.getName(), waitForStarted(register).getComponent().getClassName());
		// The same uid keeps its account; only the stored password changes.
		assertEquals(CommonUtils.encodePassword("new1"), server.store.user(uid).password);
		assertEquals(uid, prefs().getInt("uid", -1));
		assertNoRequestLineHas("password=");
	}

	@Test
	public void registerChecksTheContractAndTheRepeatedPassword() {
		Intent next = new Intent(context(), UserRegister.class).putExtra("PhoneNumber", PHONE)
				.putExtra("IdentifyCode", "1");
		prefs().edit().putString("from", "register").commit();
		UserRegister register = Robolectric.buildActivity(UserRegister.class, next).setup().get();
		type(register, R.id.nickname, "小白");
		type(register, R.id.user_password, "pw123");
		type(register, R.id.repeat_password, "pw124");
		click(register, R.id.the_next_step);
		// The contract check is reported before the mismatched passwords pw123 and pw124.
		assertEquals("请先阅读并同意服务条款", latestToast());
		((CheckBox) register.findViewById(R.id.check)).setChecked(true);
		click(register, R.id.the_next_step);
		assertEquals("两次输入的密码不一致", latestToast());
		// The terms link opens Service_contract, matched by its class name string.
		click(register, R.id.txt_notification);
		assertEquals("com.talnolin.activity.Service_contract", nextStarted(register).getComponent().getClassName());
		assertEquals(-1, prefs().getInt("uid", -1));
	}
}
