// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.taskcenter;

import java.io.Serializable;

public class ApproveHistoryVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String handername;
    private String handerdate;
    private String note;
    private String action;
    private String psnid;

    public String getHandername() {
        return handername;
    }

    public void setHandername(String handername) {
        this.handername = handername;
    }

    public String getHanderdate() {
        return handerdate;
    }

    public void setHanderdate(String handerdate) {
        this.handerdate = handerdate;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getPsnid() {
        return psnid;
    }

    public void setPsnid(String psnid) {
        this.psnid = psnid;
    }
}
