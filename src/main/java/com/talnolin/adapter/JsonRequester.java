package com.talnolin.adapter;

import android.content.Context;
import android.util.Log;

import java.net.URI;
import java.util.List;

import org.apache.http.Consts;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Sends a request to the app's servers and returns the reply as one JSONObject, or null on any failure.
 * When the system property talnolin.server is set (for example http://127.0.0.1:8089), each request goes
 * to that base with the URL's path and query.
 */
public class JsonRequester {
	/**
	 * Milliseconds, used for both the connect timeout and the socket read timeout.
	 */
	static final int TIMEOUT = 15000;

	public JsonRequester() {
	}

	public JsonRequester(Context context) {
	}

	// GET: the params go in the query string; POST: in the form body
	public JSONObject request(String url, String method, List<? extends NameValuePair> params) {
		// Any method other than exactly "POST", including null, is sent as GET.
		if ("POST".equals(method)) {
			HttpPost post = new HttpPost(serverUrl(url));
			post.setEntity(new UrlEncodedFormEntity(params, Consts.UTF_8));
			return execute(post);
		}
		String query = URLEncodedUtils.format(params, "UTF-8");
		if (query.length() > 0) {
			// For example, like.php with o=like becomes like.php?o=like, and a.php?x=1 becomes
			// a.php?x=1&o=like.
			url += (url.indexOf('?') < 0 ? "?" : "&") + query;
		}
		return execute(new HttpGet(serverUrl(url)));
	}

	public JSONObject makeHttpRequest(String url, String method, List<? extends NameValuePair> params) {
		return request(url, method, params);
	}

	public JSONObject requestJson(String url, String method, List<? extends NameValuePair> params) {
		return request(url, method, params);
	}

	// POST of a multipart form (files and UTF-8 text fields)
	public JSONObject makeMultipartRequest(String url, String method, MultipartEntity entity) {
		HttpPost post = new HttpPost(serverUrl(url));
		post.setEntity(entity);
		return execute(post);
	}

	public JSONObject requestMultipart(String url, String method, MultipartEntity entity) {
		return makeMultipartRequest(url, method, entity);
	}

	public static String serverUrl(String url) {
		String server = System.getProperty("talnolin.server");
		if (server == null || server.length() == 0) {
			return url;
		}
		URI uri = URI.create(url);
		return server + uri.getRawPath() + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
	}

	private JSONObject execute(HttpRequestBase request) {
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT)
				.setSocketTimeout(TIMEOUT).build();
		// A new client is built for each request and closed in finally.
		CloseableHttpClient client = HttpClients.custom().setDefaultRequestConfig(config).build();
		try {
			HttpResponse response = client.execute(request);
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			// Any status other than 200 yields null even when a body came back. A body that is not
			// a JSON object also yields null, via the catch.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				return null;
			}
			return new JSONObject(body);
		} catch (Exception e) {
			Log.e("JsonRequester", String.valueOf(e));
			return null;
		} finally {
			try {
				client.close();
			} catch (Exception e) {
			}
		}
	}
}
