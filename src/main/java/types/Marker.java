package types;

/** 空的泛型接口 */
public interface Marker<T> {
}
