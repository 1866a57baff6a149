package wa.android.common;

/**
 * The view ids the code names through this class; each one is the app R entry of the same name.
 */
public final class ViewIds {

	public static final int year = com.yonyouup.u8.expense.R.id.year;
	public static final int month = com.yonyouup.u8.expense.R.id.month;
	public static final int day = com.yonyouup.u8.expense.R.id.day;
	public static final int hour = com.yonyouup.u8.expense.R.id.hour;
	public static final int min = com.yonyouup.u8.expense.R.id.min;
	public static final int datepicker = com.yonyouup.u8.expense.R.id.datepicker;
	public static final int timepicker = com.yonyouup.u8.expense.R.id.timepicker;
	public static final int line = com.yonyouup.u8.expense.R.id.line;
	public static final int viewfinder_view = com.yonyouup.u8.expense.R.id.viewfinder_view;
	public static final int txtResult = com.yonyouup.u8.expense.R.id.txtResult;
	public static final int barcode_flashBtn = com.yonyouup.u8.expense.R.id.barcode_flashBtn;
	public static final int preview_view = com.yonyouup.u8.expense.R.id.preview_view;

	private ViewIds() {
	}
}
