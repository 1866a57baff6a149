// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.struct;

import java.io.Serializable;

public class ServiceCodeRes implements Serializable {

    private static final long serialVersionUID = 1L;

    private ResDataVO resdata;

    public ResDataVO getResdata() {
        return resdata;
    }

    public void setResdata(ResDataVO resdata) {
        this.resdata = resdata;
    }
}
