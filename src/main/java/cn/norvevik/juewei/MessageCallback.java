/*
 * When the call succeeds, sends the android.action.jw.message local broadcast, with no extras, and
 * then asks PushService to show notifications for the message list given at construction. Other
 * callback events keep the empty base behaviour.
 */
package cn.norvevik.juewei;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import cn.norvevik.juewei.net.EmptyApiCallback;

import java.util.List;

/**
 * 消息回调
 * 
 */
class MessageCallback extends EmptyApiCallback {

    /** 所属服务 */
    final PushService service;

    /** 消息列表 */
    private final List messages;

    /**
     * 创建回调
     * 
     * @param self
     *            所属服务
     * @param messages
     *            消息列表
     */
    MessageCallback(PushService self, List messages) {
        super();
        this.service = self;
        this.messages = messages;
    }

    @Override
    public void onSuccess() {
        Intent intent = new Intent("android.action.jw.message");
        LocalBroadcastManager.getInstance(service.getApplication()).sendBroadcast(intent);
        service.showPushNotifications(messages);
    }

}
