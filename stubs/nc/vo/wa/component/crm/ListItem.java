// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.crm;

import java.io.Serializable;

import nc.vo.wa.component.common.ExtendItemList;

public class ListItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String data;
    private String title;
    private String subtitle;
    private String superscript;
    private String subscript;
    private ExtendItemList extend;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getSuperscript() {
        return superscript;
    }

    public void setSuperscript(String superscript) {
        this.superscript = superscript;
    }

    public String getSubscript() {
        return subscript;
    }

    public void setSubscript(String subscript) {
        this.subscript = subscript;
    }

    public ExtendItemList getExtend() {
        return extend;
    }

    public void setExtend(ExtendItemList extend) {
        this.extend = extend;
    }
}
