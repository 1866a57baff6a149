package wa.android;

import wa.android.common.App;
import wa.android.expenses.ExpensesModule;
import wa.android.expenses.activity.ExpensesListActivity;

/**
 * Fills the main board with the app's modules when the application starts.
 */
public final class AppInitializer {

    private AppInitializer() {
    }

    public static void init() {
        App.mainBoardItems.clear();
        App.mainBoardItems.add(new ExpensesModule("费用报销", ExpensesListActivity.class));
    }
}
