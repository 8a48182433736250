package app.network.response;

import result.Result2;

public abstract class TripleResultCallback<T1, T2, T3> extends BaseCallback {

    /**
     * Called once with all three results together.
     */
    public abstract void onResults(Result2<T1> result1, Result2<T2> result2, Result2<T3> result3);

}
