/*
 * Fetches a student's fees from a SOAP web service and sorts them into five lists by category.
 * onCreate binds five ListViews and their empty lists, then starts an AsyncTask. Its background
 * step calls getStudntFees with the IDs held in MainActivity, and each JSON row becomes a feesCls
 * placed in feesA to feesE by its category letter. onPostExecute gives each list its own adapter,
 * sizes it to its content and reports any failure flagged in loadFailed, while onDestroy cancels a
 * task still running.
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

public class FeesActivity extends AppCompatActivity {
    private final String NAMESPACE = "http://grades.portal.example/";
    private final String URL = "https://grades.portal.example/sxprowebservice.asmx";
    private final String SOAP_ACTION = "http://grades.portal.example/getFees";
    private final String METHOD_NAME = "getFees";

    TextView studentNameLable;
    ListView listA;
    ListView listB;
    ListView listC;
    ListView listD;
    ListView listE;
    /**
     * Each list holds the rows of one category, A to E, and feeds the ListView with the same
     * letter.
     */
    ArrayList<feesCls> feesA;
    ArrayList<feesCls> feesB;
    ArrayList<feesCls> feesC;
    ArrayList<feesCls> feesD;
    ArrayList<feesCls> feesE;
    /** Set on the worker thread when the fetch or its parsing fails. */
    boolean loadFailed=false;
    /**
     * Kept so onDestroy can cancel the fetch and close its dialog.
     */
    AsyncCallws task;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fees);
        getSupportActionBar().hide();
        //=====
        listA=findViewById(R.id.lvlist);
        listB=findViewById(R.id.lvStatesB);
        listC=findViewById(R.id.lvStatesC);
        listD=findViewById(R.id.lvfeesD);
        listE=findViewById(R.id.lvfeesE);
        // The five lists must exist before the task starts, because the worker thread adds to
        // them.
        feesA = new ArrayList<>();
        feesB = new ArrayList<>();
        feesC = new ArrayList<>();
        feesD = new ArrayList<>();
        feesE = new ArrayList<>();
        studentNameLable=findViewById(R.id.studentNameLable);
        studentNameLable.setText(MainActivity.studentNameStr);
        task=new AsyncCallws();
        task.execute();
    }
    //=========================    Get fees    ========================

    private void getStudntFees(String schoolIDstring,String studentIDstring)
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
            // the fees.
            SoapPrimitive  resultString = (SoapPrimitive)envelope.getResponse();
            Log.i("Getting jarray: ", resultString.toString());
            try {
                JSONObject json = new JSONObject(resultString.toString());
                JSONArray jArr = json.getJSONArray("students");
                for (int i = 0; i < jArr.length(); i++) {
                    // The three fields are read before the category, so a row with a missing field
                    // throws JSONException before it reaches any list; rows already sorted stay
                    // where they are.
                    feesCls fess =new feesCls();
                    JSONObject jobj = jArr.getJSONObject(i);
                    //  now get all elemnts
                    //note
                    fess.setNote(jobj.getString("note"));
                    //money
                    fess.setMoney(jobj.getString("money1"));
                    //currency
                    fess.setCurrency(jobj.getString("currency"));
                    //catogory
                    switch (jobj.getString("catogory")){
                        // A switch on a String compares with equals, so the match is
                        // case-sensitive: a row whose category is lowercase, empty or any other
                        // letter is parsed but placed in no list.
                        case "A":
                            feesA.add(fess);
                            break;
                        case "B":
                            feesB.add(fess);
                            break;
                        case "C":
                            feesC.add(fess);
                            break;
                        case "D":
                            feesD.add(fess);
                            break;
                        case "E":
                            feesE.add(fess);
                            break;
                    }
                }

            } catch (JSONException e) {
                // Any failure, here or in the network call below, sets loadFailed and leaves the
                // categories holding the rows sorted so far.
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
        /**
         * Created in onPreExecute and closed in onPostExecute or onDestroy.
         */
        ProgressDialog progressDialog;
        @Override
        protected Void doInBackground(String...params) {
            //now we mack the soap network (service request)
            getStudntFees(MainActivity.schoolIDStr,MainActivity.studentIDStr);
            // Results travel through the five lists and loadFailed rather than a return value, and
            // onPostExecute reads them after this returns.
            return null;
        }
        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(FeesActivity.this, "EduPortal", "جاري البحث يرجى الانتظار...");

        }
        @Override
        protected void onPostExecute(Void result) {
            // Runs on the main thread after doInBackground, and only if the task was not
            // cancelled. Each list gets the same row layout and a 10px divider, which is set
            // before reSizeList so the gaps are counted.
            feesAdapter aAdapteref = new feesAdapter(getApplicationContext(), R.layout.listview_fees, feesA);
            listA.setAdapter(aAdapteref);
            listA.setDividerHeight(10);
            reSizeList(listA);

            feesAdapter aAapterB = new feesAdapter(getApplicationContext(), R.layout.listview_fees, feesB);
            listB.setAdapter(aAapterB);
            listB.setDividerHeight(10);
            reSizeList(listB);

            feesAdapter aAapterC = new feesAdapter(getApplicationContext(), R.layout.listview_fees, feesC);
            listC.setAdapter(aAapterC);
            listC.setDividerHeight(10);
            reSizeList(listC);

            feesAdapter aAapterD = new feesAdapter(getApplicationContext(), R.layout.listview_fees, feesD);
            listD.setAdapter(aAapterD);
            listD.setDividerHeight(10);
            reSizeList(listD);

            feesAdapter aAapterE = new feesAdapter(getApplicationContext(), R.layout.listview_fees, feesE);
            listE.setAdapter(aAapterE);
            listE.setDividerHeight(10);
            reSizeList(listE);

            //============
            if(loadFailed)
                Toast.makeText(FeesActivity.this, R.string.load_failed, Toast.LENGTH_LONG).show();
            // Dismissed last, after all five lists are filled, so the dialog covers the whole
            // rebuild.
            progressDialog.dismiss();
        }



        @Override
        protected void onProgressUpdate(Void... values) {
            Log.i("FeesActivity", "onProgressUpdate");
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
        // Sets the list's height to the total of its measured rows plus one divider per gap, so
        // the whole list shows at full length.
        ListAdapter myListAdapter = list.getAdapter();
        if (myListAdapter == null) {
            return;
        }
        //set listAdapter in loop for getting final size
        int totalHeight = 0;
        for (int size = 0; size < myListAdapter.getCount(); size++) {
            // A null convert view makes the adapter inflate a fresh row just for measuring.
            View listItem = myListAdapter.getView(size, null, list);
            // UNSPECIFIED lets each row report its natural height.
            listItem.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        //setting listview item in adapter
        ViewGroup.LayoutParams params = list.getLayoutParams();
        // Example: four rows of 80px with a 10px divider give 320 + 3 × 10 = 350px.
        params.height = totalHeight + (list.getDividerHeight() * (myListAdapter.getCount() - 1));
        list.setLayoutParams(params);
        list.requestLayout();
    }
}
