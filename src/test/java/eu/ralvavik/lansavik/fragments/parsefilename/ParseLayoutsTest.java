package eu.ralvavik.lansavik.fragments.parsefilename;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.navigation.NavGraph;
import androidx.navigation.NavInflater;
import androidx.navigation.NavController;
import androidx.navigation.fragment.FragmentNavigator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.databinding.ActivityMultipleFormatsBinding;
import app.databinding.AdvancedSettingsParseBinding;
import app.databinding.MultipleFormatsBinding;
import app.databinding.ParseFilenameBinding;
import app.databinding.ParseFilenameNewBinding;
import app.databinding.ParseFilenamePreviewFragmentBinding;
import eu.ralvavik.lansavik.R;
import za.AddFormatBinding;

/** The parse screens' layouts inflate into their bindings, and the parse navigation graph reads. */
@RunWith(RobolectricTestRunner.class)
public class ParseLayoutsTest {

    @Test
    public void layoutsInflate() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        assertNotNull(ParseFilenameBinding.inflate(inflater, null, false).selectAction);
        AdvancedSettingsParseBinding options = AdvancedSettingsParseBinding.inflate(inflater, null, false);
        options.expander.performClick();
        assertNotNull(ParseFilenameNewBinding.inflate(inflater, null, false).formatList);
        assertNotNull(ParseFilenamePreviewFragmentBinding.inflate(inflater, null, false).batchPreview.previewList);
        assertNotNull(ActivityMultipleFormatsBinding.inflate(inflater).toolbar);
        assertNotNull(MultipleFormatsBinding.inflate(inflater, null, false).list);
        assertNotNull(AddFormatBinding.inflate(inflater).unmatchedList);
        assertNotNull(inflater.inflate(R.layout.bottom_sheet, null).findViewById(R.id.upgrade_premium));
        assertNotNull(inflater.inflate(R.layout.enter_format, null).findViewById(R.id.parse_date_format));
        assertNotNull(inflater.inflate(R.layout.help_layout, null).findViewById(R.id.parse_date_name_example));
        NavController navController = new NavController(activity);
        navController.getNavigatorProvider().addNavigator(
                new FragmentNavigator(activity, activity.getSupportFragmentManager(), android.R.id.content));
        NavGraph graph = new NavInflater(activity, navController.getNavigatorProvider()).inflate(R.xml.parse_navigation);
        assertEquals(R.id.FormatFragment, graph.getStartDestinationId());
    }
}
