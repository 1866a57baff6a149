/*
 * Titled list of ItemRow objects built from column maps, with a table-level toggled flag kept
 * apart from each row's selection.
 */
package wa.android.expenses.data;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ItemTable {
	private List<ItemRow> rows;
	private String title;
	private boolean toggled;
	
	public ItemTable(){
		rows=new ArrayList<ItemRow>();
	}
	
	/**
	 * An index outside 0 to getRowCount()-1 throws IndexOutOfBoundsException.
	 */
	public String getValueAt(int rowIdx,String colKey){
		ItemRow row=this.rows.get(rowIdx);
		return row.getValue(colKey);
	}
	
	public ItemRow getRow(int rowIdx){
		ItemRow row=this.rows.get(rowIdx);
		return row;
	}
	
	public void toggle(){
		this.toggled=!this.toggled;
	}
	
	public void setTitle(String title){
		this.title=title;
	}
	
	/**
	 * Appends without clearing, so loading two lists of 3 maps gives 6 rows; each map is wrapped,
	 * not copied.
	 */
	public void loadRows(List<Map<String,String>> rows){
		for(int i=0;i<rows.size();i++){
			ItemRow itemRow=new ItemRow();
			itemRow.setValues(rows.get(i));
			this.rows.add(itemRow);
		}
	}
	
	public void setToggled(boolean toggled){
		this.toggled=toggled;
	}
	
	public boolean isToggled(){
		return this.toggled;
	}
	
	public int getRowCount(){
		return this.rows.size();
	}
	public String getTitle(){
		return this.title;
	}
	
	/**
	 * Same count as getRowCount.
	 */
	public int getItemCount(){
		return this.rows.size();
	}
}
