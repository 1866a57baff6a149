/*
 * Marks one bill body row as unchanged, inserted, updated or deleted.
 */
package wa.android.expenses.data;

//单据体状态定义
public enum ChangeType {
	UnChanged,
	Insert,
	Update,
	Delete;
}
