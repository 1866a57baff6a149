/*
 * Raw Comparator that orders voucher body lines by ascending row number taken from each line's
 * body extension.
 */
package wa.android.expenses;

import wa.android.expenses.data.VoucherBodyData;

class BodyRowComparator implements java.util.Comparator {
	final ExpensesVoucherHelper helper;

	BodyRowComparator(ExpensesVoucherHelper helper) {
		this.helper = helper;
	}

	public int compareRowNo(VoucherBodyData line1, VoucherBodyData line2) {
		// Explicit comparisons rather than subtraction avoid overflow; row numbers 3 and 7 give
		// -1, 7 and 3 give 1, equal numbers 0.
		return (line1.getBodyExtend().getRowNo() < line2.getBodyExtend().getRowNo()) ? -1 : (line1.getBodyExtend()
				.getRowNo() > line2.getBodyExtend().getRowNo()) ? 1 : 0;

	}

	@Override
	public int compare(Object line1, Object line2) {
		return compareRowNo((VoucherBodyData) line1, (VoucherBodyData) line2);
	}
}
