/*
 * Helpers the tests call in a fixed order: startService before building any activity that talks to
 * the catalogue, then waitUntil while the app's background tasks finish, then text to read what
 * they showed.
 */
package com.sap.sapstore;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import stubs.StoreService;

/** Test support: the stub service in-process, and waiting for the app's task threads. */
public final class StoreTesting {

	/** Starts the stub service on a free port and points the app's web service URL setting at it. */
	public static StoreService startService() {
		// Port 0 lets the service take any free port, so the URL is read back from it rather than
		// built; commit writes the setting before any activity is created.
		StoreService service = StoreService.start(0);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("webserviceUrlPref", service.url()).commit();
		return service;
	}

	/** Idles the main looper, where the tasks post their results, until done holds; fails after 20 s. */
	public static void waitUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		// done is tested before each idle, so a condition that already holds returns at once
		// without idling.
		while (!done.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out waiting");
			shadowOf(Looper.getMainLooper()).idle();
			try {
				// The sleep gives the app's worker threads time to run between idles.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The text of the text view with the given id under view. */
	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
