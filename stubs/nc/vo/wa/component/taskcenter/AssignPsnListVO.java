// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.taskcenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AssignPsnListVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<UserVO> user;

    public List<UserVO> getUser() {
        return user;
    }

    public void setUser(List<UserVO> user) {
        this.user = user == null || user instanceof ArrayList ? user : new ArrayList<UserVO>(user);
    }
}
