package wa.android.expenses.store;

/**
 * 
 * the enum ListType
 */
public enum ListType {
	/**
	 * EXPENSE field
	 */
	EXPENSE;
}
