package wa.android.dialog;

/**
 * Receives the item picked in a ChoiceDialog.
 */
public interface OnItemPickListener {

    void onSelected(String title, int position);
}
