/*
 * Holds a list of WAGroup entries along with one group's id, name, type and selected flag. After
 * construction the list is an empty ArrayList rather than null.
 */
package wa.android.common.cell;

import java.util.ArrayList;

import nc.vo.wa.component.struct.WAGroup;

public class WAGroupHolder {

    public ArrayList<WAGroup> groups = null;
    public String groupId = null;
    public String groupName = null;
    public String groupType = null;
    public boolean selected = false;

    public WAGroupHolder() {
        groups = new ArrayList<WAGroup>();
    }

    public ArrayList<WAGroup> getGroups() {
        return groups;
    }
}
