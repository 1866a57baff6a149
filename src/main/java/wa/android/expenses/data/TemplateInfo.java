/*
 * Serializable template for showing a bill: title, key, ordered headers, a grid of string-array
 * cells, and column, row and detail counts.
 */
package wa.android.expenses.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TemplateInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String title;
	private String key;
	/**
	 * A LinkedHashMap by default, so headers iterate in the order they were put; setHeaders
	 * replaces it and the order then follows the map passed in.
	 */
	private Map<String, String> headers;
	private List<List<String[]>> cells;
	private int columnCount;
	private String rowCount;
	private int detailSize;
	
	public TemplateInfo(){
		headers=new LinkedHashMap<String, String>();
		cells=new ArrayList<List<String[]>>();
	}
	
	public String getTitle() {
		return this.title;
	}
	
	public void setColumnCount(int columnCount){
		this.columnCount=columnCount;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}
	
	/**
	 * Replaces the list made in the constructor rather than adding to it.
	 */
	public void setCells(List<List<String[]>> cells){
		this.cells=cells;
	}
	
	public void setHeaders(Map<String, String> headers){
		this.headers=headers;
	}

	public Map<String, String> getHeaders() {
		return headers;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public List<List<String[]>> getCells() {
		return cells;
	}

	public void setRowCount(String rowCount) {
		this.rowCount = rowCount;
	}

	/**
	 * The bill's line count as the server gave it (a decimal string), or null.
	 */
	public String getRowCount() {
		return rowCount;
	}

	public void setDetailSize(int detailSize) {
		this.detailSize = detailSize;
	}
}
