package net.sydetro;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListView;

import java.util.Arrays;
import java.util.Collections;

import net.sydetro.SYDETRO.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portal.PortalService;

/**
 * The app's screens, each opened from the launcher's menu, with the data from the stand-in
 * portal service (stubs/portal-data.json).
 */
@RunWith(RobolectricTestRunner.class)
public class PortalAppTest {
    private static final String NAME = "سارة أحمد";

    @BeforeClass
    public static void startService() throws Exception {
        PortalService.start();
    }

    @Test
    public void menuRowOpensItsScreenWithTheFieldsHandedOn() {
        MainActivity main = Screens.launcher("1001", "5001", NAME);
        Class<?>[] screens = {AbsenceActivity.class, ExamActivity.class, FeesActivity.class, FeaturesActivity.class};
        for (int row = 0; row < screens.length; row++) {
            assertEquals(screens[row].getName(), Screens.tap(main, row).getComponent().getClassName());
        }
        assertEquals(Arrays.asList("1001", "5001", NAME),
                Arrays.asList(MainActivity.schoolIDStr, MainActivity.studentIDStr, MainActivity.studentNameStr));
    }

    @Test
    public void featuresScreenShowsItsText() throws Exception {
        Activity screen = Screens.open(Screens.launcher("", "", ""), 3);
        assertEquals(Collections.singletonList(screen.getString(R.string.features_text)), Screens.shown(screen));
    }

    @Test
    public void absencesCountOnlyExactlyTrueAsExcused() throws Exception {
        Activity screen = Screens.open(Screens.launcher("1001", "5001", NAME), 0);
        assertEquals(Arrays.asList(NAME, "التاريخ | ملاحظة", "2026-09-14 | غياب بعذر", "2026-10-02 | غياب بدون عذر",
                "2026-10-19 | غياب بدون عذر", "2026-11-05 | غياب بعذر", "غياب بعذر: 2", "غياب بدون عذر: 2"),
                Screens.shown(screen));
    }

    @Test
    public void absencesOfAnUnknownStudentShowTheHeaderAndZeroTotals() throws Exception {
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
            assertEquals(Collections.singletonList(rows[i]), Screens.rows((ListView) screen.findViewById(lists[i])));
        }
        assertEquals(NAME, Screens.shown(screen).get(0));
    }
}
