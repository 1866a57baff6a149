// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.common;

import java.io.Serializable;

public class SearchConditionVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String conditiondesc;

    public String getConditiondesc() {
        return conditiondesc;
    }

    public void setConditiondesc(String conditiondesc) {
        this.conditiondesc = conditiondesc;
    }
}
