package cn.norvevik.component;

/**
 * Moves the cover up from its offset, at the release speed but fast enough to leave within
 * animDuration, then has the handler remove the view (message 1).
 */
class AnimFlingThread extends Thread {

    static final int FRAME_MILLIS = 16;

    final AnimView view;

    AnimFlingThread(AnimView view) {
        this.view = view;
    }

    @Override
    public void run() {
        int height = view.getHeight();
        // A frameDelay of zero or less falls back to 16 ms per frame.
        int frame = view.frameDelay > 0 ? view.frameDelay : FRAME_MILLIS;
        // px per ms, negative is up; an infinite or NaN release speed falls back to the minimum
        float speed = Math.min(view.velocity, -(float) height / view.animDuration);
        if (Float.isNaN(speed) || Float.isInfinite(speed)) {
            speed = -(float) height / view.animDuration;
        }
        // Example: height 1000 and animDuration 500 give at least -2 px/ms, so 32 px per 16 ms
        // frame and about 32 frames.
        while (view.offsetY > -height) {
            view.offsetY += speed * frame;
            view.postInvalidate();
            try {
                Thread.sleep(frame);
            } catch (InterruptedException e) {
                break;
            }
        }
        // Also sent after an interruption, so the view is removed either way.
        view.handler.sendEmptyMessage(1);
    }
}
