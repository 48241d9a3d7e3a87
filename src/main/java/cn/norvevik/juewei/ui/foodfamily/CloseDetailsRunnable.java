/*
 * Runnable that finishes the FamilyDetailsActivity stored in the static
 * FamilyDetailsActivity.activeInstance field, so that field must be set when it runs.
 */
package cn.norvevik.juewei.ui.foodfamily;

class CloseDetailsRunnable implements Runnable {

    final InputActivity activity;

    CloseDetailsRunnable(InputActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        //关闭美食详情
        FamilyDetailsActivity.activeInstance.finish();
    }
}
