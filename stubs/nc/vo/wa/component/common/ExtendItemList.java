// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExtendItemList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ExtendItem> items;

    public List<ExtendItem> getItems() {
        return items;
    }

    public void setItems(List<ExtendItem> items) {
        this.items = items == null || items instanceof ArrayList ? items : new ArrayList<ExtendItem>(items);
    }
}
