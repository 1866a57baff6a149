// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.struct;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceCodeResList implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ServiceCodeRes> scres;

    public List<ServiceCodeRes> getScres() {
        return scres;
    }

    public void setScres(List<ServiceCodeRes> scres) {
        this.scres = scres == null || scres instanceof ArrayList ? scres : new ArrayList<ServiceCodeRes>(scres);
    }
}
