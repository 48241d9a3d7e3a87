/*
 * Updates a fan list row after a follow or unfollow request reports success, but only when the
 * adapter's store returns result code 1. It then changes three things together: the row's button
 * drawable, the row's follow state, and the signed-in user's attends string, which is saved back
 * through the store. Follow state lives either in holder.attending or in the item's status,
 * depending on the activity's otherId and type. The attends string stores ids as ",[id]" tokens:
 * following appends a token, and unfollowing removes it with replace.
 */
package cn.norvevik.juewei.ui.foodhappy;

import cn.norvevik.juewei.db.entity.User;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.ui.home.UserSession;
import cn.norvevik.jwdde.R;

class FocusToggleListener extends EmptyApiCallback {

    /**
     * Row views whose button drawable and attending flag are updated in place.
     */
    private FoodHappyViewHolder holder;
    /**
     * Index into adapter.items, fixed when the listener is built and read each time onSuccess
     * runs.
     */
    private int position;
    final FansAdapter adapter;

    public FocusToggleListener(FansAdapter fansAdapter, FoodHappyViewHolder viewHolder, int position) {
        adapter = fansAdapter;
        this.holder = viewHolder;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        // Any other result code leaves the UI, item and user unchanged, with no toast.
        if (adapter.store.getResultCode() != 1) return;
        // otherId 0 with type 1 tracks follow state on holder.attending rather than on the
        // item's status.
        if (adapter.activity.otherId == 0 && 1 == adapter.activity.type) {
            // 在关注列表中直接切换关注状态
            if (holder.attending) {
                adapter.showToast("取消成功").show();
                holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_add);
                User user = UserSession.loadUser(adapter.context);
                user.attends =
                        user.attends.replace(",[" + adapter.items.get(position).id + "]", "");
                adapter.store.saveUser(user);
            } else {
                adapter.showToast("关注成功").show();
                // Only the drawable depends on status here; the item's status itself is never
                // modified in this branch.
                if(adapter.items.get(position).status == 0){
                    holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_one);
                }else{
                    holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_two);
                }
                User user = UserSession.loadUser(adapter.context);
                user.attends += ",[" + adapter.items.get(position).id + "]";
                adapter.store.saveUser(user);

            }
            // Flipped after both branches, so the next success on this row takes the opposite
            // branch.
            holder.attending = !holder.attending;
        } else if (adapter.items.get(position).status == 0 || adapter.items.get(position).status == 2) {
            adapter.showToast("关注成功").show();
            if ((adapter.activity.otherId == 0 && 2 == adapter.activity.type)) {
                holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_two);
                // Under type 2 the status is set to 1 directly, so 0 and 2 both become 1.
                adapter.items.get(position).status = 1;
            } else {
                if (adapter.items.get(position).status == 0) {
                    holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_one);
                }
                if (adapter.items.get(position).status == 2) {
                    holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_two);
                }
                // Otherwise the status steps up: 0 becomes 1 and 2 becomes 3.
                adapter.items.get(position).status++;
            }
            User user = UserSession.loadUser(adapter.context);
            // The token is appended without checking for an existing one, while replace on
            // unfollow removes every copy.
            user.attends += ",[" + adapter.items.get(position).id + "]";
            adapter.store.saveUser(user);

        } else {
            adapter.showToast("取消关注成功").show();
            // Outside type 3 with otherId 0, status resets to 0; otherwise it steps down, e.g.
            // 3 becomes 2.
            if (adapter.activity.otherId == 0 && 3 != adapter.activity.type) {
                holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_add);
               adapter.items.get(position).status = 0;
            } else {
                holder.focusButton.setBackgroundResource(R.drawable.icon_happy_focus_add);
                adapter.items.get(position).status--;
            }


            User user = UserSession.loadUser(adapter.context);
            user.attends =
                    user.attends.replace(",[" + adapter.items.get(position).id + "]", "");
            adapter.store.saveUser(user);

        }
    }


}
