/*
 * Posted by peekMsgLayout; 30 seconds later it slides the message bar back off screen.
 */
package cn.norvevik.juewei.ui.foodfamily;

class HideMsgTask implements Runnable {

    final FamilyFoodFragment fragment;

    HideMsgTask(FamilyFoodFragment target) {
        fragment = target;
    }

    @Override
    public void run() {
        fragment.restoreMsgLayout();
    }

}
