/*
 * String constants naming the request actions. Only the string values identify an action, so
 * renaming a constant leaves requests unchanged while editing a value changes which action is
 * asked for.
 */
package wa.android.config;

/**
 * Action types of the requests the client sends; the server answers each action under the same type.
 */
public final class ActionTypes {

    public static final String GET_ACCOUNT_SETS = "getAccountSets";
    public static final String LOGIN = "login";

    public static final String GET_OPERATION_TYPES = "getOperationTypes";
    public static final String GET_VOUCHER_LIST = "getVoucherList";
    public static final String QUERY_VOUCHER_DETAIL = "queryVoucherDetail";
    public static final String QUERY_APPROVE_STATUS = "queryApproveStatus";
    public static final String ATTACHMENT_LIST = "attachmentList";
    public static final String ATTACHMENT_ACTION = "attachmentAction";
    public static final String SUBMIT_VOUCHER = "submitVoucher";
    public static final String BACKOUT_VOUCHER = "backoutVoucher";
    public static final String LOAD_VOUCH = "loadVouch";
    public static final String SAVE_VOUCH = "saveVouch";
    public static final String UPLOAD_ATTACHMENT = "uploadAttachment";
    public static final String QUERY_REFERENCE = "queryReference";
    public static final String GET_ATTACHMENT = "getAttachment";

    /**
     * Values need not match constant names; TASK_LIST holds "getTaskList" and VOUCHER_TYPES holds
     * "getVoucherTypes".
     */
    public static final String TASK_LIST = "getTaskList";
    public static final String VOUCHER_TYPES = "getVoucherTypes";
    public static final String TASK_BILL = "taskBill";
    public static final String TASK_ACTIONS = "taskActions";
    public static final String TASK_ATTACHMENTS = "taskAttachments";
    public static final String DOWNLOAD_ATTACHMENT = "downloadAttachment";
    public static final String APPROVE_HISTORY = "approveHistory";
    public static final String PERSON_DETAIL = "personDetail";
    public static final String ASSIGN_PERSON_LIST = "assignPersonList";
    public static final String ASSIGN_PERSON_SEARCH = "assignPersonSearch";
    public static final String SEARCH_CONDITION = "searchCondition";
    /**
     * These three names are lower case and equal their values, unlike the rest.
     */
    public static final String agree = "agree";
    public static final String approve = "approve";
    public static final String reject = "reject";

    public static final String QUERY_FREE_TERM_VALUE = "queryFreeTermValue";

    /**
     * Private, so the class only holds constants and cannot be instantiated from outside.
     */
    private ActionTypes() {
    }
}
