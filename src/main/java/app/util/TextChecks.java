/*
 * Validates names and passwords typed by the user, using regular expressions plus a width count
 * that weighs CJK ideographs double.
 */
package app.util;

import java.util.regex.Pattern;

public class TextChecks {

    // Chinese characters count as two, everything else as one
    public static int textWidth(String str) {
        int length = 0;
        for (int i = 0; i < str.length(); i++) {
            // For example, "ab中" gives 1 + 1 + 2 = 4.
            int charWidth = str.substring(i, i + 1).matches("[\u4E00-\u9FA5]") ? 2 : 1;
            length += charWidth;
        }

        return length;

    }

    public static boolean matchesName(String name) {
        // Accepts 1 to 16 characters drawn from CJK ideographs, letters, digits and underscore.
        return Pattern.compile("([\u4e00-\u9fff\\w]){1,16}").matcher(name).matches();
    }

    public static boolean isValidPassword(String password) {
        return Pattern.compile("[0-9A-Za-z]{6,16}$").matcher(password).matches();
    }

    public static boolean isValidUsername(String username) {
        // Both limits apply: nine CJK characters pass the 16-character pattern but weigh 18, so
        // they are rejected.
        return textWidth(username) <= 16 && matchesName(username);
    }
}
