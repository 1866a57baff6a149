/*
 * Click handler that flips the row cell's switch state between "0" and "1" and sets the matching
 * off or on background.
 */
package wa.android.common.view;

import android.view.View;

import wa.android.common.DrawableIds;

/**
 * 点击切换开关图片
 * 
 */
class SwitchToggleListener implements android.view.View.OnClickListener {
	final RowCellView view;

	SwitchToggleListener(RowCellView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		// A blank state such as " " counts as off and becomes "1"; any value other than "0", "1"
		// or blank stays as it is and no background is set.
		if (view.switchState.equals("0")
				|| view.switchState.trim().equals("")) {
			view.switchState = "1";
		} else if (view.switchState.equals("1")) {
			view.switchState = "0";
		}
		if (view.switchState.equals("0")) {
			view.switchView
					.setBackgroundResource(DrawableIds.commonkit_switches_off_normal);
		} else if (view.switchState.equals("1")) {
			view.switchView
					.setBackgroundResource(DrawableIds.commonkit_switches_on_normal);
		}
	}
}
