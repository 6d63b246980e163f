/*
 * Starts the app the way a device launcher does and prints what the first screen shows or opens.
 * launch resolves the launcher activity from the manifest and builds it. The two tests run it
 * after AppDriver.restart, or after AppDriver has saved an owner with the pet "Fido".
 */
package com.privatro.fido;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.privatro.fido.gui.activities.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start of the app from the manifest's launcher activity; README's start command runs it and
 * it prints what the app shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /** Starts the launcher activity of the manifest, as the home screen of a device does. */
    static Activity launch() throws Exception {
        final Context ctx = RuntimeEnvironment.getApplication();
        final Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ctx.getPackageName());
        // The resolved name is both set on the intent and loaded as a class, so the activity gets
        // the same launcher intent it would get on a device; if no launcher resolves,
        // resolveActivity returns null and this line throws.
        final ResolveInfo launcher = ctx.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(ctx, launcher.activityInfo.name);
        @SuppressWarnings("unchecked")
        final Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launcher.activityInfo.name);
        // setup runs the activity through create, start, resume and visible, so its layout is
        // ready for findViewById.
        final Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        System.out.println("Started " + cls.getSimpleName());
        return activity;
    }

    @Test
    public void firstStartOpensTheWelcomePage() throws Exception {
        AppDriver.restart();
        final Activity main = launch();
        // Robolectric returns null here if nothing was started, and the next line then throws.
        final Intent next = shadowOf(main).getNextStartedActivity();
        System.out.println("It opens " + next.getComponent().getShortClassName());
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void savedOwnerAndPetShowThePetAtHome() throws Exception {
        AppDriver.saveOwnerWithPet("Fido");
        final Activity main = launch();
        final TextView name = main.findViewById(R.id.txtView_pet_name);
        System.out.println("Home shows the pet " + name.getText());
        assertEquals("Fido", name.getText().toString());
    }
}
