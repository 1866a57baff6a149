/*
 * Serializable named, titled and coded list of rows, each row a map from column key to value, the
 * shape ItemTable.loadRows takes.
 */
package wa.android.expenses.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class RowData implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String title;
	private String code;
	private List<Map<String, String>> rows;
	
	public RowData(){
		rows=new ArrayList<Map<String,String>>();
	}
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Replaces the list made in the constructor; a null argument makes getRows return null.
	 */
	public void setRows(List<Map<String, String>> rows) {
		this.rows = rows;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}

	public String getCode() {
		return code;
	}
	public void setCode(String code) {
		this.code = code;
	}

	public List<Map<String, String>> getRows() {
		return rows;
	}
	
}
