/*
 * A plain ListView subclass with only the context constructor.
 */
package cn.norvevik.juewei.ui.grid;

import android.content.Context;
import android.widget.ListView;

public class ItemListView extends ListView
{
	public ItemListView(Context paramContext)
	{
		super(paramContext);
	}
}
