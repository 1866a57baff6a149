/*
 * Module registration for expenses: the constructor hands its id and class to ModuleBase, and
 * onBoard only prints a trace line.
 */
package wa.android.expenses;

import nc.vo.wa.component.struct.WAComponentInstancesVO;

import wa.android.common.ModuleBase;
import wa.android.common.activity.MainBoardItemView;

public class ExpensesModule extends ModuleBase {

	public ExpensesModule(String id, Class clz) {
		super(id, clz);
	}

	@Override
	public void onBoard(MainBoardItemView item,
			WAComponentInstancesVO instancevo) {
		System.out.println(" - this is expenses module - onBoard()");
	}
}
