// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.struct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReqParamsVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ParamTagVO> paramlist;

    public List<ParamTagVO> getParamlist() {
        return paramlist;
    }

    public void setParamlist(List<ParamTagVO> paramlist) {
        this.paramlist = paramlist == null || paramlist instanceof ArrayList ? paramlist : new ArrayList<ParamTagVO>(paramlist);
    }
}
