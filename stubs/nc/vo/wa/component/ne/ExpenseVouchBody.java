// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.ne;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ExpenseVouchBody implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ExpenseVouchLine> lines;

    public List<ExpenseVouchLine> getLines() {
        return lines;
    }

    public void setLines(List<ExpenseVouchLine> lines) {
        this.lines = lines == null || lines instanceof ArrayList ? lines : new ArrayList<ExpenseVouchLine>(lines);
    }
}
