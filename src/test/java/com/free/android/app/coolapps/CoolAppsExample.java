package com.free.android.app.coolapps;

import com.free.android.app.coolappslibrary.CoolAppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Not a test: the README's example of a calling app. It points the settings at an apps server and
 * a domain, opens the cool apps screen in Robolectric and prints its rows. Run it with:
 * mvn -q test -Dtest=CoolAppsExample -Dapps.url=http://127.0.0.1:8080/apps -Dapps.domain=games
 */
@RunWith(RobolectricTestRunner.class)
public class CoolAppsExample {

    @Test
    public void openCoolApps() throws Exception {
        CoolAppsSettings settings = new CoolAppsSettings();
        settings.appsUrl = System.getProperty("apps.url", settings.appsUrl);
        settings.domain = System.getProperty("apps.domain", "games");
        settings.refreshMode = CoolAppsOptions.RefreshMode.ALWAYS_REFRESH;
        CoolAppsSettings.instance = settings;

        CoolAppsActivity activity = Robolectric.buildActivity(CoolAppsActivity.class).setup().get();
        System.out.println("Cool apps for " + settings.domain + " from " + settings.appsUrl + ":");
        for (String row : CoolAppsActivityTest.rows(activity)) {
            System.out.println("  " + row);
        }
        if (activity.isFinishing()) {
            System.out.println("  (no apps to show: the screen left for the home screen)");
        }
    }
}
