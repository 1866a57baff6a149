/*
 * ListAdapter that shows each entry of the setting activity's settingItems list as a setting_item
 * row, with its title at text size 18. It reads the list again on every call and keeps no data-set
 * observers: register and unregister do nothing.
 */
package wa.android.common.activity;

import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.yonyouup.u8.expense.R;

class SettingListAdapter implements ListAdapter {
	
	private LayoutInflater inflater;
	
	final SettingActivity settingActivity;
	
	public SettingListAdapter(SettingActivity settingActivity) {
		this.settingActivity = settingActivity;
		inflater = settingActivity.getLayoutInflater();
	}
	
	public SettingItem getItemAt(int position) {
		return settingActivity.settingItems.get(position);
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		return true;
	}

	@Override
	public int getCount() {
		return settingActivity.settingItems.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemAt(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0 and hasStableIds is false, so ids carry no meaning; taps are
		// resolved by position instead.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Reuses the recycled row when one is given; otherwise inflates a new one without a
		// parent.
		if (null == convertView) {
			convertView = inflater.inflate(R.layout.setting_item, null);
		}
		if (convertView != null) {
			
			TextView titleView = (TextView) convertView
			.findViewById(R.id.setting_item_title);
			
			titleView.setTextSize(18);
			
			titleView.setText(getItemAt(position).getTitle());
		}
		return convertView;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public boolean hasStableIds() {
		
		return false;
	}

	@Override
	public boolean isEmpty() {
		
		return settingActivity.settingItems.isEmpty();
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		
	}

}
