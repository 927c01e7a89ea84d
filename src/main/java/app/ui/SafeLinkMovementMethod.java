/*
 * Supplies one shared LinkMovementMethod whose touch handling swallows exceptions. The companion's
 * getInstance reads a lazy holder. That holder's initializer, InstanceSupplier, calls the static
 * getInstance, which builds a new object on every call, so only the lazy holder keeps a single
 * copy.
 */
package app.ui;

import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/// Wraps [LinkMovementMethod.onTouchEvent] so exceptions thrown while handling touches
/// don't crash the app.
public final class SafeLinkMovementMethod extends LinkMovementMethod {

    public static final class Companion {

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        public final SafeLinkMovementMethod getInstance() {
            return (SafeLinkMovementMethod) SafeLinkMovementMethod.getInstanceHolder().getValue();
        }
    }

    public static final Companion companion = new Companion(null);

    private static final Lazy instanceHolder = LazyKt.lazy(
            new InstanceSupplier());

    /**
     * Returns a fresh object on each call; the shared instance comes from companion.getInstance.
     */
    public static SafeLinkMovementMethod getInstance() {
        return createInstance();
    }

    public static final Lazy getInstanceHolder() {
        return instanceHolder;
    }

    private static final SafeLinkMovementMethod createInstance() {
        return new SafeLinkMovementMethod();
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        Intrinsics.checkNotNullParameter(widget, "widget");
        Intrinsics.checkNotNullParameter(buffer, "buffer");
        Intrinsics.checkNotNullParameter(event, "event");
        try {
            return super.onTouchEvent(widget, buffer, event);
        } catch (Exception e) {
            return true;
        }
    }
}
