// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.taskcenter;

import java.io.Serializable;

public class AuditResultList implements Serializable {

    private static final long serialVersionUID = 1L;
}
