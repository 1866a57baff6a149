// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.struct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ChildRowVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ItemVO> item;

    public List<ItemVO> getItem() {
        return item;
    }

    public void setItem(List<ItemVO> item) {
        this.item = item == null || item instanceof ArrayList ? item : new ArrayList<ItemVO>(item);
    }
}
