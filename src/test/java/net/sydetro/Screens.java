package net.sydetro;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.sydetro.SYDETRO.R;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Drives the app under Robolectric as a user would: types into the launcher, taps a menu row,
 * starts the screen that the tap asks for, and reads what the screen shows.
 */
final class Screens {
    private Screens() {
    }

    static MainActivity launcher(String schoolID, String studentID, String studentName) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((EditText) main.findViewById(R.id.etSchoolID)).setText(schoolID);
        ((EditText) main.findViewById(R.id.etStudentID)).setText(studentID);
        ((EditText) main.findViewById(R.id.etStudentName)).setText(studentName);
        return main;
    }

    /** Taps the menu row and returns the Intent that the tap starts. */
    static Intent tap(MainActivity main, int row) {
        ListView menu = main.findViewById(R.id.lvMenu);
        menu.performItemClick(menu.getAdapter().getView(row, null, menu), row, row);
        return shadowOf(main).getNextStartedActivity();
    }

    /** Taps the menu row and starts its screen, once the screen's data is shown. */
    static Activity open(MainActivity main, int row) throws Exception {
        Activity activity = start(main, row).get();
        // A screen that fetches data shows its progress dialog until the rows are in.
        Dialog progress = ShadowDialog.getLatestDialog();
        long deadline = System.currentTimeMillis() + 30000;
        while (progress != null && progress.isShowing() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }

    /** Taps the menu row and starts its screen, which may still be fetching its data. */
    static ActivityController<? extends Activity> start(MainActivity main, int row) throws Exception {
        Intent intent = tap(main, row);
        Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** Each row of the list, its texts joined by " | ". */
    static List<String> rows(ListView list) {
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            rows.add(String.join(" | ", shown(adapter.getView(i, null, list))));
        }
        return rows;
    }

    /** The texts that the view shows, in layout order, a list's rows as rows(). */
    static List<String> shown(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof ListView) {
            texts.addAll(rows((ListView) view));
        } else if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    static List<String> shown(Activity screen) {
        return shown(screen.findViewById(android.R.id.content));
    }
}
