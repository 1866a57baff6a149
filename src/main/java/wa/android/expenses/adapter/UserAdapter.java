/*
 * Lists UserVO entries in the audit_user_item layout, with the person's name and id in each row.
 * The list given to the constructor is kept and read directly, not copied, so changes to it show
 * after notifyDataSetChanged.
 */
package wa.android.expenses.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import com.yonyouup.u8.expense.R;

import nc.vo.wa.component.taskcenter.UserVO;

/**
 * The people a task can be given to: name and code per row.
 */
public class UserAdapter extends BaseAdapter {

	private final Context context;
	private final List<UserVO> users;

	public UserAdapter(Context context, List<UserVO> users, int actionFlag) {
		this.context = context;
		this.users = users;
	}

	@Override
	public int getCount() {
		return users.size();
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Only new rows are inflated. Recycled ones have both texts overwritten, so no row
			// shows an earlier user's data.
			convertView = LayoutInflater.from(context).inflate(R.layout.audit_user_item, parent, false);
		}
		UserVO user = users.get(position);
		((TextView) convertView.findViewById(R.id.audit_user_name)).setText(user.getPsnname());
		((TextView) convertView.findViewById(R.id.audit_user_code)).setText(user.getPsnid());
		return convertView;
	}
}
