package text;

/**
 * 字符序列基类，文本工具类继承链中的一环
 */
public class CharSequenceBase extends CharSequenceCore {
}
