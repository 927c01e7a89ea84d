/*
 * Provides noop, a static method that takes a boolean and does nothing.
 */
package maps;

public abstract class NoopKt {
    public static final void noop(boolean value) {
    }
}
