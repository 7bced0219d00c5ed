/*
 * Static regex checks for email, ten-digit, username and password strings; each method compiles
 * its pattern on every call and requires the whole string to match.
 */
package unnamed;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InputValidator {
    public static boolean isEmail(String emailStr) {
        String strPattern = "^([^.].*[^.])@([A-Za-z0-9-]+\\.)+[A-Za-z]{2}[A-Za-z]*$";
        Pattern p = Pattern.compile(strPattern);
        Matcher m = p.matcher(emailStr);
        return m.matches();
    }

    public static boolean isTenDigits(String str) {
        Pattern pattern = Pattern.compile("\\d{10}");
        Matcher isNum = pattern.matcher(str);
        if (isNum.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 用户名为1到20位字母、数字、汉字或下划线
     */
    public static boolean isValidUsername(String str) {
        Pattern pattern = Pattern.compile("[a-zA-Z0-9\\u4E00-\\u9FA5_]{1,20}");
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    public static boolean isValidPassword(String str) {
        // Allows 6 to 18 characters from digits, ASCII letters and the listed symbols. The first
        // lookahead rejects strings with no letter and the second rejects strings with no digit,
        // so abc123 passes while abcdef and 123456! fail.
        Pattern pattern = Pattern
                .compile("^(?![0-9\\^\\\\\\|\\<\\>\\$￥\\[\\]\\{\\#\\%\\+\\=\\~\\_\\-\\/\\:\\;\\(\\)\\&\\\"\\`\\?\\!\\*\\@\\,\\'\\.\\}￡€₱¢]+$)(?![a-zA-Z\\^\\\\\\|\\<\\>\\$￥\\[\\]\\{\\#\\%\\+\\=\\~\\_\\-\\/\\:\\;\\(\\)\\&\\\"\\`\\?\\!\\*\\@\\,\\'\\.\\}￡€₱¢]+$)[0-9A-Za-z\\^\\\\\\|\\<\\>\\$￥\\[\\]\\{\\#\\%\\+\\=\\~\\_\\-\\/\\:\\;\\(\\)\\&\\\"\\`\\?\\!\\*\\@\\,\\'\\.\\}￡€₱¢]{6,18}$");
        Matcher matcher = pattern.matcher(str);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }
}
