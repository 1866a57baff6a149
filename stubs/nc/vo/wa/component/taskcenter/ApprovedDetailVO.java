// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.taskcenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ApprovedDetailVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String makername;
    private String psnid;
    private String submitdate;
    private List<ApproveHistoryVO> list;

    public String getMakername() {
        return makername;
    }

    public void setMakername(String makername) {
        this.makername = makername;
    }

    public String getPsnid() {
        return psnid;
    }

    public void setPsnid(String psnid) {
        this.psnid = psnid;
    }

    public String getSubmitdate() {
        return submitdate;
    }

    public void setSubmitdate(String submitdate) {
        this.submitdate = submitdate;
    }

    public List<ApproveHistoryVO> getList() {
        return list;
    }

    public void setList(List<ApproveHistoryVO> list) {
        this.list = list == null || list instanceof ArrayList ? list : new ArrayList<ApproveHistoryVO>(list);
    }
}
