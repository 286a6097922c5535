/*
 * Update prompt that downloads a new package through the system download manager and can hand the
 * file to the package installer. The update button's listener registers a receiver, calls
 * startDownload and dismisses the dialog. installApk then either opens the installer and finishes
 * the activity, or posts message code 3 to its handler for a failure toast. Package-private fields
 * hold the state the listener classes read and write.
 */
package com.talnolin.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import com.talnolin.R;

import java.io.File;
import java.util.Arrays;

public final class UpdateDialog extends AlertDialog
{
	private String version;
	private String downloadUrl;
	private Button updateButton;
	private Button cancelButton;
	private SharedPreferences prefs;
	/**
	 * Shared editor through which the checkbox and update listeners write the "isnotupdate" flag.
	 */
	SharedPreferences.Editor editor;
	CheckBox checkBox;
	Context context;
	DownloadCompleteReceiver installReceiver;
	File apkFile;
	/**
	 * 0 marks a normal update: the checkbox is hidden, and pressing update stores the flag.
	 */
	int forceUpdate = 0;
	private DownloadManager downloadManager;
	/**
	 * Created at field initialization, so it is bound to the looper of the thread that constructs
	 * the dialog.
	 */
	private Handler handler = new UpdateMessageHandler(this);

	public UpdateDialog(Context context, String version, String downloadUrl, int forceUpdate)
	{
		super(context);
		this.context = context;
		this.version = version;
		this.downloadUrl = downloadUrl;
		this.forceUpdate = forceUpdate;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.update_dialog, null);
		this.prefs = this.context.getSharedPreferences("com.talnolin", Context.MODE_PRIVATE);
		this.editor = prefs.edit();
		setView(view);
		setMessage("检测到新版本，是否立即更新");
		setTitle("软件更新");
		checkBox = (CheckBox) view.findViewById(R.id.check_box);
		updateButton = (Button) view.findViewById(R.id.btn_update);
		cancelButton = (Button) view.findViewById(R.id.btn_quxiao);

		if (this.forceUpdate == 0) {
			checkBox.setVisibility(View.GONE);
		}

		checkBox.setOnCheckedChangeListener(new UpdateCheckListener(this));

		updateButton.setOnClickListener(new UpdateButtonListener(this));

		cancelButton.setOnClickListener(new UpdateCancelListener(this));
	}

	public void startDownload()
	{
		this.downloadManager = (DownloadManager) this.context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.downloadUrl));
		request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE | DownloadManager.Request.NETWORK_WIFI);
		request.setShowRunningNotification(true);
		request.setVisibleInDownloadsUi(true);
		request.setTitle("狂宠派");
		// apkFile points at the same public Downloads path the request writes to. Version "2.1"
		// gives a file name ending in ".2.1.g.apk".
		request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "TalnoLin." + this.version + ".g.apk");
		this.apkFile = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "TalnoLin." + this.version + ".g.apk");
		this.downloadManager.enqueue(request);
	}

	/**
	 * Installs only files whose name ends in .apk and whose package and signatures match this app.
	 * The context must be an Activity, since it is finished after the installer starts.
	 */
	protected final void installApk(File file)
	{
		if (file.toString().endsWith(".apk") && matchesInstalledPackage(file)) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
			this.context.startActivity(intent);
			((Activity) this.context).finish();
		}
		else {
			Message message = new Message();
			message.what = 3;
			this.handler.sendMessage(message);
		}
	}

	/**
	 * True only when the archive carries signatures, declares this app's package name, and has a
	 * signature array equal to the installed one, element by element and in order. A missing
	 * installed package also gives false.
	 */
	private boolean matchesInstalledPackage(File file)
	{
		PackageManager packageManager = this.context.getPackageManager();
		PackageInfo archiveInfo = packageManager.getPackageArchiveInfo(file.getPath(), PackageManager.GET_SIGNATURES);
		if (archiveInfo == null || archiveInfo.signatures == null || archiveInfo.signatures.length == 0) {
			return false;
		}
		if (!this.context.getPackageName().equals(archiveInfo.packageName)) {
			return false;
		}
		try {
			PackageInfo installedInfo = packageManager.getPackageInfo(this.context.getPackageName(), PackageManager.GET_SIGNATURES);
			return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
		}
		catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
