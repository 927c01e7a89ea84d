/*
 * Bridges a CompoundButton's checked-change event into the preview fragment. Each change in either
 * direction produces one call that carries the fragment captured at construction.
 */
package ui.belrizo;

import android.widget.CompoundButton;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoPreviewFragment;

/**
 * Forwards the button and its new checked state to BelriZoPreviewFragment.onTimeOnlyChanged.
 */
public final class PreviewCheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener {
   public final BelriZoPreviewFragment fragment;

   public PreviewCheckedChangeListener(BelriZoPreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onCheckedChanged(CompoundButton button, boolean checked) {
      BelriZoPreviewFragment.onTimeOnlyChanged(this.fragment, button, checked);
   }
}
