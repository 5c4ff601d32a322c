/*
 * Fetches a student's exam timetable from a SOAP web service and shows it as a list under a title
 * and notes. onCreate binds the views and starts an AsyncTask whose background step calls
 * getExamTable, which sends the school and student IDs held in MainActivity and parses the JSON
 * reply into examTable, tvt and tvns. onPostExecute then runs on the main thread: it binds the
 * list, sizes it to its content with reSizeList and reports any failure flagged in loadFailed.
 * onDestroy cancels the task so a late result is not applied.
 */
package net.sydetro;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;

import net.sydetro.SYDETRO.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class ExamActivity extends AppCompatActivity {
    private final String NAMESPACE = "http://grades.portal.example/";
    private final String URL = "https://grades.portal.example/sxprowebservice.asmx";
    private final String SOAP_ACTION = "http://grades.portal.example/getExamTable";
    private final String METHOD_NAME = "getExamTable";
    TextView studentNameLable;
    ListView listA;
    TextView tvtitle;
    TextView tvnotes;
    /**
     * Title and notes are taken from the reply rows; they stay null when the array is empty or the
     * request fails.
     */
    String tvt=null;
    String tvns=null;
    ArrayList<examTableCls> examTable;
    /** Set on the worker thread when the fetch or its parsing fails. */
    boolean loadFailed=false;
    /**
     * Kept so onDestroy can cancel the fetch and close its dialog.
     */
    AsyncCallws task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam);
        getSupportActionBar().hide();
        //=====
        listA=findViewById(R.id.lvlistExam);
        //===
        tvtitle=findViewById(R.id.tvTitle);
        tvnotes=findViewById(R.id.tvnotes);
        examTable = new ArrayList<>();
        studentNameLable=findViewById(R.id.studentNameLable);
        studentNameLable.setText(MainActivity.studentNameStr);
        // The views and examTable must be set up before the task starts, since the worker fills
        // examTable and onPostExecute writes into the views.
        task=new AsyncCallws();
        task.execute();

    }
    private void getExamTable(String schoolIDstring,String studentIDstring)
    {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        //-----------1--------
        PropertyInfo myschoolIDPi = new PropertyInfo();
        myschoolIDPi.setName("schoolID");
        myschoolIDPi.setValue(schoolIDstring);
        myschoolIDPi.setType(String.class);
        request.addProperty(myschoolIDPi);
        Log.i("schoolID", schoolIDstring);
        //-----------2--------
        PropertyInfo myStudentIDPi = new PropertyInfo();
        myStudentIDPi.setName("studentID");
        myStudentIDPi.setValue(studentIDstring);
        myStudentIDPi.setType(String.class);
        request.addProperty(myStudentIDPi);
        Log.i("studentID", studentIDstring);

        //========================== The object is used to initialize request data that would be sent over to web service (NET).
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // dotNet switches ksoap2 to the request encoding that .NET web services expect.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        //==================== creating object for http transport. This class is used to establish  connection to given url. It also serializes or extracts SOAP message specified above.
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);

        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // The service answers with one string holding a JSON object whose students array lists
            // the exam rows.
            SoapPrimitive  resultString = (SoapPrimitive)envelope.getResponse();
            Log.i("Getting jarray: ", resultString.toString());
            try {
                JSONObject json = new JSONObject(resultString.toString());
                JSONArray jArr = json.getJSONArray("students");
                for (int i = 0; i < jArr.length(); i++) {
                    // A row is added only after all five fields are read, so a missing key ends
                    // the loop through JSONException without a half-filled entry, while the rows
                    // before it stay in examTable.
                    examTableCls examTbl =new examTableCls();
                    JSONObject jobj = jArr.getJSONObject(i);
                    //  now get all elemnts
                    //examTable_date
                    examTbl.setDate(jobj.getString("examTable_date"));
                    //examTable_subject
                    examTbl.setSubject(jobj.getString("examTable_subject"));
                    //examTable_note
                    examTbl.setNote(jobj.getString("examTable_note"));

                    //header
                    tvt=jobj.getString("examTables_title");
                    // Every row carries the table title and notes, so the values from the last row
                    // are the ones shown.
                    tvns=jobj.getString("examTables_notes");

                    examTable.add(examTbl);
                }

            } catch (JSONException e) {
                // Network, SOAP and JSON errors all end in the same way: loadFailed is set and the
                // method returns with whatever rows were collected.
                loadFailed=true;
                e.printStackTrace();
            }

        }
        catch (XmlPullParserException e) {
            loadFailed=true;
            e.printStackTrace();
        } catch (IOException e) {
            loadFailed=true;
            e.printStackTrace();
        }
    }

    //==================================================================================
    private class AsyncCallws extends AsyncTask<String, Void, Void> {
        ProgressDialog progressDialog;
        @Override
        protected Void doInBackground(String...params) {
            //now we mack the soap network (service request)
            getExamTable(MainActivity.schoolIDStr,MainActivity.studentIDStr);
            // Results travel through the activity's fields rather than a return value, and
            // onPostExecute reads them after this returns.
            return null;
        }
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(ExamActivity.this, "EduPortal", "جاري البحث يرجى الانتظار...");

        }
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread once doInBackground has finished, so the fields written
            // there are visible here; it is not called if the task was cancelled.
            examTableAdapter aAdapteref = new examTableAdapter(getApplicationContext(), R.layout.examtablelayout, examTable);
            listA.setAdapter(aAdapteref);
            // The divider is set before resizing, so 10px per gap is counted.
            listA.setDividerHeight(10);
            reSizeList(listA);
            tvtitle.setText(tvt);
            tvnotes.setText(tvns);
            //============
            if(loadFailed)
                Toast.makeText(ExamActivity.this, R.string.load_failed, Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        }
        @Override
        protected void onProgressUpdate(Void... values) {
            Log.i("ExamActivity", "onProgressUpdate");
        }
    }
    @Override
    protected void onDestroy() {
        // A fetch still running when the screen goes is dropped, and its dialog closed.
        task.cancel(true);
        // The dialog exists by now because onPreExecute runs synchronously inside execute() in
        // onCreate.
        task.progressDialog.dismiss();
        super.onDestroy();
    }
    //==================================================================================
    private void reSizeList(ListView list) {
        // Sets the list's height to fit every row, measuring each row through the adapter, then
        // adds the divider gaps and extra room below the last row.
        ListAdapter myListAdapter = list.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        //set listAdapter in loop for getting final size
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            // Passing null as the convert view makes the adapter build a fresh row for measuring;
            // that row is never attached to the list.
            View listItem = myListAdapter.getView(size, null, list);
            listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
            //extra room after the last item
            if(size== (myListAdapter.getCount()-1))
                totalHeight += listItem.getMeasuredHeight()*2;
        }
        //setting listview item in adapter
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // Example: three rows of 100px with a 10px divider give 300, plus 200 extra for the last
        // row, plus 2 × 10, for 520px.
        params.height = totalHeight + (list.getDividerHeight() * (myListAdapter.getCount() - 1));
        list.setLayoutParams(params);
        list.requestLayout();
    }
}
