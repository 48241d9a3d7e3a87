package cn.norvevik.juewei.ui.foodfamily;

/**
 * Result of a reverse-geocode lookup: onFailure when the lookup fails, onResult with the raw response
 * text.
 */
public interface GeocodeCallback {

    void onFailure();

    void onResult(String result);
}
