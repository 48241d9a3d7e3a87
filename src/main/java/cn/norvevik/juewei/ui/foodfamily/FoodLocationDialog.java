/*
 * A dialog for choosing where a food post was made, opened with a PublishFoodActivity as its
 * context. onCreate starts a search with MapSearcher for "美食" around the given coordinates (radius
 * argument 600, page 0) and also sets up an MKSearch with PoiResultListener. The ensure button
 * hands the choice back through publishActivity.setLocation. When addLayout is hidden, it returns
 * the list entry at selectedIndex. When addLayout is shown and the select box is ticked, it
 * returns the typed text and also sends that text to AddLocationPresenter. List clicks, paging,
 * typing and key events are handled by separate listener classes that receive this dialog.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.norvevik.juewei.MyApplication;
import cn.norvevik.juewei.api.AddLocationPresenter;
import cn.norvevik.juewei.api.AddLocationRequest;
import cn.norvevik.juewei.api.SearchLocationPresenter;
import cn.norvevik.juewei.db.entity.LocationInfo;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.jwdde.R;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FoodLocationDialog extends Dialog implements View.OnClickListener {

	private Button cancelButton;
	private Button ensureButton;
	EditText searchEdit;
	LocationAdapter adapter;
	PullToRefreshListView listView;
	private ImageView selectImage;
	RelativeLayout errorLayout;
	ProgressBar progressBar;
	LinearLayout addLayout;
	TextView showText;
	TextView addShowText;
	MKSearch mkSearch;
	String city = "深圳";
	private BMapManager mapManager;
	private final int addressRequestCode = 102, cityRequestCode = 103;
	int selectedIndex = -1;
	int pageIndex = 0;
	MapSearcher locator = new MapSearcher();
	public List<LocationInfo> poiList = new ArrayList<LocationInfo>();
	double longitude, latitude;
	boolean searching = false;
	Context context;
	private PublishFoodActivity publishActivity;
	AddLocationPresenter cityApi;
	SearchLocationPresenter locationApi;
	private boolean selected = false;
	/**
	 * The context is cast to PublishFoodActivity, so any other context throws ClassCastException.
	 */
	public FoodLocationDialog(Context context,int selectedIndex,double longitude,double latitude,String city) {
		super(context, R.style.Full_Transparent);
		this.longitude = longitude;
		this.latitude = latitude;
		this.city = city;
		this.selectedIndex = selectedIndex;
		this.context = context;
		publishActivity=(PublishFoodActivity)context;
	}
	/**
	 * Runs SearchRetryTask once, 6000 ms later, on a Handler tied to the calling thread's looper.
	 */
	public void  startTimeout(){
		new Handler().postDelayed(new SearchRetryTask(this), 6000);
	}

	 
	/**
	 * Before onCreate the adapter is null, so the index is only stored and reaches LocationAdapter
	 * through its constructor.
	 */
	public void setSelectedIndex(int selectedIndex) {
		
		Log.i("norvevik", "show 的 index  "+selectedIndex);
		this.selectedIndex = selectedIndex;
		if(adapter!=null){
			adapter.setSelectedPosition(this.selectedIndex);
			adapter.notifyDataSetChanged();
			// With no selection (-1), the list scrolls to the top.
			listView.getRefreshableView().setSelection(this.selectedIndex==-1?0:this.selectedIndex);
		}
	}
	/**
	 * Before onCreate the city reaches the adapter through its constructor; after that the adapter
	 * is only asked to redraw.
	 */
	public void setCity(String city) {
		this.city = city;
		if(adapter!=null){
			adapter.notifyDataSetChanged();
		}
		 
	}
	 
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_cancel:
			dismiss();
			break;
		case R.id.btn_ensure:
			Log.i("norvevik", "ensure 的 index  "+selectedIndex);
			// A hidden add layout means the user picked from the list, so the entry at
			// selectedIndex is returned.
			if(addLayout.getVisibility()==View.GONE){
				publishActivity.setLocation(selectedIndex, adapter.getLocationName(selectedIndex), (String)adapter.getItem(selectedIndex));
			}else if(selected){
				
				// The typed text fills both string arguments. The literal 102 is the same value as
				// addressRequestCode.
				AddLocationRequest request = new AddLocationRequest(searchEdit.getText().toString(),searchEdit.getText().toString(),latitude,longitude);
				request.city = city;
				request.userId = UserSession.getUserId(context);
				cityApi.load(request, new SearchResultCallback(this,102));
				// Index -1 tells the publisher that this location was typed rather than picked
				// from the list.
				publishActivity.setLocation(-1, searchEdit.getText().toString(), searchEdit.getText().toString());
			}
			// The dialog closes after every ensure tap, including when the add layout is visible
			// but the box is not ticked and nothing is returned.
			dismiss();
			break;
		case R.id.img_select:
			// The typed text is only submitted when this flag is true at ensure time.
			selected = !selected;
			if(selected){
				selectImage.setBackgroundResource(R.drawable.icon_selected);
			}else{
				selectImage.setBackgroundResource(R.drawable.icon_uncheck);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The application-wide map manager is needed later by mkSearch.init.
		mapManager = ((MyApplication) context.getApplicationContext())
		.getMapManager();

		setContentView(R.layout.activity_baidu_location);
		// ADJUST_NOTHING keeps the dialog's layout from resizing when the soft keyboard opens.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING); 
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		ensureButton = (Button) findViewById(R.id.btn_ensure);
		cancelButton.setOnClickListener(this);
		ensureButton.setOnClickListener(this);
		searchEdit = (EditText) findViewById(R.id.et_search);
		searchEdit.setOnKeyListener(new SearchKeyListener(this));
		searchEdit.addTextChangedListener(searchWatcher);
		selectImage = (ImageView) findViewById(R.id.img_select);
		selectImage.setOnClickListener(this);
		errorLayout = (RelativeLayout) findViewById(R.id.rlayout_location_error);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		addLayout = (LinearLayout) findViewById(R.id.rlayout_add);
		showText = (TextView) findViewById(R.id.tv_show);
		addShowText = (TextView) findViewById(R.id.tv_addshow);
		listView = (PullToRefreshListView) findViewById(R.id.location_listview);
		adapter = new LocationAdapter(city, poiList, context, selectedIndex);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new LocationItemClickListener(this));
		listView.setOnRefreshListener(new LocationLoadMoreListener(this));
		// Pulling is disabled at first, even though a refresh listener is attached.
		listView.setMode(Mode.DISABLED);
		cityApi = new AddLocationPresenter(context);
		locationApi = new SearchLocationPresenter(context);
		locator.searchPlaces("美食", latitude, longitude, 600,
				pageIndex, new PoiSearchCallback(this));
		
		 // The capacity is set through a static call, before the MKSearch instance is created.
		 MKSearch.setPoiPageCapacity(100);
 
		mkSearch = new MKSearch();
		mkSearch.init(mapManager, new PoiResultListener(this));
		
	}
	/**
	 * Field initializers run before the constructor body, so the watcher already exists when
	 * onCreate registers it.
	 */
	TextWatcher searchWatcher = new LocationSearchWatcher(this);
}
