/*
 * Restores the fragment as the rule button's click listener when the delayed post runs.
 */
package cn.norvevik.juewei.ui.foodexpert;

class ExpertRuleRunnable implements Runnable{
	final ExpertFragment fragment;
	ExpertRuleRunnable(ExpertFragment fragment){
		this.fragment=fragment;
	}
	
	@Override
	public void run() {
		fragment.ruleButton.setOnClickListener(fragment);
	}
}
