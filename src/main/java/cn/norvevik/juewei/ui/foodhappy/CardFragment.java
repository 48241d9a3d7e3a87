/*
 * Shows a coupon screen with a header and a list of promotions below it. The header shows the
 * member's portrait, level colour, nickname and card number, all read from the fragment arguments.
 * onCreateView binds the header and then calls loadCardData, whose CardDataCallback fills
 * cardListView through a CardListAdapter once the request succeeds. setHeadClickListener must be
 * called before the view is created, because the listener is attached only inside onCreateView.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.norvevik.juewei.member.FoodCardLoader;
import cn.norvevik.juewei.util.AppConstants;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

/**
 * 优惠券
 *
 */
public class CardFragment extends Fragment implements View.OnClickListener
{
	private View headView; // 个人信息
	ListView cardListView; // 优惠券活动信息列表

	protected CardListAdapter cardAdapter; // 列表适配器

	private View.OnClickListener headClickListener; // 顶部点击监听

	/**
	 * 通过容器找到它包含的控件
	 * @param parent  	容器
	 * @param resId		控件的id
	 */
	private View findChild(View parent, int resId)
	{
		return parent.findViewById(resId);
	}

	/**
	 * 顶部跳转处理
	 */
	public void setHeadClickListener(View.OnClickListener listener)
	{
		headClickListener = listener;
	}

	@Override
	public void onClick(View arg0)
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// The layout is inflated with a null parent, so the root's layout parameters from the XML
		// are not resolved against the container.
		View root = inflater.inflate(R.layout.fragment_food_card, null);

		headView = findChild(root, R.id.layout_card_head);
		headView.setOnClickListener(headClickListener);

		cardListView = (ListView) findChild(root, R.id.card_listview);

		ImageView portraitView = (ImageView) findChild(root, R.id.user_portrait);
		ImageView portraitBgView = (ImageView) findChild(root, R.id.portrait_bg);
		TextView nameView = (TextView) findChild(root, R.id.user_name);
		TextView cardNoView = (TextView) findChild(root, R.id.user_card_number);

		// getArguments must not be null here. A missing level defaults to 1, and missing strings
		// come back null, so a missing cardNo is shown as NO.null.
		Bundle args = getArguments();
		int level = args.getInt("level", 1);
		String portrait = args.getString("portrait");
		String nickname = args.getString("nickname");
		String cardNo = args.getString("cardNo");

		portraitBgView.setImageResource(Utils.getLevelColor(level));
		ImageLoader.displayWithImage(portraitView, portrait, R.drawable.pic_list_head_default);
		nameView.setText(nickname);
		cardNoView.setText("NO." + cardNo);

		loadCardData();
		return root;
	}

	/**
	 * 获取优惠券列表信息
	 */
	private void loadCardData()
	{
		// The loader is a local variable; CardDataCallback keeps a reference to it so it can read
		// the promotions after the request completes.
		FoodCardLoader loader = new FoodCardLoader(getActivity());

		loader.request.province = AppConstants.defaultName;
		loader.request.city = AppConstants.defaultAvatar;
		loader.request.area = AppConstants.defaultTitle;

		loader.load(new CardDataCallback(this, loader));
	}
}
