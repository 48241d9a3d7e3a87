/*
 * Handles a successful push poll. It shows a login reminder for the first notice of type 0 and
 * drops it from the list, then passes any remaining notices, with the poll position, to
 * PushService. A null response, a ret other than 1, or an empty or null notice list is ignored.
 */
package cn.norvevik.juewei;

import cn.norvevik.juewei.db.entity.Notice;
import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.net.push.PushRegisterPresenter;
import cn.norvevik.juewei.net.push.PushResponse;

import java.util.Iterator;
import java.util.List;

/**
 * 推送拉取回调
 */
class PushCallback extends EmptyApiCallback {

    /** 所属服务 */
    final PushService service;

    /** 推送接口调用 */
    private final PushRegisterPresenter presenter;

    /** 拉取位置 */
    private final int position;

    /**
     * 创建回调
     * 
     * @param self
     *            所属服务
     * @param presenter
     *            推送接口调用
     * @param position
     *            拉取位置
     */
    PushCallback(PushService self, PushRegisterPresenter presenter, int position) {
        super();
        this.service = self;
        this.presenter = presenter;
        this.position = position;
    }

    @Override
    public void onSuccess() {
        PushResponse pushResponse = presenter.result;
        if (pushResponse != null && pushResponse.ret == 1) {// 失败了就直接忽略
            List<Notice> pushs = pushResponse.pushs;
            if (pushs != null && !pushs.isEmpty()) {
                // 过滤异地登录
                Iterator<Notice> iterator = pushs.iterator();
                while (iterator.hasNext()) {
                    Notice push = iterator.next();
                    if (push.type == 0) { // 异地登录
                        service.showLoginReminder(push);
                        // remove changes the list outside the iterator, so the loop must stop
                        // here; calling iterator.next() again would throw
                        // ConcurrentModificationException on lists such as ArrayList. Later type-0
                        // notices stay in the list and get reported.
                        pushs.remove(push);
                        break; // 只处理一个异地登录
                    }
                }
                // If the login notice was the only entry, nothing is reported.
                if (!pushs.isEmpty()) {
                    service.reportPushes(position, pushs);
                }
            }
        }
    }
}
