/*
 * Hides the soft keyboard for the fragment's input field; the photo button posts it with a 200 ms
 * delay.
 */
package cn.norvevik.juewei.ui.foodfamily;

import cn.norvevik.juewei.util.Utils;

class ShowKeyboardRunnable implements Runnable {


	ShowKeyboardRunnable(ExpressionInputFragment inputFragment) {
		this.fragment = inputFragment;
	}

	@Override
	public void run() {
		Utils.hideKeyboard(fragment.getActivity(),
				fragment.inputContent);
	}

	final ExpressionInputFragment fragment;

}
