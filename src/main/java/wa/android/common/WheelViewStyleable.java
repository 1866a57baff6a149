/*
 * Holds the WAWheelView int array and the named index constants into it, which give a position in
 * that array.
 */
package wa.android.common;

public final class WheelViewStyleable {
    public static final int[] WAWheelView = {
        0x7f010077, 0x7f010078, 0x7f010079, 0x7f01007a,
        0x7f01007b, 0x7f01007c, 0x7f01007d
    };
    /**
     * Each constant indexes WAWheelView: for example, WAWheelView_textSize = 2 picks 0x7f010079,
     * and the seven indices 0 to 6 cover every element once.
     */
    public static final int WAWheelView_additionalItemHeight = 3;
    public static final int WAWheelView_itemTextColor = 0;
    public static final int WAWheelView_markColor = 4;
    public static final int WAWheelView_textBold = 5;
    public static final int WAWheelView_textSize = 2;
    public static final int WAWheelView_valueBackground = 6;
    public static final int WAWheelView_valueTextColor = 1;
}
