/*
 * Turns grouped form data into Android views and back again. parseGroups reads JSON into a
 * WAGroupHolder. showView and showReadOnlyView pass that holder to fillView, which clears the
 * WADetailView and groupViews and then adds one DetailGroupView per group. Each shown row is
 * either a read-only DetailItemView from createRowView or an editable RowCellView from
 * createEditableRow, and it carries its RowVO as its tag. applyValue and applyReferSelect write a
 * new value into the holder's ItemVO and find the row's view by that tag. getJson and validate
 * read back through collectGroups, so they need an earlier fill, and toJson emits the same JSON
 * keys that parseGroups reads.
 */
package wa.android.common.cell;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;

import nc.vo.wa.component.struct.ItemVO;
import nc.vo.wa.component.struct.RowVO;
import nc.vo.wa.component.struct.WAGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import wa.android.common.R;
import wa.android.common.activity.SessionActivity;
import wa.android.common.conponets.ReferenceSelect.ReferenceResult;
import wa.android.common.conponets.data.FieldValue;
import wa.android.common.conponets.datetimepicker.DateTimeType;
import wa.android.common.struct.TWARowItemIndexPath;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemType;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.RowCellType;
import wa.android.common.view.RowCellView;
import wa.android.common.view.WADetailView;

/**
 * Keeps the group views of the form it last filled, so one instance serves one form at a time;
 * filling again drops the earlier views.
 */
public class DetailFormBuilder
{	
	/**
	 * Static, so it is shared by every builder. createRowView raises it to 88 on a display at
	 * least 640 pixels wide and no shown code lowers it again, so later three-item rows on any
	 * builder use 88 from then on.
	 */
	private static int itemHeight = 60;
	
	/**
	 * Row status texts that fillView compares with RowVO.getStatus(), case-sensitively.
	 */
	private final String editorStatus = "editor";
	private final String normalStatus = "normal";
	private final String referEditStatus = "referedit";
	private final String contextStatus = "context";
	
	/**
	 * Patterns picked by getDateFormat for "datetime", "date" and "time" rows. The same instances
	 * are reused for both parsing and formatting.
	 */
	private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
	
	private int counter = 0;
	
	View currentView = null;
	
	/**
	 * Holds one view per group that fillView added, in the holder's order. A null or non-WAGroup
	 * entry in the holder is skipped, so a position here matches the holder's group index only
	 * when nothing was skipped. applyValue and applyReferSelect index it with the holder's index.
	 */
	private ArrayList<DetailGroupView> groupViews = new ArrayList<DetailGroupView>();
	
	/**
	 * The index runs within the one group. The last matching row wins, and -1 means no row's first
	 * item has that name, compared ignoring case.
	 */
	private int findRowIndex(String name, WAGroup group){
		int toReturn = -1;
		int index = 0;
		for(RowVO row : group.getRow()){
			// Needs at least one item in every row. Rows from parseGroups have a non-null name,
			// because optString gives text even for a missing key.
			ItemVO itemVO = row.getItem().get(0);
			// Example: first-item names "a", "B", "b" searched for "b" set toReturn to 1 and then
			// 2, so 2 is returned.
			if(itemVO.getName().equalsIgnoreCase(name)){
				toReturn =  index;
			}
			index++;
		}
		return toReturn;
	}
	
	/**
	 * Calls commitValue on each editable cell before its group is gathered, so whatever a cell
	 * stores is in place when the group is read. Read-only rows are not touched. Before any fill
	 * this returns an empty holder.
	 */
	private WAGroupHolder collectGroups(){
		WAGroupHolder toret = new WAGroupHolder();
		final int count = groupViews.size();
		for(int i = 0; i < count; i++){
			DetailGroupView dgv = groupViews.get(i);
			final LinearLayout container = dgv.getRowContainer();
			int rowcount = container.getChildCount();
			for(int j = 0; j < rowcount; j++){
				View vtmp = container.getChildAt(j);
				if(vtmp instanceof RowCellView){
					RowCellView rcv = (RowCellView) vtmp;
					rcv.commitValue();
				}
			}
			toret.groups.add(dgv.getWaiGroupVO());
		}
		return toret;
	}
	
	/**
	 * Package-private, like activity, so the click listeners built with DetailFormBuilder.this can
	 * reach it; setListener assigns it.
	 */
	CellClickCallback listener = null;
    
    /**
     * The activity stored here is replaced by the act passed to each createEditableRow call.
     */
    public DetailFormBuilder(SessionActivity act){
    	activity = act;
    }
    
    /**
     * fill the container with one group view per group of the holder
     * @param holder
     * @param activity
     * @param formLayout
     * @param readOnlyMode
     */
    private void fillView(WAGroupHolder holder, SessionActivity activity, 
    		WADetailView formLayout, Boolean readOnlyMode){
		// A null holder leaves both the form and groupViews as they were.
		if(holder == null || ! (holder instanceof WAGroupHolder)){
			return;
		}
		// Both are cleared together so that the positions in groupViews start again at 0 for this
		// fill.
		formLayout.removeAllGroups();
		groupViews.clear();
		
		ArrayList<WAGroup> galist = holder.getGroups();
		// A null group list counts as zero groups, which leaves the form empty.
		final int groupCount = galist != null ? galist.size() : 0;
		for(int i = 0; i < groupCount; i++){
			Object obj = galist.get(i);
			if(obj == null || ! (obj instanceof WAGroup)){
				continue;
			}
			
			DetailGroupView dgv = new DetailGroupView(activity);
			dgv.setWaiGroupVO((WAGroup) obj);
			dgv.setTitle(((WAGroup) obj).getName());
			
			
			List<RowVO> rows = ((WAGroup)obj).getRow();
			final int rowCount = rows != null ? rows.size() : 0;
			
			for(int j = 0; j < rowCount; j++){
				Object row = rows.get(j);
				if(row == null || ! (row instanceof RowVO)){
					continue;
				}
				
				RowVO rowVO = (RowVO) row;
				
				// In edit mode only "normal", null and "editor" rows get a view; any other status,
				// including "", adds no row. The index j still counts skipped rows, so a row's view
				// is found by its RowVO, kept as the view's tag.
				String status = rowVO.getStatus();
				// In read-only mode every non-null row goes through createRowView whatever its
				// status.
				if(readOnlyMode){
					DetailItemView detailItem = createRowView(activity, rowVO, i, j);
					detailItem.setTag(rowVO);
					dgv.addRow(detailItem);
				}else if(normalStatus.equals(status) ||
						status == null){
					DetailItemView detailItem = 
							createRowView(activity, rowVO, i, j );
					detailItem.setTag(rowVO);
					dgv.addRow(detailItem);
				}else if(editorStatus.equals(status)){
					RowCellView rowView = createEditableRow(activity, rowVO, i, j);
					rowView.setTag(rowVO);
					dgv.addRow(rowView);
				}
				
			}
			// The group goes into the form and into groupViews in the same order, which is the
			// order applyValue relies on.
			formLayout.addGroup(dgv);
			groupViews.add(dgv);
		}
	}
    
    /**
     * 创建一行输入框的类型
     */
    private RowCellView createEditableRow( final SessionActivity act, final RowVO row, 
    		final int groupIndex, final int rowIndex)	{
    	// Keeps the activity field in step with the activity that builds this row; the fallback
    	// cell below uses the field.
    	activity = act;
    	String rowType = row.getStyle();
    	// Reading item 1 requires every editable row to have at least two items; the rule read
    	// here is applied at the end.
    	String rule = row.getItem().get(1).getRule();
    	 
    	RowCellView rowView = null;
    	// The style must be a decimal integer, or Integer.valueOf throws NumberFormatException.
    	// Only styles 0 and 1 are handled; any other style ends in the fallback text cell.
    	switch (Integer.valueOf(rowType)){
	    	case 0:
	    	{
	    		// The mode is trimmed before the case-sensitive comparisons below.
	    		String mode = row.getItem().get(1).getMode().trim();
	    		String cellCheck =null;
	    		if(row.getItem().size() < 2){
			    	   cellCheck = null;
			    }else{
			    	cellCheck = row.getItem().get(1).getCellCheck();
			    }
			    
			    final int itemLength = row.getItem().size();
			    
			    RowCellType cellType = RowCellType.TEXT;
			    // Every branch except "num" also needs exactly two items. Example: a "text" row
			    // with three items matches no branch, so rowView stays null and the fallback cell
			    // is used.
			    if (mode.equals("text") && itemLength == 2) {				    	 
					 // A cell check of "1", in any case, turns a text row into a reference-select
					 // cell that opens through CheckCellClickListener instead of a plain
					 // name/value field.
					 if (cellCheck != null && cellCheck.equalsIgnoreCase("1")) {
						 rowView = new RowCellView(act, RowCellType.DR_REFERSELECT);// 参照								 
						 rowView.setName(row.getItem().get(0).getValue().get(0));
						 rowView.setValue(row.getItem().get(1).getValue().get(0));
						 // The index path is the group and row position that fillView passed.
						 // Since that row count includes skipped rows, it equals the RowVO's place
						 // in group.getRow(). Example: the third row of the second group gets (1,
						 // 2).
						 rowView.setIndexPath(new TWARowItemIndexPath(groupIndex, rowIndex));
						 rowView.setOnClickListener(new CheckCellClickListener(DetailFormBuilder.this, mode, cellCheck));
					} else {
						cellType = RowCellType.NAME_C_VALUE;
						rowView = new RowCellView(act, cellType, row
										.getItem().get(0).getValue().get(0), row
										.getItem().get(1).getValue().get(0), row
										.getItem().get(1).getHint());
					}
				} else if (mode.equals("numeric") && itemLength == 2) {
			    	cellType = RowCellType.NAME_C_NUMVALUE;
				     rowView = new RowCellView(act,cellType, row.getItem()
								.get(0).getValue().get(0), row.getItem().get(
								1).getValue().get(0), row.getItem().get(1)
								.getHint());
				} else if (mode.equals("telphone") && itemLength == 2) {
					cellType = RowCellType.NAME_C_VALUE_ICON_TEL;
				     rowView = new RowCellView(act,cellType, row.getItem()
								.get(0).getValue().get(0), row.getItem().get(
								1).getValue().get(0), row.getItem().get(1)
								.getHint());
				} else if (mode.equals("cellphone") && itemLength == 2) {
					cellType = RowCellType.NAME_C_VALUE_ICON_MOBILE;
				     rowView = new RowCellView(act,cellType, row.getItem()
								.get(0).getValue().get(0), row.getItem().get(
								1).getValue().get(0), row.getItem().get(1)
								.getHint());
				} else if (mode.equals("email") && itemLength == 2) {
					cellType = RowCellType.NAME_C_VALUE_ICON_MAIL;
				     rowView = new RowCellView(act,cellType, row.getItem()
								.get(0).getValue().get(0), row.getItem().get(
								1).getValue().get(0), row.getItem().get(1)
								.getHint());
				} else if (mode.equals("textarea") && itemLength == 2) {
					cellType = RowCellType.LONGTEXT;
				     rowView = new RowCellView(act,cellType, row.getItem()
								.get(0).getValue().get(0), row.getItem().get(
								1).getValue().get(0), row.getItem().get(1)
								.getHint());
				} else if (mode.equals("num")) {
					 // A "num" row with cell check "1" becomes a reference-select cell handled by
					 // CheckTypeClickListener; otherwise it is a numeric field like "numeric".
					 if (cellCheck != null && cellCheck.equalsIgnoreCase("1")) {
						 rowView = new RowCellView(act, RowCellType.DR_REFERSELECT);// 参照
						 
						 rowView.setName(row.getItem().get(0).getValue().get(0));
						 rowView.setValue(row.getItem().get(1).getValue().get(0));
						 rowView.setIndexPath(new TWARowItemIndexPath(groupIndex, rowIndex));
						 rowView.setOnClickListener(new CheckTypeClickListener(DetailFormBuilder.this, mode, cellCheck));
					 } else {
						cellType = RowCellType.NAME_C_NUMVALUE;
				     rowView = new RowCellView(act,cellType, row.getItem()
								.get(0).getValue().get(0), row.getItem().get(
								1).getValue().get(0), row.getItem().get(1)
								.getHint());
					 }
				} else if ((mode.equals("refer") || mode.equals("sex")) && itemLength == 2) {
					// "refer" and "sex" share one reference-select cell with ReferClickListener.
					// "referedit" below uses its own cell type and ReferMarkClickListener.
					rowView = new RowCellView(act, RowCellType.DR_REFERSELECT);// 参照
					rowView.setName(row.getItem().get(0).getValue().get(0));
					rowView.setValue(row.getItem().get(1).getValue().get(0));
					
					rowView.setIndexPath(new TWARowItemIndexPath(groupIndex, rowIndex));
					rowView.setOnClickListener(new ReferClickListener(DetailFormBuilder.this));
			    } else if (mode.equals("referedit") && itemLength == 2) {
					rowView = new RowCellView(act, RowCellType.DR_REFERSELECT_REFEREDIT);// 参照
						rowView.setName(row.getItem().get(0).getValue().get(0));
						rowView.setValue(row.getItem().get(1).getValue().get(0));
						rowView.setIndexPath(new TWARowItemIndexPath(groupIndex, rowIndex));
						rowView.setOnClickListener(new ReferMarkClickListener(DetailFormBuilder.this));
			    } else if ((mode.equals("date") || mode.equals("datetime")||mode.equals("time")) && itemLength == 2) {
					rowView = new RowCellView(act, RowCellType.TIME);// 时间 类型
					
					rowView.setName(row.getItem().get(0).getValue().get(0));
					
					String dstr = row.getItem().get(1).getValue().get(0);
					// An empty or null date value leaves the date text unset.
					if(!TextUtils.isEmpty(dstr)){
						try {
							// Parsing and reformatting with the mode's own pattern normalises the
							// shown text. A datetime value read with the "date" pattern keeps only
							// the day part, since parse ignores trailing text. If parsing fails
							// the stored text is shown as it is.
							Date d = getDateFormat(mode).parse(dstr);
							dstr = getDateFormat(mode).format(d);
							rowView.setDateText(dstr);//把时间转换成文本
						} catch (ParseException e) {
							e.printStackTrace();
							rowView.setDateText(dstr);
						}
					}
					
					// The mode is handed to the picker listener; getDateType turns the same mode
					// text into its DateTimeType.
					rowView.setOnClickListener(new DatePickerClickListener(DetailFormBuilder.this, mode));
			} else if (mode.equals("switch") && itemLength == 2) {
				rowView = new RowCellView(act, RowCellType.SWITCH);
				rowView.setName(row.getItem().get(0).getValue().get(0));
				rowView.setValue(row.getItem().get(1).getValue().get(0));
			} else if (mode.equals("sex1") && itemLength == 2) {
				rowView = new RowCellView(act, RowCellType.SEX);
				rowView.setName(row.getItem().get(0).getValue().get(0));
				rowView.setValue(row.getItem().get(1).getValue().get(0));
				rowView.setOnClickListener(new EmptyClickListener(DetailFormBuilder.this));
			} else if (mode.equals("location") && itemLength == 2) {
				rowView = new RowCellView(act, RowCellType.LOCATION);
					rowView.setName(row.getItem().get(0).getValue().get(0));
					rowView.setValue(row.getItem().get(1).getValue().get(0));
			}
			break;
	    	}
	    	// Style 1 handles only a two-item "numeric" row; anything else falls through to the
	    	// fallback cell.
	    	case 1:
		     {
	    		 String mode = row.getItem().get(1).getMode().trim();
			     int itemLength = row.getItem().size();
			     RowCellType cellType = RowCellType.TEXT;
			     if (mode.equals("numeric") && itemLength == 2) {
				     	cellType = RowCellType.NAME_C_NUMVALUE;
					     rowView = new RowCellView(act,cellType, row.getItem()
									.get(0).getValue().get(0), row.getItem().get(
									1).getValue().get(0), row.getItem().get(1)
									.getHint());
				} 			     
				break;
		    }
	    }
    	// 如果没有匹配的选项，便新建一个文本的实体
    	if (rowView == null) {
    		// Shows a fixed message in a plain text cell, so an unrecognised row still gets a view
    		// and fillView can tag and add it.
    		RowCellType  cellType = RowCellType.TEXT;
    		String value = "不能识别的row结构";
				rowView = new RowCellView(activity, cellType, value);
    	}
    	
    	// The "nonnull" rule marks the cell as required; validate checks the same rule text on the
    	// collected data.
    	if(rule != null && rule.equals("nonnull")){
    		rowView.required = true;
    	}

    	// Links the cell to its RowVO as well as the tag that fillView sets.
    	rowView.setRowVO(row);
		return rowView;
	}
    
    /**
     * "date" gives dateFormat and "time" gives timeFormat. Every other text, including an unknown
     * one, gives dateTimeFormat, because the default already is that value. The returned object is
     * the shared field itself.
     */
    final SimpleDateFormat getDateFormat(String type){
    	SimpleDateFormat df = dateTimeFormat;
		if(type.equals("date"))
			df = dateFormat;
		else if(type.equals("time"))
			df = timeFormat;
		else if(type.endsWith("datetime"))
			df = dateTimeFormat;
		
		return df;
    }
    
    /**
     * Same choice as getDateFormat: "date" gives DATE, "time" gives TIME, and any other text gives
     * DATETIME.
     */
    final DateTimeType getDateType(String type){
    	DateTimeType t = DateTimeType.DATETIME;
		if(type.equals("date"))
			t = DateTimeType.DATE;
		else if(type.equals("time"))
			t = DateTimeType.TIME;
		else if(type.endsWith("datetime"))
			t = DateTimeType.DATETIME;
		
		return t;
    }
    
    /**
     * Builds the read-only view of a row. Two-item rows pick a DetailItemType from the second
     * item's mode. Three-item rows become a horizontal strip of cells. Any other item count shows
     * a Toast and returns null.
     */
    private DetailItemView createRowView(Context act, RowVO row, int groupIndex, int rowIndex)
	{		
    	DetailItemView detailItemView = null;
    	DetailItemType type = DetailItemType.TEXT;
    	
    	if (row.getItem().size() ==2){//通用二列形式的显示
    		// Unlike createEditableRow, the mode is not trimmed here, so "text " with a trailing
    		// space matches nothing and keeps the TEXT type.
    		String viewType = row.getItem().get(1).getMode();
    		Log.i("view mode", viewType);
    		// Modes that match nothing keep TEXT. Example: "time", "sex" and "referedit" rows are
    		// shown as plain text here, while "date" and "datetime" get the DATE type.
    		if(viewType.equals("text")) {
    			type = DetailItemType.NAME_C_VALUE;
    		} else if(viewType.equals("numeric")) {
    			type = DetailItemType.NAME_C_VALUE;
    		} else if(viewType.equals("telphone")) {
    			type = DetailItemType.NAME_C_VALUE_ICON_TEL;
    		} else if(viewType.equals("cellphone")) {
    			type = DetailItemType.NAME_C_VALUE_ICON_MOBILE;
    		} else if(viewType.equals("email")) {
    			type = DetailItemType.NAME_C_VALUE_ICON_MAIL;
    		} else if(viewType.equals("textarea")) {
    			type = DetailItemType.LONGTEXT;
    			// Only "textarea" builds its view inside the chain; "text", "numeric", "num", the
    			// icon types and unknown modes are built below from the chosen type.
    			detailItemView = new DetailItemView(act,type,row.getItem().get(0).getValue().get(0),row.getItem().get(1).getValue().get(0));
    		} else if(viewType.equals("switch")) {
    			DetailItemType ftype = DetailItemType.SWITCH;
    			detailItemView = new DetailItemView(act,ftype);
    			detailItemView.setName(row.getItem().get(0).getValue().get(0));
				detailItemView.setValue(row.getItem().get(1).getValue().get(0));
    		} else if(viewType.equals("num")) {
    			type = DetailItemType.NAME_C_VALUE;
    		} else if (viewType.equals("location")) {
    			DetailItemType ftype = DetailItemType.LOCATION;
    			detailItemView = new DetailItemView(act,ftype);
    			detailItemView.setName(row.getItem().get(0).getValue().get(0));
    			
    			String strValue = row.getItem().get(1).getValue().get(0);
    			// The item's id and its shown text both go to ViewMapClickListener for the click.
    			String strId = row.getItem().get(1).getId();
    			detailItemView.setValue(strValue);
    			detailItemView.setIndexPath(new TWARowItemIndexPath(groupIndex, rowIndex));
    			
				detailItemView.setOnClickListener(new ViewMapClickListener(DetailFormBuilder.this, strId, strValue));
    		} else if (viewType.equals("refer")) {
    			DetailItemType ftype = DetailItemType.DR_REFERSELECT;
    			detailItemView = new DetailItemView(act,ftype);
    			detailItemView.setName(row.getItem().get(0).getValue().get(0));
    			detailItemView.setValue(row.getItem().get(1).getValue().get(0));
    			detailItemView.setIndexPath(new TWARowItemIndexPath(groupIndex, rowIndex));
    			// The listener receives the whole RowVO instead of an index path.
    			detailItemView.setOnClickListener(new ItemClickListener(DetailFormBuilder.this, row));
    		} else if (viewType.equals("date") || viewType.equals("datetime")) {
    			detailItemView = new DetailItemView(act,DetailItemType.DATE);
    			detailItemView.setName(row.getItem().get(0).getValue().get(0));
    			detailItemView.setValue(row.getItem().get(1).getValue().get(0));
    			
    		}
    		
    		// Builds the usual name/value view from the type chosen above for every branch that
    		// did not build its own.
    		if(detailItemView == null){
			    detailItemView = new DetailItemView(act,type,row.getItem().get(0).getValue().get(0),row.getItem().get(1).getValue().get(0));
    		} 
			
    	}else if(row.getItem().size() ==3){
    			// 每一项显示为一列，已选中的项在右侧显示check 图标
    			LinearLayout rl = new LinearLayout(act);  
    			rl.setOrientation(LinearLayout.HORIZONTAL);
    			
    			TableLayout.LayoutParams rllp = new TableLayout.LayoutParams(      
    	                TableLayout.LayoutParams.WRAP_CONTENT, TableLayout.LayoutParams.WRAP_CONTENT);    
    			rl.setLayoutParams(rllp);
    			rl.setGravity(Gravity.CENTER_VERTICAL);
    			
    			// setCompoundDrawables draws a drawable within its bounds, so the bounds are set
    			// below before the mark is used.
    			Drawable mark = act.getResources().getDrawable(R.drawable.listcheckmark);
    			
    			WindowManager wm = 
    					(WindowManager) act.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
    			// The width is the default display's width in pixels. At 640 or more the mark is
    			// 50 by 50 and the cell height becomes 88; below that the mark is 30 by 30 and the
    			// height is left as it is.
    			int width = wm.getDefaultDisplay().getWidth();
    			if(width >= 640){
    				itemHeight = 88;
    				mark.setBounds(0, 0, 50, 50);
    			}else{
    				mark.setBounds(0, 0, 30, 30);
    			}
    			
    			// Items that are null or not ItemVO are skipped, so a row can show fewer than
    			// three cells.
    			for(Object itemVo: row.getItem()){
    				if(itemVo == null || ! (itemVo instanceof ItemVO)){
    					continue;
    				}
    				TextView dimCell = new TextView(act);
    				// Each cell gets weight 1.0, so the cells share the strip's width equally.
    				dimCell.setLayoutParams(new TableLayout.LayoutParams(    
    		                TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT,1.0f));  
    				
    				
    				dimCell.setHeight(itemHeight);
    				dimCell.setGravity(Gravity.CENTER);
    				String value = ((ItemVO)itemVo).getValue().get(0);
					dimCell.setText(value);
    				
    				// Only the exact text "Y" shows the check mark. A null check status would
    				// throw here, though parsed items always carry some text.
    				if (((ItemVO)itemVo).getCheckstatus().equals("Y"))
    				{
    					dimCell.setCompoundDrawables(null, null, mark, null);// 右侧显示check 图标
    				}
    				rl.addView(dimCell);
    				
    			}  
    			detailItemView = new DetailItemView(act,rl);
    	}else{
    		// The message text is fixed, and null is returned to the caller.
    		Toast.makeText(act.getApplicationContext(), "控件格式不允许，每个item只能有两组或者三组数据", Toast.LENGTH_SHORT).show(); 
    		detailItemView = null;
    	}
    	return detailItemView;
	}
    /**
     * edit only the value
     * 1. the detail view has the data with the group/item
     * 2. just compare and update the values
     * @param holderSrc the w.a.i. format data.
     * @param act android context object
     * @param detailView the origin view.
     */
    public boolean applyValue(WAGroupHolder holderSrc, Context act,
    		WADetailView detailView, FieldValue fieldValue) {
    	
    	// Returns false without changing anything when there is no field value, no matching group,
    	// or no matching row.
    	if(fieldValue == null){
    		return false;
    	}
    	String label = fieldValue.getLabel();
    	// The group index is used both in the holder and in groupViews.
    	int gid = fieldValue.getGroupIndex();
    	List<WAGroup> groups = holderSrc.groups;
    	// The label is matched against the first item's name, not its shown value, ignoring case.
    	// A group index at or past the group count gives -1.
    	int index = gid < groups.size() ? findRowIndex(label, groups.get(gid)) : -1;
    	
    	if(index == -1){
    		return false;
    	}
    	
    	String value = fieldValue.getValue();
		WAGroup g = groups.get(gid);
		if(index >= g.getRow().size()){
			return false;
		}else{
			List<RowVO> rows = g.getRow();
			RowVO r = rows.get(index);
			List<ItemVO> itemvs = r.getItem();
			// The second item's values are replaced by a one-element list that holds the new
			// value.
			ItemVO item = itemvs.get(1);
			
			ArrayList<String> values = new ArrayList<String>();
			values.add(value);
			item.setValue(values);
			
			DetailGroupView gl = groupViews.get(gid);
			// findViewWithTag compares tags with equals, so it finds the view that fillView tagged
			// with this RowVO. When a row was skipped in edit mode, no view is found and only the
			// holder data changes.
			Object obj = gl.getRowContainer().findViewWithTag(r);
			
			// An editable cell gets its value set, shown and committed; a read-only row only sets
			// and shows it. true is returned once the data has changed, whether or not a view was
			// found.
			if(obj instanceof RowCellView){
				RowCellView acell = ((RowCellView)obj);
				acell.setValue(value);
				acell.refreshValue();
				acell.commitValue();
			}else if(obj instanceof DetailItemView){
				((DetailItemView)obj).setValue(value);
				((DetailItemView)obj).refreshValue();
			}
		}
    	return true;
    }
    
    public boolean applyReferSelect(WAGroupHolder holderSrc, Context act,
    		WADetailView detailView, ReferenceResult result){
    	// The group index must be below the group count. The row's view may be an editable cell or
    	// a read-only row.
    	if(result.groupIndex <= holderSrc.groups.size() - 1){
    		WAGroup group = holderSrc.groups.get(result.groupIndex);
    		if(result.rowIndex < group.getRow().size()){
    			RowVO row = group.getRow().get(result.rowIndex);
    			ItemVO itemvalues = row.getItem().get(1);
    			// Unlike applyValue, the chosen reference's id is stored along with its shown
    			// value.
    			itemvalues.setId(result.id);
    			ArrayList<String> values = new ArrayList<String>();
    			values.add(result.value);
    			itemvalues.setValue(values);
    			
    			// The group view is looked up by the same index as the holder group, so the two
    			// must line up as fillView built them.
    			View obj = groupViews.get(result.groupIndex).getRowContainer().findViewWithTag(row);
    			if(obj instanceof RowCellView){
    				RowCellView cellView = (RowCellView) obj;
    				cellView.setValue(result.value);
    				cellView.refreshValue();
    				cellView.commitValue();
    			}else if(obj instanceof DetailItemView){
    				((DetailItemView)obj).setValue(result.value);
    				((DetailItemView)obj).refreshValue();
    			}
    		}
    	}
    	// false is returned on every path, whether a row was updated or not.
    	return false;
    }
    
    /**
     * build view with value and container
     * @param holderSrc w.a.i. format data
     * @param act android activity object for create ui controls
     * @param detailView the container
     */
    public void showView(WAGroupHolder holderSrc, SessionActivity act,
    		WADetailView detailView) {
    	// Edit mode, in which rows are kept or dropped by their status.
    	fillView(holderSrc, act, detailView, false);
    }
    
    public void showReadOnlyView(WAGroupHolder holderSrc, SessionActivity act,
    		WADetailView detailView) {
    	// Read-only mode, in which every row is shown through createRowView.
    	fillView(holderSrc, act, detailView, true);
    }
    
    /**
     * collect the view data to w.a.i. format data
     * @param holder_src
     * @param objectName
     * @return
     */
    public String getJson(WAGroupHolder holder_src, String objectName) {
		// The argument is replaced by what collectGroups gathers, so the JSON reflects the views
		// of the last fill, not the holder passed in.
		holder_src = collectGroups();
		return toJson(holder_src, objectName);
	}
    
    public String exportJson(WAGroupHolder holder_src, String objectName) {
		// Same result as getJson.
		return getJson(holder_src, objectName);
	}
    
    
    /**
     * convert w.a.i. data to json string
     * @param holder_src
     * @param objectName
     * @return
     */
    public String toJson(WAGroupHolder holder_src, String objectName) 
	{
		// Output shape: objectName maps to an object whose "group" array holds groups with a "row"
		// array and "groupname". Each row holds an "item" array, "status" and "style". Null fields
		// are left out, except "value", which is always written.
		JSONObject jo = new JSONObject(); // 总json
		ArrayList<WAGroup> waGroups = holder_src.getGroups();
		// A null group or row list is written as an empty array.
		final int c1 = waGroups != null ? waGroups.size() : 0;
		JSONArray jsonGroups = new JSONArray();
		for (int j1 = 0; j1 < c1; j1++) {
			JSONObject gi = new JSONObject();// 分组
			WAGroup agroup = waGroups.get(j1);
			ArrayList<RowVO> aRows = (ArrayList<RowVO>) agroup
					.getRow();
			JSONArray jsonRows = new JSONArray();
			int c2 = aRows != null ? aRows.size() : 0;
			for (int j2 = 0; j2 < c2; j2++) {
				RowVO arow = aRows.get(j2);
				JSONObject ri = new JSONObject();
				ArrayList<ItemVO> aItems = (ArrayList<ItemVO>) arow.getItem();

				JSONArray jsonItems = new JSONArray();
				int c3 = aItems.size();
				for (int j3 = 0; j3 < c3; j3++) {
					JSONObject ai = new JSONObject();
					ItemVO it = aItems.get(j3);
					// A JSONException is only printed, and an item whose put fails is left out of
					// the array.
					try {
						String val = null;
						
						val = it.getId();
						if (val != null) {
							ai.put("id", val);
						}
						
						val = it.getName();
						if (val != null) {
							ai.put("name", val);
						}
						
						val = it.getHint();
						if (val != null) {
							ai.put("hint", val);
						}
						
						val = it.getMode();
						if (val != null) {
							ai.put("mode", val);
						}
						
						val = it.getRule();
						if (val != null) {
							ai.put("rule", val);
						}
						
						val = it.getRuletxt();
						if (val != null) {
							// The key is "ruletext", not the getter's spelling, which matches the
							// key parseGroups reads.
							ai.put("ruletext", val);
						}
						
						val = it.getReferid();
						if (val != null) {
							ai.put("referid", val);
						}
						
						val = it.getRefertype();
						if (val != null) {
							ai.put("refertype", val);
						}
						
						val = it.getReferMark();
						if (val != null) {
							ai.put("refermark", val);
						}
						
						// Only the first value is written; a null one becomes an empty string.
						val = it.getValue().get(0);
						if (val == null) {
							val = "";
						}
						ai.put("value", val);

						val = it.getCheckstatus();
						if (val != null) {
							ai.put("checkstatus", val);
						}
						jsonItems.put(ai);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				try {
					ri.put("item", jsonItems);
					String val = arow.getStatus();
					if (val != null) {
						ri.put("status", val);
					}
					val = arow.getStyle();
					if (val != null) {
						ri.put("style", val);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsonRows.put(ri);
			}

			try {
				gi.put("row", jsonRows);
				// The group is written under getGroupname, which is what parseGroups sets, not the
				// getName text that fillView shows as the title.
				String groupName = agroup.getGroupname();
				if (groupName != null) {
					gi.put("groupname", groupName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonGroups.put(gi);
		}
		try {
			JSONObject joo = new JSONObject();
			
			joo.put("group", jsonGroups);
			// If this put fails, the failure is only printed and the top object is returned empty.
			jo.put(objectName, joo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
    
    /**
     * convert w.a.i. data to json string; the value of every item but the first
     * of a row is taken from keyValueMap when the map holds the item's name
     * @param holderSrc
     * @param objectName
     * @param keyValueMap
     * @return
     */
    public String toJsonWithValues(WAGroupHolder holderSrc, String objectName,
    		HashMap<String, String> keyValueMap) 
	{
		// Same output as toJson except for the "value" of items after the first.
		JSONObject jo = new JSONObject(); // 总json
		ArrayList<WAGroup> waGroups = holderSrc.getGroups();
		final int c1 = waGroups != null ? waGroups.size() : 0;
		JSONArray jsonGroups = new JSONArray();
		for (int j1 = 0; j1 < c1; j1++) {
			JSONObject gi = new JSONObject();// 分组
			WAGroup agroup = waGroups.get(j1);
			ArrayList<RowVO> aRows = (ArrayList<RowVO>) agroup
					.getRow();
			JSONArray jsonRows = new JSONArray();
			int c2 = aRows != null ? aRows.size() : 0;
			for (int j2 = 0; j2 < c2; j2++) {
				RowVO arow = aRows.get(j2);
				JSONObject ri = new JSONObject();
				ArrayList<ItemVO> aItems = (ArrayList<ItemVO>) arow.getItem();

				JSONArray jsonItems = new JSONArray();
				int c3 = aItems.size();					
				
				for (int j3 = 0; j3 < c3; j3++) {
					JSONObject ai = new JSONObject();						
					ItemVO it = aItems.get(j3);
					try {
						String val = null;
						
						val = it.getId();
						if (val != null) {
							ai.put("id", val);
						}
						
						val = it.getName();
						if (val != null) {
							ai.put("name", val);
						}
						
						val = it.getHint();
						if (val != null) {
							ai.put("hint", val);
						}
						
						val = it.getMode();
						if (val != null) {
							ai.put("mode", val);
						}
						
						val = it.getRule();
						if (val != null) {
							ai.put("rule", val);
						}
						
						val = it.getRuletxt();
						if (val != null) {
							ai.put("ruletext", val);
						}
						
						val = it.getReferid();
						if (val != null) {
							ai.put("referid", val);
						}
						
						val = it.getRefertype();
						if (val != null) {
							ai.put("refertype", val);
						}
						
						val = it.getReferMark();
						if (val != null) {
							ai.put("refermark", val);
						}
						
						val = it.getValue().get(0);
						if (val == null) {
							val = "";
						}
						
						
						// The first item of a row is its label and keeps its own value.
						if (j3 == 0) 
						{
							// 不需做任何改变.
						}
						else
						{
							// Items after the first take the mapped value when the map holds their
							// name, even if that value is null. org.json removes a key put with
							// null, so "value" is then missing. Example: with the map amount→12, a
							// row whose second item is named "amount" writes "12". The map must be
							// non-null once any row has two items.
							if (keyValueMap.containsKey(it.getName()))
							{
								val =keyValueMap.get(it.getName());
							}
						}
						
						ai.put("value", val);

						val = it.getCheckstatus();
						if (val != null) {
							ai.put("checkstatus", val);
						}
						jsonItems.put(ai);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				try {
					ri.put("item", jsonItems);
					String val = arow.getStatus();
					if (val != null) {
						ri.put("status", val);
					}
					val = arow.getStyle();
					if (val != null) {
						ri.put("style", val);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsonRows.put(ri);
			}

			try {
				gi.put("row", jsonRows);
				String groupName = agroup.getGroupname();
				if (groupName != null) {
					gi.put("groupname", groupName);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonGroups.put(gi);
		}
		try {
			JSONObject joo = new JSONObject();
			
			joo.put("group", jsonGroups);
			jo.put(objectName, joo);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo.toString();
	}
    
    /**
     * create w.a.i. data from a list json text
     * @param jsonString_src string presented w.a.i. format data
     * @param objectName a key store the w.a.i. data
     * @return
     */
	public WAGroupHolder parseGroups(String jsonString_src, String objectName) {
		// Empty text gives null. Otherwise a holder is returned, which may hold only part of the
		// data.
		if (jsonString_src.equals("")) {
			return null;
		}
		WAGroupHolder holder_out = new WAGroupHolder();
		try {
			JSONObject doc = new JSONObject(jsonString_src); 
			// A missing objectName key or "group" array throws and is caught below, which returns
			// an empty holder. A group is added only after all its rows parse, so a later failure
			// keeps the groups already finished.
			JSONObject docitem = doc.getJSONObject(objectName);
			JSONArray gslist = docitem.getJSONArray("group");
			for (int j = 0; j < gslist.length(); j++) {
				JSONObject group = gslist.getJSONObject(j);
				WAGroup waGroup = new WAGroup();
				ArrayList<RowVO> rows = new ArrayList<RowVO>();
				JSONArray rowlist = group.getJSONArray("row");
				for (int k = 0; k < rowlist.length(); k++) {
					JSONObject grow = rowlist.getJSONObject(k);
					RowVO aRow = new RowVO();
					ArrayList<ItemVO> items = new ArrayList<ItemVO>();
					
					JSONArray itemlist = grow.getJSONArray("item");
					for (int itemno = 0; itemno < itemlist.length(); itemno++) {
						JSONObject jo = itemlist.getJSONObject(itemno);
						// optString returns text, converting a number if needed, and gives an
						// empty string for a missing key, so every item field is set to a non-null
						// text.
						String val = jo.optString("name");
						if(val == null){
							val = "";
						}
						String v = jo.optString("value");
						if(v == null){
							v = "";
						}
						ItemVO item = new ItemVO();
						item.setName(val);
						
						ArrayList<String> values = new ArrayList<String>();
						values.add(v);
						item.setValue(values);
						
						
						item.setName(val);
						ArrayList<String> values1 = new ArrayList<String>();
						values1.add(v);
						item.setValue(values1);
						
						val = jo.optString("id");
						if (val != null) {
							item.setId(val);
						}
						val = jo.optString("hint");
						if (val != null) {
							item.setHint(val);
						}
						val = jo.optString("mode");
						if (val != null) {
							item.setMode(val);
						}
						val = jo.optString("rule");
						if (val != null) {
							item.setRule(val);
						}
						val = jo.optString("ruletext");
						if (val != null) {
							item.setRuletxt(val);
						}
						val = jo.optString("referid");
						if (val != null) {
							item.setReferid(val);
						}
						val = jo.optString("refertype");
						if (val != null) {
							item.setRefertype(val);
						}
						val = jo.optString("refermark");
						if (val != null) {
							item.setReferMark(val);
						}
						
						val = jo.optString("checkstatus");
						if(val != null){
							item.setCheckstatus(val);
						}
						items.add(item);
					}
					aRow.setItem(items);
					
   					// optString returns "" rather than null for a missing key, so an absent style
   					// becomes "". An absent status stays null, the way toJson leaves a null status
   					// out, and fillView shows that row read-only.
   					String val = grow.optString("style");
					if (val != null) {
						aRow.setStyle(val);
					}
					
					// The explicit null default lets a missing status stay unset.
					val = grow.optString("status", null);
					if (val != null) {
						aRow.setStatus(val);
					}
					rows.add(aRow);
				}
				waGroup.setRow(rows);
				String groupName = group.optString("groupname");
				if (groupName != null) {
					waGroup.setGroupname(groupName);
				}
				holder_out.groups.add(waGroup);
			} // end for

		} catch (Exception e) {
			// Any exception is logged by its message, and the groups finished so far are returned.
			String error = e.getMessage().toString();
			wa.android.common.util.ErrorLogger.log(DetailFormBuilder.class, error);
		}
		return holder_out;
	}
	 
    public void setListener(CellClickCallback listener){
    	// The instanceof test rejects null, so passing null keeps the listener already set.
    	if(listener instanceof CellClickCallback){
    		this.listener = listener;
    	}
    }
    
    /**
	 * checks whether the text is an e-mail address
	 */
	public boolean isValidEmail(String strMail)
    {
    	// Surrounding whitespace is allowed. The part before @ must start with a word character,
    	// and its dots each stand between word characters or hyphens; the domain must end in a dot
    	// and letters only. Each character before @ can match only one part of the pattern, so a
    	// long run without @ fails in one pass instead of trying every way to split it.
    	Pattern regex = 
    			Pattern.compile("^\\s*\\w[\\w-]*(?:\\.[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");	
    	// matches() must cover the whole text, so extra text before or after the address fails
    	// unless it is whitespace.
    	return regex.matcher(strMail).matches(); 
    }
    
    /**
     * returns the error message
     * @param holder_src
     * @return
     */
	public String validate(WAGroupHolder holder_src)
    {
    	// The argument is not read; the data comes from the views through collectGroups. The first
    	// problem found, in group and row order, is returned, and an empty string means no problem
    	// was found.
    	String msg = "";
    	WAGroupHolder src = collectGroups();
		ArrayList<WAGroup> waGroups = src.getGroups();
		int c1 = waGroups == null ? 0 : waGroups.size();
		for (int j1 = 0; j1 < c1; j1++) {
			WAGroup agroup = waGroups.get(j1);
			ArrayList<RowVO> aRows = (ArrayList<RowVO>) agroup.getRow();
			int c2 = aRows == null ? 0 : aRows.size();
			for (int j2 = 0; j2 < c2; j2++) {
				RowVO arow = aRows.get(j2);
				ArrayList<ItemVO> aItems = (ArrayList<ItemVO>) arow.getItem();
				// Rows with fewer than two items are not checked; a three-item row is checked
				// through its second item.
				if(aItems.size() < 2){
					continue;
				}
				// The label is the first item's shown value, not its name, and it is also the text
				// used in the messages.
				String label = aItems.get(0).getValue().get(0);
				ItemVO it = aItems.get(1);
				String rule = it.getRule();
				String ruleMsg = it.getRuletxt();
				String value = it.getValue().get(0);
				int max = it.getLength();
				
				// The address check runs only when the label is exactly "MAIL" and the value is
				// not blank.
				if(label != null && label.equals("MAIL") && value != null && value.trim().length()>0){
					final boolean valid = isValidEmail(value);
					if(!valid){
						return "请输入正确的邮箱地址";
					}
				}
				
				//必录判断
				if(rule != null && rule.equals("nonnull")){
					value = value.trim();
					if(value == null || value.equals("")){
						msg = String.format("%s: %s", label, ruleMsg);
						return msg;
					}
				}
				
				//长度判断
					String t = value.trim();
					if(t != null && t.length() > max && max !=0){
						return label + "超长，最大长度为" + max;
					}
				
			}
		}
		Log.i("123424312312", "");
    	return msg;
    }
	
	/**
	 * Set by the constructor and by each createEditableRow call; package-private so the click
	 * listeners can reach it.
	 */
	SessionActivity activity;

}
