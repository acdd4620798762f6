/*
 * Checks what MainActivity tells Unity about the device: its answers' target, version, carrier,
 * maker, hack tools and rooting. Robolectric's package manager and telephony shadows supply the
 * device.
 */
package com.valdalin.kalkalkal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class DeviceJobsTest extends UnityHarness {

	private void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = packageName;
		// Adds the package to Robolectric's shadow package manager, so lookups by name find it.
		shadowOf(activity.getPackageManager()).installPackage(info);
	}

	@Test
	public void answersGoToTheGameObjectThatUnityNamed() {
		start();
		activity.Login();
		// Without tokens, Login asks for agreement only after DELAY_TIME, so the clock must
		// advance that far.
		idleFor(MainActivity.DELAY_TIME);
		assertEquals(1, sent("didAgreeLogin").size());

		ShadowLog.clear();
		// With an empty game object name, the same Login sends nothing that reaches Unity's log.
		activity.SetNativeGameObject("", false);
		activity.Login();
		idleFor(MainActivity.DELAY_TIME);
		assertTrue(ShadowLog.getLogsForTag(UnityPlayer.TAG).isEmpty());
	}

	@Test
	public void deviceFacts() {
		start();
		shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setNetworkOperatorName("SKTelecom");
		assertEquals("1.0", activity.GetBundleVersion());
		assertEquals("SKTelecom", activity.GetCarrierInfo());
		assertEquals(Build.MANUFACTURER, activity.GetDeviceManufacturer());
	}

	@Test
	public void hackToolsAreFoundByPackageName() {
		start();
		assertEquals("NO", activity.GetCheckHackTool());
		// Names are comma-separated; org.evil.app later counts as a match for the entry org.evil,
		// so matching is not exact equality.
		assertEquals("NO", activity.GetCheckHackByName("foo.bar,org.evil"));

		install("cn.mc.sq.x");
		install("org.evil.app");
		// After the two installs, both checks answer YES.
		assertEquals("YES", activity.GetCheckHackTool());
		assertEquals("YES", activity.GetCheckHackByName("foo.bar,org.evil"));
	}

	@Test
	public void rootingIsSeenWhereSuStarts() {
		start();
		// The test sets nothing up; under Robolectric the check already answers YES.
		assertEquals("YES", activity.GetCheckRooting());
	}
}
