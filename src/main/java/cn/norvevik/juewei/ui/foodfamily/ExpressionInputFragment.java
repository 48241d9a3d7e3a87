/*
 * Drives a comment input panel with a text field, paged emoticon grids and photo attachments, and
 * hands the text and photo paths to an OnSendListener. onCreateView stores the inflater, finds the
 * views and then builds the pages, because initPages needs both the inflater and the pager and dot
 * layouts. ExpressionItemClickListener2 and ExpressionPageChangeListener read and write this
 * fragment's package fields (currentPage, pageSize, pageCount, expressionIds, expressionNames,
 * inputContent) directly. Photos arrive through onActivityResult from the album or camera screen.
 * They are kept as thumbnails in imagesLayout with matching entries in selectedPaths, and the
 * delete button depends on that order.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.SpannableString;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.norvevik.component.FlipViewPager;
import cn.norvevik.jwdde.R;
import cn.norvevik.res.DrawableIds;
import cn.norvevik.juewei.ui.foodstreet.MaxLengthWatcher;
import cn.norvevik.juewei.util.BitmapUtils;
import cn.norvevik.juewei.util.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 描述:表情选择
 */
public class ExpressionInputFragment extends Fragment implements
        View.OnClickListener {
    /** 照片选择界面 */
    private RelativeLayout photosLayout;
    /** 用来显示表情的翻页控件 */
    private FlipViewPager viewPager;
    /** 显示加载的图片 */
    private LinearLayout imagesLayout;
    /** 底部显示黑点的layout */
    private LinearLayout dotsLayout;
    /** 照片按钮 */
    private ImageView imgPhoto;
    /** 表情按钮 */
    private ImageView imgEmoticon;
    /**
     * Button that switches back to typing. The photo button shows it and hides itself; the
     * emoticon and text buttons hide it again.
     */
    private ImageView imgText;

    /** 用来显示底部的黑点 */
    private ImageView[] dots;

    /** 共多少页 */
    int pageCount;

    /** 保存多页的表情的显示View */
    private List<View> pages;
    /** 当前显示的表情页 */
    int currentPage = 0;
    /** 每页显示27个表情 */
    int pageSize = 27;

    /**
     * Paths of attached photos, in the same order as the thumbnails in imagesLayout; the delete
     * tags index both.
     */
    private List<String> selectedPaths = new ArrayList<String>();

    /** 拍照请求 */
    private final int cameraRequestCode = 101;
    /** 选择相册请求 */
    private final int albumRequestCode = 100;

    public Button btnPhotoAlbum;// 选择相册
    public Button btnTakePhoto;// 拍照
    public Button btnSend;// 发送
    /**
     * Also used by ExpressionItemClickListener2 to insert emoticons and send backspace, and by
     * ShowKeyboardRunnable.
     */
    public EditText inputContent;// 评论输入框

    /** 显示标准表情的ID，用来与表情名对应 */
    List<Integer> expressionIds;
    /** 标准表情名 */
    String[] expressionNames;

    /** 表情布局填充器 */
    LayoutInflater inflater;
    /** 发送按钮监听器 */
    private View.OnClickListener clickListener;
    /** 发送监听器 */
    private OnSendListener sendListener;

    /**
     * @描述 初始化用来显示表情的ViewPager
     */
    private void initViewPager() {
        // Must run before the adapter is created, since it fills pages and pageCount.
        initPages();
        // Keeps up to three pages on each side of the current one, so with four pages all stay
        // attached.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new ExpressionPagerAdapter(pages));
        viewPager.setOnPageChangeListener(new ExpressionPageChangeListener(
                this));
    }

    /**
     * @描述 设置当前显示的表情页
     * @param position
     */
    void updateDots(int position) {
        // dots must hold one entry per page, as initDots sizes it from pageCount.
        for (int i = 0; i < dots.length; i++) {
            if (i == position) {
                dots[i].setBackgroundResource(R.drawable.icon_point_pressed);
            } else {
                dots[i].setBackgroundResource(R.drawable.icon_point_normal);
            }
        }
    }

    /**
     * @描述 往输入框中插入表情
     * @param spannableString
     */
    void insertExpression(SpannableString spannableString) {
        int start = inputContent.getSelectionStart();
        // Compares the cursor offset plus the span length against the same 140 cap
        // MaxLengthWatcher uses. For example, a cursor at 135 and a seven-character "[name]" give
        // 142, so the toast shows instead.
        if ((spannableString.length() + start) <= 140) {
            Editable editable = inputContent.getText();
            editable.insert(start, spannableString);
            // Setting the edited text back and then the selection puts the cursor just after the
            // inserted emoticon.
            inputContent.setText(editable);
            inputContent.setSelection(start + spannableString.length());
        } else {
            Toast.makeText(getActivity(),
                    "打这么多字，休息下喝口水吧--！",
                    1000).show();
        }
    }

    /**
     * @描述 初始化视图
     * @param rootView
     *            根视图
     */
    private void initViews(View rootView) {
        imgPhoto = (ImageView) rootView.findViewById(R.id.img_photo);
        imgText = (ImageView) rootView.findViewById(R.id.img_text);
        imgEmoticon = (ImageView) rootView.findViewById(R.id.img_biao);
        btnPhotoAlbum = (Button) rootView.findViewById(R.id.btn_PhotoAlbum);
        btnTakePhoto = (Button) rootView.findViewById(R.id.btn_takePhoto);
        btnSend = (Button) rootView.findViewById(R.id.btn_send);

        // btnSend's listener defaults to this fragment. setClickListener can replace it, but only
        // if called before setListeners runs in onCreateView, since that is where btnSend reads
        // the field.
        clickListener = this;
        // 设置事件监听
        btnSend.setOnClickListener(clickListener);

        inputContent = (EditText) rootView.findViewById(R.id.et_input_content);
        // 注册获得焦点监听
        inputContent.setOnClickListener(this);
        // 监听输入框，限制输入字符
        inputContent.addTextChangedListener(new MaxLengthWatcher(
                getActivity(), 140, inputContent));

        imagesLayout = (LinearLayout) rootView.findViewById(R.id.layout_images);
        photosLayout = (RelativeLayout) rootView.findViewById(R.id.layout_photos);
        viewPager = (FlipViewPager) rootView.findViewById(R.id.image_viewPager);
        dotsLayout = (LinearLayout) rootView.findViewById(R.id.layoutView);
    }

    /**
     * @描述 初始化显示表情的黑点
     */
    private void initDots() {
        // Builds dots only when the layout has no children: one 10 by 10 pixel dot per page, with
        // the first marked selected to match the pager's starting page.
        if (dotsLayout.getChildCount() == 0) {
            dots = new ImageView[pageCount];
            for (int i = 0; i < dots.length; i++) {
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        10, 10);
                lp.setMargins(5, 5, 5, 5);
                imageView.setLayoutParams(lp);
                dots[i] = imageView;
                if (i == 0) {
                    dots[i].setBackgroundResource(R.drawable.icon_point_pressed);
                } else {
                    dots[i].setBackgroundResource(R.drawable.icon_point_normal);
                }
                dotsLayout.addView(imageView);
            }
        }
    }

    /**
     * @描述 初始化表情
     */
    private void initPages() {
        // 初始化装载表情的集合
        pages = new ArrayList<View>();
        // 加载表情的ID，用来与表情名一一对应
        expressionIds = loadExpressionIds();
        // 初始化页数
        pageCount = expressionIds.size() / pageSize;
        // 判断是否有多余的表情
        if ((expressionIds.size() % pageSize) != 0)
            pageCount++;
        Log.i("norvevik", "页数" + pageCount);
        // Example: 105 IDs with pageSize 27 give 3 full pages plus a remainder of 24, so pageCount
        // is 4.
        for (int i = 0; i < pageCount; i++) {
            View page = inflater.inflate(R.layout.family_details_gridview,
                    null);

            // The cast below requires the grid's parent in family_details_gridview to be a
            // RelativeLayout.
            GridView imgGridview = (GridView) page.findViewById(R.id.gridview);
            // 让表情显示在中间
            RelativeLayout.LayoutParams lp = (android.widget.RelativeLayout.LayoutParams) imgGridview
                    .getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            imgGridview.setLayoutParams(lp);

            // Seven columns fit a full page of 27 emoticons plus the delete cell in four rows.
            imgGridview.setNumColumns(7);
            // 设置行间距
            imgGridview.setVerticalSpacing(12);
            // 设置列间距
            imgGridview.setHorizontalSpacing(0);
            // Page i gets IDs from i*27 up to (i+1)*27, and the last page takes the rest; with 105
            // IDs, page 3 gets indexes 81 to 104.
            pages.add(page);
            // 设置Adapter
            imgGridview
                    .setAdapter(i == (pageCount - 1) ? new ExpressionGridAdapter(
                            this, expressionIds.subList(i * pageSize,
                                    expressionIds.size()))
                            : new ExpressionGridAdapter(this, expressionIds
                                    .subList(i * pageSize, (i + 1) * pageSize)));

            // All pages share one listener, which works out the clicked emoticon from currentPage.
            imgGridview.setOnItemClickListener(expressionItemListener);
        }
        // Runs only after pageCount is final, since the dot array is sized from it.
        initDots();
    }

    /**
     * @描述 获取表情的ID
     * @return 表情的ID
     */
    private List<Integer> loadExpressionIds() {
        List<Integer> result = new ArrayList<Integer>();

        // Reads static fields expression_1 through expression_105 on DrawableIds by reflection and
        // parses each value as an int. A missing or unreadable field is printed and skipped. That
        // leaves a shorter list whose later entries no longer line up by index with
        // expressionNames.
        for (int i = 1; i <= 105; i++) {
            try {
                int id = Integer.parseInt(DrawableIds.class.getDeclaredField(
                        "expression_" + i).get(null).toString());
                result.add(id);
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private void setListeners() {
        imgEmoticon.setOnClickListener(this);
        imgPhoto.setOnClickListener(this);
        imgText.setOnClickListener(this);

        btnPhotoAlbum.setOnClickListener(this);
        btnTakePhoto.setOnClickListener(this);
        btnSend.setOnClickListener(clickListener);
        inputContent.setOnClickListener(this);
    }

    /**
     * 
     * 描述:选择表情
     */
    private AdapterView.OnItemClickListener expressionItemListener = new ExpressionItemClickListener2(this);

    /** 启动相册 */
    private void openAlbum() {
        Intent albumIntent = new Intent(getActivity(),
                PhotoAlbumActivity.class);
        // When paths exist the string starts with a comma, in the same form
        // PhotoGridAdapter.selectedPaths uses, such as ",[a, b]".
        if (selectedPaths.size() > 0) {
            albumIntent.putExtra("pathStr",
                    "," + selectedPaths.toString());
        } else {
            // With no photos the extra is just "[]", without the leading comma.
            albumIntent.putExtra("pathStr",
                    selectedPaths.toString());
        }
        // The chosen paths come back to onActivityResult under albumRequestCode.
        startActivityForResult(albumIntent, albumRequestCode);
    }

    /** 启动拍照 */
    private void openCamera() {
        Intent cameraIntent = new Intent(getActivity(),
                WaterCameraActivity.class);
        cameraIntent.putExtra("isPublish", true);
        // The camera screen's photo path comes back in the "path" extra under cameraRequestCode.
        startActivityForResult(
                cameraIntent, cameraRequestCode);
    }

    /**
     * 添加照片视图到当前界面
     */
    public void addPhotoView(Bitmap bitmap) {
        View view = LayoutInflater.from(getActivity()).inflate(
                R.layout.family_input_photos, null);
        ImageView photo = (ImageView) view.findViewById(R.id.imgPhoto);
        ImageView img_delete = (ImageView) view
                .findViewById(R.id.img_delete);
        // The tag also matches the path's index in selectedPaths, because addPhoto appends the
        // path right after this view is added.
        img_delete.setTag(imagesLayout.getChildCount()); // 将这个控件的下标缓存添加控件时的索引
        img_delete.setOnClickListener(this);
        photo.setImageBitmap(bitmap);
        imagesLayout.addView(view);
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSendListener(OnSendListener sendListener) {
        // Must be set before the send button is used, since btn_send calls sendListener without a
        // null check.
        this.sendListener = sendListener;
    }

    public void addPhoto(String path) {
        // Decodes a thumbnail for a 100 by 100 size, adds its view, then records the path, keeping
        // both lists in the same order.
        Bitmap bitmap = BitmapUtils.decodeThumbnail(path, 100, 100);
        addPhotoView(bitmap);
        selectedPaths.add(path);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
            Intent data) {
        Log.i("norvevik",
                "resultCode  " + requestCode + "==="
                        + (data == null));
        // Only RESULT_OK is handled; a cancelled album or camera screen leaves the attachments as
        // they are.
        if (resultCode == Activity.RESULT_OK) {
            // An album result replaces every attached photo with the returned selectImagePath
            // list; if that list is missing, the current photos stay.
            if (data != null && requestCode == albumRequestCode) {
                if (data.getStringArrayListExtra("selectImagePath") != null) {
                    ArrayList<String> list = data.getStringArrayListExtra("selectImagePath");
                    selectedPaths.clear();
                    Log.i("norvevik", "获得照片进来了  " + list.size());
                    imagesLayout.removeAllViews();
                    for (String string : list) {
                        addPhoto(string);
                    }
                }
            }
            // A camera result appends one photo to those already attached.
            if (requestCode == cameraRequestCode) {
                if (data != null) {
                    addPhoto(data.getStringExtra("path"));
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.img_photo: {
            photosLayout.setVisibility(View.VISIBLE);

            Handler h = new Handler();
            // ShowKeyboardRunnable runs after 200 ms and hides the soft keyboard for inputContent
            // while the photo panel opens.
            h.postDelayed(new ShowKeyboardRunnable(this), 200);
            imgText.setVisibility(View.VISIBLE);
            imgPhoto.setVisibility(View.INVISIBLE);
            viewPager.setVisibility(View.GONE);
            dotsLayout.setVisibility(View.GONE);

            break;
        }
        case R.id.img_biao: {
            imgText.setVisibility(View.GONE);
            imgPhoto.setVisibility(View.VISIBLE);
            // The keyboard is hidden so the emoticon pager can take its place.
            Utils.hideKeyboard(getActivity(),
                    inputContent);
            viewPager.setVisibility(View.VISIBLE);
            dotsLayout.setVisibility(View.VISIBLE);

            photosLayout.setVisibility(View.GONE);
            break;
        }
        case R.id.btn_send: {
            String content = inputContent.getText().toString();
            // Nothing happens when both the text and the photo list are empty.
            if (content.equals("") && selectedPaths.size() == 0) {
                return;
            }
            photosLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            dotsLayout.setVisibility(View.GONE);

            // The listener receives the selectedPaths list itself, which is cleared on the next
            // line, so it must copy the paths if it keeps them. The text field is not cleared
            // here.
            sendListener.onSend(content, selectedPaths);
            selectedPaths.clear();
            imagesLayout.removeAllViews();
            break;
        }
        case R.id.et_input_content: {
            // Tapping the text field closes the photo and emoticon panels and restores the photo
            // button.
            photosLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
            dotsLayout.setVisibility(View.GONE);
            imgPhoto.setVisibility(View.VISIBLE);
            imgText.setVisibility(View.GONE);
            break;
        }
        case R.id.img_text: {
            // Switches to typing by hiding the pager and photo panel and showing the keyboard.
            imgText.setVisibility(View.GONE);
            imgPhoto.setVisibility(View.VISIBLE);
            viewPager.setVisibility(View.GONE);
            photosLayout.setVisibility(View.GONE);
            Utils.showSoftKeyboard(getActivity(),
                    inputContent);
            break;
        }
        case R.id.btn_takePhoto: {
            openCamera();
            break;
        }
        case R.id.btn_PhotoAlbum: {
            openAlbum();
            break;
        }
        case R.id.img_delete: {
            // Removes the thumbnail and its path at the tagged index, then lowers each later tag
            // by one; for example, tags 0, 1, 2 with 1 deleted become 0, 1.
            int index = (Integer) v.getTag();
            imagesLayout.removeViewAt(index);
            selectedPaths.remove(index);
            for (int i = index; i < imagesLayout.getChildCount(); i++) {
                ImageView imgdel = (ImageView) imagesLayout.getChildAt(i)
                        .findViewById(R.id.img_delete);
                int count = (Integer) imgdel.getTag() - 1;
                imgdel.setTag(count);
            }
            // Both add buttons are shown again once fewer than five photos are attached.
            if (selectedPaths.size() < 5) {
                btnTakePhoto.setVisibility(View.VISIBLE);
                btnPhotoAlbum.setVisibility(View.VISIBLE);
            }
            break;
        }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        // Stored first because initPages and ExpressionGridAdapter inflate through it.
        this.inflater = inflater;
        View rootView = inflater.inflate(R.layout.fragment_input, null);
        // The item listener indexes expressionNames by the same position as expressionIds, so both
        // must share one order.
        expressionNames = getActivity().getResources().getStringArray(R.array.expression_names);
        initViews(rootView);
        initViewPager();

        setListeners();
        return rootView;
    }
}
