// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.pub;

public class BusinessException extends Exception {

    private static final long serialVersionUID = 1L;
}
