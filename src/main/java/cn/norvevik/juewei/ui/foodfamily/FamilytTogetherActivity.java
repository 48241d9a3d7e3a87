/*
 * Lists shared food posts filtered by either a label (searchMode 1) or a location (searchMode 2),
 * with a button to follow or unfollow that label or location. The first filter comes from the
 * launching intent's "labelId" or "location" extra. Taps on views with ids 0 to 4 or tv_msgAdd
 * switch the filter and reload. Each load goes to foodFamilyApi with a FamilyListCallback that
 * carries a request code, and onDataLoaded reads the presenter's products for that code. Follow
 * state is kept in the user's attendLabels and attendlocations strings as ",[value]" tokens.
 * updateAttention edits those strings after a follow request and saves the user through
 * attendApi.updateUser.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.juewei.api.AttendLabelPresenter;
import cn.norvevik.juewei.api.AttendLabelRequest;
import cn.norvevik.juewei.api.AttendLocationPresenter;
import cn.norvevik.juewei.api.AttendLocationRequest;
import cn.norvevik.juewei.api.FoodShowListPresenter;
import cn.norvevik.juewei.api.FoodShowListRequest;
import cn.norvevik.juewei.db.dao.LabelDao;
import cn.norvevik.juewei.db.entity.FamilyFood;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.juewei.ui.home.LoginActivity;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.juewei.util.LoadingDialog;
import cn.norvevik.jwdde.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class FamilytTogetherActivity extends BaseSwipeActivity implements View.OnClickListener{
	PullToRefreshListView listView;
	private FamilyFoodAdapter adapter;
	private ImageView backButton;
	private ImageView attentionButton;
	private Intent cameraIntent;
	private TextView showText;
	FoodShowListPresenter foodFamilyApi ;
	FoodShowListRequest queryParams ;
	private AttendLocationPresenter locationApi;
	private AttendLabelPresenter attendApi;
	private int labelId;
	private User user;
	private LabelDao labelDao;
	private boolean attended;
	private boolean loggedIn;
	LoadingDialog loadingDialog;
	List<FamilyFood> foodList = new ArrayList<FamilyFood>();
	/**
	 * onDataLoaded only rewrites the summary text for loadRequestCode; any other code skips the
	 * header text and only adds rows.
	 */
	private final int loadRequestCode = 100, loadMoreRequestCode = 102,
			attendRequestCode = 101;
	private String location   = "深圳";
	private int searchMode = 1;
	/**
	 * A page with exactly this many results is taken to mean more may follow.
	 */
	private int pageSize = 20;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_together);
		listView = (PullToRefreshListView) findViewById(R.id.family_listView);
		backButton = (ImageView) findViewById(R.id.img_back);
		attentionButton = (ImageView) findViewById(R.id.img_attention);
		showText = (TextView) findViewById(R.id.tv_showtext);
		foodFamilyApi = new FoodShowListPresenter(getApplicationContext());
		attendApi = new AttendLabelPresenter(this);
		locationApi = new AttendLocationPresenter(this);
		labelDao = new LabelDao(getApplicationContext());
		user = UserSession.loadUser(this);
		// A logged-out user queries with user id 0.
		if (user == null) {
			loggedIn = false;
			queryParams = new FoodShowListRequest(0);
		} else {
			loggedIn = true;
			queryParams = new FoodShowListRequest(user.id);
		}
		// labelId still has its default value 0 here. loadData reads the real value afterwards,
		// and onDataLoaded passes it to the adapter through setSelectedLabel.
		adapter = new FamilyFoodAdapter(this, foodList, this, getScreenWidth(), labelId);
		listView.setAdapter(adapter);
		loadData();
		bindListeners();
	}

	AdapterView.OnItemClickListener itemClickListener = new FamilyItemClickListener2(this);
	

	private void loadData() {
		// A missing extra gives -1, which selects location mode.
		labelId = getIntent().getIntExtra("labelId", -1);
		if (labelId != -1) {
			queryParams.labelId = labelId;
			searchMode = 1;
		} else {
			location = getIntent().getStringExtra("location");
			queryParams.location=location;
			searchMode = 2;
		}
		// Must run after searchMode and labelId or location are set, because it reads them.
		refreshAttentionState();
		 
		// The dialog is created once and reused on later calls.
		if (loadingDialog==null){
			loadingDialog = new LoadingDialog(this);
		}
		loadingDialog.showMessage("加载中...");
	 
		foodFamilyApi.load(queryParams, new FamilyListCallback(this,loadRequestCode));
	}

	private void bindListeners() {
		attentionButton.setOnClickListener(this);
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(itemClickListener);
		listView.setOnRefreshListener(new FamilyRefreshListener(this));
	 
	}

	private void refreshAttentionState() {
		if (!loggedIn) {
			attended = false;
			attentionButton.setBackgroundResource(R.drawable.selector_menu_focus);
		} else if (searchMode == 1 && user.attendLabels.contains(",[" + labelId + "]")) {
			attentionButton.setBackgroundResource(R.drawable.icon_happy_attented);
			attended = true;
		} else if (searchMode == 2 && user.attendlocations.contains(",[" + location + "]")) {
			attentionButton.setBackgroundResource(R.drawable.icon_happy_attented);
			attended = true;
		} else {
			attended = false;
			attentionButton.setBackgroundResource(R.drawable.selector_menu_focus);
		}
	}

	final void onDataLoaded(int requestId) {
		List<FamilyFood> result = foodFamilyApi.getProducts();
		// A null product list is treated as empty, so the "no more data" toast is shown.
		if (result == null) {
			result = new ArrayList<FamilyFood>();
		}
		if (requestId == loadRequestCode) {
			if (searchMode == 1) {
				
				showText.setText("找到 " + foodFamilyApi.response.publishSum
						+ "个与“"
						+ labelDao
								.findById(String.valueOf(labelId)).name
						+ "”相关的话题");
			} else {
				showText.setText("在" + "  “" + location + "”找到"
						+ foodFamilyApi.response.publishSum
						+ "个话题");
			}
		}
		showText.setVisibility(View.VISIBLE);
		if (result.size() > 0) {
			foodList.addAll(result);
			adapter.setSelectedLabel(labelId);
			adapter.setFoods(foodList);
			adapter.notifyDataSetChanged();
		}
		else{
			Toast.makeText(getApplicationContext(), "没有更多数据了", Toast.LENGTH_LONG)
			.show();
		}
		listView.onRefreshComplete();
		// Example: 20 results enable Mode.BOTH so the user can pull up for more, while 13 results
		// leave only pull-from-start.
		if (result.size() == pageSize) {
			listView.setMode(Mode.BOTH);
		} else {
			listView.setMode(Mode.PULL_FROM_START);
		}
	}

	private void toggleAttention() {
		if (!loggedIn) {
			startActivity(new Intent(this, LoginActivity.class));
		} else {
			// 1 attends, 2 cancels the attention
			if (searchMode == 1) {
				// attended still reflects the current state, so a followed label sends 2 and an
				// unfollowed one sends 1.
				AttendLabelRequest request = new AttendLabelRequest(user.id,
						labelId, attended ? 2 : 1);
				attendApi.load(request, new FamilyListCallback(this,attendRequestCode));
			} else if (searchMode == 2) {
				AttendLocationRequest request = new AttendLocationRequest(
						user.id, location, attended ? 2 : 1);
				 locationApi.load(request, new FamilyListCallback(this,attendRequestCode));
			}
		} 
	}

	final void updateAttention() { 
		 
		// Success is taken from whichever presenter reports 1.
		if (locationApi.getResult() == 1 || attendApi.getResult() == 1) {
			// attended still holds the state from before the request. If it is true, the token is
			// removed; otherwise it is appended, so ",[3]" becomes ",[3],[7]" when label 7 is
			// followed.
			if (attended) {
				if (searchMode == 1) {
					user.attendLabels = user.attendLabels
							.replace(",[" + labelId + "]", "");
				} else if (searchMode == 2) {
					user.attendlocations = user.attendlocations.replace(
							",[" + location + "]", "");
				}
			} else {
				if (searchMode == 1) {
					user.attendLabels = user.attendLabels + ",[" + labelId + "]";
				} else if (searchMode == 2) {
					user.attendlocations = user.attendlocations + ",[" + location + "]";
				}
			}
			Log.i("norvevik", "关注的标签   " + user.attendLabels);
			attendApi.updateUser(user);
			// Recomputes attended and the button image from the edited strings, so the next tap
			// sends the opposite action.
			refreshAttentionState();
		} else {
			Toast.makeText(getApplicationContext(), "操作失败..",
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_photo: 
			cameraIntent = new Intent(this, WaterCameraActivity.class);
			startActivity(cameraIntent);
			break;
		case R.id.img_attention:
			toggleAttention();
			break;
		// These views carry a tag made of two parts joined by "-", and the part after the dash is
		// the label id. A tag such as "a-12" gives 12.
		case 0: 
		case 1:
		case 2:
		case 3:
		case 4:
			String idText =(String) view.getTag();
			labelId = Integer.parseInt(idText.split("-")[1]);
			searchByLabel();
			break;
		case  R.id.tv_msgAdd:
			location = ((TextView)view).getText().toString();
			searchByLocation();
			break;
		}
	}

	private void searchByLabel() {
		searchMode = 1;
		refreshAttentionState();   
		// The old rows are cleared before reloading, and a fresh request object is built so the
		// old label or location filter is not carried over.
		foodList.clear();
		adapter.setFoods(foodList); 
		queryParams = new FoodShowListRequest(loggedIn?user.id:0);
		queryParams.labelId=labelId;
		foodFamilyApi.load(queryParams, new FamilyListCallback(this,loadRequestCode));
	}
	
	private void searchByLocation() {
		searchMode = 2;
		// -1 clears the label, so onDataLoaded passes -1 to setSelectedLabel for location results.
		labelId=-1;
		refreshAttentionState();
		foodList.clear();
		adapter.setFoods(foodList); 
		queryParams = new FoodShowListRequest(loggedIn?user.id:0);
		queryParams.location = location;
		foodFamilyApi.load(queryParams, new FamilyListCallback(this,loadRequestCode));
	}

	@Override
	protected void onResume() {
		// The session is read again on every resume, so a login started from toggleAttention
		// counts on the next tap.
		user = UserSession.loadUser(getApplicationContext());
		if (user == null) {
			loggedIn = false;
		} else {
			loggedIn = true;
		}
		super.onResume();
	}

}
