/*
 * Implements all four ApiCallback methods as no-ops, so subclasses override only the events they
 * handle.
 */
package cn.norvevik.juewei.net;

/**
 * 空回调
 *
 */
public class EmptyApiCallback implements ApiCallback {

    @Override
    public void onSuccess() {
    }

    @Override
    public void onFailure(Throwable ex, String message) {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onFinish() {
    }

}
