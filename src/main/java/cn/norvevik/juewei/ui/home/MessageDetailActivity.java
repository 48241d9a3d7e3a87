/*
 * Shows a private conversation with one user, read from the local letter table, in a
 * pull-to-refresh list that stays scrolled to the bottom, and sends text and pictures typed into
 * an expression input bar. onHistoryPrepended rebuilds the picture list and the
 * position-to-picture map whenever the message positions change, and onClick uses that map to open
 * the full-size viewer at the tapped picture. sendMessage disables the send button, and
 * finishSending enables it again; the error path of a picture calls it directly.
 */
package cn.norvevik.juewei.ui.home;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.common.CacheManager;
import cn.norvevik.component.PullToRefreshListView;
import cn.norvevik.juewei.db.dao.LetterDao;
import cn.norvevik.juewei.db.entity.Message2;
import cn.norvevik.juewei.member2.SendImageTask;
import cn.norvevik.juewei.member2.SendMessageTask;
import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.juewei.ui.foodfamily.ExpressionInputFragment;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 私信：与一个用户的文字和图片消息 (本地letter表)，下拉看更早的消息
 */
public class MessageDetailActivity extends BaseSwipeActivity implements View.OnClickListener {

	List<Message2> messages;

	PullToRefreshListView messageListView;

	MessageDetailAdapter messageAdapter;

	LetterDao messageStore;

	int userId;

	/** 对方 (extra "sourceId") */
	int friendId;

	/** 最近一条消息的时间 */
	int lastTime;

	Runnable scrollToBottomTask = new ScrollToBottomTask(this);

	ExpressionInputFragment inputBar;

	/** 会话中的图片地址; 消息位置 -> 图片序号 */
	List<String> imageUrls = new ArrayList<String>();

	Map<Integer, Integer> imageIndexMap = new HashMap<Integer, Integer>();

	String messageText;

	List<String> selectedImages;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_detail);
		userId = UserSession.getUserId(this);
		friendId = getIntent().getIntExtra("sourceId", 0);
		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("nickname"));
		findViewById(R.id.back).setOnClickListener(this);

		messageStore = new LetterDao(this);
		// The third argument is Integer.MAX_VALUE as a string, above any int time; a null result
		// becomes an empty list so the adapter and the size-based selection below always get a
		// list.
		messages = messageStore.queryConversation(userId + "", friendId + "", Integer.MAX_VALUE + "");
		if (messages == null) {
			messages = new ArrayList<Message2>();
		}
		// Indexes the pictures of the first load so taps on them resolve right away.
		onHistoryPrepended();
		messageListView = (PullToRefreshListView) findViewById(R.id.message_listview);
		messageAdapter = new MessageDetailAdapter(this, messages);
		messageListView.setAdapter(messageAdapter);
		// ALWAYS_SCROLL keeps the bottom rows in view whenever the data changes.
		messageListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
		messageListView.setOnRefreshListener(new HistoryLoader(this));
		messageListView.setOnTouchListener(new KeyboardHideListener(this));
		// Selecting one past the last message index scrolls to the bottom of the list.
		messageListView.setSelection(messages.size());

		inputBar = new ExpressionInputFragment();
		inputBar.setSendListener(new SelectionCallback(this));
		getSupportFragmentManager().beginTransaction().add(R.id.input_container, inputBar).commit();
	}

	/** 消息位置变了 (前面加了历史消息), 重建图片序号 */
	void onHistoryPrepended() {
		imageUrls.clear();
		imageIndexMap.clear();
		for (int i = 0; i < messages.size(); i++) {
			Message2 m = messages.get(i);
			// Type 2 marks a picture message whose content is its address; for example, messages
			// of types 1, 2, 1, 2 give two addresses and the map {1→0, 3→1}.
			if (m.type == 2) {
				imageUrls.add(m.content);
				imageIndexMap.put(i, imageUrls.size() - 1);
			}
		}
	}

	void appendTime(int created) {
		lastTime = created;
	}

	/** 两条消息相隔不到5分钟 (后一条不再显示时间) */
	boolean needShowTime(int last, int created) {
		// With times in seconds, 5 * 60 is five minutes: last 1000 and created 1200 give 200, so
		// true; created 1400 gives 400, so false.
		return created - last < 5 * 60;
	}

	void setMessageText(String text) {
		messageText = text;
	}

	void sendMessage() {
		// The button is disabled before any request starts, so a second tap can't send the same
		// content twice.
		inputBar.btnSend.setEnabled(false);
		if (!TextUtils.isEmpty(messageText)) {
			SendMessageTask task = new SendMessageTask(this);
			task.request.userId = userId;
			task.request.destinationId = friendId;
			task.request.type = 1;
			task.request.content = messageText;
			task.sendMessage(new SendTextCallback(this, task));
		}
		// Each selected picture goes out as its own request, after the text.
		for (String path : selectedImages) {
			SendImageTask task = new SendImageTask(this);
			task.request.sourceId = userId;
			task.request.destinationId = friendId;
			Map<String, InputStream> streams = new HashMap<String, InputStream>();
			try {
				// The upload stream is decoded from the file with 1080 by 1080 as bounds, keyed by
				// the original file name.
				streams.put(new File(path).getName(), Utils.decodeSampledStream(path, 1080, 1080));
				// 会话里显示的缩略图 m_NAME, 写在原图旁边
				InputStream thumbnail = Utils.decodeSampledStream(path, 360, 360);
				byte[] data = new byte[thumbnail.available()];
				thumbnail.read(data);
				CacheManager.saveFile(data, new File(path).getParent(), "m_" + new File(path).getName());
			} catch (Exception e) {
				// A failed picture enables the send button again, shows a toast and moves on, so
				// the remaining pictures still go out.
				finishSending(inputBar);
				showToast("出错了，信息不能正常发送");
				continue;
			}
			task.streams = streams;
			BitmapFactory.Options size = new BitmapFactory.Options();
			size.inJustDecodeBounds = true;
			// With inJustDecodeBounds set, only the size is read and no bitmap is built; the width
			// and height go to the callback.
			BitmapFactory.decodeFile(path, size);
			task.sendImage(new SendImageCallback(this, task, path, size.outWidth, size.outHeight));
		}
	}

	/** 发送结束, 可以再发 */
	void finishSending(ExpressionInputFragment bar) {
		bar.btnSend.setEnabled(true);
	}

	void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back) {
			finish();
			return;
		}
		// 点图片看大图
		Integer index = imageIndexMap.get((Integer) v.getTag(R.id.letter_item_id));
		if (index != null) {
			Intent intent = new Intent(this, ShowBigImgActivity.class);
			// The viewer gets a copy of every picture in the conversation plus the index to open,
			// so paging moves through all of them.
			intent.putStringArrayListExtra("pics", new ArrayList<String>(imageUrls));
			intent.putExtra("position", index.intValue());
			startActivity(intent);
		}
	}
}
