package wa.android.search;

/**
 * Receives the outcome of a KeywordSearchTask.
 */
public interface SearchResultListener {

	public void onFailure();

	public void onResult(String keyword);
}
