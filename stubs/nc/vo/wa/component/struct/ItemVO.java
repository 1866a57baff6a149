// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.struct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private List<String> value;
    private String id;
    private String hint;
    private String mode;
    private String rule;
    private String ruletxt;
    private String referid;
    private String refertype;
    private String referMark;
    private String checkstatus;
    private String cellCheck;
    private int length;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<String> getValue() {
        return value;
    }

    public void setValue(List<String> value) {
        this.value = value == null || value instanceof ArrayList ? value : new ArrayList<String>(value);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getRuletxt() {
        return ruletxt;
    }

    public void setRuletxt(String ruletxt) {
        this.ruletxt = ruletxt;
    }

    public String getReferid() {
        return referid;
    }

    public void setReferid(String referid) {
        this.referid = referid;
    }

    public String getRefertype() {
        return refertype;
    }

    public void setRefertype(String refertype) {
        this.refertype = refertype;
    }

    public String getReferMark() {
        return referMark;
    }

    public void setReferMark(String referMark) {
        this.referMark = referMark;
    }

    public String getCheckstatus() {
        return checkstatus;
    }

    public void setCheckstatus(String checkstatus) {
        this.checkstatus = checkstatus;
    }

    public String getCellCheck() {
        return cellCheck;
    }

    public void setCellCheck(String cellCheck) {
        this.cellCheck = cellCheck;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
