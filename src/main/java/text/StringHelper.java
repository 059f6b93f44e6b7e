package text;

/**
 * 字符串助手类，文本工具类继承链中的一环
 */
public class StringHelper extends StringSupport {
}
