package net.sydetro;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portal.PortalService;

/**
 * The app's start under Robolectric, its host here: types -Dschool, -Dstudent and -Dname into the
 * launcher, taps each menu row in turn and prints what each screen then shows, a toast included.
 * The stand-in portal service serves the data. Surefire's default includes leave it out of
 * `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
    @Test
    public void run() throws Exception {
        PortalService.start();
        MainActivity main = Screens.launcher(System.getProperty("school", ""), System.getProperty("student", ""),
                System.getProperty("name", ""));
        for (int row = 0; row < 4; row++) {
            ShadowToast.reset();
            Activity screen = Screens.open(main, row);
            System.out.println("== " + screen.getClass().getSimpleName());
            for (String text : Screens.shown(screen)) {
                System.out.println(text);
            }
            if (ShadowToast.getLatestToast() != null) {
                System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
            }
        }
    }
}
