package wa.android.expenses.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * @ClassName: ExpenseDbHelper
 * @Description: 本地数据存储
 * 
 */
public class ExpenseDbHelper extends SQLiteOpenHelper {
	private String createSql;

	/**
	 * 构造方法
	 * 
	 * @param context
	 *            context
	 * @param name
	 *            数据库名字
	 * @param version
	 *            数据库版本
	 */
	public ExpenseDbHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	/**
	 * @param context
	 *            context
	 * @param name
	 *            数据库名字
	 * @param factory
	 *            用来创建cursor对象的工厂对象
	 * @param version
	 *            数据库版本
	 */
	public ExpenseDbHelper(Context context, String name, CursorFactory factory,
			int version) {
		super(context, name, factory, version);
	}

	/**
	 * @Title: 构造函数
	 * @Description: (定义初始数据库和表名)
	 */

	public ExpenseDbHelper(Context context, String dbName, String createSql) {
		// Always opens schema version 1, so onUpgrade only runs if a file already on disk has a
		// different version.
		this(context, dbName, 1);
		// Assigning after the delegating call is fine because SQLiteOpenHelper opens the database
		// lazily, on the first getReadableDatabase or getWritableDatabase.
		this.createSql = createSql;
	}

	/**
	 * @Title: 创建数据库表
	 * @Description: (创建数据库表)
	 */

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file has no schema yet, and needs createSql from the
		// String-taking constructor.
		db.execSQL(createSql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}
}
