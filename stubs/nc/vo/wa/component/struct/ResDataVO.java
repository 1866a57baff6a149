// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.struct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResDataVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<Object> list;

    public List<Object> getList() {
        return list;
    }

    public void setList(List<Object> list) {
        this.list = list == null || list instanceof ArrayList ? list : new ArrayList<Object>(list);
    }
}
