/*
 * Runs a blog save as an AsyncTask around a BlogSaveRunnable. onPreExecute shows a cancelable
 * "saving" dialog and keeps it in the EditBlog's progressDialog, doInBackground posts the runnable
 * to the UI thread, and onPostExecute dismisses that same dialog.
 */
package com.talnolin.activity;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.talnolin.R;

final class BlogSaveTask extends AsyncTask {
	EditBlog blog;
	
    BlogSaveTask(EditBlog blog) {
        this.blog = blog;
    }

    @Override
    protected final Object doInBackground(Object... params)
    {
        // The save itself runs on the UI thread through runOnUiThread; this method returns null
        // right after posting it.
        blog.runOnUiThread(new BlogSaveRunnable(this));
        return null;
    }

    @Override
    protected final void onPostExecute(Object result)
    {
        blog.progressDialog.dismiss();
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // Stored on the activity so onPostExecute can dismiss this dialog.
        blog.progressDialog = new ProgressDialog(blog);
        blog.progressDialog.setMessage(blog.getResources().getString(R.string.saving));
        blog.progressDialog.setIndeterminate(false);
        blog.progressDialog.setCancelable(true);
        blog.progressDialog.show();
    }

}
