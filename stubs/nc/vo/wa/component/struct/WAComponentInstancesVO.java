// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.struct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WAComponentInstancesVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<WAComponentInstanceVO> waci;

    public List<WAComponentInstanceVO> getWaci() {
        return waci;
    }

    public void setWaci(List<WAComponentInstanceVO> waci) {
        this.waci = waci == null || waci instanceof ArrayList ? waci : new ArrayList<WAComponentInstanceVO>(waci);
    }

    public WAComponentInstanceVO getComponent(String componentid) {
        if (waci != null) {
            for (WAComponentInstanceVO component : waci) {
                if (componentid.equals(component.getComponentid())) {
                    return component;
                }
            }
        }
        return null;
    }

    public WAComponentInstanceVO appendComponent(String componentid) {
        WAComponentInstanceVO component = new WAComponentInstanceVO();
        component.setComponentid(componentid);
        if (waci == null) {
            waci = new ArrayList<WAComponentInstanceVO>();
        }
        waci.add(component);
        return component;
    }
}
