/*
 * Makes random UUID strings for use as row ids.
 */
package wa.android.expenses.data;

import java.util.UUID;

public class RowIdGenerator {
	public static String newRowIdKey = "NewModelRowId";
	
	public static String generateId(){
		return UUID.randomUUID().toString();
	}
}
