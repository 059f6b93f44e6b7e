package util;

/**
 * 参数检查工具类
 */
public final class Checks {

    /** Throws a NullPointerException naming the parameter when value is null. */
    public static void checkNotNull(Object value, String name) {
        if (value == null) {
            // The message ends with the parameter name, so tests can tell which argument was null.
            throw new NullPointerException("Parameter specified as non-null is null: " + name);
        }
    }

    /** Null-safe equality. */
    public static boolean areEqual(Object a, Object b) {
        // a's equals() decides. A null matches only another null.
        return a == null ? b == null : a.equals(b);
    }
}
