package text;

/**
 * 字符串核心类，文本工具类继承链中的一环
 */
public class StringCore extends CharCompat {
}
