/*
 * Runs after the 2.5 s delay to close the waiting dialog and show the success toast.
 */
package cn.norvevik.juewei.ui.foodhappy;

class InviteSuccessRunnable implements Runnable {
	final FoodHappyAdapter adapter;

	InviteSuccessRunnable(FoodHappyAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void run() {
		adapter.waitingDialog.dismiss();
		adapter.showInviteSuccess();
	}
}
