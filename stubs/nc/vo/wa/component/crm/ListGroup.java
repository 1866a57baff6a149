// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.crm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ListGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private String groupname;
    private List<ListItem> items;

    public String getGroupname() {
        return groupname;
    }

    public void setGroupname(String groupname) {
        this.groupname = groupname;
    }

    public List<ListItem> getItems() {
        return items;
    }

    public void setItems(List<ListItem> items) {
        this.items = items == null || items instanceof ArrayList ? items : new ArrayList<ListItem>(items);
    }
}
