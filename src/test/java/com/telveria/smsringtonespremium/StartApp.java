/*
 * Launches the app as a launcher would: the package manager's launch intent names the manifest's
 * launcher class, so that class is built rather than one the test picks. Eight seconds of looper
 * time let both start-up dialogs pass before the title and each sound name are printed.
 */
package com.telveria.smsringtonespremium;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as the device would: the manifest's launcher activity, then the intro goes by,
 * and what the main screen shows is printed. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		String paket = RuntimeEnvironment.getApplication().getPackageName();
		Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(paket);
		// asSubclass below throws if the launcher is not GlavnaActivity or a subclass of it.
		Class<?> launcher = Class.forName(intent.getComponent().getClassName());
		GlavnaActivity ga = (GlavnaActivity) Robolectric.buildActivity(launcher.asSubclass(GlavnaActivity.class), intent).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
		System.out.println(((TextView) ga.findViewById(R.id.title)).getText());
		ListView list = ga.getListView();
		for (int i = 0; i < list.getCount(); i++) {
			System.out.println("  " + (i + 1) + ". " + list.getItemAtPosition(i));
		}
	}
}
