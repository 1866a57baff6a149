package wa.android;

import wa.android.common.App;
import wa.android.expenses.ExpensesModule;

/**
 * Fills the main board with the app's modules when the application starts.
 */
public final class AppInitializer {

    /*
     * Named rather than referenced so that the application class builds before the expense
     * screens do; a module whose screen is not in the build is left off the board.
     */
    private static final String EXPENSES_ACTIVITY = "wa.android.expenses.activity.ExpensesListActivity";

    private AppInitializer() {
    }

    public static void init() {
        App.mainBoardItems.clear();
        try {
            App.mainBoardItems.add(new ExpensesModule("费用报销", Class.forName(EXPENSES_ACTIVITY)));
        } catch (ClassNotFoundException e) {
            App.log('w', AppInitializer.class, "not in this build: " + EXPENSES_ACTIVITY);
        }
    }
}
