package eu.ralvavik.lansavik.fragments.belrizo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.databinding.BelriZoPreviewFragmentBinding;
import app.databinding.EditDatesContentBinding;
import app.databinding.EditSettingsBinding;
import eu.ralvavik.lansavik.R;

/** The edit-dates screens' layouts inflate into their bindings and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class BelriZoLayoutsTest {

    @Test
    public void layoutsInflate() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        assertNotNull(EditDatesContentBinding.inflate(inflater, null, false).start);
        EditSettingsBinding settings = EditSettingsBinding.inflate(inflater, null, false);
        settings.expandableLayout.toggle();
        assertEquals(View.VISIBLE, settings.expandableLayout.getVisibility());
        assertNotNull(settings.exifOnly);
        BelriZoPreviewFragmentBinding preview = BelriZoPreviewFragmentBinding.inflate(inflater, null, false);
        assertNotNull(preview.batchPreviewReorder.previewList);
        assertNotNull(preview.buttonNext);
        assertNotNull(inflater.inflate(R.layout.apply_difference, null).findViewById(R.id.seconds));
        assertNotNull(inflater.inflate(R.layout.enter_date_increment, null).findViewById(R.id.set_date));
        assertNotNull(inflater.inflate(R.layout.bottom_sheet_edit, null).findViewById(R.id.upgrade_premium));
        assertNotNull(inflater.inflate(R.layout.preview_list_item_edit_date, null).findViewById(R.id.resultLayout));
    }
}
