/*
 * Callback that receives three Results together in one call, with failures handled as in
 * BaseCallback.
 */
package app.network.response;

import result.Result;

public abstract class TripleResultCallback<T1, T2, T3> extends BaseCallback {

    public abstract void onResults(Result<T1> result1, Result<T2> result2, Result<T3> result3);

}
