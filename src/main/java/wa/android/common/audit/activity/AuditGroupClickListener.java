/*
 * Swallows every group tap so an ExpandableListView's groups keep whatever expanded or collapsed
 * state the code set.
 */
package wa.android.common.audit.activity;

import android.view.View;
import android.widget.ExpandableListView;

/*************************************************
 * 消费分组点击事件，分组不随点击展开或收起
 *
 */
class AuditGroupClickListener implements ExpandableListView.OnGroupClickListener {

    private final AuditActivity activity;

    AuditGroupClickListener(AuditActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

        // Returning true marks the click as handled, which stops the list's default
        // expand/collapse toggle.
        return true;
    }
}
