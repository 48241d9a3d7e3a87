/*
 * Request base that puts an encrypted payload in the URL. Subclasses give a path and a JSON
 * string; getUrl logs the JSON, encrypts it with the class key using CryptoUtil, URL-encodes it in
 * UTF-8, and joins the server base, path and payload. The base comes from the juewei.server system
 * property, or its default, with /AppInterfaceServer appended, fixed when the class loads.
 */
package cn.norvevik.juewei.net;

import android.text.TextUtils;
import android.util.Log;

import cn.norvevik.juewei.util.CryptoUtil;
import cn.norvevik.juewei.util.GsonHolder;

import com.google.gson.Gson;

import java.net.URLEncoder;

/**
 * 接口访问请求
 *
 */
public abstract class ApiRequestV2 {

    /** 日志TAG */
    private static final String TAG = "网络访问";

    /** 解析JSON */
    private static final Gson gson = GsonHolder.getGson();

    /** 对象转JSON */
    public static String toJson(Object object) {
        // Serialises through the Gson shared from GsonHolder; subclasses can call this from their
        // own toJson().
        return gson.toJson(object);
    }

    /** 密钥 */
    private static final String SECKEY = "CHANGEME";

    /** 访问链接, 服务器地址可由系统属性juewei.server设置 */
    protected static final String accessLink = System.getProperty("juewei.server", "http://203.0.113.10:8080")
            + "/AppInterfaceServer";

    /** 设置了JavaBean后才可以生成URL */
    public String getUrl() {
        String path = getPath();
        // A missing path fails fast, before the payload is built.
        if (TextUtils.isEmpty(path)) {
            throw new RuntimeException("访问路径不能为空！");
        }

        try {
            String content = toJson();
            Log.i(TAG, getClass().getSimpleName() + " 请求参数:" + content);
            String encodeContent = CryptoUtil.encrypt(content, SECKEY);
            encodeContent = URLEncoder.encode(encodeContent, "UTF-8");
            // Joined without a separator, so the path must end with whatever the server expects
            // before the payload.
            return accessLink + path + encodeContent;
        } catch (Exception e) {
            e.printStackTrace();
            // Encryption and encoding errors surface as RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /** 获取路径 */
    protected abstract String getPath();

    /** 生成Json字串 */
    protected abstract String toJson();
}
