package cn.norvevik.component;

/**
 * Started with the cover's load: once the cover has been shown for SHOW_MILLIS and the user has
 * not touched it, it flies away by itself.
 */
class ImageLoadTask implements Runnable {

    static final long SHOW_MILLIS = 3000;

    final AnimView view;

    ImageLoadTask(AnimView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.started) {
            return; // onDraw starts a task on every frame until the cover has arrived
        }
        view.started = true;
        try {
            // waits for the cover, then shows it for SHOW_MILLIS
            while (view.bitmap == null) {
                // Polls every 100 ms. It stops waiting once the view is no longer visible.
                Thread.sleep(100);
                if (view.getVisibility() != android.view.View.VISIBLE) {
                    return;
                }
            }
            Thread.sleep(SHOW_MILLIS);
        } catch (InterruptedException e) {
            return;
        }
        // Checked only once, after the wait. Since started stays true, a touch at that moment
        // means no automatic fling.
        if (!view.touching) {
            new AnimFlingThread(view).start();
        }
    }
}
