/*
 * Carries a page tag so HomeMenuFragment.showPage can run from a Handler after the menu-collapse
 * delay.
 */
package cn.norvevik.juewei.ui.home;

class ShowPageTask implements Runnable {
	
	final HomeMenuFragment fragment;
	private final String pageName;
	private final MainActivity activity;
	
	ShowPageTask(HomeMenuFragment fragment, MainActivity activity, String pageName) {
		this.fragment = fragment;
	    this.activity = activity;
	    this.pageName = pageName;
	}

	@Override
	public void run() {
		fragment.showPage(activity, pageName);
	}
}
