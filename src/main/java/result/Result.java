/*
 * No code here ties success to data or error, so each field is set on its own.
 */
package result;

/**
 * 定义一个一般结构方式的返回结果。
 */
public class Result<T> {
    /**
     * No fields are set by default: success is false, data and error are null until a caller fills
     * them.
     */
    public boolean success;
    public T data;
    public Exception error;
}
