/*
 * Negative button of the blog delete confirmation. It does nothing, so the dialog closes and the
 * blog stays.
 */
package com.talnolin.activity;

import android.content.DialogInterface;

final class BlogDeleteCancelListener implements DialogInterface.OnClickListener {

	BlogDeleteCancelListener(BlogDetailsReportListener reportListener) {}

	@Override
	public final void onClick(DialogInterface alertDialog, int witch) { // Empty

	}
}
