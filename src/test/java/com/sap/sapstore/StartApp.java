/*
 * Finds the launcher activity by resolving a MAIN/LAUNCHER intent against the manifest instead of
 * naming a class, and builds it with that same intent. It then renders the window's decor view
 * into a bitmap under native graphics so the PNG has real pixels, and walks the view tree printing
 * what a user would see.
 */
package com.sap.sapstore;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the host's part only. It starts the stub web service, then the manifest's launcher
 * activity under Robolectric the way Android starts it, writes a picture of the screen to
 * target/start.png and prints the texts on screen. Run with: mvn test -Dtest=StartApp (not part of
 * the test suite).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// The service is started and its URL stored before the activity is built, since the
		// activity may send its first requests during setup.
		StoreTesting.startService();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		// get(0) takes the first matching activity and throws if the manifest declares no
		// launcher.
		ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
		launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
		Activity shown = Robolectric.buildActivity(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch)
				.setup().get();
		// Idling runs whatever setup posted to the main looper, so the screen is drawn in its
		// settled state.
		shadowOf(Looper.getMainLooper()).idle();

		View screen = shown.getWindow().getDecorView();
		// The decor view has a size only after setup's layout; a zero width or height would make
		// createBitmap throw.
		Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(picture));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Started " + launcher.activityInfo.name + "; screen written to target/start.png:");
		print(screen);
	}

	/**
	 * Depth first over visible views only: the return comes before the recursion, so a hidden
	 * group hides its whole subtree. A checkable text gets "(x) " or "( ) " in front, other texts
	 * two spaces, and a checkable without text prints only its box.
	 */
	private static void print(View view) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println((view instanceof Checkable ? (((Checkable) view).isChecked() ? "(x) " : "( ) ") : "  ")
					+ ((TextView) view).getText());
		else if (view instanceof Checkable)
			System.out.println(((Checkable) view).isChecked() ? "(x)" : "( )");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i));
	}
}
