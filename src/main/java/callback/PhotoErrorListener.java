/*
 * Implementations receive the ErrorType of each picking failure.
 */
package callback;

import com.brivitro.framework.photo.type.ErrorType;

/**
 * 选图过程中的错误；返回 true 表示已自行处理
 */
public interface PhotoErrorListener {

    boolean onError(ErrorType errorType);
}
