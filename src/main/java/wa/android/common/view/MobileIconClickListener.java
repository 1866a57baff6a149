/*
 * Click handler that prints a trace line and passes the row cell's context and current switch
 * state to MobileIconHelper.
 */
package wa.android.common.view;

import android.view.View;

/**
 * 手机图标点击事件
 *
 */
 class MobileIconClickListener implements
		android.view.View.OnClickListener {
	final RowCellView view;

	MobileIconClickListener(RowCellView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		System.out.println(" mobile icon");
		MobileIconHelper.handleClick(view.context, view.switchState);
	}
}
