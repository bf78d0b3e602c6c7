/*
 * Shows a sign-up screen that collects first and last name, username, email, password and
 * confirmation, validates them, and posts them with a fixed user type and the app key to the
 * registration endpoint. A button tap runs the network check, then validate, then doRegistration,
 * whose listener handles the reply. On a reply whose "type" equals the success string, the
 * listener stores the returned user id, a player name built from the name fields and a resume flag
 * in SessionPreference, then opens PlayerModeActivity and finishes. Otherwise it shows the
 * server's message, and pressing back opens MainActivity.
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
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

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

import org.json.JSONObject;

public class RegistrationFragment extends AppCompatActivity {
    /**
     * The first and last name fields are never validated, so either may be sent empty.
     */
    private EditText editTextfname, editTextlname, editTextUsername, editTextemail, editTextpassword, editTextCnfPass;
    private AppCompatButton buttonSignin;
    private SessionPreference preference;
    private RelativeLayout parentlay;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before getIds looks up views, or every lookup returns null.
        setContentView(R.layout.fragment_registration);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimaryDark));
        }
        preference = new SessionPreference(this);
        getIds();



    }


    /**
     * Get Ids
     */
    private void getIds() {
        // A failure while binding views is only printed, leaving the button with no listener.
        try {
            editTextfname = (EditText) findViewById(R.id.editTextfname);
            editTextlname = (EditText) findViewById(R.id.editTextlname);
            editTextUsername = (EditText) findViewById(R.id.editTextUserName);
            editTextemail = (EditText) findViewById(R.id.editTextemail);
            editTextpassword = (EditText) findViewById(R.id.editTextpassword);
            editTextCnfPass = (EditText) findViewById(R.id.editTextconfirmpassword);
            buttonSignin = (AppCompatButton) findViewById(R.id.buttonlogin);
            parentlay = (RelativeLayout) findViewById(R.id.parentlay);


            buttonSignin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("DEVLOG","reg Json: "+"+json");
                    // Connectivity is checked before any field, so offline users see the internet
                    // error first.
                    if (Helper.isInternetAvailable(RegistrationFragment.this)) {
                        // validate receives four trimmed fields; doRegistration then receives five
                        // freshly read trimmed values, including both names.
                        if (validate(editTextUsername.getText().toString().trim(),
                                editTextemail.getText().toString().trim(),
                                editTextpassword.getText().toString().trim(),
                                editTextCnfPass.getText().toString().trim())) {

                            doRegistration(editTextUsername.getText().toString().trim(),
                                    editTextfname.getText().toString().trim(),
                                    editTextlname.getText().toString().trim(),
                                    editTextemail.getText().toString().trim(),
                                    editTextpassword.getText().toString().trim());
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
     * Maps the username to "identity" and adds email, both names, the app key and a user_type
     * fixed at "4" for every registration, then executes against REGISTRATION_URL.
     */
    private void doRegistration(String userName, String fname, String lnam, String email, String password) {
        try {
            Map<String, String> params = new HashMap<>();
            params.put("identity", userName);
            params.put("password", password);
            params.put("email", email);
            params.put("user_type", "4");
            params.put("first_name", fname);
            params.put("last_name", lnam);
            params.put("app_key", WebService.APP_KEY);

            ServiceHandlerAsync serviceHandlerAsync =
                    new ServiceHandlerAsync(new OnTaskCompleteListener() {

                        @Override
                        public void onTaskComplete(JSONObject obj, String mType) {
                            try {
                                // A missing "type" makes getString throw; the catch below prints
                                // it and nothing is shown to the user.
                                if (obj.getString("type").equals(WebService.SUCCESS_RESPONSE)) {
                                    SessionPreference preference = new SessionPreference(RegistrationFragment.this);
                                    Snackbar.make(parentlay, obj.getString("message"), Snackbar.LENGTH_LONG).show();

                                    // setUserId is called only for a present, non-null user_id.
                                    if (obj.has("user_id") && !obj.isNull("user_id")) {
                                        preference.setUserId(obj.getString("user_id"));
                                    }
                                    // The name comes from the edit fields as they read when the
                                    // reply arrives, untrimmed, so "Ana " and "Ruiz" store "Ana
                                    // Ruiz".
                                    preference.setPlayerName(editTextfname.getText().toString()
                                            + " " + editTextlname.getText().toString());
                                    // Unlike the login reply, no time values are read or stored
                                    // here.
                                    preference.setResumeSession(true);

                                    Intent intent = new Intent(RegistrationFragment.this, PlayerModeActivity.class);
                                    startActivity(intent);
                                    // Finishing keeps the registration form off the back stack
                                    // once the player screen is shown.
                                    finish();

                                } else {
                                    Snackbar.make(parentlay, obj.getString("message"), Snackbar.LENGTH_LONG).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }, RegistrationFragment.this, params, "login", true, "POST");
            serviceHandlerAsync.execute(WebService.REGISTRATION_URL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*validate input field */
    private boolean validate(String userName, String emailId, String password, String cnfPasword) {
        // Checks run in order: username, email empty, email format, password, confirmation, match.
        // Only the first failure's message is shown, and false is returned on any failure or
        // exception.
        boolean flag = false;
        try {
            if (userName.length() == 0) {
                Helper.showSnackBar(parentlay, "Please enter Username.");
            } else if(emailId.length() == 0){
                Helper.showSnackBar(parentlay, "Please enter Username.");
            }else if (!Helper.isValidEmail(emailId)) {
                Helper.showSnackBar(parentlay, "Username should be atleast 4 char.");
            } else if (password.length() == 0) {
                Helper.showSnackBar(parentlay, "Please enter password.");
            } else if (cnfPasword.length() == 0) {
                Helper.showSnackBar(parentlay, "Please enter confirm password.");
            } else if (!password.equals(cnfPasword)) {
                Helper.showSnackBar(parentlay, "Password and confirm password not match.");
            } else {
                flag = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return flag;
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MainActivity is started explicitly, so back from
        // sign-up always leads there.
        super.onBackPressed();
        Intent intent = new Intent(RegistrationFragment.this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
