package cn.norvevik.juewei.net;

/**
 * 接口访问回调
 *
 */
public interface ApiCallback {

    /** 成功方法 */
    public abstract void onSuccess();

    /**
     * 失败方法
     * 
     * @param ex
     *            异常
     * @param message
     *            消息
     */
    public abstract void onFailure(Throwable ex, String message);

    /** 访问前 */
    public abstract void onStart();

    /** 访问后 */
    public abstract void onFinish();
}
