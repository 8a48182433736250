/*
 * Callback that receives two Results together in one call, with failures handled as in
 * BaseCallback.
 */
package app.network.response;

import result.Result;

public abstract class DualResultCallback<T1, T2> extends BaseCallback {

    public abstract void onResults(Result<T1> result1, Result<T2> result2);

}
