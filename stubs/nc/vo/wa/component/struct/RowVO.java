// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.struct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RowVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String status;
    private String style;
    private List<ItemVO> item;
    private List<ChildRowVO> child;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public List<ItemVO> getItem() {
        return item;
    }

    public void setItem(List<ItemVO> item) {
        this.item = item == null || item instanceof ArrayList ? item : new ArrayList<ItemVO>(item);
    }

    public List<ChildRowVO> getChild() {
        return child;
    }

    public void setChild(List<ChildRowVO> child) {
        this.child = child == null || child instanceof ArrayList ? child : new ArrayList<ChildRowVO>(child);
    }
}
