// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.taskcenter;

import java.io.Serializable;

public class TaskActionVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String code;
    private String actflag;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getActflag() {
        return actflag;
    }

    public void setActflag(String actflag) {
        this.actflag = actflag;
    }
}
