/*
 * Shows a sign-in screen that checks network access, validates the typed username and password,
 * and posts them with the app key to the login endpoint. A tap on the login button drives the
 * whole chain: the click handler, then validate, then doLogin, whose listener handles the server
 * reply. On a reply whose "type" equals the success string, the listener stores the user id, the
 * time values, the player name and a resume flag in SessionPreference, then opens
 * PlayerModeActivity and finishes. Any other reply only shows its "message" in a snackbar, and
 * pressing back opens MainActivity.
 */
package com.velnobex.tictactoe.fragments;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velnobex.tictactoe.Helper.Helper;
import com.velnobex.tictactoe.Helper.OnTaskCompleteListener;
import com.velnobex.tictactoe.Helper.ServiceHandlerAsync;
import com.velnobex.tictactoe.Helper.WebService;
import com.velnobex.tictactoe.MainActivity;
import com.velnobex.tictactoe.PlayerModeActivity;
import com.velnobex.tictactoe.R;
import com.velnobex.tictactoe.preference.SessionPreference;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends AppCompatActivity {

    private EditText editTextemail, editTextpassword;
    private AppCompatButton buttonSignin;
    private TextView textViewsignuplink;
    private RelativeLayout parentlay;
    /**
     * Set in onCreate, but the reply handler creates its own SessionPreference instead of using
     * this field.
     */
    private SessionPreference preference;
    private LinearLayout linearLayoutsignUplink;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_login);
        preference = new SessionPreference(this);
        // Status bar colouring exists only from Lollipop on, so older devices skip this block.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }

        // Must run after setContentView, because findViewById returns null before the layout is
        // inflated.
        getIds();
    }


    /**
     * Get Ids
     */
    private void getIds() {
        // Any failure here, such as a missing view, is only printed, and the button is then left
        // without a click listener.
        try {
            editTextemail = (EditText) findViewById(R.id.editTextemail);
            editTextpassword = (EditText) findViewById(R.id.editTextpassword);

            buttonSignin = (AppCompatButton) findViewById(R.id.buttonlogin);

            textViewsignuplink = (TextView) findViewById(R.id.signup_link);
            linearLayoutsignUplink = (LinearLayout) findViewById(R.id.signup_link_lay);
            parentlay = (RelativeLayout) findViewById(R.id.parentlay);

            buttonSignin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The network check comes first, so an offline user gets the internet error
                    // even when the fields are empty.
                    if (Helper.isInternetAvailable(LoginFragment.this)) {
                        if (validate(editTextemail.getText().toString().trim(), editTextpassword.getText().toString().trim())) {
                            doLogin(editTextemail.getText().toString().trim(), editTextpassword.getText().toString().trim());

                        }
                    } else {
                        Helper.showSnackBar(parentlay, getResources().getString(R.string.internet_err));
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the form map with the identity, password and app_key keys, hands it and a reply
     * listener to ServiceHandlerAsync, and executes it against LOGIN_URL. The listener ignores
     * mType and decides only on the reply's "type" field.
     */
    private void doLogin(String username, String password) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("identity", username);
            params.put("password", password);
            params.put("app_key", WebService.APP_KEY);
            ServiceHandlerAsync serviceHandlerAsync =
                    new ServiceHandlerAsync(new OnTaskCompleteListener() {
                        @Override
                        public void onTaskComplete(JSONObject obj, String mType) {
                            try {
                                // getString throws if "type" is absent; the catch below then
                                // swallows it, so no snackbar is shown and the screen stays open.
                                if (obj.getString("type").equals(WebService.SUCCESS_RESPONSE)) {
                                    SessionPreference preference = new SessionPreference(LoginFragment.this);
                                    Snackbar.make(parentlay, obj.getString("message"), Snackbar.LENGTH_LONG).show();

                                    // setUserId is called only when the key exists and is not JSON
                                    // null.
                                    if (obj.has("user_id") && !obj.isNull("user_id")) {
                                        preference.setUserId(obj.getString("user_id"));
                                    }

                                    // The three reads come before any setter, so if any one of
                                    // them is missing or not an integer, none of the three values
                                    // is stored, and login still continues.
                                    try {
                                        int todayTime = obj.getInt("todays_time");
                                        int playTime = obj.getInt("playing_period");
                                        int balanceTime = obj.getInt("balance_time");
                                        preference.setTodayTime(todayTime);
                                        preference.setPlayTime(playTime);
                                        preference.setBalanceTime(balanceTime);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }

                                    preference.setResumeSession(true);

                                    // Produces "Ana Ruiz" from fname "Ana" and lname "Ruiz", "Ana
                                    // " with a trailing space when only fname is present, and an
                                    // empty name when neither is present.
                                    StringBuffer buffer = new StringBuffer("");
                                    if (obj.has("fname")) {
                                        buffer.append(obj.getString("fname") + " ");
                                    }
                                    if (obj.has("lname")) {
                                        buffer.append(obj.getString("lname"));
                                    }
                                    preference.setPlayerName(buffer.toString());

                                    Intent intent = new Intent(LoginFragment.this, PlayerModeActivity.class);
                                    startActivity(intent);
                                    // Finishing removes this screen from the back stack, so going
                                    // back from PlayerModeActivity does not return to the login
                                    // form.
                                    finish();
                                } else {
                                    // On a failure reply the typed fields are kept, so the user
                                    // can correct them and tap again.
                                    Snackbar.make(parentlay, obj.getString("message"), Snackbar.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, LoginFragment.this, params, "login", true, "POST");
            serviceHandlerAsync.execute(WebService.LOGIN_URL);
        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }


    /**
     * Validate Input...
     */
    private boolean validate(String emailid, String password) {
        // Only the final else sets the flag, so any failed check or thrown exception returns
        // false. The checks stop at the first failure: an empty username with an empty password
        // shows only the username message.
        boolean flag = false;
        try {
            if(emailid.length()==0){
                Helper.showSnackBar(parentlay, "Please enter Username.");
            }else if(!Helper.isValidEmail(emailid)){
                Helper.showSnackBar(parentlay, "Username should be atleast 4 char.");
            }else if(password.length()==0){
                Helper.showSnackBar(parentlay, "Please enter password.");
            }else{
                flag=true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }


    @Override
    public void onBackPressed() {
        // The default back handling is followed by an explicit start of MainActivity, so back from
        // the login screen always lands there.
        super.onBackPressed();
        Intent intent = new Intent(LoginFragment.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
