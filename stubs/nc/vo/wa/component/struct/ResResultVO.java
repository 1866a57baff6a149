// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.struct;

import java.io.Serializable;

public class ResResultVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private int flag;
    private String desc;
    private Object resultObject;
    private ServiceCodeResList servcieCodesRes;

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public Object getResultObject() {
        return resultObject;
    }

    public void setResultObject(Object resultObject) {
        this.resultObject = resultObject;
    }

    public ServiceCodeResList getServcieCodesRes() {
        return servcieCodesRes;
    }

    public void setServcieCodesRes(ServiceCodeResList servcieCodesRes) {
        this.servcieCodesRes = servcieCodesRes;
    }
}
