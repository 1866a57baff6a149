/*
 * Callback contract reporting a selection status as a single integer.
 */
package wa.android.common.view;

public interface SearchStateListener {

	public void onSelected(int status);
}
