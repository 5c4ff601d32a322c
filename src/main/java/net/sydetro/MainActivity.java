package net.sydetro;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.ListView;

import net.sydetro.SYDETRO.R;

/**
 * The launcher. Takes the school ID, the student ID and the student's name, and opens the screen
 * of the tapped menu row, which reads the three from the statics below.
 */
public class MainActivity extends AppCompatActivity {
    public static String studentNameStr;
    public static String schoolIDStr;
    public static String studentIDStr;
    /**
     * One entry per menu row, in the order of the string arrays menu_names and menu_descriptions.
     */
    private final Integer[] menuImages = {R.drawable.ic_absence, R.drawable.ic_exam, R.drawable.ic_fees, R.drawable.ic_features};
    private final Class<?>[] menuScreens = {AbsenceActivity.class, ExamActivity.class, FeesActivity.class, FeaturesActivity.class};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        final EditText schoolID = findViewById(R.id.etSchoolID);
        final EditText studentID = findViewById(R.id.etStudentID);
        final EditText studentName = findViewById(R.id.etStudentName);
        ListView menu = findViewById(R.id.lvMenu);
        menu.setAdapter(new CustomListView(this, getResources().getStringArray(R.array.menu_names),
                getResources().getStringArray(R.array.menu_descriptions), menuImages));
        menu.setOnItemClickListener((parent, view, position, id) -> {
            schoolIDStr = schoolID.getText().toString();
            studentIDStr = studentID.getText().toString();
            studentNameStr = studentName.getText().toString();
            startActivity(new Intent(this, menuScreens[position]));
        });
    }
}
