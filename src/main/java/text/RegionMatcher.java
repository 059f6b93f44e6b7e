/*
 * Wraps String.regionMatches so the receiver string comes first and ignoreCase comes last,
 * choosing the case-sensitive overload when the flag is false.
 */
package text;

import util.Checks;

/**
 * 区域匹配工具类，用于字符串的区域匹配操作
 */
public class RegionMatcher extends CharSequenceHelper{

    /**
     * 比较两个字符串的指定区域，可选择忽略大小写
     */
    public static final boolean regionMatches(String $this$regionMatches, int thisOffset, String other, int otherOffset, int length, boolean ignoreCase) {
        Checks.checkNotNull($this$regionMatches, "$this$regionMatches");
        Checks.checkNotNull(other, "other");
        // Negative or out-of-range offsets make String.regionMatches return false instead of
        // throwing.
        return !ignoreCase ? $this$regionMatches.regionMatches(thisOffset, other, otherOffset, length)
                : $this$regionMatches.regionMatches(ignoreCase, thisOffset, other, otherOffset, length);
    }
}
