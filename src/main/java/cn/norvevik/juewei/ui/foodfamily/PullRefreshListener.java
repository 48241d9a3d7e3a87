/*
 * Pull-to-refresh handlers for the comment list on the details screen. Pulling down clears the hot
 * and normal comment lists and the picture URLs, then loads the first page; pulling up asks for
 * the next page starting after the last comment held. Both send the response to ProfileCallback
 * with the activity's callbackComments, and both only show a toast when there is no product.
 */
package cn.norvevik.juewei.ui.foodfamily;

import android.widget.ExpandableListView;
import android.widget.Toast;

import cn.norvevik.juewei.api.CommentListRequest;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

class PullRefreshListener implements PullToRefreshBase.OnRefreshListener2<ExpandableListView> {

    final FamilyDetailsActivity activity;

    PullRefreshListener(FamilyDetailsActivity activity){
        this.activity = activity;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // 下拉刷新

        if (activity.product == null) {
            Toast.makeText(activity.getApplicationContext(), "该话题不存在", Toast.LENGTH_SHORT).show();
        }
        else {
            // 重置评论列表
            activity.hotComments.clear();
            // rebuildImageIndex runs after both comment lists are emptied and before picUrls is
            // cleared.
            activity.normalComments.clear();
            activity.rebuildImageIndex();
            activity.picUrls.clear();

            // 加载评论列表
            activity.commentListRequest.load(new CommentListRequest(activity.product.id, activity.productType), new ProfileCallback(activity, activity.callbackComments));
        }
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<ExpandableListView> refreshView) {
        // 上拉加载
        if (activity.product == null) {
            Toast.makeText(activity.getApplicationContext(), "该话题不存在", Toast.LENGTH_SHORT).show();
            return;
        }

        // The request is built for the current product id and productType, the same pair used for
        // a full reload.
        CommentListRequest request = new CommentListRequest(activity.product.id, activity.productType);

        // id传递普通评论列表的最后一条记录ID，如果没有普通评论，传递热门评论的最后一条记录ID
        if (activity.normalComments.size() > 0) {
            request.id = activity.normalComments.get(activity.normalComments.size() - 1).id;
        }
        else if (activity.hotComments.size() > 0) {
            request.id = activity.hotComments.get(activity.hotComments.size() - 1).id;
        }

        // loadNext is used here instead of load, which the pull-down reload calls.
        activity.commentListRequest.loadNext(request, new ProfileCallback(activity, activity.callbackComments));
    }
}
