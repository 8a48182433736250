package app.network.response;

import result.Result2;

public abstract class DualResultCallback<T1, T2> extends BaseCallback {

    /**
     * Called once with the two results together.
     */
    public abstract void onResults(Result2<T1> result1, Result2<T2> result2);

}
