// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.taskcenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TaskActionListVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<TaskActionVO> action;

    public List<TaskActionVO> getAction() {
        return action;
    }

    public void setAction(List<TaskActionVO> action) {
        this.action = action == null || action instanceof ArrayList ? action : new ArrayList<TaskActionVO>(action);
    }
}
