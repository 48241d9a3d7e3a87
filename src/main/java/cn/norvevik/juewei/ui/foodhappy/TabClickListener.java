/*
 * Switches the host fragment between its three content tabs, 1 records, 2 want-to-eat and 3
 * photos, when a tab button is clicked. Each branch returns early when its tab is already current
 * and stores the new number in currentTab, which the pull-up and flip handlers read. It then picks
 * what the shared list shows and updates the summary text from userInfo. Last, it restyles both
 * the inline and the sticky copies of the tab bar so the selected tab is highlighted.
 */
package cn.norvevik.juewei.ui.foodhappy;

import android.view.View;

import cn.norvevik.juewei.db.entity.Record;
import cn.norvevik.jwdde.R;

import java.util.List;

class TabClickListener implements View.OnClickListener {
    final FoodHappyFragment host;

    TabClickListener(FoodHappyFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_record:
                // Clicking the current tab again does nothing, so the adapter and list position
                // stay as they are.
                if (host.currentTab == 1) {
                    break;
                }
                host.currentTab = 1;
                // When the page is opened from the menu with a nonzero user id, the puzzle image
                // is hidden on the record tab and shown on the other two tabs.
                if (host.fromMenu && host.currentUserId != 0) {
                    host.puzzleImage.setVisibility(View.GONE);
                }
                // From the menu with a user id of 0, every tab shows the empty state instead of
                // content.
                if (host.fromMenu && host.currentUserId == 0) {
                    host.showEmptyState();
                } else {
                    // Records are only displayed here, never loaded; a null or empty record list
                    // shows the empty state.
                    List<Record> recordList = host.recordAdapter.getRecords();
                    if (recordList == null || recordList.isEmpty()) {
                        host.showEmptyState();
                    } else {
                        host.contentList.setAdapter(host.recordAdapter);
                        // While the sticky bar is shown, the newly set adapter opens at item 2
                        // rather than at the top.
                        if (host.isStickyShown()) {
                            host.contentList.setSelection(2);
                        }
                    }
                }
                host.stickyTimeView.setVisibility(View.VISIBLE);
                // Without userInfo both summaries are cleared. Otherwise they read days plus
                // moments: registDay 30 and eatLifeSum 12 give "30天12个瞬间" in both the sticky and
                // the inline view.
                if (host.userInfo != null) {
                    host.stickyTimeView.setText(new StringBuilder().append(host.userInfo.registDay).append("天").append(host.userInfo.eatLifeSum).append("个瞬间").toString());
                    host.timeView.setText(new StringBuilder().append(host.userInfo.registDay).append("天").append(host.userInfo.eatLifeSum).append("个瞬间").toString());
                } else {
                    host.stickyTimeView.setText("");
                    host.timeView.setText("");
                }
                // The selected tab gets the highlight background and white text; the others get no
                // background (resource 0) and black text. The same styling is set on the sticky
                // and the inline bar.
                host.stickyRecordTab.setBackgroundResource(R.drawable.pic_happy_module_bg);
                host.stickyWantEatTab.setBackgroundResource(0);
                host.stickyPhotoTab.setBackgroundResource(0);
                host.stickyRecordTab.setTextColor(0xFFFFFFFF);
                host.stickyWantEatTab.setTextColor(0xFF000000);
                host.stickyPhotoTab.setTextColor(0xFF000000);
                host.recordTab.setBackgroundResource(R.drawable.pic_happy_module_bg);
                host.wantEatTab.setBackgroundResource(0);
                host.photoTab.setBackgroundResource(0);
                host.recordTab.setTextColor(0xFFFFFFFF);
                host.wantEatTab.setTextColor(0xFF000000);
                host.photoTab.setTextColor(0xFF000000);
                break;
            case R.id.btn_want_eat:
                if (host.currentTab == 2) {
                    break;
                }
                host.currentTab = 2;
                if (host.fromMenu && host.currentUserId != 0) {
                    host.puzzleImage.setVisibility(View.VISIBLE);
                }
                if (host.fromMenu && host.currentUserId == 0) {
                    host.showEmptyState();
                } else {
                    // The want adapter is created lazily: while it is null the first load starts
                    // instead of the list being shown. timeView is only made visible once the
                    // adapter exists.
                    if (host.wantAdapter == null) {
                        host.loadWantList();
                    } else {
                        host.timeView.setVisibility(View.VISIBLE);
                        host.contentList.setAdapter(host.wantAdapter);
                        if (host.isStickyShown()) {
                            host.contentList.setSelection(2);
                        }
                    }
                }
                // Unlike the record tab, the sticky time view is kept in layout but hidden.
                host.stickyTimeView.setVisibility(View.INVISIBLE);
                if (host.userInfo != null) {
                    // This summary counts likeSum instead: registDay 30 and likeSum 5 give
                    // "30天5个想吃".
                    host.stickyTimeView.setText(new StringBuilder().append(host.userInfo.registDay).append("天").append(host.userInfo.likeSum).append("个想吃").toString());
                    host.timeView.setText(new StringBuilder().append(host.userInfo.registDay).append("天").append(host.userInfo.likeSum).append("个想吃").toString());
                } else {
                    host.stickyTimeView.setText("");
                    host.timeView.setText("");
                }
                // Same restyling as the record branch, with the want tab highlighted.
                host.stickyRecordTab.setBackgroundResource(0);
                host.stickyWantEatTab.setBackgroundResource(R.drawable.pic_happy_module_bg);
                host.stickyPhotoTab.setBackgroundResource(0);
                host.stickyRecordTab.setTextColor(0xFF000000);
                host.stickyWantEatTab.setTextColor(0xFFFFFFFF);
                host.stickyPhotoTab.setTextColor(0xFF000000);
                host.recordTab.setBackgroundResource(0);
                host.wantEatTab.setBackgroundResource(R.drawable.pic_happy_module_bg);
                host.photoTab.setBackgroundResource(0);
                host.recordTab.setTextColor(0xFF000000);
                host.wantEatTab.setTextColor(0xFFFFFFFF);
                host.photoTab.setTextColor(0xFF000000);
                break;
            case R.id.btn_photo:
                if (host.currentTab == 3) {
                    break;
                }
                host.currentTab = 3;
                if (host.fromMenu && host.currentUserId != 0) {
                    host.puzzleImage.setVisibility(View.VISIBLE);
                }
                if (host.fromMenu && host.currentUserId == 0) {
                    host.showEmptyState();
                } else {
                    // Photos follow the same lazy pattern, starting with loadPhotoList.
                    if (host.photoAdapter == null) {
                        host.loadPhotoList();
                    } else {
                        host.timeView.setVisibility(View.VISIBLE);
                        host.contentList.setAdapter(host.photoAdapter);
                        if (host.isStickyShown()) {
                            host.contentList.setSelection(2);
                        }
                    }
                }
                host.stickyTimeView.setVisibility(View.INVISIBLE);
                if (host.userInfo != null) {
                    // This summary counts photoSum: 30 days and 8 photos give "30天8个实拍".
                    host.stickyTimeView.setText(new StringBuilder().append(host.userInfo.registDay).append("天").append(host.userInfo.photoSum).append("个实拍").toString());
                    host.timeView.setText(new StringBuilder().append(host.userInfo.registDay).append("天").append(host.userInfo.photoSum).append("个实拍").toString());
                } else {
                    host.stickyTimeView.setText("");
                    host.timeView.setText("");
                }
                // Now only the photo tab is highlighted, on both bars.
                host.stickyRecordTab.setBackgroundResource(0);
                host.stickyWantEatTab.setBackgroundResource(0);
                host.stickyPhotoTab.setBackgroundResource(R.drawable.pic_happy_module_bg);
                host.stickyRecordTab.setTextColor(0xFF000000);
                host.stickyWantEatTab.setTextColor(0xFF000000);
                host.stickyPhotoTab.setTextColor(0xFFFFFFFF);
                host.recordTab.setBackgroundResource(0);
                host.wantEatTab.setBackgroundResource(0);
                host.photoTab.setBackgroundResource(R.drawable.pic_happy_module_bg);
                host.recordTab.setTextColor(0xFF000000);
                host.wantEatTab.setTextColor(0xFF000000);
                host.photoTab.setTextColor(0xFFFFFFFF);

                break;
        }
    }
}
