// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.struct;

import java.io.Serializable;
import java.util.ArrayList;

public class WAComponentInstanceVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String componentid;
    private Actions actions;

    public String getComponentid() {
        return componentid;
    }

    public void setComponentid(String componentid) {
        this.componentid = componentid;
    }

    public Actions getActions() {
        return actions;
    }

    public void setActions(Actions actions) {
        this.actions = actions;
    }

    public Action getAction(String actiontype) {
        if (actions != null && actions.getActions() != null) {
            for (Action action : actions.getActions()) {
                if (actiontype.equals(action.getActiontype())) {
                    return action;
                }
            }
        }
        return null;
    }

    public Action appendAction(String actiontype) {
        Action action = new Action();
        action.setActiontype(actiontype);
        if (actions == null) {
            actions = new Actions();
        }
        if (actions.getActions() == null) {
            actions.setActions(new ArrayList<Action>());
        }
        actions.getActions().add(action);
        return action;
    }
}
