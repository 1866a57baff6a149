/*
 * Holds named int constants, all public static final, gathered in one class that cannot be
 * subclassed.
 */
package wa.android.common;

public final class ResourceIds {
	/**
	 * As compile-time constants, these values are copied into the code of any class that uses
	 * them, so changing a value here takes effect only in classes that are recompiled.
	 */
	public final static int hello_world = 2131427341;
	public final static int ok = 2131427347;
	public final static int cancel = 2131427348;
	public final static int app_id = 2131427350;
	public final static int app_lv = 2131427351;
	public final static int app_hv = 2131427352;
	/**
	 * Values go up by one for most of the list, but not all: the first few leave gaps, for example
	 * 2131427341 then 2131427347, and 2131427349 is not used.
	 */
	public final static int app_serversion = 2131427353;
	public final static int customer = 2131427354;
	public final static int action_recordfinish = 2131427355;
	public final static int frameworkapp_name = 2131427356;
	public final static int no_conn_available = 2131427357;
	public final static int if_set_conn = 2131427358;
	public final static int request_suspend_pleaseWait = 2131427359;
	public final static int error_sessionTimeOut_pleaseRelogin = 2131427360;
	public final static int edit = 2131427361;
	public final static int overmaxactivitysize = 2131427362;
	public final static int progressDlgMsg = 2131427363;
	public final static int savebttitle = 2131427364;
	public final static int select = 2131427365;
	public final static int submittext = 2131427366;
	public final static int wheel_btn_cancel = 2131427367;
	public final static int wheel_btn_clear = 2131427368;
	public final static int wheel_btn_ok = 2131427369;
	public final static int wheel_year_label = 2131427370;
	public final static int wheel_month_label = 2131427371;
	public final static int wheel_day_label = 2131427372;
	public final static int wheel_hour_label = 2131427373;
	public final static int wheel_min_label = 2131427374;
	public final static int location_ing_temp = 2131427375;
	/**
	 * The order of values does not follow the order of names here: location_ing_temp is
	 * 2131427375, location_ing is 2131427378, and location_failture and location_title fill
	 * 2131427376 and 2131427377 between them.
	 */
	public final static int location_ing = 2131427378;
	public final static int location_failture = 2131427376;
	public final static int location_title = 2131427377;
	public final static int location_gps_tip = 2131427379;
	public final static int gps_ok = 2131427380;
	public final static int location_gps_fail_msg = 2131427381;
	public final static int location_wifi_fail_msg = 2131427382;
	public final static int title_activity_waobject_add = 2131427383;
	public final static int title_activity_waobject_edit = 2131427384;
	public final static int title_objectadd = 2131427385;
	public final static int title_refercustomer = 2131427386;
	public final static int title_detaillineadd = 2131427387;
	public final static int title_activity_waobject_detail = 2131427388;
	public final static int create_detail_rowdetail = 2131427389;
	/**
	 * Here too the values are swapped against the order of declaration, with 2131427391 before
	 * 2131427390; each value in the class is still distinct.
	 */
	public final static int customerTotalOverFiftyTip = 2131427391;
	public final static int delete_clue_ing = 2131427390;
	public final static int no_permission = 2131427392;
	public final static int title_activity_waattachment_list = 2131427393;
	public final static int delete_fail = 2131427394;
	public final static int delete_success = 2131427395;
	public final static int lock_delete_fail = 2131427396;
	public final static int lock_fail = 2131427397;
	public final static int object_add = 2131427398;
	public final static int object_edit = 2131427399;
	public final static int detailline_add = 2131427400;
	public final static int save_and_submit = 2131427401;
	public final static int createedit_havelast = 2131427402;
	public final static int createedit_ok = 2131427403;
	public final static int createedit_cancel = 2131427404;
	public final static int createedit_saveok = 2131427405;
	public final static int mac_tip = 2131427406;
	public final static int mac_title = 2131427407;
	public final static int mac_submit = 2131427408;
	public final static int add_contract = 2131427409;
	public final static int confirm_selected = 2131427410;
	public final static int voiceinput = 2131427411;
	public final static int clear = 2131427412;
	public final static int wxvoicekey = 2131427413;
	public final static int takephoto = 2131427414;
	public final static int album = 2131427415;
	public final static int recording = 2131427416;
	public final static int title_activity_re_login_confirm = 2131427417;
	public final static int welcome_check_uu_tishi = 2131427418;
	/**
	 * The last and highest value; a new constant placed after it with the next free value would be
	 * 2131427420.
	 */
	public final static int madialog_title_tishi = 2131427419;
	
	
}
