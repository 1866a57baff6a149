/*
 * Shows one person's details taken from the intent: the PersonDetailVO "personDetail" extra and
 * the int "personType" extra, which defaults to 2. Type 2 gets the submitter icon and title, and
 * any other value gets the dealer icon and title. Each contact entry becomes a row in a new
 * WADetailView added to the phone scroll view, with an icon chosen by the entry's msgtype.
 */
package wa.android.common.audit.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import com.yonyouup.u8.expense.R;

import nc.vo.wa.component.taskcenter.ContactInfoVO;
import nc.vo.wa.component.taskcenter.PersonDetailVO;

import wa.android.common.activity.BaseActivity;
import wa.android.common.view.DetailGroupView;
import wa.android.common.view.DetailItemType;
import wa.android.common.view.DetailItemView;
import wa.android.common.view.WADetailView;

public class ApproveDetailPersonActivity extends BaseActivity {

	/**
	 * These codes are compared with each contact's msgtype. submitPersonType also serves as a
	 * msgtype case, so msgtype 2 shows the telephone icon.
	 */
	private final int mobileMsgType = 0;
	private final int submitPersonType = 2;
	private final int telMsgType = 1;
	private final int mailMsgType = 3;

	private void showPersonDetail(
			PersonDetailVO personDetail, int personType) {
		TextView nameTextView;
		TextView titleTextView;
		TextView departTextView;
		TextView companyTextView;
		ImageView portraitImageView;
		ScrollView phoneScrollView;

		// 2 -> 提交人
		portraitImageView = (ImageView) findViewById(R.id.taskdetailperson_portraitImageView);
		nameTextView = (TextView) findViewById(R.id.taskdetailperson_nameTextView);
		titleTextView = (TextView) findViewById(R.id.taskdetailperson_titleTextView);
		departTextView = (TextView) findViewById(R.id.taskdetailperson_deptTextView);
		companyTextView = (TextView) findViewById(R.id.taskdetailperson_companyTextView);
		phoneScrollView = (ScrollView) findViewById(R.id.taskdetailperson_phoneScrollView);
		portraitImageView
				.setBackgroundResource(personType == submitPersonType ? R.drawable.task_submitperson_icon
						: R.drawable.task_dealerperson_icon);
		titleTextView.setText(personDetail.getTitle());
		nameTextView.setText(personDetail.getPname());
		departTextView.setText(personDetail.getDepartment());
		companyTextView.setText(personDetail.getCompany());

		List<ContactInfoVO> contactInfos = personDetail.getContactinfo();
		WADetailView wADetailView = new WADetailView(this);
		DetailGroupView phoneGroup = new DetailGroupView(this);
		// msgtype is a string parsed with Integer.valueOf, so a non-numeric value throws. 3 maps
		// to mail, 1 or 2 to telephone, and 0 or any unknown code to mobile, because the type
		// starts as mobile.
		for (ContactInfoVO contactInfo : contactInfos) {
			DetailItemType detailItemType = DetailItemType.NAME_C_VALUE_ICON_MOBILE;
			int msgType = Integer.valueOf(contactInfo.getMsgtype());
			switch (msgType) {
			case mailMsgType:
				detailItemType = DetailItemType.NAME_C_VALUE_ICON_MAIL;
				break;
			case telMsgType:
			case submitPersonType:
				detailItemType = DetailItemType.NAME_C_VALUE_ICON_TEL;
				break;
			case mobileMsgType:
				detailItemType = DetailItemType.NAME_C_VALUE_ICON_MOBILE;
				break;
			default:
				break;
			}
			DetailItemView detailItemView = new DetailItemView(this,
					detailItemType);
			detailItemView.setName(contactInfo.getPropname());
			detailItemView.setValue(contactInfo.getPropvalue());
			phoneGroup.addItem(detailItemView);
		}
		// This group is the only one in the new view, so getGroup(0) is phoneGroup and its title
		// is hidden.
		wADetailView.addGroup(phoneGroup);
		wADetailView.getGroup(0).hideTitle();
		phoneScrollView.addView(wADetailView);

	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		titleBar.setBackButtonVisible(true);
		// Reads the same extra with the same default as onCreate, so the title matches the icon.
		int personType = getIntent().getIntExtra("personType",submitPersonType);
		String title = "处理人";
		if (personType == submitPersonType) {
			title = "提交人";
		}
		titleBar.setTitle(title);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_task_detail_person);

		PersonDetailVO personDetail = (PersonDetailVO) getIntent()
				.getSerializableExtra("personDetail");
		int personType = getIntent().getIntExtra("personType",submitPersonType);
		showPersonDetail(personDetail, personType);

	}
}
