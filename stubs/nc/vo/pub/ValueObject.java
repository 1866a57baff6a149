// Stand-in for the shared client/server value-object library (nc.vo): only the members this client calls.

package nc.vo.pub;

import java.io.Serializable;

public abstract class ValueObject implements Serializable, Cloneable {

    private static final long serialVersionUID = 1L;

    private String primaryKey;
    private boolean dirty;

    public abstract String getEntityName();

    public void validate() {
    }

    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getPrimaryKey() throws BusinessException {
        return primaryKey;
    }

    public void setPrimaryKey(String primaryKey) throws BusinessException {
        this.primaryKey = primaryKey;
    }

    public boolean isDirty() {
        return dirty;
    }

    public void setDirty(boolean dirty) {
        this.dirty = dirty;
    }
}
