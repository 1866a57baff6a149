// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.struct;

import java.io.Serializable;
import java.util.ArrayList;

public class Action implements Serializable {

    private static final long serialVersionUID = 1L;

    private String actiontype;
    private ReqParamsVO paramstags;
    private ResResultVO resresulttags;

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public ReqParamsVO getParamstags() {
        return paramstags;
    }

    public void setParamstags(ReqParamsVO paramstags) {
        this.paramstags = paramstags;
    }

    public ResResultVO getResresulttags() {
        return resresulttags;
    }

    public void setResresulttags(ResResultVO resresulttags) {
        this.resresulttags = resresulttags;
    }

    public Action appendParameter(String name, String value) {
        if (paramstags == null) {
            paramstags = new ReqParamsVO();
        }
        if (paramstags.getParamlist() == null) {
            paramstags.setParamlist(new ArrayList<ParamTagVO>());
        }
        paramstags.getParamlist().add(new ParamTagVO(name, value));
        return this;
    }
}
