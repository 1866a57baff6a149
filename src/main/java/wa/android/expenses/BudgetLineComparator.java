/*
 * Raw Comparator that orders budget lines by their line id parsed as a decimal int, ascending.
 */
package wa.android.expenses;

import wa.android.expenses.data.BudgetInfoData;

class BudgetLineComparator implements java.util.Comparator {
	final ExpensesVoucherHelper helper;

	BudgetLineComparator(ExpensesVoucherHelper helper) {
		this.helper = helper;
	}

	public int compareLineId(BudgetInfoData line1, BudgetInfoData line2) {
		// Ids compare as numbers, not text, so "10" sorts after "9"; a null or non-numeric id
		// makes Integer.parseInt throw NumberFormatException.
		return (Integer.parseInt(line1.getLineId()) < Integer.parseInt(line2.getLineId())) ? -1 : (Integer
				.parseInt(line1.getLineId()) > Integer.parseInt(line2.getLineId())) ? 1 : 0;

	}

	@Override
	public int compare(Object line1, Object line2) {
		return compareLineId((BudgetInfoData) line1, (BudgetInfoData) line2);
	}
}
