// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.taskcenter;

import java.io.Serializable;
import java.util.List;

public class AuditResultList implements Serializable {

    private static final long serialVersionUID = 1L;

    private int successcount;
    private int failcount;
    private List<String> messages;

    public int getSuccesscount() {
        return successcount;
    }

    public void setSuccesscount(int successcount) {
        this.successcount = successcount;
    }

    public int getFailcount() {
        return failcount;
    }

    public void setFailcount(int failcount) {
        this.failcount = failcount;
    }

    public List<String> getMessages() {
        return messages;
    }

    public void setMessages(List<String> messages) {
        this.messages = messages;
    }
}
