/*
 * Fetches one post: sends a GET with o=get plus the blogid and viewer uid of the load task's
 * activity, and passes any response to showBlog.
 */
package com.talnolin.activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

final class BlogFetchRunnable implements Runnable
{
  private BlogDetailsLoadTask loadTask;

  BlogFetchRunnable(BlogDetailsLoadTask task)
  {
    loadTask =task;
  }

  @Override
  public final void run()
  {
	  List params =new ArrayList();
	  params.add(new BasicNameValuePair("o", "get"));
	  params.add(new BasicNameValuePair("blogid",loadTask.blogDetails.blogId+""));
	  params.add(new BasicNameValuePair("uid",loadTask.blogDetails.userId+""));
	  JSONObject json = loadTask.blogDetails.requester.request("http://api.app.example/blog.php", "GET", params);
	  // A null response is ignored, so the screen keeps its earlier content.
	  if (json != null)
	    loadTask.blogDetails.showBlog(json);
  }
}
