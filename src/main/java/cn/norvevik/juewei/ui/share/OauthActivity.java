package cn.norvevik.juewei.ui.share;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.norvevik.jwdde.R;

/**
 * 网页授权页面: runs the weibo's OAuth2 implicit login in a WebView and, when the login redirects to
 * R.string.redirect_url, returns the token to the helper that started it.
 *
 * Intent extra: type ("sina"/"tencent"), title
 */
public class OauthActivity extends Activity implements View.OnClickListener {

	/** 授权地址, 可由系统属性juewei.sina.oauth / juewei.tencent.oauth设置 */
	static final String SINA_OAUTH_URL = System.getProperty("juewei.sina.oauth",
			"https://api.weibo.com/oauth2/authorize");
	static final String TENCENT_OAUTH_URL = System.getProperty("juewei.tencent.oauth",
			"https://open.t.qq.com/cgi-bin/oauth2/authorize");

	private String type;
	private String redirectUrl;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oauth);
		type = getIntent().getStringExtra("type");
		redirectUrl = getString(R.string.redirect_url);
		((TextView) findViewById(R.id.tv_title)).setText(getIntent().getStringExtra("title"));
		findViewById(R.id.img_back).setOnClickListener(this);

		boolean sina = "sina".equals(type);
		String clientId = getString(sina ? R.string.sina_app_key : R.string.tencent_app_key);
		// response_type=token asks for the token in the redirect itself. The redirect address is
		// encoded so it travels as a single parameter.
		String url = (sina ? SINA_OAUTH_URL : TENCENT_OAUTH_URL) + "?client_id=" + clientId
				+ "&response_type=token&display=mobile&redirect_uri=" + Uri.encode(redirectUrl);

		webView = (WebView) findViewById(R.id.webview);
		// The weibo login pages need JavaScript.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true keeps the WebView from loading the redirect address. Other
				// addresses get the default handling.
				return onRedirect(url) || super.shouldOverrideUrlLoading(view, url);
			}
		});
		webView.loadUrl(url);
	}

	/**
	 * Takes the token from a redirect to redirect_url (in the fragment, or the query when the page
	 * put it there) and finishes with it. Other addresses load in the WebView.
	 */
	final boolean onRedirect(String url) {
		// A prefix match lets the redirect still match after a query or fragment is added.
		if (url == null || !url.startsWith(redirectUrl)) {
			return false;
		}
		String fragment = Uri.parse(url).getEncodedFragment();
		// A "?" is put in front so Uri parses the pairs as a query. "access_token=a&uid=1" becomes
		// ?access_token=a&uid=1.
		Uri values = Uri.parse("?" + (fragment != null ? fragment : Uri.parse(url).getEncodedQuery()));
		String token = values.getQueryParameter("access_token");
		if (token == null) {
			// 用户拒绝授权或出错
			setResult(RESULT_CANCELED);
			finish();
			return true;
		}
		Intent data = new Intent();
		if ("sina".equals(type)) {
			data.putExtra("access_token", token);
			// Values are passed as strings and are null when the redirect lacks them.
			data.putExtra("expires_in", values.getQueryParameter("expires_in"));
			data.putExtra("uid", values.getQueryParameter("uid"));
			if (values.getQueryParameter("userName") != null)
				data.putExtra("userName", values.getQueryParameter("userName"));
		} else {
			// 腾讯微博: every extra is kept as a string under the key TencentWeiboAPI reads.
			data.putExtra("ACCESS_TOKEN", token);
			data.putExtra("EXPIRES_IN", values.getQueryParameter("expires_in"));
			data.putExtra("OPEN_ID", values.getQueryParameter("openid"));
			data.putExtra("OPEN_KEY", values.getQueryParameter("openkey"));
			data.putExtra("NAME", values.getQueryParameter("name"));
			data.putExtra("nick", values.getQueryParameter("nick"));
			data.putExtra("CLIENT_ID", getString(R.string.tencent_app_key));
			// The time is in whole seconds: 12,345 ms gives "12".
			data.putExtra("AUTHORIZETIME", String.valueOf(System.currentTimeMillis() / 1000L));
		}
		setResult(RESULT_OK, data);
		finish();
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_back) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// Back counts as a cancel, so the caller gets RESULT_CANCELED.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	public void finish() {
		super.finish();
		// No animation, for every way out: back, cancel and success.
		overridePendingTransition(0, 0);
	}
}
