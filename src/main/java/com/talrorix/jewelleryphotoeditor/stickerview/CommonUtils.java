/*
 * Static text helper that weighs ASCII characters as half and every other character as one,
 * rounding the total to a whole count.
 */
package com.talrorix.jewelleryphotoeditor.stickerview;

public class CommonUtils {

    private static String TAG = "CommonUtils";
    private static final int KEY_PREVENT_TS = -20000;

    private static long lastClickTime;
    private static int lastClickViewId;

    /**
     * 检测字符串长度，区分中英文，一个中文占1，一个英文占0.5，进行四舍五入取整
     */
    public static long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int tmp = c.charAt(i);
            // Only codes 1 to 126 count as 0.5, so "ab中" gives 0.5 + 0.5 + 1 = 2, and a single "a"
            // rounds 0.5 up to 1.
            if (tmp > 0 && tmp < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        return Math.round(len);
    }

}
