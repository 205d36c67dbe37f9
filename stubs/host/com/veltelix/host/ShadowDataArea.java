// Stand-in for the game's native engine (not rebuilt): its DataArea store, as a Robolectric shadow
// that implements DataArea's native methods and keeps each value by key.
package com.veltelix.host;

import com.veltelix.util.DataArea;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Implements(DataArea.class)
public class ShadowDataArea {
    private static final Map<String, String> values = new ConcurrentHashMap<>();

    @Implementation
    protected String getValue(String key) {
        return values.get(key);
    }

    @Implementation
    protected void setValue(String key, String value, boolean needcode) {
        values.put(key, value);
    }

    /** Forgets every value, as a freshly started engine has none. */
    public static void reset() {
        values.clear();
    }
}
