/*
 * Walks the app from its home screen to every other screen under Robolectric and checks the class
 * of each screen it reaches. A pet is saved first so the launcher shows home rather than the
 * welcome page. The helpers open, openAdd and check click a button, a menu item or a drawer row,
 * then ask AppDriver.next which screen followed. Main stays the start of each branch, so every
 * open from main starts one more screen from the same activity.
 */
package com.privatro.fido;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.privatro.fido.gui.activities.DietEditorActivity;
import com.privatro.fido.gui.activities.DietOverviewActivity;
import com.privatro.fido.gui.activities.GeneralInfoDisplayActivity;
import com.privatro.fido.gui.activities.GeneralInfoEditorActivity;
import com.privatro.fido.gui.activities.InfoActivity;
import com.privatro.fido.gui.activities.MainActivity;
import com.privatro.fido.gui.activities.MeasureEditorActivity;
import com.privatro.fido.gui.activities.MeasuresListActivity;
import com.privatro.fido.gui.activities.ReminderEditorActivity;
import com.privatro.fido.gui.activities.RemindersListActivity;
import com.privatro.fido.gui.activities.StatsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Every screen opens from where the app opens it, with its layout and resources.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Fails unless the screen AppDriver.next returns for from has exactly the expected class, not
     * a subclass; the screen is returned so further screens can be opened from it.
     */
    private static Activity check(final Class<?> expected, final Activity from) throws Exception {
        final Activity screen = AppDriver.next(from);
        assertEquals(expected, screen.getClass());
        return screen;
    }

    private static Activity open(final Class<?> expected, final Activity from, final int buttonId) throws Exception {
        from.findViewById(buttonId).performClick();
        return check(expected, from);
    }

    /**
     * Clicks the list's add item in the options menu through the Robolectric shadow, since the add
     * action is a menu item and has no view to click.
     */
    private static Activity openAdd(final Class<?> expected, final Activity list) throws Exception {
        shadowOf(list).clickMenuItem(R.id.action_add_object);
        return check(expected, list);
    }

    @Test
    public void everyScreenOpens() throws Exception {
        AppDriver.saveOwnerWithPet("Fido");
        final MainActivity main = (MainActivity) StartTest.launch();

        final Activity info = open(GeneralInfoDisplayActivity.class, main, R.id.home_open_pet_info_btn);
        open(GeneralInfoEditorActivity.class, info, R.id.info_edit_button);
        final Activity editor = openAdd(ReminderEditorActivity.class,
                open(RemindersListActivity.class, main, R.id.home_open_reminders_btn));
        // The action bar's Up button closes the screen
        shadowOf(editor).clickMenuItem(android.R.id.home);
        assertTrue(editor.isFinishing());
        openAdd(MeasureEditorActivity.class, open(MeasuresListActivity.class, main, R.id.home_open_measures_btn));
        openAdd(DietEditorActivity.class, open(DietOverviewActivity.class, main, R.id.home_open_diet_btn));
        open(StatsActivity.class, main, R.id.home_open_stats_btn);

        // The drawer ends with "Add a pet" and "Info".
        final ListView drawer = main.findViewById(R.id.left_drawer);
        // Rows are counted from the end, so rows added above these two leave the test unchanged;
        // with a count of 5, rows 3 and 4 are clicked.
        final int count = drawer.getAdapter().getCount();
        drawer.performItemClick(null, count - 2, 0);
        check(GeneralInfoEditorActivity.class, main);
        drawer.performItemClick(null, count - 1, 0);
        check(InfoActivity.class, main);
    }
}
