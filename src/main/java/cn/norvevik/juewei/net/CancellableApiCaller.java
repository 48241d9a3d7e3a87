package cn.norvevik.juewei.net;

import android.content.Context;
import android.util.Log;

import java.lang.reflect.ParameterizedType;

/**
 * 接口调用
 * 
 * @param <REQUEST>
 *            请求类型
 * @param <RESPONSE>
 *            响应类型
 *            
 */
public abstract class CancellableApiCaller<REQUEST extends ApiRequestV2, RESPONSE extends ApiResponse> {

    /** 是否撤销 */
    boolean cancelled = false;

    /** 请求 */
    REQUEST request;

    /** 响应 */
    public RESPONSE response;

    /** 上下文环境 */
    protected Context context;

    /** 任务 */
    CancellableApiCallTask task;

    /** 响应类型 */
    protected Class<RESPONSE> responseClass;

    /**
     * 实例化
     * 
     * @param context
     *            上下文
     */
    @SuppressWarnings("unchecked")
    public CancellableApiCaller(Context context) {
        this.context = context;
        // RESPONSE is taken from the direct superclass's second type argument. Going through
        // SettingsApiCaller works because it keeps both type parameters in the same order. Any
        // other intermediate class must do the same.
        this.responseClass = (Class<RESPONSE>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[1];
    }

    /** 撤销 */
    public void cancel() {
        // Only sets the flag. It does not stop a running task, and nothing here resets it to
        // false.
        cancelled = true;
    }

    /**
     * 执行访问
     * 
     * @param callback
     *            回调方法
     */
    protected void execute(int type, ApiCallback callback) {
        // Starting a new call cancels the previous task and clears its response, so only the
        // latest call completes. request must be set first because the log reads it.
        if (task != null) {
            task.cancel(true);
            response = null;
            Log.w("网络访问", request.getClass().getSimpleName() + " 前一个任务被取消");
        }
        task = new CancellableApiCallTask(this, type, callback);
        task.execute("");
    }

    /**
     * 返回成功
     * 
     * @param type
     *            标识号
     * @param request
     *            请求
     * @param response
     *            响应
     */
    protected void onSuccess(int type, REQUEST request, RESPONSE response) {
    }

    /**
     * 返回失败
     * 
     * @param type
     *            标识号
     * @param request
     *            请求
     */
    protected void onFailure(int type, REQUEST request) {
    }

    /**
     * 访问前准备请求
     * 
     * @param type
     *            标识号
     * @param request
     *            请求
     */
    protected void onPrepare(int type, REQUEST request) {
    }

    /**
     * 返回结果(先于onSuccess)
     * 
     * @param type
     *            标识号
     * @param request
     *            请求
     * @param response
     *            响应
     */
    protected void onResult(int type, REQUEST request, RESPONSE response) {
    }

    /**
     * 设置请求参数
     * 
     * @param request
     *            请求参数
     */
    protected void setRequest(REQUEST request) {
        // Kept by reference and handed to the hooks of later calls.
        this.request = request;
    }

}
