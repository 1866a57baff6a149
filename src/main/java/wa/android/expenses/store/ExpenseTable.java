/*
 * Stores expense list rows in a per-user SQLite table through ExpenseDbHelper. The constructor
 * builds the user-specific database and table names and the CREATE TABLE text. open must be called
 * before any insert, query or update, since those use the database field it sets, and close
 * releases the helper afterwards.
 */
package wa.android.expenses.store;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import wa.android.common.util.BitmapUtils;

/**
 * @ClassName: ExpenseTable
 * @Description: 报销列表的store层
 * 
 */
public class ExpenseTable {
	private Context context;
	/**
	 * These are base names, and the constructor prefixes both with a per-user string, giving each
	 * user a separate database file and table.
	 */
	private String dbName = "expense_database";
	private String tableName = "tb_expense";

	private SQLiteDatabase database;

	private String createSql;

	private ExpenseDbHelper dbHelper;

	/**
	 * @Title: 构造函数
	 * @Description: (实例化字段)
	 */

	public ExpenseTable(Context context) {
		this.context = context;
		SharedPreferences preferences = context.getSharedPreferences("COMMON",
				Context.MODE_PRIVATE);
		String groupId = preferences.getString("GROUP_ID", "");
		String userId = preferences.getString("USER_ID", "");
		String clientId = preferences.getString("GROUP_CODE", "");
		String userName = preferences.getString("USER_NAME", "");
		groupId = sanitize(groupId);
		userId = sanitize(userId);
		clientId = sanitize(clientId);
		userName = sanitize(userName);

		String userPrefix = userId + "_" + groupId + "_" + clientId + "_"
				+ userName;

		String fileName;
		try {
			// The encoded prefix gets a leading "a" and has each "-" replaced by "a"; if encoding
			// throws, the raw sanitized prefix is used instead.
			fileName = BitmapUtils.encode(userPrefix);
			fileName = "a" + fileName;
			fileName = fileName.replaceAll("-", "a");
		} catch (Exception e) {
			e.printStackTrace();
			fileName = userPrefix;
		}
		dbName = fileName + dbName;
		tableName = fileName + tableName;

		// Every data column is declared text not null, so SQLite rejects a null value for any of
		// them.
		String id = " text not null";
		String code = " text not null";
		String amount = " text not null";
		String customer = " text not null";
		String date = " text not null";
		String focus = " text not null";

		// 初始化表
		createSql = "create table " + tableName + " ("
				+ BaseColumns._ID
				+ " integer primary key autoincrement, " + "id" + id + ", "
				+ "code" + code + ", " + "amount" + amount + ", " + "customer"
				+ customer + ", " + "date" + date + ", " + "focus"
				+ focus + ");";
	}

	/**
	 * The result starts with "_", keeps ASCII letters and digits, turns each of : ; < = > ? @ into
	 * "_" and drops every other character; for example, "a.b@C1" becomes "_ab_C1".
	 */
	private String sanitize(String name) {
		StringBuilder sanitizedNameBuilder = new StringBuilder();
		int len = name.length();
		sanitizedNameBuilder.append("_");

		for (int i = 0; i < len; i++) {
			char ch = name.charAt(i);
			if (ch <= '9' && ch >= '0') {
				sanitizedNameBuilder.append(String.valueOf(ch));
			} else if (ch <= 'z' && ch >= 'a') {
				sanitizedNameBuilder.append(String.valueOf(ch));
			} else if (ch <= 'Z' && ch >= 'A') {
				sanitizedNameBuilder.append(String.valueOf(ch));
			} else if (ch <= '@' && ch >= ':') {
				sanitizedNameBuilder.append('_');
			}
		}
		return sanitizedNameBuilder.toString();
	}

	/**
	 * @Title: insert
	 * @Description: (数据插入数据库)
	 */

	public long insertExpense(String id, String code, String amount,
			String customer, String date, String focus) {

		ContentValues args = new ContentValues();
		args.put("id", id);
		args.put("code", code);
		args.put("amount", amount);
		args.put("customer", customer);
		args.put("date", date);
		args.put("focus", focus);
		return database.insert(tableName, null, args);
	}

	/**
	 * @Title: findById
	 * @Description: (数据库查询根据id)
	 * @param id
	 *            id
	 * @return database.query
	 */

	public Cursor findById(int id) {
		Cursor mCursor = null;
		// Columns come back in this order, so index 0 is _id and indexes 1 to 6 are id, code,
		// amount, customer, date and focus.
		mCursor = database.query(true, tableName, new String[] { "_id", "id",
				"code", "amount", "customer", "date", "focus", }, "_id=" + id,
				null, null, null, null, null);
		if (mCursor != null) {
			// An empty result is closed here and reported as null, so a non-null cursor is already
			// on its row, and the caller must close it.
			if (!mCursor.moveToFirst()) {
				mCursor.close();
				mCursor = null;
			}
		}
		return mCursor;
	}

	/**
	 * @Title: open
	 * @Description: (创建或打开数据库)
	 * @return ExpenseTable
	 */

	public ExpenseTable open() {
		// The creation SQL runs only when the helper first creates the database file; an existing
		// file keeps its table as it is.
		dbHelper = new ExpenseDbHelper(context, dbName, createSql);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	/**
	 * @Title: update
	 * @Description: (数据库更新)
	 * @param rowIndex
	 *            rowIndex
	 * @return 表示更新是否成功的 boolean 值
	 */

	public boolean updateExpense(int rowIndex, String id, String code,
			String amount, String customer, String date, String focus) {
		ContentValues args = new ContentValues();
		args.put("id", id);
		args.put("code", code);
		args.put("amount", amount);
		args.put("customer", customer);
		args.put("date", date);
		args.put("focus", focus);
		return database.update(tableName, args, "_id=" + rowIndex, null) > 0;
	}

	/**
	 * @Title: 关闭数据库
	 * @Description: ()
	 */

	public void close() {
		dbHelper.close();
	}

	/**
	 * @Title: queryAll
	 * @Description: (从数据库中取数据)
	 * @return cursor
	 */

	public Cursor queryAll() {
		Cursor cursor = database.query(tableName, new String[] { "_id", "id",
				"code", "amount", "customer", "date", "focus" }, null, null,
				null, null, null);
		// Rows come back in no set order, and the caller owns the cursor and must close it.
		return cursor;
	}

}
