/*
 * Runs one HTTP request off the main thread and hands the parsed JSON reply to an
 * OnTaskCompleteListener. Each constructor records a payload kind in serviceFlag: a generic object
 * map, a string map with an explicit method, or a JSON object always sent as POST. doInBackground
 * chooses the ConnectAsynchronously call from that kind and parses the reply. onPreExecute and
 * onPostExecute show and dismiss an optional blocking progress dialog around the request. The
 * caller's flag string comes back unchanged with the result.
 */
package com.velnobex.tictactoe.Helper;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceHandlerAsync extends AsyncTask<String, String, JSONObject> {

    public static final int ACTIVITY_CONTEXT = 1;
    public static final int FRAGMENT_CONTEXT = 2;
    public static final boolean PROCESS_DAILOG_SHOW = true;
    public static final boolean PROCESS_DAILOG_HIDE = false;
    /**
     * Chooses the request branch in doInBackground and is set by whichever constructor is used.
     */
    private int serviceFlag = 1;

    public static final int MAP_TYPE = 1;
    public static final int GENRIC_TYPE = 2;
    public static final int JSON_TYPE = 3;


    private String flag = null;
    private boolean dialogflag = true;

    private OnTaskCompleteListener mCallback;
    private ProgressDialog mProgress;
    private Context mContext;
    private Map<String, String> paramsMap;
    private Map<String, Object> paramsGenricMap;
    private String requestMethosType;
    private JSONObject paramJsonObject;

    public ServiceHandlerAsync(Context c, OnTaskCompleteListener complete,
                               Map<String, Object> params, String flag, boolean showDialog, int contextFlag) {
        // With ACTIVITY_CONTEXT the complete argument is ignored and the context itself becomes
        // the listener. The context must then be an AppCompatActivity that implements
        // OnTaskCompleteListener, or the casts throw ClassCastException.
        if (contextFlag == ACTIVITY_CONTEXT) {
            mContext = (AppCompatActivity) c;
            mCallback = (OnTaskCompleteListener) mContext;
        } else {
            mCallback = complete;
            mContext = c;
        }

        this.flag = flag;
        this.paramsGenricMap = params;
        this.dialogflag = showDialog;
        // No request method is set here, so requestMethosType stays null and generic requests
        // reach their own branch.
        serviceFlag = GENRIC_TYPE;
    }


    public ServiceHandlerAsync(OnTaskCompleteListener complete, Context c, Map<String, String> params,
                               String flag, boolean showDialog, String requestMethosType) {
        mCallback = complete;
        mContext = c;
        this.paramsMap = params;
        this.flag = flag;
        this.dialogflag = showDialog;
        serviceFlag = MAP_TYPE;
        this.requestMethosType = requestMethosType;
    }


    public ServiceHandlerAsync(OnTaskCompleteListener complete, Context c, JSONObject params,
                               String flag, boolean showDialog) {
        mCallback = complete;
        mContext = c;
        this.paramJsonObject = params;
        this.flag = flag;
        this.dialogflag = showDialog;
        serviceFlag = JSON_TYPE;
        // Fixed to POST, so a JSON payload never takes the GET branch.
        this.requestMethosType = "POST";
    }

    protected JSONObject doInBackground(String... URL) {
        JSONObject jObj = null;
        String json = null;
        try {

            // Only the first URL passed to execute is used. The "GET" test runs before the
            // serviceFlag checks, so a map request built with "GET" goes out as GET, and any other
            // method string on a map request takes the POST branch.
            String url = URL[0];


            // Making HTTP request
            if ("GET".equals(requestMethosType)) {
                json = ConnectAsynchronously.connectAsynchronously(url, paramsMap,
                        "GET");
                Log.d("ORLEN", "GET req: ...." + url);
            } else if (serviceFlag == GENRIC_TYPE) {
                json = ConnectAsynchronously.connectAsyncInGenric(url, paramsGenricMap);
                Log.d("ORLEN", "GENRIC TYPE: ...." + url + ", param: " + paramsGenricMap.toString());
            } else if (serviceFlag == JSON_TYPE) {

                json = ConnectAsynchronously.connectAsynchronously(url, paramJsonObject);
                Log.d("ORLEN", "...." + url + ", param: " + paramJsonObject);
            } else if (serviceFlag == MAP_TYPE) {

                json = ConnectAsynchronously.connectAsynchronously(url, paramsMap,
                        "POST");
                Log.d("ORLEN", "...." + url + ", param: " + paramsMap);
            }

            Log.d("ORLEN", "response string: " + json);
            // A null reply leaves jObj null. Invalid JSON or any other exception is caught, so in
            // all these cases the listener receives null.
            if (json != null) {
                jObj = new JSONObject(json);
                Log.e("ORLEN", "JSON: " + jObj);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jObj;
    }

    protected void onPreExecute() {

        try {

            // The dialog cannot be cancelled and ignores outside touches, so it blocks the screen
            // until onPostExecute dismisses it.
            if (dialogflag) {

                mProgress = new ProgressDialog(mContext);
                mProgress.setMessage("Processing...");
                mProgress.setCancelable(false);
                mProgress.setCanceledOnTouchOutside(false);
                mProgress.show();
            } else {
                Log.d("ORLEN", "loading dialog hide......");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    protected void onCancelled() {
        Log.d("ORLEN", "line excuation 5 onCancelled");
        super.onCancelled();
    }

    protected void onPostExecute(JSONObject result) {
        if (dialogflag) {

            mProgress.dismiss();
        } else {
            Log.d("ORLEN", "loading dialog hide......");
        }
        Log.d("ORLEN", " final result:- " + result);
        // Runs on the main thread with the parsed object, or with null after any failure.
        mCallback.onTaskComplete(result, flag);
    }

}
