package wa.android.config;

/**
 * Error texts shown to the user.
 */
public class ErrorMessage {

    public static final String noData = "没有数据";
    public static final String INVALID_RESPONSE = "服务器返回的数据无效";
    public static final String NO_RESULT = "没有返回结果";

    public ErrorMessage() {
    }
}
