package wa.android.common;

/**
 * The layout ids the code names through this class; each one is the app R entry of the same name.
 */
public final class LayoutIds {

	public static final int layout_datetimepicker = com.yonyouup.u8.expense.R.layout.layout_datetimepicker;
	public static final int scan = com.yonyouup.u8.expense.R.layout.scan;

	private LayoutIds() {
	}
}
