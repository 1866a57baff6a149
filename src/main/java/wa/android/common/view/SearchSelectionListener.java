package wa.android.common.view;

import java.util.ArrayList;

/**
 * 搜索框选择监听器
 */
public interface SearchSelectionListener {

	/**
	 * 回调搜索模式、搜索历史及推荐内容
	 */
	public void onResult(int mode, ArrayList<String> history, String recommend);

}
