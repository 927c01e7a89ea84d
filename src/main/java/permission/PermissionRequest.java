/*
 * Checks a set of runtime permissions for an activity and reports the outcome to a
 * PermissionCallback. When any permission is missing, requestPermissions launches the request
 * through a launcher registered at construction, or falls back to a request code if the activity
 * isn't an i.j_2. The launcher's answer map flows through handleMap and buildResults into
 * handleResults, which picks exactly one callback: onEmptyResult, onPermanentlyDenied or onResult.
 * showRationale runs the same check but hands the missing case back as onPermissionsMissing,
 * leaving the request to the callback.
 */
package permission;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mc.j_2;
import mc.s_2;

import xb.m_2;
import xb.t0_2;

public final class PermissionRequest implements IPermissionAction {
    private final Activity activity;
    private final String[] permissions;
    private final Integer requestCode;
    private final PermissionCallback callback;
    /**
     * Null when the activity is not an i.j_2; requestPermissions then needs requestCode.
     */
    private final k.c_2 launcher;

    public PermissionRequest(Activity activity, String[] strArr, Integer num, PermissionCallback permissionCallback, j_2 marker) {
        this(activity, strArr, num, permissionCallback);
    }

    private static final void handleMap(PermissionRequest permissionRequest, Map it) {
        s_2.e(it, "it");
        permissionRequest.buildResults(it);
    }

    /**
     * Turns each answer into a PermissionResult. A result is flagged permanently denied only when
     * the permission was refused and h0.a_2.s returns false for it.
     */
    private final void buildResults(Map map) {
        ArrayList arrayList = new ArrayList(map.size());
        Iterator it = map.entrySet().iterator();
        while (it.hasNext()) {
            Map.Entry entry = (Map.Entry) it.next();
            boolean booleanValue = ((Boolean) entry.getValue()).booleanValue();
            // Denied and no rationale is to be shown any more
            boolean value = !booleanValue && !h0.a_2.s(this.activity, (String) entry.getKey());
            arrayList.add(
                    new PermissionResult(
                            (String) entry.getKey(),
                            ((Boolean) entry.getValue()).booleanValue(),
                            value
                    )
            );
        }
        handleResults(arrayList);
    }

    /**
     * An empty map yields onEmptyResult with the requested names. If any result is permanently
     * denied, only those go to onPermanentlyDenied and onResult is skipped. For example, CAMERA
     * refused while h0.a_2.s still returns true is not flagged, so onResult gets the full list
     * with true.
     */
    private final void handleResults(List list) {
        if (list.isEmpty()) {
            this.callback.onEmptyResult(this.permissions);
            return;
        }
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Object next = it.next();
            if (((PermissionResult) next).isPermanentlyDenied()) {
                arrayList.add(next);
            }
        }
        if (arrayList.isEmpty()) {
            this.callback.onResult(new PermissionResults(list), true);
        } else {
            this.callback.onPermanentlyDenied(arrayList);
        }
    }

    /**
     * A permission counts as missing when i0.a_2.a returns nonzero, and the loop stops at the
     * first one. With none missing, or an empty array, every name is reported as granted with
     * false as the second argument, unlike the true used in handleResults.
     */
    @Override
    public void showRationale() {
        boolean missing;
        int length = this.permissions.length;
        int i = 0;
        while (true) {
            missing = true;
            if (i >= length) {
                missing = false;
                break;
            } else if (i0.a_2.a(this.activity, this.permissions[i]) != 0) {
                break;
            } else {
                i++;
            }
        }
        if (!missing) {
            PermissionCallback permissionCallback = this.callback;
            String[] strArr = this.permissions;
            ArrayList arrayList = new ArrayList(strArr.length);
            for (String str : strArr) {
                arrayList.add(new PermissionResult(str, true, false));
            }
            permissionCallback.onResult(new PermissionResults(arrayList), false);
            return;
        }
        // Passes this request so the callback can call requestPermissions itself.
        this.callback.onPermissionsMissing(this);
    }

    @Override
    public void requestPermissions() {
        boolean missing;
        int length = this.permissions.length;
        int i = 0;
        while (true) {
            missing = true;
            if (i >= length) {
                missing = false;
                break;
            } else if (i0.a_2.a(this.activity, this.permissions[i]) != 0) {
                break;
            } else {
                i++;
            }
        }
        if (!missing) {
            PermissionCallback permissionCallback = this.callback;
            String[] strArr = this.permissions;
            ArrayList arrayList = new ArrayList(strArr.length);
            for (String str : strArr) {
                arrayList.add(new PermissionResult(str, true, false));
            }
            permissionCallback.onResult(new PermissionResults(arrayList), false);
        } else if (this.launcher != null) {
            // The answer comes back later through handleMap, not from this call.
            this.launcher.a(this.permissions);
        } else {
            // Builder always leaves requestCode null, so this branch throws unless the instance
            // came through a constructor given a code.
            Activity activity = this.activity;
            String[] strArr2 = this.permissions;
            Integer num = this.requestCode;
            if (num == null) {
                throw new IllegalStateException("Request code hasn't been set yet");
            }
            h0.a_2.q(activity, strArr2, num.intValue());
        }
    }

    private PermissionRequest(Activity activity, String[] strArr, Integer num, PermissionCallback permissionCallback) {
        k.c_2 launcher;
        this.activity = activity;
        this.permissions = strArr;
        this.requestCode = num;
        this.callback = permissionCallback;
        if (activity instanceof i.j_2) {
            i.j_2 componentActivity = (i.j_2) activity;
            // Registered once here; every launch of this request reports through the same
            // handleMap route.
            launcher = componentActivity.k0(new l.b_2(), result -> handleMap(this, (Map) result));
        } else {
            launcher = null;
        }
        this.launcher = launcher;
    }

    public static final class Builder {
        private PermissionCallback callback;
        private Set permissions;
        private final Activity activity;
        private final Integer requestCode;

        public Builder(i.j_2 componentActivity) {
            s_2.e(componentActivity, "activity");
            this.permissions = t0_2.d();
            this.activity = componentActivity;
            this.requestCode = null;
        }

        public final PermissionRequest build() {
            Activity activity = this.activity;
            String[] strArr = (String[]) this.permissions.toArray(new String[0]);
            Integer num = this.requestCode;
            PermissionCallback permissionCallback = this.callback;
            s_2.b(permissionCallback);
            return new PermissionRequest(activity, strArr, num, permissionCallback, null);
        }

        public final Builder setCallback(PermissionCallback permissionCallback) {
            s_2.e(permissionCallback, "callback");
            this.callback = permissionCallback;
            return this;
        }

        /**
         * Replaces the stored set rather than adding to it. A name given twice appears once
         * because permissions is a Set.
         */
        public final Builder setPermissions(String... strArr) {
            s_2.e(strArr, "permissions");
            this.permissions = m_2.d0(strArr);
            return this;
        }
    }
}
