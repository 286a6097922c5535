/*
 * Exercises album features from the album grid on, through the real activities and against the
 * stub server: listing, opening, settings, moving, deleting and uploading photos, and the error
 * toasts. Most tests call ownAlbumWithPhoto, which logs in as alice and creates one album with one
 * photo, keeping the ids in fields. albums() opens the grid for a user id written to preferences,
 * and follow() starts the activity the previous screen asked for, so a test moves on screen by
 * screen. Grid cells are built from the adapter with getView instead of from laid-out children.
 * Results are then checked in server.store.
 */
package com.talnolin.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnolin.AppTestCase;
import com.talnolin.R;
import com.talnolin.activity.PinchableImage;
import com.talnolin.activity.SettingAlbum;
import com.talnolin.activity.UploadPhoto;
import com.talnolin.activity.UserAlbum;
import com.talnolin.activity.ViewAlbum;
import com.talnolin.activity.ViewPhoto;
import com.talnolin.view.PullToRefreshGridView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.Store;

/** The album jobs through the real screens, from the album grid on, against stubs/server. */
public class AlbumTest extends AppTestCase {
	/**
	 * Set by ownAlbumWithPhoto; they stay zero in tests that do not call it.
	 */
	private int uid, aid, pid;

	private int ownAlbumWithPhoto() throws Exception {
		uid = loginAs("alice", "pw");
		// Visibility 2, the same value the settings test later changes to 0.
		aid = server.store.addAlbum(uid, "狗狗", 2);
		return pid = server.store.addPhoto(uid, aid, png());
	}

	private static byte[] png() throws Exception {
		// A relative path, resolved against the working directory the tests run in.
		return Files.readAllBytes(Paths.get("stubs/server/img/head.png"));
	}

	/** The album grid of userid, opened as the left menu or a profile opens it. */
	private static UserAlbum albums(int userid) {
		// The grid's user goes through the userid preference, not through the intent.
		prefs().edit().putInt("userid", userid).commit();
		return loaded(start(UserAlbum.class, new Intent(context(), UserAlbum.class).putExtra("FromLeftMenu", true)));
	}

	private static <T extends Activity> T loaded(T activity) {
		final PullToRefreshGridView grid = (PullToRefreshGridView) activity.findViewById(R.id.all_gridview);
		// A visible grid is taken to mean that loading has finished.
		waitFor(() -> grid.getVisibility() == View.VISIBLE);
		return activity;
	}

	private static View cell(Activity activity, int position) {
		PullToRefreshGridView grid = (PullToRefreshGridView) activity.findViewById(R.id.all_gridview);
		// A fresh cell view from the adapter, independent of layout; the tests use position 0 for
		// the first album.
		return grid.getAdapter().getView(position, null, grid);
	}

	private static int cells(Activity activity) {
		return ((PullToRefreshGridView) activity.findViewById(R.id.all_gridview)).getAdapter().getCount();
	}

	/** Starts the screen that activity asked for, as the system would. */
	private static <T extends Activity> T follow(Activity activity, Class<T> cls) {
		// The class is checked before the activity starts, so a wrong screen fails here and not
		// later.
		Intent intent = waitForStarted(activity);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return start(cls, intent);
	}

	private static void click(Activity activity, int id) {
		activity.findViewById(id).performClick();
		idle();
	}

	private static void choose(int item) {
		// Clicks a list item of the latest alert dialog.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		idle();
	}

	private static void waitForFinish(final Activity activity) {
		waitFor(() -> activity.isFinishing());
	}

	private ViewPhoto ownPhoto() throws Exception {
		ownAlbumWithPhoto();
		UserAlbum albums = albums(uid);
		// With one album and one photo, cell 2 opens the photo viewer.
		cell(albums, 2).performClick();
		return follow(albums, ViewPhoto.class);
	}

	private UploadPhoto uploadFromGallery() throws Exception {
		ownAlbumWithPhoto();
		UserAlbum albums = albums(uid);
		// Cell 1 opens a choice dialog; item 1 leads to the upload screen through the gallery.
		cell(albums, 1).performClick();
		choose(1);
		UploadPhoto upload = follow(albums, UploadPhoto.class);
		File picked = File.createTempFile("picked", ".png");
		Files.write(picked.toPath(), png());
		// The upload screen starts a GET_CONTENT request for a result on its own; the test answers
		// it with the temp file.
		Intent pick = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		shadowOf(upload).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		idle();
		return upload;
	}

	/**
	 * Counts the store's photos whose aid equals album; the ternary adds 1 for each match.
	 */
	private int photosIn(int album) {
		int n = 0;
		for (Store.Photo p : server.store.photos) {
			n += p.aid == album ? 1 : 0;
		}
		return n;
	}

	@Test
	public void ownAlbumsShowWithTheirPhotosAndOpen() throws Exception {
		ownAlbumWithPhoto();
		UserAlbum albums = albums(uid);
		// One album with one photo gives three cells.
		assertEquals(3, cells(albums));
		assertEquals(Arrays.asList("狗狗", "[1张]", "所有人可见"), visibleTexts(cell(albums, 0)));
		cell(albums, 0).performClick();
		ViewAlbum album = loaded(follow(albums, ViewAlbum.class));
		assertEquals(2, cells(album));
		// The type label of cell 0 opens the album settings, filled with the album's name.
		cell(albums, 0).findViewById(R.id.txtview_grid_type).performClick();
		SettingAlbum settings = follow(albums, SettingAlbum.class);
		assertEquals("狗狗", ((EditText) settings.findViewById(R.id.edit_text_album_new_name)).getText().toString());
	}

	@Test
	public void backAsksTwiceBeforeLeavingTheApp() throws Exception {
		ownAlbumWithPhoto();
		UserAlbum albums = albums(uid);
		// The first back press only shows a toast, with no dialog yet.
		albums.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("再按一次退出程序", latestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		albums.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals("确定要退出吗？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// The exit dialog is still unanswered, so the grid must stay open.
		assertFalse(albums.isFinishing());
	}

	@Test
	public void aFriendSeesOnlyWhatTheAlbumsAllowAndCannotChangeThem() throws Exception {
		int bob = server.store.addUser("bob", "pw");
		// Visibility 0 and 2: only the album with 2 shows up for alice, as cell 0.
		server.store.addAlbum(bob, "私密", 0);
		server.store.addAlbum(bob, "公开", 2);
		loginAs("alice", "pw");
		UserAlbum albums = albums(bob);
		assertEquals(3, cells(albums));
		assertEquals(Arrays.asList("公开", "[0张]", "所有人可见"), visibleTexts(cell(albums, 0)));
		cell(albums, 0).findViewById(R.id.txtview_grid_type).performClick();
		// For someone else's album, the type label starts no screen.
		assertNull(nextStarted(albums));
	}

	@Test
	public void theAlbumRefreshesWhenPulledAndOpensAPhoto() throws Exception {
		ownAlbumWithPhoto();
		UserAlbum albums = albums(uid);
		cell(albums, 0).performClick();
		ViewAlbum album = loaded(follow(albums, ViewAlbum.class));
		// A photo is added on the server after the first load, so only a refresh can show it.
		server.store.addPhoto(uid, aid, png());
		album.onPullUp();
		// onPullUp is called directly; one second of looper time lets the refresh run before the
		// reload is awaited.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		loaded(album);
		assertEquals(3, cells(album));
		assertNotNull(prefs().getString("PhotoLastRefreshTime", null));
		// Cell 2 opens the first photo, and its intent carries both the photo id and the owner's
		// id.
		cell(album, 2).performClick();
		Intent photo = waitForStarted(album);
		assertEquals(pid, photo.getIntExtra("pid", -1));
		assertEquals(uid, photo.getIntExtra("userid", -1));
	}

	@Test
	public void aPhotoMovesToAnotherAlbum() throws Exception {
		ownAlbumWithPhoto();
		int other = server.store.addAlbum(uid, "猫猫", 1);
		UserAlbum albums = albums(uid);
		cell(albums, 2).performClick();
		ViewPhoto photo = follow(albums, ViewPhoto.class);
		assertEquals("狗狗", ((android.widget.Button) photo.findViewById(R.id.btn_album)).getText().toString());
		click(photo, R.id.btn_album);
		// With two albums, item 1 is the other album; in the next test, with a single album, item
		// 1 shows the new-album field instead.
		choose(1);
		click(photo, R.id.button_move_photo);
		waitForFinish(photo);
		assertEquals("照片已移动", latestToast());
		assertEquals(1, photosIn(other));
	}

	@Test
	public void aPhotoMovesToANewAlbum() throws Exception {
		ViewPhoto photo = ownPhoto();
		click(photo, R.id.btn_album);
		choose(1);
		assertEquals(View.VISIBLE, photo.findViewById(R.id.lyout_new_album).getVisibility());
		((EditText) photo.findViewById(R.id.edit_text_new_album)).setText("新的");
		click(photo, R.id.button_move_photo);
		waitForFinish(photo);
		assertEquals(0, photosIn(aid));
		// The only photo in the store must now be in an album with the typed name.
		assertEquals("新的", server.store.album(server.store.photos.get(0).aid).name);
	}

	@Test
	public void aPhotoIsDeletedAfterTheConfirmation() throws Exception {
		ViewPhoto photo = ownPhoto();
		click(photo, R.id.button_delete_photo);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitForFinish(photo);
		assertEquals("照片已删除", latestToast());
		assertEquals(0, photosIn(aid));
	}

	@Test
	public void aPickedPhotoIsUploadedAndThenShowsInTheAlbum() throws Exception {
		UploadPhoto upload = uploadFromGallery();
		click(upload, R.id.button_save);
		waitForFinish(upload);
		assertEquals("上传成功", latestToast());
		// The original photo plus the upload.
		assertEquals(2, photosIn(aid));
		UserAlbum albums = albums(uid);
		cell(albums, 0).performClick();
		ViewAlbum album = loaded(follow(albums, ViewAlbum.class));
		assertEquals(3, cells(album));
		cell(album, 1).performClick();
		TextView info = (TextView) follow(album, ViewPhoto.class).findViewById(R.id.textview_photo_info);
		// The info line ends with a tag built from Build.VERSION.RELEASE.
		assertTrue(info.getText().toString().endsWith(" 来自Android" + android.os.Build.VERSION.RELEASE));
	}

	@Test
	public void aPhotoFromTheCameraIsUploadedIntoANewAlbum() throws Exception {
		ownAlbumWithPhoto();
		albums(uid);
		// The addphoto extra 2222 makes the screen start a camera capture, and aid preselects the
		// album.
		UploadPhoto upload = start(UploadPhoto.class, new Intent(context(), UploadPhoto.class).putExtra("addphoto", 2222).putExtra("aid", aid));
		Intent shoot = shadowOf(upload).getNextStartedActivityForResult().intent;
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
		// A camera answers with a small bitmap under the data extra; here it is 8 by 8 pixels.
		shadowOf(upload).receiveResult(shoot, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888)));
		idle();
		// After the capture the screen stays open until the user saves.
		assertFalse(upload.isFinishing());
		click(upload, R.id.btn_album);
		choose(1);
		((EditText) upload.findViewById(R.id.edit_text_new_album)).setText("拍的");
		click(upload, R.id.button_save);
		waitForFinish(upload);
		// Index 1 is the uploaded photo, since index 0 is the one ownAlbumWithPhoto added.
		assertEquals(1, photosIn(server.store.photos.get(1).aid));
		assertEquals("拍的", server.store.album(server.store.photos.get(1).aid).name);
	}

	@Test
	public void aFailedNewAlbumShowsWhyAndUploadsIntoTheAlbumChosenBefore() throws Exception {
		UploadPhoto upload = uploadFromGallery();
		click(upload, R.id.btn_album);
		choose(1);
		// The new album is chosen but no name is typed, so creating it is refused.
		click(upload, R.id.button_save);
		waitForFinish(upload);
		// showedToast checks every toast shown, because a later toast may have replaced this one.
		assertTrue(ShadowToast.showedToast("相册名不能为空"));
		// The upload still lands in the album chosen before, which now holds two photos.
		assertEquals(2, photosIn(aid));
	}

	@Test
	public void anAlbumIsRenamedAndMadePrivate() throws Exception {
		ownAlbumWithPhoto();
		SettingAlbum settings = start(SettingAlbum.class, new Intent(context(), SettingAlbum.class).putExtra("aid", aid)
				.putExtra("name", "狗狗").putExtra("albumVisible", 2));
		((EditText) settings.findViewById(R.id.edit_text_album_new_name)).setText("我的狗");
		click(settings, R.id.btn_album_privacy);
		// Item 0 of the privacy dialog stores visibility 0.
		choose(0);
		click(settings, R.id.button_modify);
		assertEquals("相册已保存", latestToast());
		assertTrue(settings.isFinishing());
		assertEquals("我的狗", server.store.album(aid).name);
		assertEquals(0, server.store.album(aid).visible);
	}

	@Test
	public void anAlbumKeepsItsNameWhenTheServerRefuses() throws Exception {
		ownAlbumWithPhoto();
		SettingAlbum settings = start(SettingAlbum.class, new Intent(context(), SettingAlbum.class).putExtra("aid", aid)
				.putExtra("name", "狗狗"));
		((EditText) settings.findViewById(R.id.edit_text_album_new_name)).setText(" ");
		click(settings, R.id.button_modify);
		assertEquals("相册名不能为空", latestToast());
		assertFalse(settings.isFinishing());
		assertEquals("狗狗", server.store.album(aid).name);
	}

	@Test
	public void withoutTheServerTheAlbumSaysToCheckTheNetwork() throws Exception {
		ownAlbumWithPhoto();
		// The grid is opened while the server is down, so loading must fail with the network
		// toast.
		server.stop();
		albums(uid);
		assertEquals(context().getString(R.string.please_check_network), latestToast());
		// A new server is started and stored back in server for the rest of the run.
		server = stubserver.ApiServer.start(0);
	}

	@Test
	public void aPhotoOpensFullSizeAndClosesOnATap() throws Exception {
		// External storage is reported as mounted before the full-size viewer opens.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ViewPhoto photo = ownPhoto();
		click(photo, R.id.imgview_view_photo);
		final PinchableImage full = follow(photo, PinchableImage.class);
		// The hidden progress bar shows the image has loaded; a tap on the image then closes the
		// viewer.
		waitFor(() -> full.findViewById(R.id.progressbar_pinch).getVisibility() == View.GONE);
		assertNotNull(((ImageView) full.findViewById(R.id.pinch_imageview)).getDrawable());
		click(full, R.id.pinch_imageview);
		assertTrue(full.isFinishing());
	}
}
