// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.product;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContentFreeTermValueVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<String> freetermvalue;

    public List<String> getFreetermvalue() {
        return freetermvalue;
    }

    public void setFreetermvalue(List<String> freetermvalue) {
        this.freetermvalue = freetermvalue == null || freetermvalue instanceof ArrayList ? freetermvalue : new ArrayList<String>(freetermvalue);
    }
}
