package text;

/** 字符兼容性工具类，用于字符的比较操作 */
public class CharCompat extends Base{

    /**
     * 比较两个字符是否相等，支持忽略大小写
     * @param thisChar 第一个字符
     * @param other 第二个字符
     * @param ignoreCase 是否忽略大小写
     * @return 如果两个字符相等（考虑大小写忽略）则返回 true，否则返回 false
     */
    public static final boolean equalsChar(char thisChar, char other, boolean ignoreCase) {
        if (thisChar == other) {
            return true;
        }
        if (!ignoreCase) {
            return false;
        }
        // A case-folded match counts if the characters agree after upper-casing, or after
        // lower-casing those upper-case forms. The second test covers characters whose upper-case
        // forms differ but whose lower-case forms agree.
        char upperA = Character.toUpperCase(thisChar);
        char upperB = Character.toUpperCase(other);
        return upperA == upperB || Character.toLowerCase(upperA) == Character.toLowerCase(upperB);
    }
}
