/*
 * Keeps recent search keywords per user, account set and app. loadConditions and saveConditions
 * move a list to and from one SharedPreferences string, joined by newlines. saveKeyword and
 * getLastKeyword work only on the in-memory list given to setConditions, so an added keyword is
 * stored only once that list reaches saveConditions.
 */
package wa.android.common.audit.service;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

/**
 * The search conditions (keywords) a user entered, newest first, kept per user, account set and
 * app in SharedPreferences.
 */
public class AuditService {

	private static final String PREFERENCES_NAME = "audit_conditions";
	private static final int MAX_CONDITIONS = 5;

	private final Context context;
	private List<String> conditions = new ArrayList<String>();

	public AuditService(Context context) {
		this.context = context;
	}

	public List<String> loadConditions(String userName, String groupCode, String appId) {
		List<String> list = new ArrayList<String>();
		String stored = preferences().getString(key(userName, groupCode, appId), "");
		// Empty pieces are skipped, so a key that was never written gives an empty list.
		for (String condition : stored.split("\n")) {
			if (condition.length() > 0) {
				list.add(condition);
			}
		}
		return list;
	}

	public void setConditions(List<String> conditions) {
		this.conditions = conditions;
	}

	public List<String> getConditions() {
		return conditions;
	}

	public void saveConditions(String userName, String groupCode, String appId, List<String> conditions) {
		StringBuilder stored = new StringBuilder();
		for (String condition : conditions) {
			// The newline goes only between conditions, which is the form the split in
			// loadConditions reads back.
			stored.append(stored.length() > 0 ? "\n" : "").append(condition);
		}
		preferences().edit().putString(key(userName, groupCode, appId), stored.toString()).commit();
	}

	/**
	 * The newest condition, or null when there is none.
	 */
	public String getLastKeyword() {
		return conditions.isEmpty() ? null : conditions.get(0);
	}

	/**
	 * Puts the keyword first; the oldest conditions beyond five are dropped.
	 */
	public void saveKeyword(String keyword) {
		// Removing an equal keyword first avoids duplicates; for example, [a, b, c] plus b becomes
		// [b, a, c].
		conditions.remove(keyword);
		conditions.add(0, keyword);
		// With six entries after the insert, the last (oldest) is removed, leaving five.
		while (conditions.size() > MAX_CONDITIONS) {
			conditions.remove(conditions.size() - 1);
		}
	}

	private SharedPreferences preferences() {
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	private String key(String userName, String groupCode, String appId) {
		// For example, "u1_g2_app3"; each combination has its own stored list.
		return userName + "_" + groupCode + "_" + appId;
	}
}
