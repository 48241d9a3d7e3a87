package cn.norvevik.juewei.net;

import android.content.Context;

import cn.norvevik.juewei.db.VersionDao;

/**
 * 带设置的接口访问
 *
 */
public abstract class SettingsApiCaller<REQUEST extends ApiRequestV2, RESPONSE extends ApiResponse> extends
        CancellableApiCaller<REQUEST, RESPONSE> {

    /** 设置 */
    private VersionDao settings;

    /**
     * 实例化
     * 
     * @param context
     *            上下文
     */
    public SettingsApiCaller(Context context) {
        super(context);
        // Each caller opens its own VersionDao on the given context.
        settings = new VersionDao(context);
    }

    /**
     * 获取int数据
     * 
     * @param name
     *            名字
     * @return 数据
     */
    protected int getInt(String name) {
        // name is used as a VersionDao version key, so it shares that store with any other code
        // reading versions.
        return settings.getVersion(name);
    }
    
    /**
     * 保存int数据
     * 
     * @param name
     *            名称
     * @param value
     *            值
     */
    protected void putInt(String name, int value) {
        // Writes straight through to VersionDao with no caching here.
        settings.setVersion(name, value);
    }

}
