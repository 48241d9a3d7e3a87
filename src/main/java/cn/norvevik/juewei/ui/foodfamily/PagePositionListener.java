package cn.norvevik.juewei.ui.foodfamily;

class PagePositionListener extends android.support.v4.view.bq {

    final ItemClickListener owner;

    PagePositionListener(ItemClickListener owner){
        this.owner = owner;
    }

    @Override
    public void a(int index) {
        super.a(index);
        owner.activity.labelContainer = index;
    }
}
