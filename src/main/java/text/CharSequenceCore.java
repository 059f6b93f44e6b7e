package text;

/**
 * 字符序列核心类，文本工具类继承链中的一环
 */
public class CharSequenceCore extends StringHelper {
}
