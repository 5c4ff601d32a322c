/*
 * Each test builds a fresh launcher through Screens, types the school ID, student ID and name,
 * taps one menu row, and reads the opened screen's texts or its toast. Rows 0 to 3 are the
 * absences, exams, fees and features screens, in the order of MainActivity's menuScreens. The
 * service reads its data file on every request, so a test can switch files through the portal.data
 * property but must clear it afterwards. MainActivity's statics are shared by all tests and are
 * overwritten on each tap.
 */
package net.sydetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;

import net.sydetro.SYDETRO.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portal.PortalService;

/**
 * The app's screens, each opened from the launcher's menu, with the data from the stand-in
 * portal service (stubs/portal-data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class PortalAppTest {
    /**
     * Typed as the student's name, and expected as the first text on the absences, exams and fees
     * screens.
     */
    private static final String NAME = "سارة أحمد";

    @BeforeClass
    public static void startService() throws Exception {
        // start returns at once if the server already runs, so another class may have started it
        // first.
        PortalService.start();
    }

    @Test
    public void menuRowOpensItsScreenWithTheFieldsHandedOn() {
        MainActivity main = Screens.launcher("1001", "5001", NAME);
        Class<?>[] screens = {AbsenceActivity.class, ExamActivity.class, FeesActivity.class, FeaturesActivity.class};
        for (int row = 0; row < screens.length; row++) {
            // tap only returns the Intent that the click asked for and does not build the screen,
            // so only the target class is compared.
            assertEquals(screens[row].getName(), Screens.tap(main, row).getComponent().getClassName());
        }
        // The click listener copies the fields into the statics on every tap, so these are the
        // values left by the last tap.
        assertEquals(Arrays.asList("1001", "5001", NAME),
                Arrays.asList(MainActivity.schoolIDStr, MainActivity.studentIDStr, MainActivity.studentNameStr));
    }

    @Test
    public void featuresScreenShowsItsText() throws Exception {
        // The features screen is expected to show only the features_text string, so empty fields
        // are enough here.
        Activity screen = Screens.open(Screens.launcher("", "", ""), 3);
        assertEquals(Collections.singletonList(screen.getString(R.string.features_text)), Screens.shown(screen));
    }

    @Test
    public void absencesCountOnlyExactlyTrueAsExcused() throws Exception {
        Activity screen = Screens.open(Screens.launcher("1001", "5001", NAME), 0);
        // Expected order: the name, the header row, each absence as date and type joined by " | ",
        // then the two totals, here 2 and 2.
        assertEquals(Arrays.asList(NAME, "التاريخ | ملاحظة", "2026-09-14 | غياب بعذر", "2026-10-02 | غياب بدون عذر",
                "2026-10-19 | غياب بدون عذر", "2026-11-05 | غياب بعذر", "غياب بعذر: 2", "غياب بدون عذر: 2"),
                Screens.shown(screen));
    }

    @Test
    public void absencesOfAnUnknownStudentShowTheHeaderAndZeroTotals() throws Exception {
        // With no rows for this student, handle answers an empty students array, so only the
        // header and zero totals are expected.
        Activity screen = Screens.open(Screens.launcher("1001", "9999", NAME), 0);
        assertEquals(Arrays.asList(NAME, "التاريخ | ملاحظة", "غياب بعذر: 0", "غياب بدون عذر: 0"), Screens.shown(screen));
    }

    @Test
    public void examTableShowsRowsAndTheLastRowsTitleAndNotes() throws Exception {
        Activity screen = Screens.open(Screens.launcher("1001", "5001", NAME), 1);
        assertEquals(Arrays.asList(NAME, "امتحانات نهاية الفصل الأول", "2027-01-10 | الرياضيات | الفترة الأولى",
                "2027-01-12 | العلوم | الفترة الثانية", "يمنع إدخال الهواتف"), Screens.shown(screen));
    }

    @Test
    public void feesGoToTheListOfTheirCategoryAndOthersAreDropped() throws Exception {
        Activity screen = Screens.open(Screens.launcher("1001", "5001", NAME), 2);
        int[] lists = {R.id.lvlist, R.id.lvStatesB, R.id.lvStatesC, R.id.lvfeesD, R.id.lvfeesE};
        String[] rows = {"رسوم التسجيل | 500 | ريال", "القسط الأول | 1500 | ريال", "الكتب | 300 | ريال",
                "النقل | 400 | ريال", "الأنشطة | 100 | ريال"};
        for (int i = 0; i < lists.length; i++) {
            // Each of the five lists is expected to hold exactly one row: rows[i] in lists[i].
            assertEquals(Collections.singletonList(rows[i]), Screens.rows(screen.findViewById(lists[i])));
        }
        assertEquals(NAME, Screens.shown(screen).get(0));
    }

    @Test
    public void aFailedFetchIsShownAsAnError() throws Exception {
        System.setProperty("portal.data", "stubs/missing.json");
        try {
            for (int row : new int[] {0, 2}) {
                // Cleared for each row, so a toast left by the previous row cannot satisfy the
                // check.
                ShadowToast.reset();
                Activity screen = Screens.open(Screens.launcher("1001", "5001", NAME), row);
                // A file that can't be read makes handle answer status 500 with a fault, which
                // HttpTransportSE.call turns into an IOException.
                assertEquals(screen.getString(R.string.load_failed), ShadowToast.getTextOfLatestToast());
            }
        } finally {
            // Cleared in finally, so later tests read the default data file even if an assertion
            // fails.
            System.clearProperty("portal.data");
        }
    }

    @Test
    public void leavingAScreenWhileItFetchesClosesItsProgressDialog() throws Exception {
        for (int row = 0; row < 3; row++) {
            // Holds AsyncTask's serial executor, so that the screen's fetch waits until it is left.
            CountDownLatch left = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(new FutureTask<>(() -> {
                // Blocks the serial executor's single thread until countDown runs in finally.
                left.await();
                return null;
            }));
            try {
                ActivityController<? extends Activity> screen = Screens.start(Screens.launcher("1001", "5001", NAME), row);
                // Read right after setup, while the fetch is still queued behind the blocker, so
                // this is expected to be the screen's progress dialog.
                Dialog progress = ShadowDialog.getLatestDialog();
                screen.pause().stop().destroy();
                assertFalse(progress.isShowing());
            } finally {
                // In finally, so a failed assertion can't leave the serial executor blocked for
                // the rows and tests that follow.
                left.countDown();
            }
            // An empty task queued behind the screen's fetch: get returns only once the serial
            // executor has run everything before it.
            FutureTask<Void> fetched = new FutureTask<>(() -> null);
            AsyncTask.SERIAL_EXECUTOR.execute(fetched);
            fetched.get();
            // Runs the main-looper work that the finished fetch posted, so it does not spill into
            // the next row or test.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
