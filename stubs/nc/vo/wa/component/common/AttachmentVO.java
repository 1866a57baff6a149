// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.common;

import java.io.Serializable;

public class AttachmentVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fileid;
    private String filename;
    private String filesize;
    private String filetype;
    private String downflag;

    public String getFileid() {
        return fileid;
    }

    public void setFileid(String fileid) {
        this.fileid = fileid;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public String getDownflag() {
        return downflag;
    }

    public void setDownflag(String downflag) {
        this.downflag = downflag;
    }
}
