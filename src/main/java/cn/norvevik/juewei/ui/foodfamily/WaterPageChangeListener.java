package cn.norvevik.juewei.ui.foodfamily;

class WaterPageChangeListener extends android.support.v4.view.bq {

    final WaterCameraActivity activity;

    WaterPageChangeListener(WaterCameraActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(int index) {
        super.a(index);
        // Index 0 is the page without a watermark, so watermark i sits at waterDrawableIds[index -
        // 1].
        activity.selectedIndex = index;
    }
}
