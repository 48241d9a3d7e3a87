/*
 * Delayed task that calls SplashActivity.enterApp when the splash delay ends.
 */
package cn.norvevik.juewei.ui;

class SplashRunnable implements Runnable {

	final SplashActivity splashActivity;

	SplashRunnable(SplashActivity splashActivity) {
		this.splashActivity = splashActivity;
	}

	@Override
	public void run() {
		splashActivity.enterApp();
	}

}
