package text;

/**
 * 字符序列助手类，文本工具类继承链中的一环
 */
public class CharSequenceHelper extends CharSequenceBase{
}
