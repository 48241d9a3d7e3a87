/*
 * Screen where the user edits a text, optionally with an image, and publishes it through an
 * IWeiboHelper chosen by the launching intent's share type. onCreate reads type, text and image
 * path from the extras, builds the helper, then fills the views. Submitting publishes at once when
 * the helper's token is valid. Otherwise it authorizes first and publishes from the authorize
 * callback, with activity results forwarded to the helper to complete that flow. A loading dialog
 * covers publishing, and ShareNotifier is told on success and on close.
 */
package cn.norvevik.juewei.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.juewei.ui.share.IWeiboHelper.WeiboListener;
import cn.norvevik.juewei.util.LoadingDialog;
import cn.norvevik.juewei.util.ShareNotifier;
import cn.norvevik.jwdde.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;

import java.io.File;

public class ShareEditActivity extends BaseSwipeActivity implements View.OnClickListener
{

	private IWeiboHelper mWeiboHelper;

	private TextView countView;
	EditText editView;

	private String shareType;
	private String shareContent;
	private String shareImage;
	LoadingDialog loading;

	/**
	 * Loads asynchronously; the bitmap is set only when loading returns one, so a failure leaves
	 * the image view unchanged.
	 */
	private void CreateThumbnail(String url, final ImageView imageView)
	{
		ImageLoader.getInstance().loadImage(url,

		new SimpleImageLoadingListener()
		{
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
			{
				if (loadedImage != null)
				{
					// 在这里处理图片
					imageView.setImageBitmap(loadedImage);
				}
			}
		});
	}

	private void onViewCreated()
	{
		findViewById(R.id.img_back).setOnClickListener(this);
		findViewById(R.id.share_submit).setOnClickListener(this);
		((TextView) this.findViewById(R.id.tv_title)).setText(R.string.weibo_share);

		countView = (TextView) this.findViewById(R.id.share_count);
		editView = (EditText) this.findViewById(R.id.share_edit);
		// 设置默认的分享内容
		editView.setText(shareContent);
		// Added after setText, so filling in the default content does not trigger the watcher.
		editView.addTextChangedListener(new TextWatcher140(this, editView, countView));
		editView.requestFocus();

		ImageView img = (ImageView) findViewById(R.id.share_img);
		// 纯文字分享时没有图片
		if (TextUtils.isEmpty(shareImage))
		{
			// No image path means text-only sharing, and the image view stays empty.
			return;
		}
		// 网络图片
		if (shareImage.contains("http"))
		{
			CreateThumbnail(shareImage, img);
		}
		// 本地图片
		else
		{
			CreateThumbnail("file://" + shareImage, img);
		}

	}

	/**
	 * After successful authorization the share proceeds straight to publishing.
	 */
	private WeiboListener weiboAuthorizeListener = new WeiboListener()
	{
		@Override
		public void onSuccess()
		{
			Log.e("微博授权", "成功啦！！");
			publishWeibo();
		}

		@Override
		public void onFailure(String msg)
		{
			Toast.makeText(ShareEditActivity.this, "微博授权失败！！" + msg, Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Both outcomes dismiss the loading dialog; success also closes the screen.
	 */
	private WeiboListener weiboPublishListener = new WeiboListener()
	{
		@Override
		public void onSuccess()
		{
			Toast.makeText(ShareEditActivity.this, "分享成功！！", Toast.LENGTH_SHORT).show();
			finish();
			// Runs after finish(), so listeners hear notifyClosed before notifyShared.
			ShareNotifier.getInstance(getApplicationContext()).notifyShared();
			loading.dismiss();
		}

		@Override
		public void onFailure(String msg)
		{
			Toast.makeText(ShareEditActivity.this, "分享失败！！", Toast.LENGTH_SHORT).show();
			loading.dismiss();
		}
	};

	final void publishWeibo()
	{
		// Dismissed only by weiboPublishListener, in both of its callbacks.
		loading.showMessage("分享中，一会就好");

		if (TextUtils.isEmpty(shareImage))
		{
			mWeiboHelper.publishText(editView.getText().toString(), weiboPublishListener);
		}
		else
		{
			String localPath = null;
			// 网络图片
			if (shareImage.contains("http"))
			{
				// Publishes the cached download of a remote image; if it is not in the disc cache,
				// localPath stays null and is passed on as null.
				File img = ImageLoader.getInstance().getDiscCache().get(shareImage);
				if (img != null)
				{
					localPath = img.getAbsolutePath();
				}
			}
			// 本地图片
			else
			{
				localPath = shareImage;
			}

			mWeiboHelper.publishImage(editView.getText().toString(), localPath, weiboPublishListener);
		}
	}

	/**
	 * Used by the back button and after a successful share. It also disables the exit animation
	 * and reports the close to ShareNotifier.
	 */
	@Override
	public void finish()
	{
		super.finish();
		overridePendingTransition(0, 0);
		ShareNotifier.getInstance(this.getApplicationContext()).notifyClosed();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the helper complete an authorization started by authorize().
		mWeiboHelper.authorizeCallback(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.share_submit:
				// 发布到微博
				if (mWeiboHelper.isAccessTokenValid())
				{
					publishWeibo();
				}
				else
				{
					mWeiboHelper.authorize(weiboAuthorizeListener);
				}
				break;
			// 返回
			case R.id.img_back:
				finish();
				break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.activity_share_edit);
		loading = new LoadingDialog(this);

		// The intent must carry extras with "type", "text" and "path"; "path" may be absent for
		// text-only sharing.
		Bundle bundle = this.getIntent().getExtras();

		shareType = bundle.getString("type");
		shareContent = bundle.getString("text");
		shareImage = bundle.getString("path");

		Log.i("norvevik", "分享图片路径   --  " + shareImage);

		// valueOf needs the exact constant name, e.g. "SINA", and throws for any other string.
		ShareType sType = ShareType.valueOf(shareType);

		switch (sType)
		{
			case SINA:
				mWeiboHelper = new SinaWeiboHelper(ShareEditActivity.this);
				break;

			case TENCENT:
				mWeiboHelper = new TencentWeiboHelper(ShareEditActivity.this);
				break;
		}

		// Runs last because it reads shareContent and shareImage set above.
		onViewCreated();
	}

}
