package com.talnolin.activity;

import android.content.DialogInterface;

final class CancelDeleteListener2 implements DialogInterface.OnClickListener {

	CancelDeleteListener2(BlogDetailsReportListener reportListener) {}

	@Override
	public final void onClick(DialogInterface alertDialog, int witch) { // Empty

	}
}
