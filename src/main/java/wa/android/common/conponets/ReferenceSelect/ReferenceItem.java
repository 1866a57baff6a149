package wa.android.common.conponets.ReferenceSelect;

import java.io.Serializable;
import java.util.HashMap;

import nc.vo.wa.component.common.ExtendItem;

/**
 * A picked reference entry: its key and its extra values by name (e.g. the class of a cost item).
 */
public class ReferenceItem implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String referid;

	private final HashMap<String, ExtendItem> extend;

	public ReferenceItem(String referid, HashMap<String, ExtendItem> extend) {
		this.referid = referid;
		this.extend = extend;
	}

	public String getReferid() {
		return referid;
	}

	public HashMap<String, ExtendItem> getExtend() {
		return extend;
	}
}
