// Stand-in for android.net.http.AndroidHttpClient, which the platform no longer ships; written from
// the app's calls: newInstance(String) and close(), used as an org.apache.http HttpClient.
package android.net.http;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;

public final class AndroidHttpClient extends DefaultHttpClient {

	public static AndroidHttpClient newInstance(String userAgent) {
		AndroidHttpClient client = new AndroidHttpClient();
		HttpProtocolParams.setUserAgent(client.getParams(), userAgent);
		return client;
	}

	@Override
	public void close() {
		getConnectionManager().shutdown();
	}
}
