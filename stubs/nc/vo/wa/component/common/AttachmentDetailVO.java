// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.common;

import java.io.Serializable;

public class AttachmentDetailVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String attachmentcontent;

    public String getAttachmentcontent() {
        return attachmentcontent;
    }

    public void setAttachmentcontent(String attachmentcontent) {
        this.attachmentcontent = attachmentcontent;
    }
}
