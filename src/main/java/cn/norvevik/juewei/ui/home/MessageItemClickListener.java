/*
 * Opens the screen for a tapped notification row and marks the row read. The Conversation is taken
 * from the list the ListView carries as its tag, at the click position. Types 3 and 4 open
 * MessageDetailActivity with the sender's details, 2 opens FamilyDetailsActivity for the product
 * comment, 6 shows the recommend-friend dialog and reports the push read, and 1 opens
 * HappyFansActivity for the logged-in user. Other types open nothing but are still marked read.
 * Afterwards the pager is refreshed and the clicked row's text is dimmed at once.
 */
package cn.norvevik.juewei.ui.home;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.norvevik.juewei.db.entity.Conversation;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member2.FriendsPushReadTask;
import cn.norvevik.juewei.ui.foodfamily.FamilyDetailsActivity;
import cn.norvevik.juewei.ui.foodhappy.HappyFansActivity;
import cn.norvevik.jwdde.R;

import java.util.List;

class MessageItemClickListener implements AdapterView.OnItemClickListener {
	final MessageFragment fragment;

	MessageItemClickListener(MessageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (parent != null) {
			Object obj = parent.getTag();
			if (obj != null) {
				@SuppressWarnings("unchecked")
				List<Conversation> conversations = (List<Conversation>) obj;
				Conversation notify = conversations.get(position);
				if (notify.type == 3 || notify.type == 4) {
					Intent intent = new Intent(fragment.getActivity(),
							MessageDetailActivity.class);
					intent.putExtra("sourceId", notify.sourceIds);
					intent.putExtra("portrait", notify.portrait);
					intent.putExtra("nickname", notify.nickname);
					intent.putExtra("level", notify.level);
					intent.putExtra("province", notify.province);
					intent.putExtra("city", notify.city);
					fragment.startActivity(intent);
					fragment.getActivity().overridePendingTransition(
							R.anim.push_bottom_in, 0);
				} else if (notify.type == 2) {
					Intent intent = new Intent(fragment.getActivity(),
							FamilyDetailsActivity.class);
					intent.putExtra("id", notify.productCommentId);
					intent.putExtra("productId", notify.productId);
					intent.putExtra("type", notify.productType);
					fragment.startActivity(intent);
				} else if (notify.type == 6) { // 好友推荐
					new RecommendFriendActivity(fragment.getActivity(),
							R.style.Full_Transparent, notify.id).show();
					new FriendsPushReadTask(fragment.getActivity())
							.readFriendsPush(fragment.loginUserId,
									new EmptyApiCallback());
				} else if (notify.type == 1) {
					// Without a stored user nothing opens, but the row is still marked read below.
					User user = UserSession.getUser(fragment.getActivity());
					if (user != null) {
						Intent intent = new Intent(fragment.getActivity(),
								HappyFansActivity.class);
						intent.putExtra("type", 2);
						intent.putExtra("userId", user.id);
						intent.putExtra("nickname", user.nickname);
						intent.putExtra("portrait", user.portrait);
						intent.putExtra("sex", user.sex);
						intent.putExtra("level", user.level);
						intent.putExtra("levelName", user.levelName);
						fragment.startActivity(intent);
					}
				}
				// A null or "0" unread count means the row is already read, so only unread rows
				// reach markAsRead. The in-memory count is set to "0" before that call.
				if (notify.unreadNum != null && !notify.unreadNum.equals("0")) {
					notify.unreadNum = "0";
					fragment.messageStore.markAsRead(notify);
				}
				// Because getItemPosition returns POSITION_NONE, this rebuilds the pages;
				// reselecting currentTab keeps the same page in view.
				fragment.pagerAdapter.notifyDataSetChanged();
				fragment.viewPager.setCurrentItem(fragment.currentTab);

				// Dims the text view that differs by type on the tapped row right away. The null
				// checks let layouts without that view pass through, and other types get no change
				// here.
				switch (notify.type) {
				case 2: {
					View v = view.findViewById(R.id.topic_text);
					if (v != null) {
						((TextView) v)
								.setTextColor(fragment.getResources()
										.getColor(
												R.color.message_dark_text_color));
					}
					break;
				}
				case 3: {
					View v = view.findViewById(R.id.message_num);
					if (v != null) {
						v.setVisibility(View.INVISIBLE);
					}
					break;
				}
				case 4: {
					View v = view.findViewById(R.id.content_description);
					if (v != null) {
						((TextView) v)
								.setTextColor(fragment.getResources()
										.getColor(
												R.color.message_dark_text_color));
					}
					break;
				}
				case 6: {
					View v = view.findViewById(R.id.message_text);
					if (v != null) {
						((TextView) v)
								.setTextColor(fragment.getResources()
										.getColor(
												R.color.message_dark_text_color));
					}
					break;
				}
				}
				// The nickname is dimmed for every type whenever the row has one.
				View v = view.findViewById(R.id.nick_name);
				if (v != null) {
					((TextView) v).setTextColor(fragment.getResources()
							.getColor(R.color.message_dark_text_color));
				}
			}
		}
	}
}
