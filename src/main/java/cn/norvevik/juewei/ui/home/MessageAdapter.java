/*
 * Binds conversation entries to the message list using five row layouts. getItemViewType maps each
 * entry's type code to a view type. getView inflates that layout once per recycled row, keeps its
 * views in a holder stored as the view tag, then fills in portrait, level colour, name, relative
 * time and content. Rows whose unreadNum is anything other than "0" draw their main text white,
 * while read rows use the dark message colour.
 */
package cn.norvevik.juewei.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norvevik.juewei.db.entity.Conversation;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import java.util.List;

public class MessageAdapter extends BaseAdapter {
	
	private Context mContext ;
	/**
	 * The caller's list is read directly, so getCount reflects its current size after callers
	 * change it and call notifyDataSetChanged.
	 */
	private List<Conversation > messages ;
	
	public MessageAdapter(Context context , List<Conversation> messages){
		this.mContext = context ;
		this.messages = messages ; 
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Maps type codes to view types: 1 gives 0 (header row), 2 gives 1 (topic), 3 gives 2 (unread
	 * badge), 6 gives 3 (plain text) and 4 gives 4 (invitation). Any other code falls back to 0.
	 * For example, a type 6 entry gets view type 3 and the adapter_message_item3 layout.
	 */
	@Override
	public int getItemViewType(int position) {
		
		int resource = 0;
		
		Conversation  message = messages.get(position);
		
		switch (message.type) {
		case 1:
			resource = 0 ; 
			break;
		case 2:
			resource = 1 ;
			break;
		case 4:
			resource = 4 ;
			break;
		case 6:
			resource = 3 ;
			break;
		case 3:
			resource = 2 ;
			break;

		default:
			resource = 0 ; 
			break;
		}
		return resource ;
	}
	
	@SuppressLint("CutPasteId")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Resources resources = mContext.getResources();
		MessageHeadHolder headHolder ;
		TopicHolder topicHolder ;
		UnreadHolder unreadHolder;
		TextHolder textHolder = null;
		
		Conversation message = messages.get(position);
		// updatetime is in seconds. The long literal keeps the millisecond product from
		// overflowing: 1,500,000,000 times 1000 would overflow an int.
		String time = Utils.formatRelativeTime(message.updatetime * 1000L);
		
		LayoutInflater mInflater = LayoutInflater.from(mContext); 
        
        int type = getItemViewType(position);  
        // Each case sets every colour, text and visibility it uses in both branches, because a
        // recycled row still carries the previous row's state.
        switch (type) {  
        
        case 0:
        	if ( convertView == null ) {
    	        convertView = mInflater.inflate(R.layout.adapter_message_item0 , null);
	 			headHolder = new MessageHeadHolder();
				convertView.setTag(headHolder);
				// The holder is stored as the tag, which the else branch reads back when a row is
				// recycled.
				headHolder.portraitView = (ImageView) convertView.findViewById(R.id.roundImageView_head);
				headHolder.levelBgView = (ImageView) convertView.findViewById(R.id.roundImageViewBg);
				headHolder.nameView = (TextView) convertView.findViewById(R.id.nick_name);
				headHolder.timeView = (TextView) convertView.findViewById(R.id.create_time);
				
			} else {
				headHolder = (MessageHeadHolder) convertView.getTag();
			}
        	
        	ImageLoader.displayWithImage(headHolder.portraitView,message.portrait,R.drawable.pic_list_head_default);
			
			headHolder.levelBgView.setImageResource(Utils.getLevelColor(message.level));
			headHolder.nameView.setText(message.nickname + " ");
			headHolder.timeView.setText(time);

        	if (message.unreadNum.equals("0")) {
        		headHolder.nameView.setTextColor(resources.getColor(R.color.message_dark_text_color));
        	} else {
        		headHolder.nameView.setTextColor(resources.getColor(R.color.white));
        	}
			  
            break;  
            
        case 1:  
        	if ( convertView == null ) {
    	        convertView = mInflater.inflate(R.layout.adapter_message_item1 , null);
	 			topicHolder = new TopicHolder();
				convertView.setTag(topicHolder);
				topicHolder.portraitView = (ImageView) convertView.findViewById(R.id.roundImageView_head);
				topicHolder.levelBgView = (ImageView) convertView.findViewById(R.id.roundImageViewBg);
				topicHolder.nameView = (TextView) convertView.findViewById(R.id.nick_name);
				topicHolder.timeView = (TextView) convertView.findViewById(R.id.create_time);
				topicHolder.topicText = (TextView) convertView.findViewById(R.id.topic_text);
				topicHolder.topicPic = (ImageView) convertView.findViewById(R.id.topic_pic);
			} else {
				topicHolder = (TopicHolder) convertView.getTag();
			}

        	ImageLoader.displayWithImage(topicHolder.portraitView,message.portrait,R.drawable.pic_list_head_default);
			
			topicHolder.levelBgView.setImageResource(Utils.getLevelColor(message.level));
			topicHolder.nameView.setText(message.nickname + " ");
			topicHolder.timeView.setText(time);

			// A topic row shows its picture when imagePath is set and its text otherwise, hiding
			// the other view.
			if (TextUtils.isEmpty(message.imagePath)) {
				topicHolder.topicText.setText(message.content);
				topicHolder.topicText.setVisibility(View.VISIBLE);
				topicHolder.topicPic.setVisibility(View.GONE);
				
			} else {
				ImageLoader.displayDefault(topicHolder.topicPic, message.imagePath);
				topicHolder.topicText.setVisibility(View.GONE);
				topicHolder.topicPic.setVisibility(View.VISIBLE);
			}
			
        	String array2 = message.unreadNum ;
        	// A null unreadNum counts as read here.
        	if ( array2 == null || array2.equals("0")) {
        		topicHolder.topicText.setTextColor(resources.getColor(R.color.message_dark_text_color));
        		topicHolder.nameView.setTextColor(resources.getColor(R.color.message_dark_text_color));
        	} else {
        		
        		topicHolder.topicText.setTextColor(resources.getColor(R.color.white));
        		topicHolder.nameView.setTextColor(resources.getColor(R.color.white));
        	}
			
            break;  
            
        case 2:  
        	if ( convertView == null ) {  
    	        convertView = mInflater.inflate(R.layout.adapter_message_item2 , null);
	 			unreadHolder = new UnreadHolder();
				convertView.setTag(unreadHolder);
				unreadHolder.portraitView = (ImageView) convertView.findViewById(R.id.roundImageView_head);
				unreadHolder.levelBgView = (ImageView) convertView.findViewById(R.id.roundImageViewBg);
				unreadHolder.nameView = (TextView) convertView.findViewById(R.id.nick_name);
				unreadHolder.timeView = (TextView) convertView.findViewById(R.id.create_time);
				unreadHolder.countView = (TextView) convertView.findViewById(R.id.message_num);
			} else {
				unreadHolder = (UnreadHolder) convertView.getTag();
			}

        	ImageLoader.displayWithImage(unreadHolder.portraitView, message.portrait, R.drawable.pic_list_head_default);
			unreadHolder.levelBgView.setImageResource(Utils.getLevelColor(message.level));
			unreadHolder.nameView.setText(message.nickname + " ");
			unreadHolder.timeView.setText(time);

			String array = message.unreadNum ;
			// The badge becomes INVISIBLE rather than GONE, so it keeps its space and the row
			// doesn't shift. The text is cleared so a recycled badge shows no old count.
			if ( array != null && !array.equals("0") ) {
				unreadHolder.countView.setText(message.unreadNum);
				unreadHolder.countView.setVisibility(View.VISIBLE);
			} else {
				unreadHolder.countView.setVisibility(View.INVISIBLE);
				unreadHolder.countView.setText("");
			}
			String array1 = message.unreadNum ;
			if ( array1 == null || array1.equals("0")) {
        		unreadHolder.nameView.setTextColor(resources.getColor(R.color.message_dark_text_color));
        	} else {
        		unreadHolder.nameView.setTextColor(resources.getColor(R.color.white));
        	}
        	break;  
        	
        case 3:  
        	if ( convertView == null ) {  
    	        // With a non-null root, inflate attaches the layout to that new FrameLayout and
    	        // returns the FrameLayout. So convertView is the wrapper, the layout keeps its XML
    	        // layout params, and findViewById still reaches the inner views.
    	        convertView = mInflater.inflate(R.layout.adapter_message_item3 ,new FrameLayout(mContext));
	 			textHolder = new TextHolder();
				convertView.setTag(textHolder);
				textHolder.textView = (TextView) convertView.findViewById(R.id.message_text);
				textHolder.timeView = (TextView) convertView.findViewById(R.id.create_time);
				
			} else {
				textHolder = (TextHolder) convertView.getTag();
			}
        	textHolder.textView.setText(message.content);
        	textHolder.timeView.setText(time);
        	
        	// Plain-text rows show no portrait or name, only the content and time.
        	if (message.unreadNum.equals("0")) {
        		textHolder.textView.setTextColor(resources.getColor(R.color.message_dark_text_color));
        	} else {
        		textHolder.textView.setTextColor(resources.getColor(R.color.white));
        	}
			  
            break;  
            
        case 4:  
        	if ( convertView == null ) {
    	        // Invitation rows reuse the header layout but hide the name and write the nickname
    	        // plus the invitation string into descView. Because 4 is its own view type,
    	        // ListView only recycles invitation rows into this case, so descView is always
    	        // bound here and header rows never need it.
    	        convertView = mInflater.inflate(R.layout.adapter_message_item0 , null);
	 			headHolder = new MessageHeadHolder();
				convertView.setTag(headHolder);
				headHolder.portraitView = (ImageView) convertView.findViewById(R.id.roundImageView_head);
				headHolder.levelBgView = (ImageView) convertView.findViewById(R.id.roundImageViewBg);
				headHolder.nameView = (TextView) convertView.findViewById(R.id.nick_name);
				headHolder.descView = (TextView) convertView.findViewById(R.id.content_description);
				headHolder.timeView = (TextView) convertView.findViewById(R.id.create_time);
				
			} else {
				headHolder = (MessageHeadHolder) convertView.getTag();
			}

        	ImageLoader.displayWithImage(headHolder.portraitView,message.portrait,R.drawable.pic_list_head_default);
			
			headHolder.levelBgView.setImageResource(Utils.getLevelColor(message.level));
			headHolder.nameView.setVisibility(View.GONE);
			
			headHolder.descView.setText(message.nickname + "，" + mContext.getString(R.string.other_invite_you_eat));
			headHolder.timeView.setText(time);
        	
        	if (message.unreadNum.equals("0")) {
        		headHolder.descView.setTextColor(resources.getColor(R.color.message_dark_text_color));
        	} else {
        		headHolder.descView.setTextColor(resources.getColor(R.color.white));
        	}
			  
            break;  
        
        }  
		return convertView ;
	}
	
	@Override
	public int getViewTypeCount() {  
        // Must exceed the highest value getItemViewType returns (4), since ListView sorts recycled
        // rows by view type within this count.
        return 5;  
    }  

}
