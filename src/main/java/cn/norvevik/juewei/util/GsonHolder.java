package cn.norvevik.juewei.util;

import com.google.gson.Gson;

/** The one Gson that builds the requests and reads the responses. */
public class GsonHolder {

    /**
     * Created once when the class loads. Gson can be shared between threads, so one instance
     * serves every caller.
     */
    private static final Gson gson = new Gson();

    public static Gson getGson() {
        return gson;
    }
}
