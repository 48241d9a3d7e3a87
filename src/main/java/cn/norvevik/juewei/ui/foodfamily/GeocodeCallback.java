package cn.norvevik.juewei.ui.foodfamily;

/**
 * Result of a reverse-geocode lookup: onStart before the request, onResult with the raw response
 * text.
 */
public interface GeocodeCallback {

    void onStart();

    void onResult(String result);
}
