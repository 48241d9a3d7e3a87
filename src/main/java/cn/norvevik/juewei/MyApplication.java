/*
 * Initialises the image loader when the process starts, and hands out one shared cached thread
 * pool and a map engine that is built on first use.
 */
package cn.norvevik.juewei;

import android.app.Application;

import com.baidu.mapapi.BMapManager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * 应用入口：初始化图片加载器，提供公用线程池
 */
public class MyApplication extends Application {

    /** 公用线程池 */
    private static final Executor threadPool = Executors.newCachedThreadPool();

    /**
     * A cached pool reuses idle threads and creates new ones when all are busy, so the number of
     * tasks running at once has no cap.
     */
    public static Executor getThreadPool() {
        return threadPool;
    }

    /** 百度地图引擎, 首次使用时创建 */
    private BMapManager mapManager;

    public BMapManager getMapManager() {
        // Only the first call creates and initialises the engine; every later call returns the
        // same instance.
        if (mapManager == null) {
            mapManager = new BMapManager(this);
            mapManager.init("YOUR_BAIDU_MAP_AK", new MapNetworkListener(this));
        }
        return mapManager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Runs once per process, before any activity starts, so later display calls find the
        // loader singleton already configured.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
