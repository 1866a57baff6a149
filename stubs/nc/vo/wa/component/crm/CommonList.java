// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.crm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CommonList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ListGroup> groups;

    public List<ListGroup> getGroups() {
        return groups;
    }

    public void setGroups(List<ListGroup> groups) {
        this.groups = groups == null || groups instanceof ArrayList ? groups : new ArrayList<ListGroup>(groups);
    }
}
