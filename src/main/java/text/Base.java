package text;

/**
 * 空基类，作为文本工具类继承链的起点
 */
public class Base {

}
