package text;

/**
 * 字符串基类，文本工具类继承链中的一环
 */
public class StringBase extends StringCore{
}
