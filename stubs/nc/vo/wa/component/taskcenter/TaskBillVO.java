// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.taskcenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import nc.vo.wa.component.struct.DataVO;
import nc.vo.wa.component.struct.RowVO;

public class TaskBillVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String rowcnt;
    private List<RowVO> listrow;
    private DataVO data;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRowcnt() {
        return rowcnt;
    }

    public void setRowcnt(String rowcnt) {
        this.rowcnt = rowcnt;
    }

    public List<RowVO> getListrow() {
        return listrow;
    }

    public void setListrow(List<RowVO> listrow) {
        this.listrow = listrow == null || listrow instanceof ArrayList ? listrow : new ArrayList<RowVO>(listrow);
    }

    public DataVO getData() {
        return data;
    }

    public void setData(DataVO data) {
        this.data = data;
    }
}
