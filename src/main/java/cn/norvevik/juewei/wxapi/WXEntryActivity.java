package cn.norvevik.juewei.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * 微信回调入口. When WeChat asks this app for a message, the request's transaction is kept in
 * pendingTransaction and the app is opened; the next share from ShareListActivity answers it.
 */
public class WXEntryActivity extends Activity {
	/** The transaction of WeChat's pending request, or null. */
	public static String pendingTransaction;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String transaction = getIntent().getStringExtra("transaction");
		if (transaction != null) {
			// Only one transaction is kept, so a newer request replaces one that was not answered.
			pendingTransaction = transaction;
			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
			// Without a launch intent, the transaction is only stored.
			if (intent != null) {
				startActivity(intent);
			}
		}
		// Always finished, so this screen never stays open.
		finish();
	}
}
