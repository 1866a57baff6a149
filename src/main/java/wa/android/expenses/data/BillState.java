/*
 * Bill lifecycle states, declared so each ordinal is VoucherHeadExtend's server code plus one,
 * with Empty at 0.
 */
package wa.android.expenses.data;

public enum BillState {
	Empty,
	Saved,
	Submitted,
	Approving,
	ApproveFail,
	Approved,
	Reconciliated,
	Reconciliating,
	PZMaked;
}
