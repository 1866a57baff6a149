package wa.framework.net.response;

import nc.vo.wa.component.struct.WAComponentInstancesVO;

/**
 * The server's reply to one request, as handed to a ResponseCallback.
 */
public class ResultResponse {

    private final WAComponentInstancesVO instances;

    public ResultResponse(WAComponentInstancesVO instances) {
        this.instances = instances;
    }

    public WAComponentInstancesVO getInstances() {
        return instances;
    }
}
