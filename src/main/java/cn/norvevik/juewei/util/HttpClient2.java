/*
 * Runs GET and POST requests on one shared Apache client and returns each response body as a
 * string. get and post build the request, taking query parameters from appendParams or a body from
 * RequestParams.toEntity, and all end in execute, which uses one context object shared by every
 * call. A status of 300 or more becomes an HttpResponseException with the code and reason phrase,
 * thrown after the body has been read.
 */
package cn.norvevik.juewei.util;

import android.util.Log;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpResponseException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;
import org.apache.http.util.EntityUtils;

public class HttpClient2
{
	static private DefaultHttpClient client;
	/**
	 * SyncBasicHttpContext synchronizes its attribute access, which matters since this one context
	 * may be used by concurrent calls.
	 */
	static private HttpContext httpContext = new SyncBasicHttpContext(new BasicHttpContext());

	static
	{
		BasicHttpParams httpParams = new BasicHttpParams();
		ConnManagerParams.setTimeout(httpParams, 20 * 1000);
		ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(10));
		ConnManagerParams.setMaxTotalConnections(httpParams, 10);

		HttpConnectionParams.setSoTimeout(httpParams, 20 * 1000);
		HttpConnectionParams.setConnectionTimeout(httpParams, 20 * 1000);
		HttpConnectionParams.setTcpNoDelay(httpParams, true);
		HttpConnectionParams.setSocketBufferSize(httpParams, 8192);

		HttpProtocolParams.setVersion(httpParams, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setUserAgent(httpParams, "appclient");

		SchemeRegistry schemeRegistry = new SchemeRegistry();
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		new ThreadSafeClientConnManager(httpParams, schemeRegistry);

		// The client is created once, when the class loads, by TlsSocketFactory.createHttpClient
		// with its own schemes, parameters and thread-safe connection manager.
		client = TlsSocketFactory.createHttpClient();
	}

	public static String get(String url) throws IOException
	{
		HttpGet httpget = new HttpGet(url);
		return execute(httpget);
	}

	public static String get(String url, RequestParams params) throws IOException
	{
		return get(appendParams(url, params));
	}

	private static String execute(HttpUriRequest request) throws IOException
	{
		HttpResponse httpResponse = client.execute(request, httpContext);
		StatusLine statusLine = httpResponse.getStatusLine();
		HttpEntity entity = httpResponse.getEntity();
		// Stays null when the response has no entity, so a successful response without a body
		// returns null.
		String content = null;
		if (entity != null)
		{
			// UTF-8 applies only when the response declares no charset; the body is consumed
			// before the status check even when an error follows.
			content = EntityUtils.toString(new BufferedHttpEntity(entity), "UTF-8");
		}
		if (statusLine.getStatusCode() >= 300) { throw new HttpResponseException(statusLine.getStatusCode(),
				statusLine.getReasonPhrase()); }
		return content;
	}

	public static String post(String postUrl, RequestParams params) throws IOException
	{
		HttpPost post = new HttpPost(postUrl);
		HttpEntity entity = params.toEntity();
		post.setEntity(entity);
		return execute(post);
	}

	/**
	 * Null params leave url unchanged; otherwise the pairs join with ? or, if url already contains
	 * one, with &, e.g. "/list?page=1" plus city=5 gives "/list?page=1&city=5", and empty params
	 * leave a trailing ?. File params are not included.
	 */
	public static String appendParams(String url, RequestParams params)
	{
		if (params != null)
		{
			String urlEncoded = params.toUrlEncoded();
			if (url.indexOf("?") == -1)
				url = url + "?" + urlEncoded;
			else
				url = url + "&" + urlEncoded;
		}
		Log.i("URL", "" + url);
		return url;
	}
}
