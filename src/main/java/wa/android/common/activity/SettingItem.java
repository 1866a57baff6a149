/*
 * Serializable row data: a title, empty by default, and a target class that
 * SettingItemClickListener starts on tap; null makes the tap do nothing.
 */
package wa.android.common.activity;

import java.io.Serializable;

public class SettingItem  implements Serializable{
	private static final long serialVersionUID = 1L;
	String title ="";
	
	Class<?> targetClass = null;
	
	public String getTitle() {
		return title;
	}

	public void setTargetClass(Class<?> targetClass) {
		this.targetClass = targetClass;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Class<?> getTargetClass() {
		return targetClass;
	}
}
