/*
 * When the list request succeeds, stores the presenter's magazines on the fragment. It then builds
 * two adapters over that same list: MagazineAdapter for the gallery and MagazineAdapter2 for the
 * shelf list.
 */
package cn.norvevik.juewei.ui.foodmagazine;

import cn.norvevik.juewei.net.EmptyApiCallback;
import cn.norvevik.juewei.net.periodical.PeriodicalListPresenter;

class MagazineListCallback extends EmptyApiCallback {
    final MagazineFragment fragment;
    private final PeriodicalListPresenter magazineResult;

    MagazineListCallback(MagazineFragment fragment, PeriodicalListPresenter magazineResult) {
        this.fragment = fragment;
        this.magazineResult = magazineResult;
    }

    @Override
    public void onSuccess() {
        // Both adapters and the click listener share this one list reference.
        fragment.magazines = magazineResult.result.magazines;
        MagazineAdapter adapter = new MagazineAdapter(fragment.getActivity(), fragment.magazines);
        fragment.gallery.setAdapter(adapter);

        MagazineAdapter2 shelfAdapter = new MagazineAdapter2(fragment.getActivity(), fragment.magazines);
        fragment.shelfList.setAdapter(shelfAdapter);
    }
}
