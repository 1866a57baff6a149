package wa.android.core;

/**
 * Success texts shown to the user.
 */
public final class MessageId {

    public static final String SUCCESS = "成功";
    public static final String SAVE_SUCCESS = "保存成功";
    public static final String OPERATION_SUCCESS = "操作成功";

    private MessageId() {
    }
}
