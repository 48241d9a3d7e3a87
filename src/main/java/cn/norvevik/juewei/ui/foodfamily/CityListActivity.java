/*
 * Runs a city picker: a sticky-header list with hot cities at the top and regions from RegionDao
 * after them, a letter bar for jumping through the list, and a current-city row fed by location
 * updates. A touch on the letter bar turns the finger's Y position into an index letter, shows
 * that letter in a popup view and scrolls to the adapter's first row for that letter's section.
 * When the finger lifts or leaves the bar, hideRunnable is posted. Tapping the current-city row
 * returns currentCity as the "city" extra with RESULT_OK, but only once located is true.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.juewei.db.region.RegionDao;
import cn.norvevik.juewei.util.LocationHelper;
import cn.norvevik.jwdde.R;

import com.emilsjolander.components.stickylistheaders.StickyListHeadersListView;

import java.util.ArrayList;
import java.util.HashMap;

public class CityListActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener {
	private ImageView backButton;
	private StickyListHeadersListView listView;
	 CityListAdapter adapter;
	private EditText searchBox;
	private LocationHelper locationHelper;
	TextView currentCityText;
	private LinearLayout letterLayout;
	WindowManager windowManager;
	/**
	 * Taken from indexLetters.length when the activity is built; onTouch gives each letter an
	 * equal slice of the letter bar's height using this count.
	 */
	private int sectionCount = indexLetters.length;
	private CityRefreshTask hideRunnable = new CityRefreshTask(this);
	TextView positionPopup;
	Handler handler = new Handler();
	/**
	 * Filled in initViews with each letter's array position ("热门" is 0, "A" is 1, "B" is 2), which
	 * showSection passes to the adapter as the section number.
	 */
	private HashMap<String, Integer> sectionIndex = new HashMap<String, Integer>();
	MapSearcher mapSearcher = new MapSearcher();
	private LinearLayout currentCityLayout;
	double latitude, longitude;
	String currentCity;
	boolean located;
	int locationStep = 1;
	ArrayList<ContentValues> cityList = new ArrayList<ContentValues>();
	/**
	 * The order is the section order: each letter's index is the section number sent to
	 * getPositionForSection. I, O, U and V are not in the array.
	 */
	public static String[] indexLetters = new String[] {"热门", "A","B","C","D","E","F","G","H","J","K",
		"L","M","N","P","Q","R","S","T","W","X","Y","Z" };
	RegionDao cityDb;
 
	private TextWatcher searchWatcher = new CitySearchWatcher(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_city_list);
		// Until something sets this to true, onClick answers a tap on the current-city row with a
		// waiting toast instead of returning a city.
		located = false;
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initLetterBar() {
		letterLayout = (LinearLayout) findViewById(R.id.layout_letter);
		letterLayout.setOnTouchListener(this);
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		positionPopup = (TextView) inflater
				.inflate(R.layout.list_position, null);
		positionPopup.setVisibility(View.INVISIBLE);
		// Posting to the handler means AddWindowTask runs after the current message, not inline
		// during onCreate.
		handler.post(new AddWindowTask(this));
	}

	private void initViews() {
		 for (int i = 0; i < indexLetters.length; i++) {
			 sectionIndex.put(indexLetters[i], i);
		 }
		windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		listView = (StickyListHeadersListView) findViewById(R.id.stickyListView);
		searchBox = (EditText) findViewById(R.id.search_box);
		searchBox.addTextChangedListener(searchWatcher);
		currentCityText = (TextView) findViewById(R.id.tv_current_city);
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(this);
		currentCityLayout= (LinearLayout) findViewById(R.id.layout_current_city);
		currentCityLayout.setOnClickListener(this);
		cityDb = new RegionDao(getApplicationContext());
		// Hot cities are added before the regions are appended, so they sit at the head of
		// cityList.
		addHotCities();
		cityList.addAll(cityDb.getRegions(getApplicationContext()));
		adapter = new CityListAdapter(getApplicationContext(), cityList); 
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new CityItemClickListener(this));
		initLetterBar();
		 
		initLocation();

  }
	private void initLocation() {
		locationHelper = new LocationHelper(getApplicationContext(),new CityLocationListener(this));
		locationHelper.start();
	}

	private void showSection(String section) {
		if (sectionIndex.containsKey(section)) {
			positionPopup.setVisibility(View.VISIBLE);
			positionPopup.setText(section);
			int sectionNumber = 0;
		 
			// For example "B" gives section 2.
			sectionNumber = sectionIndex.get(section);
			int position = adapter.getPositionForSection(sectionNumber);

			// A result of -1 means the adapter has no row for that section, and the list is left
			// where it is.
			if (position!=-1) {
				listView.setSelection(position );
			}
		}
	}

	 
	/**
	 * Each name is inserted at index 0, so the resource order comes out reversed: names a, b, c
	 * are listed as c, b, a. Every hot entry has id 0 and token "#". The first ContentValues is
	 * replaced before it is used.
	 */
	final void  addHotCities() {
		String[] hotCities;
		ContentValues cv = new ContentValues();
	 
		hotCities = getResources().getStringArray(R.array.hot_cities);
		for (String name : hotCities) {
			cv = new ContentValues();
			cv.put("id", 0);
			cv.put("name",name);
			cv.put("token","#");
			// each hot city goes to the head of the list
			cityList.add(0,cv);
		}
		
	}

	final void hidePopup() {
		positionPopup.setVisibility(View.INVISIBLE);
	}

	@Override
	public void finish() {
		super.finish();
		// The popup is removed here, so both exits from onClick (back button and a returned city)
		// take it off the window.
		windowManager.removeView(positionPopup);
		overridePendingTransition(0, R.anim.pop_bottom_out);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.img_back) {
			finish();
		}
		else if (view.getId()==R.id.layout_current_city){
			if(!located){
				Toast.makeText(getApplicationContext(), " 定位中请稍后！", Toast.LENGTH_SHORT).show();
				
			}else{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("city",
						currentCity);
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);
				finish();
			}
			
		}

	}
 

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int  height= v.getHeight();
		// Example: a 440 px bar and 22 letters give itemHeight 20, and a touch at y = 65 gives
		// section 3, which is "C".
		int itemHeight = height / sectionCount;

		int currentSection = (int) event.getY() / itemHeight;

		// A touch outside the bar's sections posts hideRunnable, just as a release does.
		if (currentSection >= 0 && currentSection <= sectionCount - 1) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				showSection(indexLetters[currentSection]);
				break;

			case MotionEvent.ACTION_MOVE:
				showSection(indexLetters[currentSection]);
				break;
			case MotionEvent.ACTION_UP:
				
				// The pending copy is removed before the new post, so no more than one copy is
				// queued.
				handler.removeCallbacks(hideRunnable);
				handler.post(hideRunnable);
				break;

			}
		}else{
			
				handler.removeCallbacks(hideRunnable);
				handler.post(hideRunnable);
			
		}
		// Returning true consumes every event, so the bar keeps receiving the MOVE and UP events
		// after DOWN.
		return true;
	
	}
 

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the helper that initLocation started.
		locationHelper.stop();
	}
}
