/*
 * Binds a map so that JsonValues.lookup can be called as a one-argument function with a String
 * key.
 */
package app.ui;

import java.util.Map;

import kotlin.jvm.functions.Function1;

public final class MapKeyLookup implements Function1 {
    public final Map values;

    public MapKeyLookup(Map values) {
        this.values = values;
    }

    @Override
    public final Object invoke(Object key) {
        return JsonValues.lookup(values, (String) key);
    }
}
