// Stand-in for AndroidUtilCode's RegexUtils: mainland mobile number and 18-character ID card number checks.
package com.blankj.utilcode.util;

public final class RegexUtils {

    public static boolean isMobileExact(String s) {
        // Accepts every 13 to 19 prefix, while the library's exact pattern lists specific carrier
        // prefixes.
        return s != null && s.matches("1[3-9]\\d{9}");
    }

    /** 17 digits and an ISO 7064 MOD 11-2 check character (0-9 or X). */
    public static boolean isIDCard18Exact(String s) {
        if (s == null || !s.matches("\\d{17}[\\dXx]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (s.charAt(i) - '0') * ((1 << (17 - i)) % 11);
        return Character.toUpperCase(s.charAt(17)) == "10X98765432".charAt(sum % 11);
    }
}
