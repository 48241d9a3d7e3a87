package cn.norvevik.juewei.ui.foodstreet;

import java.io.InputStream;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Fetches a page and extracts the city name into the activity on a background thread.
 */
class ShopLocationFetcher implements Runnable {

    /** 地址, 可由系统属性juewei.ip.lookup设置 */
    static final String LOOKUP_URL = System.getProperty("juewei.ip.lookup", "http://ip.chinaz.com/");

    ShopLocationFetcher(StreetShopActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HttpResponse httpResponse;
        InputStream content;
        try {
            httpResponse = new DefaultHttpClient().execute(new HttpGet(
                    LOOKUP_URL));
            content = httpResponse.getEntity().getContent();
            // Any failure, including text without both markers, leaves city at its earlier value.
            String page = StreetShopActivity.readStream(content);
            // keep the text between the province and city markers
            activity.city = page.split("省")[1].split("市")[0];
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final StreetShopActivity activity;
}
