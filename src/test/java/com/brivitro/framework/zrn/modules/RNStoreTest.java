/*
 * Uses RNStore without a running React instance: it sets a map under the key "draft", reads it
 * back through the get callback, then clears it. After clear, get still answers, but with a map
 * that has no keys.
 */
package com.brivitro.framework.zrn.modules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.brivitro.framework.tools.AppUtils;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReadableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A page stores a map under a key through ZRNStore, reads it back, and clears it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RNStoreTest {

    private ReadableMap read(RNStore store, String key) {
        final ReadableMap[] got = new ReadableMap[1];
        // read depends on get calling the callback before it returns; if the callback ran later,
        // read would return null.
        store.get(key, args -> got[0] = (ReadableMap) args[0]);
        return got[0];
    }

    @Test
    public void storedMapIsReadBackUntilCleared() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.setApp(app);
        RNStore store = new RNStore(new ReactApplicationContext(app));

        // The values include a non-ASCII string and an integer, so the read checks that both
        // survive storage with their types.
        store.set("draft", JavaOnlyMap.of("receiver", "张三", "count", 2));
        ReadableMap draft = read(store, "draft");
        assertEquals("张三", draft.getString("receiver"));
        assertEquals(2, draft.getInt("count"));

        store.clear("draft");
        // After clear the callback still receives a map rather than null, and that map must have
        // no keys.
        assertFalse(read(store, "draft").keySetIterator().hasNextKey());
    }
}
