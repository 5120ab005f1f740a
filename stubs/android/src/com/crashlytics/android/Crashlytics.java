// Stand-in for com.crashlytics.android.Crashlytics (the Crashlytics kit of the Fabric SDK, which
// no registry serves): a kit that Fabric.with takes and that reports nothing.
package com.crashlytics.android;

/**
 * No members, unlike the real kit, which has static log and logException calls.
 */
public class Crashlytics {
}
