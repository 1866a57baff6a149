// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.struct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<RowVO> row;

    public List<RowVO> getRow() {
        return row;
    }

    public void setRow(List<RowVO> row) {
        this.row = row == null || row instanceof ArrayList ? row : new ArrayList<RowVO>(row);
    }
}
