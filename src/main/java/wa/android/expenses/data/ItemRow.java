/*
 * One table row: column values by key plus a selection flag.
 */
package wa.android.expenses.data;

import java.util.HashMap;
import java.util.Map;

public class ItemRow {
	private Map<String, String> values;
	private boolean selected;
	
	public ItemRow(){
		values=new HashMap<String, String>();
	}
	
	public String getValue(String key){
		String result=this.values.get(key);
		return result;
	}

	public void toggleSelected(){
		selected=!selected;
	}
	
	/**
	 * Keeps the caller's map, so its later changes show through getValue; a missing key reads as
	 * null.
	 */
	public void setValues(Map<String, String> values){
		this.values=values;
	}
	
	public void setSelected(boolean selected){
		this.selected=selected;
	}
	
	public boolean isSelected(){
		return this.selected;
	}
}
