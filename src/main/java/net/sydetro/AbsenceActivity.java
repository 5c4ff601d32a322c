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

/**
 * Shows one student's absences and the excused and unexcused totals. The data comes from the SOAP
 * service, fetched on a background task.
 */
public class AbsenceActivity extends AppCompatActivity {
    private final String NAMESPACE = "http://grades.portal.example/";
    private final String URL = "https://grades.portal.example/sxprowebservice.asmx";
    private final String SOAP_ACTION = "http://grades.portal.example/getAbcense";
    /**
     * SOAP_ACTION must be NAMESPACE followed by METHOD_NAME, or the service will not match the
     * operation.
     */
    private final String METHOD_NAME = "getAbcense";
    TextView studentNameLable;
    TextView ex;
    TextView notex;
    ListView list;
    ArrayList<dailyAbsenceCls> abseces;
    /**
     * These counters are incremented only in getAbcense and read only in onPostExecute. They start
     * at zero for each activity instance.
     */
    int excute=0;
    int notexcute=0;
    /** Set on the worker thread when the fetch or its parsing fails. */
    boolean loadFailed=false;
    AsyncCallws task;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_absence);
        getSupportActionBar().hide();
        studentNameLable=findViewById(R.id.studentNameLable);
        studentNameLable.setText(MainActivity.studentNameStr);
        ex=findViewById(R.id.tvEx);
        notex=findViewById(R.id.tvNotEx);
        list = findViewById(R.id.lvlist);
        abseces = new ArrayList<>();

        // The fetch starts from onCreate, so every new instance of this activity requests the data
        // again.
        task=new AsyncCallws();
        task.execute();
    }
    //=========================    Get absences    ========================
    //requests the student's absences from the web service and fills the list
    //
    private void getAbcense(String schoolIDstring,String studentIDstring)
    {
        SoapObject request = new SoapObject(NAMESPACE, METHOD_NAME);
        //-----------1--------
        PropertyInfo myschoolIDPi = new PropertyInfo();
        myschoolIDPi.setName("schoolID");
        myschoolIDPi.setValue(schoolIDstring);
        myschoolIDPi.setType(String.class);
        request.addProperty(myschoolIDPi);
        //-----------2--------
        PropertyInfo myStudentIDPi = new PropertyInfo();
        myStudentIDPi.setName("studentID");
        myStudentIDPi.setValue(studentIDstring);
        myStudentIDPi.setType(String.class);
        request.addProperty(myStudentIDPi);
        //==========================
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
        // With dotNet set, ksoap2 writes the parameters in the form an ASP.NET .asmx service
        // expects.
        envelope.dotNet = true;
        envelope.setOutputSoapObject(request);
        //====================
        HttpTransportSE androidHttpTransport = new HttpTransportSE(URL);
        //====================
        try
        {
            androidHttpTransport.call(SOAP_ACTION, envelope);
            // The cast assumes the response is a single string value holding JSON text. Any other
            // response type throws ClassCastException, and that exception is not caught here.
            SoapPrimitive  resultString = (SoapPrimitive)envelope.getResponse();
            Log.i("Getting jarray: ", resultString.toString());
            try {
                JSONObject json = new JSONObject(resultString.toString());
                // The absence rows are read from the "students" key.
                JSONArray jArr = json.getJSONArray("students");
                //header for table
                dailyAbsenceCls dacHeader =new dailyAbsenceCls();
                // The header row is added before the array is parsed. A JSONException after this
                // point leaves the header and any rows already added in the list.
                dacHeader.setDateabsence("التاريخ");
                dacHeader.setAbsencetype("ملاحظة");
                //============
                abseces.add(dacHeader);
                for (int i = 0; i < jArr.length(); i++) {
                    dailyAbsenceCls dac =new dailyAbsenceCls();
                    // Each element needs abcense_date and abcense_excute, or getString throws.
                    // Only the exact text "true" counts as excused; any other value counts as
                    // unexcused.
                    JSONObject jobj = jArr.getJSONObject(i);
                    //  now get all elemnts
                    //absence date
                    dac.setDateabsence(jobj.getString("abcense_date"));
                    //excuted
                    if("true".equals(jobj.getString("abcense_excute"))) {
                        dac.setAbsencetype("غياب بعذر");
                        excute++;
                    }
                    else {
                        dac.setAbsencetype("غياب بدون عذر");
                        notexcute++;
                    }

                    abseces.add(dac);
                }

            } catch (JSONException e) {
                // A parse failure, like a network failure below, is noted in loadFailed.
                // onPostExecute still shows whatever was collected, and tells the user that the
                // load failed.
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

    //==============================     Async method     ===========================
    //runs the soap request in a background thread
    //----------------------------------------------------
    //1=>onPreExecute: opens a progress dialog to notify the user.
    //2=>doInBackground: sends the request to the service
    //3=>onPostExecute: fills the list and closes the progress dialog
    private class AsyncCallws extends AsyncTask<String, Void, Void> {
        ProgressDialog progressDialog;
        /**
         * This runs on the worker thread and writes abseces and the counters. onPostExecute reads
         * them on the UI thread only after this returns.
         */
        @Override
        protected Void doInBackground(String...params) {
            //now we mack the soap network (service request)
            getAbcense(MainActivity.schoolIDStr,MainActivity.studentIDStr);
            return null;
        }
        @Override
        protected void onPreExecute() {
            // The dialog stays up until onPostExecute dismisses it, or onDestroy if the screen goes
            // first.
            progressDialog = ProgressDialog.show(AbsenceActivity.this, "EduPortal", "جاري البحث يرجى الانتظار...");
        }
        @Override
        protected void onPostExecute(Void result) {
            absenceAdapter aAdapter =new absenceAdapter(getApplicationContext(),R.layout.absence_layout,abseces);
            list.setAdapter(aAdapter);

            list.setDividerHeight(5);
            // The divider is set to 5 before resizing, so the height includes 5 per gap between
            // rows.
            reSizeList(list);
            ex.setText("غياب بعذر: "+String.valueOf(excute));
            notex.setText("غياب بدون عذر: "+String.valueOf(notexcute));

            if(loadFailed)
                Toast.makeText(AbsenceActivity.this, R.string.load_failed, Toast.LENGTH_LONG).show();
            progressDialog.dismiss();
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            // This is never called, because doInBackground does not call publishProgress.
            Log.i("FeesActivity", "onProgressUpdate");

        }
    }
    @Override
    protected void onDestroy() {
        // A fetch still running when the screen goes is dropped, and its dialog closed.
        task.cancel(true);
        task.progressDialog.dismiss();
        super.onDestroy();
    }
    //==================================================================================
    private void reSizeList(ListView list) {
        // Sets the list height to the sum of its rows so that all of them are shown at once.
        ListAdapter myListAdapter = list.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        //set listAdapter in loop for getting final size
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            // Each row is inflated fresh, with no recycled view, just to be measured. The cost
            // grows with the number of rows.
            View listItem = myListAdapter.getView(size, null, list);
            // With unspecified specs, each row reports its natural height.
            listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        //setting listview item in adapter
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // Dividers sit only between rows, so n rows get n-1 dividers. For example, 4 rows of 60px
        // with a divider of 5 give 240 + 15 = 255.
        params.height = totalHeight + (list.getDividerHeight() * (myListAdapter.getCount() - 1));
        list.setLayoutParams(params);
        list.requestLayout();
    }
}
