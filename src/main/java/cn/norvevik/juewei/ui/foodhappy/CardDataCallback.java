/*
 * Finishes the coupon list load that CardFragment.loadCardData starts: on success it reads the
 * loader's promotions and puts a new CardListAdapter on the fragment's list.
 */
package cn.norvevik.juewei.ui.foodhappy;

import cn.norvevik.juewei.db.entity.Activity2;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.member.FoodCardLoader;

import java.util.List;

class CardDataCallback extends EmptyApiCallback 
{
	final CardFragment fragment;
	private final FoodCardLoader loader;

	CardDataCallback(CardFragment cardFragment, FoodCardLoader loader) 
	{
		this.fragment = cardFragment;
		this.loader = loader;
	}

	@Override
	public void onSuccess() 
	{
		List<Activity2> promotions = loader.getPromotions();
		// A null list leaves any current adapter as it is; an empty list still installs an adapter
		// that shows no rows.
		if (promotions == null) 
		{
			return;
		}
		
		fragment.cardAdapter = new CardListAdapter(fragment);
		fragment.cardAdapter.items = promotions;
		fragment.cardListView.setAdapter(fragment.cardAdapter);
	}
}
