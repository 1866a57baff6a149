// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.ne;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.common.ExtendItemList;
import nc.vo.wa.component.struct.WAGroup;

public class ExpenseVouchLine implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<WAGroup> group;
    private ExtendItemList extenditems;

    public List<WAGroup> getGroup() {
        return group;
    }

    public void setGroup(List<WAGroup> group) {
        this.group = group == null || group instanceof ArrayList ? group : new ArrayList<WAGroup>(group);
    }

    public ExtendItemList getExtenditems() {
        return extenditems;
    }

    public void setExtenditems(ExtendItemList extenditems) {
        this.extenditems = extenditems;
    }
}
