/*
 * Creates a Thread whose run method calls b on the given block, applying optional settings before
 * an optional start; thread$default turns masked arguments into defaults and then delegates.
 */
package thread;

import lc.a_2;

import mc.s_2;

public abstract class ThreadsKt {
    public static final Thread thread(boolean start, boolean isDaemon, ClassLoader contextClassLoader, String name, int priority, final a_2 block) {
        s_2.e(block, "block");
        final Thread thread = new Thread() {
            @Override // java.lang.Thread, java.lang.Runnable
            public void run() {
                block.b();
            }
        };
        if (isDaemon) {
            thread.setDaemon(true);
        }
        // Each setting is applied only when given (a positive priority, a non-null name or
        // loader); otherwise the thread keeps what it inherited. Start comes last because
        // setDaemon throws once the thread is alive.
        if (priority > 0) {
            thread.setPriority(priority);
        }
        if (name != null) {
            thread.setName(name);
        }
        if (contextClassLoader != null) {
            thread.setContextClassLoader(contextClassLoader);
        }
        if (start) {
            thread.start();
        }
        return thread;
    }

    // Each set bit in mask replaces the matching argument with its default value.
    public static Thread thread$default(boolean start, boolean isDaemon, ClassLoader contextClassLoader, String name, int priority, a_2 block, int mask, Object marker) {
        // For example, mask 26 (2+8+16) forces daemon false, a null name and priority -1, which
        // the priority check then skips.
        boolean resolvedStart = (mask & 1) != 0 ? true : start;
        boolean resolvedDaemon = (mask & 2) != 0 ? false : isDaemon;
        return thread(resolvedStart, resolvedDaemon, (mask & 4) != 0 ? null : contextClassLoader, (mask & 8) != 0 ? null : name, (mask & 16) != 0 ? -1 : priority, block);
    }
}
