package wa.android.common;

/**
 * The drawable ids the code names through this class; each one is the app R entry of the same name.
 */
public final class DrawableIds {

	public static final int search_icon_focus = com.yonyouup.u8.expense.R.drawable.search_icon_focus;
	public static final int search_area_focus = com.yonyouup.u8.expense.R.drawable.search_area_focus;
	public static final int commonkit_switches_off_normal = com.yonyouup.u8.expense.R.drawable.commonkit_switches_off_normal;
	public static final int commonkit_switches_on_normal = com.yonyouup.u8.expense.R.drawable.commonkit_switches_on_normal;

	private DrawableIds() {
	}
}
