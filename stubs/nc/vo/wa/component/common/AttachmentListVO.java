// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.common;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AttachmentListVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<AttachmentVO> attachmentlist;

    public List<AttachmentVO> getAttachmentlist() {
        return attachmentlist;
    }

    public void setAttachmentlist(List<AttachmentVO> attachmentlist) {
        this.attachmentlist = attachmentlist == null || attachmentlist instanceof ArrayList ? attachmentlist : new ArrayList<AttachmentVO>(attachmentlist);
    }
}
