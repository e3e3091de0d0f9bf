/*
 * Robolectric test that both upgrade calls start the store's update service, one naming the app's
 * own package and one naming a given package.
 */
package com.dortevio.service.upgrade;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpgradeUtilsTest {
	@Test
	public void checkUpgradeAsksTheStoreService() {
		Application app = RuntimeEnvironment.getApplication();
		UpgradeUtils.checkUpgrade(app);
		UpgradeUtils.checkUpgrade(app, "com.dortevio.other");

		// The shadow hands back started services in start order. The first is from the
		// one-argument call, whose package extra defaults to the app's own package name.
		Intent own = shadowOf(app).getNextStartedService();
		assertEquals("com.dortevio.forceupdate.UpdateService", own.getComponent().getClassName());
		assertEquals("com.dortevio.learnstore", own.getComponent().getPackageName());
		assertEquals(app.getPackageName(), own.getStringExtra("package"));
		assertEquals("com.dortevio.other", shadowOf(app).getNextStartedService().getStringExtra("package"));
	}
}
