/*
 * Callback contract with one hook for starting a search and one for cancelling.
 */
package wa.android.common.view;

public interface SearchActionListener {

	public void onSearch();

	public void onCancel();
}
