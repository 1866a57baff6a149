// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.wa.component.taskcenter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonDetailVO implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String pname;
    private String department;
    private String company;
    private List<ContactInfoVO> contactinfo;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getDepartment() {
        return department;
    }

    public void setDepartment(String department) {
        this.department = department;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public List<ContactInfoVO> getContactinfo() {
        return contactinfo;
    }

    public void setContactinfo(List<ContactInfoVO> contactinfo) {
        this.contactinfo = contactinfo == null || contactinfo instanceof ArrayList ? contactinfo : new ArrayList<ContactInfoVO>(contactinfo);
    }
}
