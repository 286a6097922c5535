/*
 * Tests the question-and-answer screens: the list, ZhiDao, search, ZhiDaoSearch, details,
 * ZhiDaoDetails, asking, AskActivity, and the news search. The store starts with three questions,
 * questions 0 to 2 from oldest to newest, and the list shows them newest first in pages of 10.
 * List refresh and load-more are posted a second late, so pull idles the main looper before
 * waiting for a row count. Started screens are created from the intent they were given, and
 * controllers drive pause and resume where a screen must refetch.
 */
package com.talnolin.zhidao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.activity.AskActivity;
import com.talnolin.activity.NewsSearch;
import com.talnolin.activity.PicturePicker;
import com.talnolin.activity.ZhiDao;
import com.talnolin.activity.ZhiDaoDetails;
import com.talnolin.activity.ZhiDaoSearch;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.Store.Question;

public class ZhiDaoTest extends AppTestCase {
	/** The rows of a list, without the pull list's header and footer. */
	private static ListAdapter rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	private static List<String> row(ListView list, int i) {
		return visibleTexts(rows(list).getView(i, null, list));
	}

	/** Runs the list's refresh or load-more, posted 1 s late, and waits until it shows that many rows. */
	private static void pull(final ListView list, final int count) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitFor(() -> rows(list).getCount() == count);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
	}

	@Test
	public void listShowsTheQuestionsNewestFirstAndOpensOne() {
		int uid = loginAs("小红", "pw");
		ZhiDao zhiDao = start(ZhiDao.class);
		ListView list = (ListView) zhiDao.findViewById(R.id.list);
		pull(list, 3);
		// the newest question has no answer yet: its asker and its text show
		assertEquals("每天遛狗多久合适？", row(list, 0).get(0));
		assertTrue(row(list, 0).contains("遛狗达人"));
		assertTrue(row(list, 0).contains("大型犬每天遛多久比较好？"));
		assertTrue(row(list, 2).contains("宠物医生"));

		// Position 1 because the list's header takes position 0 of the whole list, so the first
		// question row is item 1.
		list.performItemClick(rows(list).getView(0, null, list), 1, 0);
		Intent intent = nextStarted(zhiDao);
		assertEquals(ZhiDaoDetails.class.getName(), intent.getComponent().getClassName());
		// Newest first makes row 0 the store's question 2.
		assertEquals(server.store.questions.get(2).zhidaoid, intent.getIntExtra("zhidaoid", 0));
		assertEquals(uid, intent.getIntExtra("uid", 0));
	}

	@Test
	public void listComesFromTheCacheAndRefreshAndLoadMoreReplaceAndAddPages() {
		loginAs("小红", "pw");
		// This first opening loads the three questions and leaves them for the next opening to
		// show from the cache.
		pull((ListView) start(ZhiDao.class).findViewById(R.id.list), 3);
		for (int i = 0; i < 10; i++) {
			server.store.addQuestion(0, "新人", "问题" + i, "内容" + i, null);
		}
		ZhiDao zhiDao = start(ZhiDao.class);
		ListView list = (ListView) zhiDao.findViewById(R.id.list);
		// The second screen shows the three cached questions even though the store now has 13.
		assertEquals(3, rows(list).getCount());

		zhiDao.onPullUp();
		// onPullUp replaces the rows with the newest page: the 10 added questions, 问题9 first.
		pull(list, 10);
		assertEquals("问题9", row(list, 0).get(0));
		zhiDao.onPullDown();
		// onPullDown adds the next page, the three older questions, to reach 13 rows; the oldest,
		// question 0, is last.
		pull(list, 13);
		assertEquals("狗狗多大可以打疫苗？", row(list, 12).get(0));

		server.store.addQuestion(0, "新人", "问题10", "内容10", null);
		zhiDao.onPullUp();
		// Another refresh again keeps only the newest 10, so 问题10 leads and 问题0 drops out.
		pull(list, 10);
		assertEquals("问题10", row(list, 0).get(0));
		assertEquals("问题1", row(list, 9).get(0));
	}

	@Test
	public void listWithoutTheServerShowsTheNetworkMessage() {
		loginAs("小红", "pw");
		// Nothing listens on port 1 of the loopback address, so the list's request fails.
		System.setProperty("talnolin.server", "http://127.0.0.1:1");
		ZhiDao zhiDao = start(ZhiDao.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		waitForToast("请检查网络！");
		// The failed load leaves the list empty.
		assertEquals(0, rows((ListView) zhiDao.findViewById(R.id.list)).getCount());
	}

	@Test
	public void searchShowsTheMatchingQuestionsAndOpensOneForTheReader() {
		int uid = loginAs("小红", "pw");
		ZhiDao zhiDao = start(ZhiDao.class);
		((EditText) zhiDao.findViewById(R.id.search)).setText("疫苗");
		click(zhiDao, R.id.btn_search);
		Intent intent = nextStarted(zhiDao);
		// The search text travels as the "key" extra.
		assertEquals("疫苗", intent.getStringExtra("key"));

		ZhiDaoSearch search = start(ZhiDaoSearch.class, intent);
		ListView list = (ListView) search.findViewById(R.id.list1);
		waitFor(() -> rows(list).getCount() == 1);
		assertEquals("狗狗多大可以打疫苗？", row(list, 0).get(0));
		// Position 0 here: this list is not seen to have a header taking a slot.
		list.performItemClick(rows(list).getView(0, null, list), 0, 0);
		Intent details = nextStarted(search);
		// The one match is the store's question 0, opened for the logged-in reader's uid.
		assertEquals(server.store.questions.get(0).zhidaoid, details.getIntExtra("zhidaoid", 0));
		assertEquals(uid, details.getIntExtra("uid", 0));
	}

	@Test
	public void searchWithoutMatchShowsTheServerMessage() {
		loginAs("小红", "pw");
		start(ZhiDaoSearch.class, new Intent(context(), ZhiDaoSearch.class).putExtra("key", "鹦鹉"));
		// A search with no match ends in a toast and no list rows.
		waitForToast("没有找到相关问题");
	}

	@Test
	public void detailsShowTheQuestionAndItsAnswerOnceAndBackReturnsToTheList() {
		int uid = loginAs("小红", "pw");
		Question question = server.store.questions.get(1);
		ActivityController<ZhiDaoDetails> controller = Robolectric.buildActivity(ZhiDaoDetails.class,
				new Intent(context(), ZhiDaoDetails.class).putExtra("zhidaoid", question.zhidaoid).putExtra("uid", uid))
				.setup();
		ZhiDaoDetails details = controller.get();
		LinearLayout body = (LinearLayout) details.findViewById(R.id.image_linearlayout);
		// Two children: the answer's text comes first.
		waitFor(() -> body.getChildCount() == 2);
		assertEquals("猫咪不吃猫粮怎么办？", ((TextView) details.findViewById(R.id.title)).getText().toString());
		assertEquals("宠物医生", ((TextView) details.findViewById(R.id.username)).getText().toString());
		assertEquals("可以换一种口味，或者少量多餐。", visibleTexts(body).get(0));
		// Opening a question records the reader's uid in its readBy set.
		assertTrue(question.readBy.contains(uid));

		// coming back fetches the question again and shows its answer once
		question.title = "猫咪挑食怎么办？";
		// Pausing and resuming fetches the question again, shown by the new title; the child count
		// staying 2 shows the answer is not added a second time.
		controller.pause().resume();
		waitFor(() -> "猫咪挑食怎么办？".equals(((TextView) details.findViewById(R.id.title)).getText().toString()));
		assertEquals(2, body.getChildCount());

		click(details, R.id.btn_back);
		assertTrue(details.isFinishing());
		// Back finishes the details and starts the list screen again.
		assertEquals(ZhiDao.class.getName(), nextStarted(details).getComponent().getClassName());
	}

	@Test
	public void askRefusesAnEmptyQuestionAndTheAskedQuestionShowsInTheList() throws Exception {
		loginAs("小红", "pw");
		// A controller keeps the list screen so it can be paused while asking and resumed
		// afterwards.
		ActivityController<ZhiDao> controller = Robolectric.buildActivity(ZhiDao.class).setup();
		ListView list = (ListView) controller.get().findViewById(R.id.list);
		pull(list, 3);
		click(controller.get(), R.id.btn_ask);
		Intent intent = nextStarted(controller.get());
		controller.pause();

		AskActivity ask = start(AskActivity.class, intent);
		click(ask, R.id.btn_save);
		// An empty question is refused and the screen stays open.
		assertEquals("问题内容不能为空", latestToast());
		assertFalse(ask.isFinishing());

		click(ask, R.id.imgview_photo);
		Intent picker = nextStarted(ask);
		assertEquals(PicturePicker.class.getName(), picker.getComponent().getClassName());
		File photo = File.createTempFile("photo", ".png");
		// The picked photo is a copy of an image from the stub server's folder, so the upload has
		// a real file.
		Files.copy(Paths.get("stubs/server/img/answer.png"), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
		shadowOf(ask).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("imageIconUri", photo.getPath()));
		((EditText) ask.findViewById(R.id.edittext_edit_blog)).setText("狗狗掉毛怎么办？");
		click(ask, R.id.btn_save);
		assertEquals("提问成功", latestToast());
		assertTrue(ask.isFinishing());
		// The new question is the fourth in the store and holds an image reference.
		assertNotNull(server.store.questions.get(3).image);

		controller.resume();
		// Resuming the list reloads it with the new question first.
		pull(list, 4);
		assertEquals("狗狗掉毛怎么办？", row(list, 0).get(0));
	}

	@Test
	public void newsSearchShowsTheMatchingNews() {
		loginAs("小红", "pw");
		// News search also takes its text as "key" and shows the title and body of each match.
		NewsSearch news = start(NewsSearch.class, new Intent(context(), NewsSearch.class).putExtra("key", "防暑"));
		ListView list = (ListView) news.findViewById(R.id.list1);
		waitFor(() -> rows(list).getCount() == 1);
		assertEquals("夏季宠物防暑小知识", row(list, 0).get(0));
		assertTrue(row(list, 0).contains("夏天注意给狗狗和猫咪多喝水。"));
	}
}
