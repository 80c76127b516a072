/*
 * Robolectric shadow for Activity, and through the nested Group for ActivityGroup, whose
 * getParent() keeps ShadowActivity's answer when a test set one and otherwise reads the activity's
 * framework field mParent.
 */
package com.mitavo.host;

import android.app.Activity;
import android.app.ActivityGroup;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part: Robolectric's ShadowActivity answers getParent() with a field of its own that
 * only tests set, so an activity started inside an ActivityGroup (LocalActivityManager) had no
 * parent. This shadow answers with the parent the framework gave the activity, as a phone does.
 */
@Implements(Activity.class)
public class NestedActivityShadow extends ShadowActivity {
	/**
	 * Robolectric injects the activity this shadow stands for here.
	 */
	@RealObject
	private Activity realActivity;

	@Implementation
	@Override
	protected Activity getParent() {
		Activity parent = super.getParent();
		// The mParent fallback is read by reflection from the real object, and it is null for an
		// activity that has no parent.
		return parent != null ? parent : ReflectionHelpers.getField(realActivity, "mParent");
	}

	/** The same for an ActivityGroup nested in another (News in MitaVoActivity). */
	@Implements(ActivityGroup.class)
	public static class Group extends NestedActivityShadow {
	}
}
