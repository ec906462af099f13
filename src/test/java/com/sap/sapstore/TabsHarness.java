/*
 * Starts the tab screen so that the framework's real TabHost and LocalActivityManager launch each
 * tab's activity. The three shadows in a test's @Config replace Robolectric's defaults for these
 * classes. start then creates the system context and registers a Parents callback before building
 * the screen, since both are needed while the tabs' activities are launched during setup. Each
 * call registers another callback on the application, so a test that starts twice runs two, and
 * both set the same parent.
 */
package com.sap.sapstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.Application;
import android.app.ApplicationPackageManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TabHost;

import com.sap.sapstore.activities.TabSelectorActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowApplicationPackageManager;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of showing the tab screen under Robolectric, and nothing of the app's: the
 * framework's own TabHost and LocalActivityManager create the tabs' activities, as on a device.
 * Tests that use it declare
 * {@code @Config(shadows = {TabsHarness.RealTabHost.class, TabsHarness.RealTabSpec.class,
 * TabsHarness.SandboxPackageManager.class})}.
 */
public final class TabsHarness {

	/** Robolectric's ShadowTabHost never starts intent content; this empty shadow lets the real TabHost run. */
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	/** Likewise for TabSpec, so that setContent(Intent) really starts the tab's activity. */
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	/** The real ActivityThread.performLaunchActivity asks for it; Robolectric's IPackageManager can't answer. */
	@Implements(value = ApplicationPackageManager.class, isInAndroidSdk = false)
	public static class SandboxPackageManager extends ShadowApplicationPackageManager {
		@Implementation
		protected String getSdkSandboxPackageName() {
			// Any fixed name gives the launch code an answer; nothing in this harness reads it.
			return "com.android.sdksandbox";
		}
	}

	/**
	 * Builds TabSelectorActivity with the given intent (null: a plain start), takes it through
	 * create, start, resume and visible, and returns its controller; the test pauses or destroys it.
	 * Every activity that a LocalActivityManager embeds gets its parent (the tab screen) in
	 * Robolectric's ShadowActivity too, whose getParent() otherwise answers null.
	 */
	public static ActivityController<TabSelectorActivity> start(Intent intent) {
		// the real performLaunchActivity needs the system context, which Robolectric makes only on demand
		ActivityThread.currentActivityThread().getSystemContext();
		// Registered before setup so that it also sees the tab activities created while the screen
		// is being set up.
		RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Parents());
		return Robolectric.buildActivity(TabSelectorActivity.class, intent).setup();
	}

	public static ActivityController<TabSelectorActivity> start() {
		return start(null);
	}

	/**
	 * Copies the parent from the framework's private mParent field into the shadow before each
	 * activity is created. Top-level activities have a null mParent and are left alone. The
	 * remaining callbacks do nothing.
	 */
	private static class Parents implements Application.ActivityLifecycleCallbacks {
		public void onActivityPreCreated(Activity a, Bundle b) {
			Activity parent = ReflectionHelpers.getField(a, "mParent");
			if (parent != null)
				shadowOf(a).setParent(parent);
		}
		public void onActivityCreated(Activity a, Bundle b) {}
		public void onActivityStarted(Activity a) {}
		public void onActivityResumed(Activity a) {}
		public void onActivityPaused(Activity a) {}
		public void onActivityStopped(Activity a) {}
		public void onActivitySaveInstanceState(Activity a, Bundle b) {}
		public void onActivityDestroyed(Activity a) {}
	}
}
