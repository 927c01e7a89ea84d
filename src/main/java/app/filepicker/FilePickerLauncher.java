/*
 * Launches FilePickerActivity through an IntentLauncher from either an activity or an o_2
 * fragment, holding both only through weak references. launch first tries the stored activity. If
 * that has been collected, it falls back to the Activity returned by the fragment's R(). It
 * quietly does nothing when the launcher is null or neither source yields an activity.
 */
package app.filepicker;

import tellarix.unicorn.filepicker.ui.FilePickerActivity;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.o_2;

import java.lang.ref.WeakReference;

import intents.IntentLauncher;

public final class FilePickerLauncher {
   /**
    * Neither reference keeps its target reachable, so get() can return null once the target is
    * collected, and every read must handle that.
    */
   private final WeakReference<Activity> activityRef;
   private final WeakReference<o_2> fragmentRef;

   private FilePickerLauncher(Activity activity) {
      this(activity, (o_2)null);
   }

   private FilePickerLauncher(o_2 fragment) {
      // R() is read once here, and launch calls it again on the fragment if this stored activity
      // is null or gone.
      this(fragment.R(), fragment);
   }

   public FilePickerLauncher(Activity activity, o_2 fragment) {
      this.activityRef = new WeakReference(activity);
      this.fragmentRef = new WeakReference(fragment);
   }

   public static FilePickerLauncher forActivity(Activity activity) {
      return new FilePickerLauncher(activity);
   }

   public static FilePickerLauncher forFragment(o_2 fragment) {
      return new FilePickerLauncher(fragment);
   }

   public Builder builder() {
      return new Builder(this);
   }

   public void launch(IntentLauncher launcher) {
      if (launcher != null) {
         Activity activity = this.getActivity();
         if (activity == null) {
            o_2 fragment = (o_2)this.fragmentRef.get();
            activity = fragment != null ? fragment.R() : null;
         }

         if (activity == null) {
            return;
         }

         launcher.launch(new Intent(activity, FilePickerActivity.class));
      }
   }

   Activity getActivity() {
      return (Activity)this.activityRef.get();
   }
}
