/*
 * Receives the comment text and attached photo paths when sending.
 */
package cn.norvevik.juewei.ui.foodfamily;

import java.util.List;

/**
 * 
 * 描述:发送的监听
 */
public interface OnSendListener {
	public void onSend(String content, List<String> paths);
}
