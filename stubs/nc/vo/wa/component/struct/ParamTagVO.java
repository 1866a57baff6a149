// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.struct;

import java.io.Serializable;

public class ParamTagVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String value;

    public ParamTagVO(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
