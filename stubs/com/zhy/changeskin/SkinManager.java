// Stand-in for hongyang's changeskin SkinManager (com.zhy:changeskin, not served): no skin plugin can be
// had here, so init only keeps the context and the app keeps its built-in resources.
package com.zhy.changeskin;

import android.content.Context;

public class SkinManager {

    private static final SkinManager INSTANCE = new SkinManager();

    private Context context;

    public static SkinManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }
}
