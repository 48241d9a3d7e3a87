/*
 * Edits a user profile in one of two modes chosen by the launching intent. With a non-empty
 * "mobile" extra it is a sign-up step whose confirm and skip buttons register and log in with the
 * entered profile; otherwise it edits the User passed as "user" and saves through UpdateInfoTask.
 * Gender, birthday, region and portrait are picked in dialogs that write their choice into
 * TextViews, and those labels are parsed back when a request is built. Portraits come either from
 * the camera followed by a crop step, or from a cropping album pick, and are shown in sign-up mode
 * or uploaded at once otherwise.
 */
package cn.norvevik.juewei.ui.home;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvevik.juewei.member2.RegisterRequest;
import cn.norvevik.juewei.member2.RegisterTask;
import cn.norvevik.juewei.member2.UpdateInfoRequest;
import cn.norvevik.juewei.member2.UpdateInfoTask;
import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.db.region.RegionDao;
import cn.norvevik.juewei.ui.BaseSwipeActivity;
import cn.norvevik.juewei.ui.foodstreet.MaxLengthWatcher;
import cn.norvevik.juewei.util.AppConstants;
import cn.norvevik.juewei.util.ImageLoader;
import cn.norvevik.juewei.util.Utils;
import cn.norvevik.jwdde.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import kankan.wheel.widget.WheelView;

public class EditActivity extends BaseSwipeActivity implements View.OnClickListener {

    ImageView portraitView;
    /**
     * Last bitmap returned by the album or crop step; in sign-up mode it is only displayed.
     */
    Bitmap portrait;
    private Dialog cameraDialog;
    User user;
    private EditText nameEdit, signatureEdit;
    TextView genderText, birthdayText;
    private TextView locationText;
    View commitView;
    /**
     * Target file named portrait_ plus the current time in milliseconds inside the cache dir;
     * replaced by every camera or album request, read by the crop step and used as the upload file
     * name.
     */
    private File portraitFile;
    ProgressDialog progressDialog;
    private WheelView provinceWheel, cityWheel;
    SelectableWheelAdapter provinceAdapter, cityAdapter;
    private RegionDao regionDao;
    private Dialog regionDialog;

    /**
     * Credentials from the launching intent; a non-empty mobile selects sign-up mode.
     */
    private String mobile, password;

    private void initProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Uploads under the current user's id with the field name "HeadImage" and the name of
     * portraitFile, handing the bitmap to PortraitUpdateCallback; needs a non-null user and a
     * portraitFile set by a prior camera or album request.
     */
    void uploadPortrait(Bitmap bitmap) {
        new PortraitUploader(bitmap, new PortraitUpdateCallback(this, bitmap)).startUpload(user.id,
                "HeadImage", portraitFile.getName());
    }

    /**
     * Wheel labels: provinceNames is filled once in onCreate, cityNames is rebuilt for each chosen
     * province.
     */
    String[] provinceNames, cityNames;

    /**
     * Copies the province names, in the map's iteration order, into the String[] the wheel adapter
     * takes; the ids are dropped here and found again by name through getRegionId.
     */
    private void loadRegions() {
        regionDao = new RegionDao(this);
        Map<Integer, String> provinceMap = regionDao.getProvinces();
        ArrayList<String> provinces = new ArrayList<String>();
        provinces.addAll(provinceMap.values());
        provinceNames = new String[provinces.size()];
        for (int i = 0; i < provinces.size(); i++) {
            provinceNames[i] = provinces.get(i);
        }
    }

    /**
     * Current wheel choices; the done button writes them into locationText as "province city".
     */
    String selectedCity, selectedProvince;

    /**
     * Finds the province id by name at level 1, loads its child regions into the city wheel and
     * resets the selection to the first city; needs cityWheel, so it can only run after
     * showLocationDialog has built the dialog.
     */
    void setCities(String provinceName) {
        int provinceId = regionDao.getRegionId(1, provinceName);
        Map<Integer, String> cityMap = regionDao.getChildRegions(provinceId);

        // 节点为最后一级时，直接显示省
        if (cityMap != null) {
            ArrayList<String> cityMapCitys = new ArrayList<String>();
            cityMapCitys.addAll(cityMap.values());
            cityNames = null;
            cityNames = new String[cityMapCitys.size()];
            for (int i = 0; i < cityMapCitys.size(); i++) {
                cityNames[i] = cityMapCitys.get(i);
            }
            cityAdapter = new SelectableWheelAdapter(this, this, cityNames);
            cityWheel.setViewAdapter(cityAdapter);
            cityWheel.setCurrentItem(0);
            selectedCity = cityNames[0];
        } else {
            // With no child map the province doubles as the city, so for a province P the done
            // button writes "P P".
            selectedCity = selectedProvince;
            cityWheel.setViewAdapter(new SelectableWheelAdapter(this, this, new String[]{selectedProvince}));
        }
    }

    kankan.wheel.widget.OnWheelScrollListener wheelListener = new AddressWheelListener(this);

    /**
     * Index 0 is 男 and index 1 is 女; the prefill maps sex 1 to index 1 and any other value to
     * index 0, and the requests map 男 back to 0 and anything else to 1.
     */
    final String[] genderNames = new String[]{"男", "女"};
    final String portraitPrefix = "portrait_";
    final UpdateInfoTask profileService = new UpdateInfoTask(this);

    final void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /**
     * True when the intent carried a non-empty mobile, meaning sign-up mode rather than editing an
     * existing user.
     */
    final boolean isFromMobile() {
        return !TextUtils.isEmpty(mobile);
    }

    /**
     * Reads the mode extras, shows the top bar when editing or the bottom bar in sign-up mode,
     * wires the click targets and fills the fields; must run after user has been read from the
     * intent, since it branches on it.
     */
    private void initViews() {
        mobile = getIntent().getStringExtra("mobile");
        password = getIntent().getStringExtra("password");

        if (isFromMobile()) {
            findViewById(R.id.top_bar).setVisibility(View.GONE);
        } else {
            findViewById(R.id.edit_bottom_layout).setVisibility(View.GONE);
        }

        findViewById(R.id.back).setOnClickListener(this);
        commitView = findViewById(R.id.commit);
        commitView.setOnClickListener(this);
        commitView.setVisibility(View.GONE);

        findViewById(R.id.layout_head).setOnClickListener(this);
        portraitView = (ImageView) findViewById(R.id.user_portrait);

        nameEdit = (EditText) findViewById(R.id.user_name);
        signatureEdit = (EditText) findViewById(R.id.signature);
        genderText = (TextView) findViewById(R.id.select_gender);
        findViewById(R.id.layout_gender).setOnClickListener(this);
        locationText = (TextView) findViewById(R.id.select_location);
        findViewById(R.id.layout_location).setOnClickListener(this);
        birthdayText = (TextView) findViewById(R.id.set_birthday);
        findViewById(R.id.layout_birthday).setOnClickListener(this);

        if (user != null) {
            nameEdit.setText(user.nickname);
            // Puts the cursor after the prefilled nickname.
            nameEdit.setSelection(nameEdit.getText().toString().length());
            // Caps the nickname at 8 and the signature at 140 through MaxLengthWatcher; these caps
            // are attached only when a user was passed.
            nameEdit.addTextChangedListener(new MaxLengthWatcher(getApplicationContext(), 8, nameEdit));
            signatureEdit.setText(user.signature);
            signatureEdit.addTextChangedListener(new MaxLengthWatcher(getApplicationContext(), 140, signatureEdit));
            ImageLoader.displayWithImage(portraitView, user.portrait, R.drawable.pic_list_head_default);

            int gender = user.sex;
            // A sex of 1 shows 女 with its icon; any other value, including 0, shows 男.
            genderText.setText(gender == 1 ? genderNames[1] : genderNames[0]);
            int drawableId = gender == 1 ? AppConstants.genderIcons[1] : AppConstants.genderIcons[0];
            genderText.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);

            // Location is shown only when both parts exist, in the same space-separated "province
            // city" form that the requests later split.
            if (!TextUtils.isEmpty(user.province) && !TextUtils.isEmpty(user.city)) {
                locationText.setText(user.province + " " + user.city);
            }
            birthdayText.setText(user.birthday);
        } else {
            // Sign-up mode with no user: the name defaults to the mobile number, and confirm and
            // skip both lead to loginWithProfile.
            nameEdit.setText(mobile);
            findViewById(R.id.confirm).setOnClickListener(this);
            findViewById(R.id.skip).setOnClickListener(this);
        }

        // Added only after the prefill, so the setText calls above are not reported to this
        // watcher.
        nameEdit.addTextChangedListener(textWatcher);
        signatureEdit.addTextChangedListener(textWatcher);
        genderText.addTextChangedListener(textWatcher);
        locationText.addTextChangedListener(textWatcher);
        birthdayText.addTextChangedListener(textWatcher);
    }

    TextWatcher textWatcher = new EditWatcher(this);

    /**
     * Built once and then reused: a full-width sheet anchored to the bottom, whose cancel button
     * is handled in onClick by dismissing this dialog.
     */
    private void showPortraitDialog() {
        if (cameraDialog == null) {
            cameraDialog = new Dialog(this, R.style.Full_Transparent);
            cameraDialog.setCanceledOnTouchOutside(true);
            cameraDialog.setContentView(R.layout.dialog_camera_album);
            LayoutParams win = cameraDialog.getWindow().getAttributes();
            win.width = LayoutParams.MATCH_PARENT;
            win.height = LayoutParams.WRAP_CONTENT;
            win.gravity = Gravity.BOTTOM;
            win.windowAnimations = R.style.verticalWindowAnimation;
            cameraDialog.findViewById(R.id.camera).setOnClickListener(this);
            cameraDialog.findViewById(R.id.album).setOnClickListener(this);
            cameraDialog.findViewById(R.id.cancel).setOnClickListener(this);
        }
        cameraDialog.show();
    }

    /**
     * Asks the camera to write the full picture into portraitFile under request 1011;
     * onActivityResult then passes that file to a crop step.
     */
    private void takeCamera() {
        portraitFile = null;
        portraitFile = new File(getPortraitDir(), portraitPrefix + System.currentTimeMillis());
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(portraitFile));
        startActivityForResult(intent, 1011);
    }

    /**
     * Requests a 1:1 crop at 200x200 with the result returned as a bitmap in the "data" extra
     * under request 1012; portraitFile is still assigned so the later upload can take its name
     * from it.
     */
    private void pickAlbum() {
        portraitFile = null;
        portraitFile = new File(getPortraitDir(), portraitPrefix + System.currentTimeMillis());
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 200);
        intent.putExtra("outputY", 200);
        intent.putExtra("scale", true);// 黑边
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1012);
    }

    /**
     * Preselects the entry equal to the current label, or index 0 when none matches; the keyboard
     * is hidden first so it does not cover the dialog.
     */
    private void showGenderDialog() {
        Utils.hideKeyboard(getApplicationContext(), nameEdit);
        String gender = genderText.getText().toString();
        int sel = 0;
        for (int i = 0; i < genderNames.length; i++) {
            if (genderNames[i].equals(gender))
                sel = i;
        }
        new AlertDialog.Builder(this).setTitle("选择性别").setSingleChoiceItems(genderNames, sel, new OptionSelectListener(this)).show();
    }

    private void showBirthdayPicker() {
        Calendar c = Calendar.getInstance();
        String birthday = birthdayText.getText().toString();
        // The label must hold three dash-separated numbers, such as 1990-05-20, where month 5
        // becomes Calendar month 4 because Calendar months count from 0; an empty label leaves
        // today's date.
        if (!birthday.equals("")) {
            String[] birthdays = birthday.split("-");
            c.set(Integer.parseInt(birthdays[0]), Integer.parseInt(birthdays[1]) - 1, Integer.parseInt(birthdays[2]));
        }
        DatePickerDialog dateDialog = new DatePickerDialog(this, new BirthdayListener(this), c
                .get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dateDialog.setTitle("");
        dateDialog.setMessage("");
        dateDialog.show();
    }

    /**
     * Builds the wheel dialog once; on each opening it reselects the province that starts
     * locationText, falling back to the first province, and refills the city wheel for it.
     */
    private void showLocationDialog() {
        if (regionDialog == null) {
            regionDialog = new Dialog(this, R.style.Full_Transparent);
            regionDialog.setCanceledOnTouchOutside(true);
            regionDialog.setContentView(R.layout.dialog_region);
            LayoutParams win = regionDialog.getWindow().getAttributes();
            win.width = LayoutParams.MATCH_PARENT;
            win.height = LayoutParams.WRAP_CONTENT;
            regionDialog.findViewById(R.id.done).setOnClickListener(this);

            provinceWheel = (WheelView) regionDialog.findViewById(R.id.province_view);
            provinceWheel.addScrollingListener(wheelListener);
            provinceWheel.setCenterDrawable(R.drawable.pic_wheel_val_bg);
            cityWheel = (WheelView) regionDialog.findViewById(R.id.city_view);
            cityWheel.addScrollingListener(wheelListener);
            cityWheel.setCenterDrawable(R.drawable.pic_wheel_val_bg);
        }

        int startPosition = 0;
        selectedProvince = provinceNames[0];
        String locationStr = locationText.getText().toString();
        if (locationStr != null) {
            // A label such as "A B" splits into two parts and can match a province; a label with
            // no space gives one part and keeps position 0.
            String[] locationSt = locationStr.split(" ");
            for (int i = 0; i < provinceNames.length; i++) {
                String provinceName = provinceNames[i];
                if (locationSt != null && locationSt.length > 1
                        && locationSt[0].equals(provinceName)) {
                    startPosition = i;
                    selectedProvince = provinceName;
                    break;
                }
            }
        }

        // A new adapter on each opening so its highlighted position matches startPosition.
        provinceAdapter = new SelectableWheelAdapter(this, this, provinceNames);
        provinceAdapter.setSelectedPosition(startPosition);
        provinceWheel.setViewAdapter(provinceAdapter);
        provinceWheel.setCurrentItem(startPosition);

        // Must come after selectedProvince is set, because setCities falls back to it when the
        // province has no child regions.
        setCities(selectedProvince);
        regionDialog.show();
    }

    /**
     * Builds an UpdateInfoRequest from the current labels and sends it; an empty nickname only
     * shows a toast.
     */
    private void submitProfile() {
        String nickname = nameEdit.getText().toString();
        if (TextUtils.isEmpty(nickname)) {
            showToast("亲，昵称是必填的哦");
        } else {
            progressDialog.setMessage("处理中...");
            progressDialog.show();
            // Removes the commit listener so a second tap cannot send another request while this
            // one is in flight.
            commitView.setOnClickListener(null);

            UpdateInfoRequest profile = new UpdateInfoRequest();
            profile.userId = user.id;
            profile.nickname = nickname;
            // 男 gives sex 0 and any other label gives 1.
            profile.sex = genderText.getText().toString().equals("男") ? 0 : 1;
            // Province and city are set only when the label has at least two parts, e.g. "A B"
            // gives province A and city B; otherwise they stay unset in the request.
            String[] location = locationText.getText().toString().split(" ");
            if (location != null && location.length > 1) {
                profile.province = location[0];
                profile.city = location[1];
            }
            profile.birthday = birthdayText.getText().toString();
            profile.signature = signatureEdit.getText().toString();

            profileService.updateInfo(profile, new ProfileUpdateCallback(this, profile));
        }
    }

    /**
     * Registers and logs in with the mobile and password from the intent plus the profile entered
     * here; confirm and skip send the same request with whatever the fields hold, and the nickname
     * is not checked for emptiness.
     */
    private void loginWithProfile() {
        progressDialog.setMessage("登录中...");
        progressDialog.show();

        RegisterRequest request = new RegisterRequest();
        request.loginType = 4;
        request.loginNumber = mobile;
        request.password = password;

        request.operateType = 1;

        request.nickname = nameEdit.getText().toString();
        request.sex = genderText.getText().toString().equals("男") ? 0 : 1;
        String[] location = locationText.getText().toString().split(" ");
        if (location != null && location.length > 1) {
            request.province = location[0];
            request.city = location[1];
        }
        request.birthday = birthdayText.getText().toString();
        request.signature = signatureEdit.getText().toString();

        RegisterTask registerTask = UserSession.getLoginManager(getApplicationContext());
        registerTask.register(request, new LoginCallback(this, registerTask, request));
    }

    /**
     * Prefers the external cache dir and falls back to the internal cache when getExternalCacheDir
     * returns null, as it does when external storage is unavailable, or when its path is empty.
     */
    private String getPortraitDir() {
        String picDir = null;
        if (getExternalCacheDir() != null) {
            picDir = getExternalCacheDir().getAbsolutePath();
        }
        if (TextUtils.isEmpty(picDir)) {
            picDir = getCacheDir().getAbsolutePath();
        }
        return picDir;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data may be null, and bundle then stays null.
        Bundle bundle = null;
        if (data != null) {
            bundle = data.getExtras();
        }
        // Canceled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1011:
                    // The camera result is read from portraitFile and sent to the system crop
                    // action with the same 1:1, 200x200 settings as the album pick; it comes back
                    // as request 1013.
                    Uri sourceUri = Uri.fromFile(portraitFile);
                    Intent intent = new Intent("com.android.camera.action.CROP");
                    intent.setDataAndType(sourceUri, "image/*");
                    intent.putExtra("crop", "true");
                    intent.putExtra("aspectX", 1);
                    intent.putExtra("aspectY", 1);
                    intent.putExtra("outputX", 200);
                    intent.putExtra("outputY", 200);
                    intent.putExtra("scale", true);// 黑边
                    intent.putExtra("return-data", true);

                    startActivityForResult(intent, 1013);
                    break;
                case 1012:
                case 1013:
                    // Album and crop both return the bitmap in the "data" extra; outside sign-up
                    // mode a progress dialog is shown and the upload starts, and
                    // PortraitUpdateCallback takes over from there.
                    if (bundle != null) {
                        portrait = (Bitmap) bundle.getParcelable("data");
                        if (isFromMobile()) {
                            portraitView.setImageBitmap(portrait);
                        } else {
                            progressDialog.setMessage("正在上传，请稍后...");
                            progressDialog.show();
                            uploadPortrait(portrait);
                        }
                    } else if (requestCode == 1012) {
                        showToast("所选的图片无效，建议选用图库或相册");
                    }
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.commit:
                submitProfile();
                break;
            case R.id.confirm:
            case R.id.skip:
                loginWithProfile();
                break;
            case R.id.cancel:
                // Only the portrait sheet registers a cancel button with this listener.
                cameraDialog.dismiss();
                break;
            case R.id.layout_head:
                showPortraitDialog();
                break;
            case R.id.layout_gender:
                showGenderDialog();
                break;
            case R.id.layout_location:
                showLocationDialog();
                break;
            case R.id.layout_birthday:
                showBirthdayPicker();
                break;
            case R.id.camera:
                takeCamera();
                cameraDialog.dismiss();
                break;
            case R.id.album:
                pickAlbum();
                cameraDialog.dismiss();
                break;
            case R.id.done:
                // Commits the wheel choices as "province city", e.g. "A B"; the text change then
                // reaches the shared text watcher.
                locationText.setText(selectedProvince + " " + selectedCity);
                regionDialog.dismiss();
                break;
        }
    }

    /**
     * Order matters: provinces load before any dialog can open, and setContentView and reading
     * user must both come before initViews.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initProgressDialog();
        loadRegions();
        setContentView(R.layout.activity_edit);
        user = (User) getIntent().getSerializableExtra("user");
        initViews();
    }

}
