package com.privatro.fido;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.privatro.fido.controller.DataHelper;
import com.privatro.fido.model.Pet;

import java.lang.reflect.Field;
import java.util.Date;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: the saved data a test starts from. DataHelper is a process-wide singleton, so each
 * test drops it, as a new start of the app would.
 */
public final class TestData {

    private TestData() {
    }

    /** Forgets the data in memory, as a new start of the app does. */
    public static void restart() throws Exception {
        final Field helper = DataHelper.class.getDeclaredField("helper");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    /** Saves an owner with one pet, born a year before its takeover, and forgets it in memory. */
    public static Pet saveOwnerWithPet(final String petName) throws Exception {
        final Context ctx = RuntimeEnvironment.getApplication();
        restart();
        DataHelper.getInstance().setNewOwner("Ann", "Lee", ctx);
        final Pet pet = new Pet();
        pet.setName(petName);
        pet.setStartDate(new Date(System.currentTimeMillis() - 2L * 365 * 24 * 3600 * 1000));
        pet.setEndDate(new Date(System.currentTimeMillis() - 365L * 24 * 3600 * 1000));
        DataHelper.getInstance().getOwner().addPet(pet);
        DataHelper.getInstance().saveDataToFile(ctx);
        restart();
        return pet;
    }

    /** Builds the activity that from started last, as the system does. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T next(final Activity from) throws Exception {
        final Intent intent = shadowOf(from).peekNextStartedActivity();
        final Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the result of the finished child to the activity that started it. */
    public static void returnResult(final Activity parent, final Activity child) {
        final Intent request = shadowOf(parent).getNextStartedActivity();
        shadowOf(parent).receiveResult(request, shadowOf(child).getResultCode(),
                shadowOf(child).getResultIntent());
    }
}
