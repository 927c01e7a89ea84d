/*
 * Adapts JsonValues.extract to a one-argument function; a non-JSONObject argument fails the cast.
 */
package app.ui;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class JsonExtractor implements Function1 {
    @Override
    public final Object invoke(Object json) {
        return JsonValues.extract((JSONObject) json);
    }
}
