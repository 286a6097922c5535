/*
 * Tests the lottery screen, the draw log and the delivery address form against the stub server's
 * Store. `draw()` seeds the server's random generator, clicks draw, and advances the main looper 6
 * s so the wheels stop and the result dialog shows. `log()` adds draw records straight into
 * `server.store.luckLogs` for the log and address screens to read. One test points the
 * "talnolin.server" system property at a local HttpServer whose reply lacks the prize list.
 */
package com.talnolin.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.TalnoLin;
import com.talnolin.activity.Lottery;
import com.talnolin.activity.LuckLog;
import com.talnolin.activity.ProductsDetails;
import com.talnolin.activity.Shouhuo;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.Store;

public class LotteryTest extends AppTestCase {
	/** Seeds of the server's draw: the three wheels on the same prize, and on different ones. */
	private static final long WIN = 10, LOSS = 0;

	/** Opens the lottery and waits until its prize images are in. */
	private static Lottery open() {
		// Polls until the view "down" becomes visible before returning.
		final Lottery lottery = start(Lottery.class);
		waitFor(() -> lottery.findViewById(R.id.down).getVisibility() == View.VISIBLE);
		return lottery;
	}

	/** Starts a draw and lets the wheels turn to their end; returns the result dialog. */
	private AlertDialog draw(Lottery lottery, long seed) {
		// The seed is set before the click, so the server's draw for that click is fixed.
		server.store.random.setSeed(seed);
		lottery.findViewById(R.id.button).performClick();
		// Advances the looper clock by 6 s without real waiting.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String message(AlertDialog dialog) {
		return shadowOf(dialog).getMessage().toString();
	}

	private static String text(Shouhuo shouhuo, int id) {
		return ((EditText) shouhuo.findViewById(id)).getText().toString();
	}

	private static void type(Shouhuo shouhuo, int id, String text) {
		((EditText) shouhuo.findViewById(id)).setText(text);
	}

	private Store.LuckLog log(int uid, int isluck) {
		Store.LuckLog log = new Store.LuckLog();
		// Ids start at the list size + 100, so they stay unique. For example, the first record
		// gets 100 and the next 24 get 101–124.
		log.logid = server.store.luckLogs.size() + 100;
		log.uid = uid;
		log.usejifen = 10;
		log.isluck = isluck;
		log.message = isluck == 1 ? "恭喜您抽中了宠物玩具" : "很遗憾，没有中奖";
		// Seconds since the epoch, not milliseconds.
		log.time = System.currentTimeMillis() / 1000;
		server.store.luckLogs.add(log);
		return log;
	}

	@Test
	public void aWinAsksForTheDeliveryAddress() {
		int uid = loginAs("小红", "pw");
		Lottery lottery = open();
		// 100 coins to start with, and 10 per draw.
		assertEquals("持有:100家园币   每次抽奖消耗:10家园币", ((TextView) lottery.findViewById(R.id.describe)).getText().toString());

		AlertDialog dialog = draw(lottery, WIN);
		assertEquals("恭喜你 中奖了", message(dialog));
		// One draw costs 10, leaving 90.
		assertEquals("持有:90家园币   每次抽奖消耗:10家园币", ((TextView) lottery.findViewById(R.id.describe)).getText().toString());
		// The server recorded this first draw as a win.
		assertEquals(1, server.store.luckLogs.get(0).isluck);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(Shouhuo.class.getName(), nextStarted(lottery).getComponent().getClassName());
	}

	@Test
	public void aLossSaysSoAndTheToggleDoublesTheStake() {
		int uid = loginAs("小红", "pw");
		Lottery lottery = open();
		// The toggle doubles the stake, so a lost draw costs 20: 100 → 80.
		lottery.findViewById(R.id.btn_check).performClick();
		AlertDialog dialog = draw(lottery, LOSS);
		assertEquals("很遗憾未能中奖！", message(dialog));
		assertEquals(80, server.store.user(uid).jifen);
		assertTrue(lottery.findViewById(R.id.button).isEnabled());
	}

	@Test
	public void aDrawWithoutCoinsShowsTheServersMessage() {
		int uid = loginAs("小红", "pw");
		// 5 coins is below the 10-coin stake, so the server refuses. Its message shows as a toast,
		// no result dialog appears and the button is usable again.
		server.store.user(uid).jifen = 5;
		Lottery lottery = open();
		lottery.findViewById(R.id.button).performClick();
		idle();
		assertEquals("积分不足", latestToast());
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		assertTrue(lottery.findViewById(R.id.button).isEnabled());
	}

	@Test
	public void aPrizeOpensItsDetails() {
		loginAs("小红", "pw");
		Lottery lottery = open();
		Gallery gallery = (Gallery) lottery.findViewById(R.id.Gallery01);
		// The gallery holds 3 prizes; item 1 opens ProductsDetails, whose name, price and
		// description come from that prize.
		assertEquals(3, gallery.getAdapter().getCount());
		gallery.performItemClick(null, 1, 1);
		Intent intent = nextStarted(lottery);
		assertEquals(ProductsDetails.class.getName(), intent.getComponent().getClassName());

		ProductsDetails details = start(ProductsDetails.class, intent);
		assertEquals("宠物零食", ((TextView) details.findViewById(R.id.text_view_goods_brand)).getText().toString());
		assertEquals("￥30.00", ((TextView) details.findViewById(R.id.text_view_goods_price)).getText().toString());
		assertTrue(visibleTexts(details.findViewById(R.id.image_linearlayout)).contains("美味的宠物零食一包。"));
	}

	@Test
	public void theLogListsTheDrawsPageByPageAndOpensTheAddressOfAWin() {
		int uid = loginAs("小红", "pw");
		// The win is recorded first (logid 100), followed by 24 losses, for 25 records.
		Store.LuckLog win = log(uid, 1);
		for (int i = 0; i < 24; i++) {
			log(uid, 0);
		}
		final LuckLog luckLog = start(LuckLog.class);
		final ListView list = (ListView) luckLog.findViewById(R.id.list);
		final ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// The first page holds 20 rows.
		waitFor(() -> rows.getCount() == 20);
		// On this screen `onPullDown` loads the next page, bringing the total to 25.
		luckLog.onPullDown();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> rows.getCount() == 25);

		View row = rows.getView(24, null, list);
		// The win, recorded first, is shown in the last row, 24.
		assertEquals("消耗10家园币,\n恭喜您抽中了宠物玩具", ((TextView) row.findViewById(R.id.txt_message)).getText().toString());
		// A lost draw's row hides its button.
		assertEquals(View.INVISIBLE, rows.getView(0, null, list).findViewById(R.id.img_btn).getVisibility());
		// Position 25 is row 24 plus the list's header row; the started Intent carries the win's
		// logid.
		list.performItemClick(row, 25, 25);
		Intent intent = nextStarted(luckLog);
		assertEquals(Shouhuo.class.getName(), intent.getComponent().getClassName());
		assertEquals(win.logid, intent.getIntExtra("logid", 0));
	}

	@Test
	public void theAddressFormSavesTheAddressOfAWin() {
		int uid = loginAs("小红", "pw");
		// Province and city come from the user's profile and prefill the form.
		server.store.user(uid).province = "浙江";
		server.store.user(uid).city = "杭州";
		Store.LuckLog win = log(uid, 1);
		Shouhuo shouhuo = start(Shouhuo.class);
		assertEquals("浙江", text(shouhuo, R.id.edit_text_sheng));
		assertEquals("杭州", text(shouhuo, R.id.edit_text_shi));
		type(shouhuo, R.id.edit_text_qu, "西湖区");
		type(shouhuo, R.id.edit_text_jiedao, "文三路1号");
		type(shouhuo, R.id.edit_text_phone, "13800000000");
		// the name is left empty: refused
		shouhuo.findViewById(R.id.btn_save).performClick();
		// With the name left empty, the save is refused and a toast asks for complete details.
		assertEquals("请填写完整的收货信息", latestToast());
		type(shouhuo, R.id.edit_text_name, "小红");
		shouhuo.findViewById(R.id.btn_save).performClick();
		assertEquals("收货地址已保存", latestToast());
		// After a full save the form finishes and the store's win record holds the street.
		assertTrue(shouhuo.isFinishing());
		assertEquals("文三路1号", win.street);

		// Reopening with the win's "logid" shows the saved name, district and phone.
		Intent intent = new Intent(context(), Shouhuo.class).putExtra("logid", win.logid);
		shouhuo = start(Shouhuo.class, intent);
		assertEquals("小红", text(shouhuo, R.id.edit_text_name));
		assertEquals("西湖区", text(shouhuo, R.id.edit_text_qu));
		assertEquals("13800000000", text(shouhuo, R.id.edit_text_phone));
	}

	@Test
	public void aReplyWithoutThePrizesGivesTheButtonBack() throws Exception {
		loginAs("小红", "pw");
		Lottery lottery = open();
		// a server that answers the draw's prize list without the prizes
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", ex -> {
			// The reply is a success status and message with no prizes in it.
			byte[] reply = "{\"status\":1,\"message\":\"获取成功\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		broken.start();
		// Redirects the app's requests to the local server for the draw.
		System.setProperty("talnolin.server", "http://127.0.0.1:" + broken.getAddress().getPort());
		try {
			lottery.findViewById(R.id.button).performClick();
			idle();
		} finally {
			// Stops the server even if the click throws.
			broken.stop(0);
		}
		assertEquals(context().getString(R.string.please_check_network), latestToast());
		// The screen shows its network toast and re-enables the draw button.
		assertTrue(lottery.findViewById(R.id.button).isEnabled());
	}

	@Test
	public void aTallPrizeImageIsScaledToTheDisplayWidthAndCut() throws Exception {
		loginAs("小红", "pw");
		// A display width of 300.
		prefs().edit().putInt("imgdisplaywidth", 300).commit();
		JSONArray prizes = server.store.seed.getJSONArray("prizes");
		for (int i = 0; i < prizes.length(); i++) {
			prizes.getJSONObject(i).put("img", "start" + (i + 1) + ".png"); // 240 x 400
		}
		open();
		Bitmap cached = BitmapFactory.decodeFile(TalnoLin.imageCacheDir + "start1.png");
		// The expected width is 300 dp in pixels, rounded down. Scaling 240 × 400 to width w gives
		// height 5w/3, which is cut to 3w/2; for example, w = 300 gives 500 cut to 450.
		int width = com.talnolin.view.CommonUtils.dpToPxFloor(context(), 300);
		assertEquals(width, cached.getWidth());
		assertEquals(width * 3 / 2, cached.getHeight());
	}

	@Test
	public void theLogShowsWhyTheServerRefuses() {
		int uid = loginAs("小红", "pw");
		// With the user removed, the server refuses the log request, and the screen toasts the
		// server's reason.
		server.store.users.remove(uid);
		start(LuckLog.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForToast("请先登录");
	}
}
