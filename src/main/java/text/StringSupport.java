package text;

/**
 * 字符串支持类，文本工具类继承链中的一环
 */
public class StringSupport extends StringBase {
}
