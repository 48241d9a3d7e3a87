/*
 * Restores WeChatInviteFragment as the invite button's click listener, undoing the removal made
 * while a share is sent.
 */
package cn.norvevik.juewei.ui.home;

class ReenableClickRunnable implements Runnable {
	final WeChatInviteFragment fragment;

	ReenableClickRunnable(WeChatInviteFragment fragment) {
		this.fragment = fragment;
	}

	public void run() {
		this.fragment.inviteButton.setOnClickListener(this.fragment);
	}
}
