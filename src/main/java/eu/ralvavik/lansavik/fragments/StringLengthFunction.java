/*
 * A stateless singleton that casts each element to String and returns its length through
 * CleanupTask.stringLength; a non-String element throws ClassCastException.
 */
package eu.ralvavik.lansavik.fragments;

import java.util.function.ToIntFunction;

public final class StringLengthFunction implements ToIntFunction {
    public static final StringLengthFunction INSTANCE = new StringLengthFunction();

    private StringLengthFunction() {
    }

    @Override
    public final int applyAsInt(Object obj) {
        return CleanupTask.stringLength((String) obj);
    }
}
