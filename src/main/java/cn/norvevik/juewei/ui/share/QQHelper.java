/*
 * Holds one lazily created Tencent SDK instance for the whole process and offers a request
 * listener base class. Callers get the shared instance through getInstance. They subclass
 * BaseApiListener to handle only the request outcomes they care about.
 */
package cn.norvevik.juewei.ui.share;

import android.content.Context;

import cn.norvevik.jwdde.R;

import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.Tencent;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class QQHelper
{
	/**
	 * Static, so every caller after the first receives the same instance.
	 */
	private static Tencent mTencent;

	public static Tencent getInstance(Context context)
	{
		// Created on the first call with the app id from string resources. Contexts passed on
		// later calls are ignored.
		if (mTencent == null)
			mTencent = Tencent.createInstance(context.getString(R.string.qq_app_id), context);

		return mTencent;
	}

	/**
	 * Every callback is empty, so an unhandled outcome is silently dropped unless a subclass
	 * overrides it.
	 */
	public static class BaseApiListener implements IRequestListener
	{
		@Override
		public void onComplete(JSONObject response, Object state)
		{

		}

		@Override
		public void onConnectTimeoutException(ConnectTimeoutException e, Object state)
		{

		}

		@Override
		public void onHttpStatusException(HttpStatusException e, Object state)
		{

		}

		@Override
		public void onIOException(IOException e, Object state)
		{

		}

		@Override
		public void onJSONException(JSONException e, Object state)
		{

		}

		@Override
		public void onMalformedURLException(MalformedURLException e, Object state)
		{

		}

		@Override
		public void onNetworkUnavailableException(NetworkUnavailableException e, Object state)
		{

		}

		@Override
		public void onSocketTimeoutException(SocketTimeoutException e, Object state)
		{

		}

		@Override
		public void onUnknowException(Exception e, Object state)
		{

		}

	}

}
