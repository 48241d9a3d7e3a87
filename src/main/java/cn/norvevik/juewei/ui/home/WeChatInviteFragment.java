/*
 * Shows a WeChat invite hint with a button that sends a web-page link message, with a thumbnail,
 * through the WeChat SDK. While a send is under way the button's listener is removed, and
 * ReenableClickRunnable restores it 1500 ms later, so extra taps in that window do nothing. The
 * two share methods differ only in where the thumbnail comes from: a drawable resource or an image
 * file. Each share call creates and registers its own API handle using the app id string resource.
 */
package cn.norvevik.juewei.ui.home;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.norvevik.jwdde.R;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.io.ByteArrayOutputStream;

public class WeChatInviteFragment extends Fragment implements View.OnClickListener {
	private TextView hintText;
	TextView inviteButton;

	/**
	 * Scales the drawable's bitmap to 114 by 114 pixels and encodes it as a JPEG at quality 100 to
	 * make the message thumbnail.
	 */
	private byte[] loadResourceBytes(int id) {
		Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(id))
				.getBitmap();
		bitmap = Bitmap.createScaledBitmap(bitmap, 114, 114, true);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		return os.toByteArray();
	}

	/**
	 * Does the same as loadResourceBytes for an image decoded from a file path.
	 */
	private byte[] loadFileBytes(String path) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		bitmap = Bitmap.createScaledBitmap(bitmap, 114, 114, true);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
		return os.toByteArray();
	}

	/**
	 * Wraps url, title, description and thumbnail in a web-page message and sends it. The scene is
	 * chosen by toTimeLine.
	 */
	public void shareResourceToWeChat(Context context, String title,
			String content, String url, int imageId, boolean toTimeLine) {
		IWXAPI weChatApi = WXAPIFactory.createWXAPI(
				context, context.getResources().getString(R.string.wx_app_id));
		weChatApi
				.registerApp(context.getResources().getString(R.string.wx_app_id));

		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = title;
		msg.description = content;
		msg.thumbData = loadResourceBytes(imageId);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = (toTimeLine ? 1 : 0);
		weChatApi.sendReq(req);
	}

	public void shareFileToWeChat(Context context, String title,
			String content, String url, String path, boolean toTimeLine) {
		IWXAPI weChatApi = WXAPIFactory.createWXAPI(
				context, context.getResources().getString(R.string.wx_app_id));
		weChatApi
				.registerApp(context.getResources().getString(R.string.wx_app_id));

		WXWebpageObject webPage = new WXWebpageObject();
		webPage.webpageUrl = url;
		WXMediaMessage msg = new WXMediaMessage(webPage);
		msg.title = title;
		msg.description = content;
		msg.thumbData = loadFileBytes(path);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.message = msg;
		req.scene = (toTimeLine ? 1 : 0);
		weChatApi.sendReq(req);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invite_btn:
			// Detaching the listener blocks repeat taps until the delayed runnable attaches it
			// again.
			inviteButton.setOnClickListener(null);
			shareResourceToWeChat(getActivity(), getString(R.string.app_name),
					getString(R.string.invite_friend_content),
					getString(R.string.invite_friend_url), R.drawable.icon_app,
					false);
			inviteButton.postDelayed(new ReenableClickRunnable(this), 1500L);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflates the shared invite layout and fills it with the WeChat hint and the invite
		// label.
		View view = inflater.inflate(R.layout.invite_button, null);
		hintText = ((TextView) view.findViewById(R.id.invite_hint_text));
		inviteButton = ((TextView) view.findViewById(R.id.invite_btn));
		hintText.setText(R.string.weixin_invite_hint);
		inviteButton.setText(R.string.invite_now);
		inviteButton.setOnClickListener(this);
		return view;
	}
}
