/*
 * Static input checks: most throw IllegalArgumentException carrying a user-facing message when
 * input fails, so a caller can run several in a row and show the first exception's message.
 * patternPhoneRegex, patternCode, findNumber and drawableEquals return a value instead.
 * Pattern.matches must match the whole string, so the patterns act as anchored even without ^ and
 * $.
 */
package one.bugu.android.demon.util;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @description 校验规则的类
 */
public class RuleUtils {

    /**
     * QQ正则表达式，首位不是0且长度不小于5位都符合正则
     */
    private static final String MATCH_QQ_REGEX = "^[1-9][0-9]{4,}$";
    /**
     * 手机正则表达式：以13、14、15、17、18开头，后面跟9位数字
     */
    private static final String MATCH_PHONE_REGEX = "((13)|(14)|(15)|(17)|(18))\\d{9}$";
    /**
     * 身份证号的正则表达式：必须是18位身份证,前17位必须是数字，第18位可以是数字或字母(大小写不限)
     */
    private static final String USER_CARD_REGEX = "\\d{17}[0-9a-zA-Z]";

    private static final String USER_CARD_REGEX_ALL = "^[A-Za-z0-9()]{6,18}$";

    /**
     * 匹配香港特区护照
     */
    private static final String USER_CARD_REGEX_HONGKONG = "[A-Za-z][0-9]{6}\\([0-9Aa]\\)";
    /**
     * 澳门特区
     */
    private static final String USER_CARD_REGEX_AOMEN = "[157][0-9]{6}\\([0-9A-Za-z]\\)";
    /**
     * 台湾特区
     */
    private static final String USER_CARD_REGEX_TAIWAN = "^[A-Z][0-9]{9}$";
    /**
     * 只有数字
     */
    private static final String MATCH_NUMBER_REGEX = "\\d+";
    /**
     * 纯英文
     */
    private static final String MATCH_ALL_CHARACTERS = "[a-zA-Z]*";

    /**
     * 匹配6位验证码
     */
    private static final String SMS_SIX_CODER = "\\d{6}";

    private RuleUtils() {
        //UtilityClass no instance
    }

    /**
     * 校验qq账号是否有效，无效时抛出异常
     * 利用android的Pattern正则，使用正则表达式来验证，Patter是线程安全的
     */
    public static void checkQQRegex(String QQ) {
        // Example: "12345" passes; "01234" and "1234" fail.
        if (!Pattern.matches(MATCH_QQ_REGEX, QQ)) {
            throw new IllegalArgumentException("请输入正确的QQ号");
        }
    }

    /**
     * 校验手机号是否有效，无效时抛出异常
     * 利用android的Pattern正则，使用正则表达式来验证
     */
    public static void checkPhoneRegex(String phonNum) {
        // A full match means exactly 11 digits, e.g. "13800000000" passes and "+8613800000000"
        // fails.
        if (!Pattern.matches(MATCH_PHONE_REGEX, phonNum)) {
            throw new IllegalArgumentException("请输入正确的手机号");
        }
    }

    /**
     * 身份证号的校验
     */
    public static void checkUserCardRegex(String userCard) {
        // Accepts 6 to 18 letters, digits or parentheses, so it also admits the formats matched by
        // the stricter method below.
        if (!Pattern.matches(USER_CARD_REGEX_ALL, userCard)) {
            throw new IllegalArgumentException("请输入正确的身份证号");
        }
    }

    /**
     * 判断身份证号码是否有效
     */
    public static void checkUserCardRegexOld(String userCard) {
        //普通身份证的规则
        if (!Pattern.matches(USER_CARD_REGEX, userCard)
                && !Pattern.matches(USER_CARD_REGEX_HONGKONG, userCard)
                && !Pattern.matches(USER_CARD_REGEX_AOMEN, userCard)
                && !Pattern.matches(USER_CARD_REGEX_TAIWAN, userCard)) {
            // Throws only when none of the four formats matches, e.g. "A123456(7)" passes through
            // the Hong Kong pattern.
            throw new IllegalArgumentException("请输入正确的身份证号");
        }
    }

    /**
     * 检查view是否为空
     */
    public static void checkEmpty(EditText et, String errMsg) {
        // Whitespace-only text counts as filled in, since TextUtils.isEmpty checks length only.
        if (TextUtils.isEmpty(et.getText().toString())) {
            throw new IllegalArgumentException(errMsg);
        }
    }

    /**
     * 检查内容是否为空
     */
    public static void checkEmpty(String content, String errMsg) {
        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException(errMsg);
        }
    }

    /**
     * 检测是否有emoji表情
     */
    public static void checkEmojiCharacter(EditText et) {
        String input = et.getText().toString();
        for (int i = 0; i < input.length(); i++) {
            char codePoint = input.charAt(i);
            // Allowed are NUL, tab, LF, CR and the listed ranges. Because a Java char is 16-bit,
            // this flags other control codes and surrogate halves (0xD800–0xDFFF), which encode
            // characters outside the BMP such as most emoji.
            boolean isEmoji = !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) ||
                    (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF)) ||
                    ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)) || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF)));
            if (isEmoji) {
                throw new IllegalArgumentException("含有非法的表情符号");
            }
        }
    }

    /**
     * 短信位数检测
     */
    public static void checkSMSCaptchaLength(String code) {
        // Only the lower bound is checked; a 7-digit code passes.
        if (code.length() < 6) {
            throw new IllegalArgumentException("短信验证码长度为6位");
        }
    }

    public static boolean patternPhoneRegex(String phonNum) {
        return Pattern.matches(MATCH_PHONE_REGEX, phonNum);
    }

    public static String patternCode(String patternContent) {
        if (TextUtils.isEmpty(patternContent)) {
            return null;
        }
        // find takes the first six-digit run anywhere, so "code 12345678" yields "123456"; empty
        // input returns null instead of throwing.
        Pattern p = Pattern.compile(SMS_SIX_CODER);
        Matcher matcher = p.matcher(patternContent);
        if (matcher.find()) {
            return matcher.group();
        } else {
            throw new IllegalStateException("没有匹配6位验证码");
        }
    }

    public static boolean drawableEquals(Drawable a, Drawable b) {
        // Drawables loaded from the same resource share a constant state, so this compares images
        // across separate drawable instances.
        return a.getConstantState().equals(b.getConstantState());
    }

    public static void checkIsNotAllNumber(String number) {
        // Both this method and the next throw when the input is digits only; empty input does not
        // match \d+ and passes.
        if (Pattern.matches(MATCH_NUMBER_REGEX, number)) {
            throw new IllegalArgumentException("请输入数字");
        }
    }
    public static void checkAllNumber(String number) {
        if (Pattern.matches(MATCH_NUMBER_REGEX, number)) {
            throw new IllegalArgumentException("不能全是数字");
        }
    }

    public static String findNumber(String characters) {
        //第一次遇到的第一个连续的数字就认为是第一个数字，看其是否需要过滤
        Matcher matcher = Pattern.compile(MATCH_NUMBER_REGEX).matcher(characters);
        // group returns the first digit run, e.g. "ab12c34" gives "12"; with no digit at all,
        // group throws IllegalStateException.
        matcher.find();
        return matcher.group();
    }

    public static void checkAllCharacters(String pwd) {
        // The pattern uses *, so the empty string also counts as pure English and throws.
        if (Pattern.matches(MATCH_ALL_CHARACTERS, pwd)) {
            throw new IllegalArgumentException("密码过于简单,不能是纯英文的密码");
        }
    }

    public static void checkAllSame(String pwd) {
        //按第一个字符分割
        String[] result = pwd.split(Pattern.quote(pwd.charAt(0) + ""));
        if (result.length == 0) {
            throw new IllegalArgumentException("密码过于简单,字符不能完全相同");
        }
    }

    /**
     * 是否二次相同
     */
    public static void checkBankNoIsEqual(String bankNo, String againBankNo) {
        // TextUtils.equals treats two nulls as equal and a null against text as different.
        if (!TextUtils.equals(bankNo, againBankNo)) {
            throw new IllegalArgumentException("两次输入的账号不相同，请核对后再次输入");
        }
    }

    /**
     * 两次密码是否相同
     */
    public static void checkPwdIsEqual(String pwd, String newpwdAgain) {
        if (!TextUtils.equals(newpwdAgain, pwd)) {
            throw new IllegalArgumentException("两次输入的密码不相同，请核对后再次输入");
        }
    }

    /**
     * 检测密码的长度是否正确
     */
    public static void checkPwdLength(String pass) {
        // Bounds are inclusive: 6 and 20 characters both pass.
        if (pass.length() < 6 || pass.length() > 20) {
            throw new IllegalArgumentException("密码位数一般为6~20位非中文字符");
        }
    }

    public static void checkUnSelectTip(String content, String tip) {
        if (TextUtils.equals(content, tip)) {
            // Fails when content still equals tip, e.g. an unchanged placeholder choice; tip
            // itself becomes the error message.
            throw new IllegalArgumentException(tip);
        }
    }
}
