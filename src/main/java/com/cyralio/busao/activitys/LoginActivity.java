/*
 * Signs the user in with a Google account and then with Firebase, but only after the terms-of-use
 * checkbox has enabled the login button. onCreate reads the city and state extras, wires the
 * checkbox, builds the Google sign-in client and registers the result launcher. A click calls
 * loginGoogle, which shows the spinner and launches the Google sign-in screen. The launcher's
 * callback passes the returned account to firebaseWithGoogle, which turns its ID token into a
 * Firebase credential. On success the city list is requested through TFirebaseUtils, whose
 * Runnable stores the token and profile and opens MainActivity with the same city and state before
 * finishing.
 */
package com.cyralio.busao.activitys;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.cyralio.busao.R;
import com.cyralio.busao.helpers.TFirebaseConfiguration;
import com.cyralio.busao.helpers.TFirebaseUtils;
import com.cyralio.busao.helpers.TStateAndCity;

public class LoginActivity extends AppCompatActivity {

    /**
     * City and state come from the launching intent and go unchanged into MainActivity's extras;
     * they remain empty strings when the intent carries no extras at all.
     */
    private String sCidade = "";
    private String sEstado = "";
    Button button_login;
    ImageView imageView;
    ProgressBar progressBar;
    /**
     * Firebase auth instance read again in the completion listener, where getCurrentUser supplies
     * the newly signed-in user.
     */
    FirebaseAuth mAuth;
    GoogleSignInClient googleSignInClient;
    /**
     * Set in onCreate and used by loginGoogle; its callback receives the result of the Google
     * sign-in screen.
     */
    private ActivityResultLauncher<Intent> openActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        try
        {
            // Extras are optional; without them both fields keep their empty defaults, which then
            // travel as empty strings to MainActivity.
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                sCidade = bundle.getString("city");
                sEstado = bundle.getString("state");
            }

            button_login = findViewById(R.id.login_with_google);
            imageView = findViewById(R.id.image_firebase_logo);
            progressBar = findViewById(R.id.progressBar_login);

            CheckBox chkTermosDeUso = findViewById(R.id.checkBox_termouso);

            WebView webView = findViewById(R.id.WebViewTerm);
            // The terms text is a bundled HTML asset, shown next to the checkbox that gates the
            // login button.
            webView.loadUrl("file:///android_asset/useterms.html");


            // Login is enabled only while the terms box is checked, and the background swaps
            // between round_bg2 (checked) and round_bg1 (unchecked) so the state is visible; the
            // button's starting state comes from the layout.
            chkTermosDeUso.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isCheck) {
                    if (button_login != null) {
                        button_login.setEnabled(isCheck);
                        if (isCheck)
                            button_login.setBackgroundResource(R.drawable.round_bg2);
                        else
                            button_login.setBackgroundResource(R.drawable.round_bg1);
                    }
                }
            });

            mAuth = TFirebaseConfiguration.getFirebaseAuth();
            // requestIdToken makes Google return an ID token, which firebaseWithGoogle needs to
            // build the Firebase credential; requestEmail adds the e-mail address to the account.
            GoogleSignInOptions googleSignInOptions = new GoogleSignInOptions.Builder()
                    .requestIdToken("YOUR_WEB_CLIENT_ID.apps.googleusercontent.com")
                    .requestEmail()
                    .build();
            googleSignInClient = GoogleSignIn.getClient(this, googleSignInOptions);

            // Registered in onCreate because result launchers must be registered before the
            // activity is started, and registering later throws. Any other result code, or no
            // account, only hides the spinner shown in loginGoogle.
            openActivity = registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {

                            if (result.getResultCode() == Activity.RESULT_OK) {
                                // There are no request codes
                                Intent data = result.getData();
                                // Reads the account from the returned intent; getResult rethrows a
                                // failed sign-in as ApiException, whose message is then shown in a
                                // long toast.
                                Task<GoogleSignInAccount> acct = GoogleSignIn.getSignedInAccountFromIntent(data);
                                try {
                                    GoogleSignInAccount account = acct.getResult(ApiException.class);
                                    if (account != null) {
                                        firebaseWithGoogle(account);
                                    } else {
                                        progressBar.setVisibility(View.INVISIBLE);
                                    }
                                } catch (ApiException e) {

                                    progressBar.setVisibility(View.INVISIBLE);
                                    Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                                    e.printStackTrace();
                                }
                            } else {
                                progressBar.setVisibility(View.INVISIBLE);
                            }
                        }
                    });

            // Click handling is attached last, after the client and launcher that loginGoogle uses
            // have been created.
            buttonListener(button_login);

        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Routes clicks on the given button to loginGoogle; onCreate passes the Google login button.
     */
    void buttonListener(Button googleLogin){
        googleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loginGoogle();
            }
        });
    }

    void loginGoogle(){

        try
        {

            // Hidden again by the result callback when no account comes back, or by the Firebase
            // completion listener.
            progressBar.setVisibility(View.VISIBLE);
            // The intent comes from the client built in onCreate, so it carries the ID-token and
            // e-mail requests set there.
            Intent intent = googleSignInClient.getSignInIntent();
            openActivity.launch(intent);

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }
    /**
     * Exchanges the Google account's ID token for a Firebase credential and signs in; the listener
     * is registered with this activity, so Play Services removes it when the activity stops.
     */
    private void firebaseWithGoogle(GoogleSignInAccount account) {

        try
        {

            Log.d("TAG", "FirebaseAuthWithGoogle: " +account.getId());
            // The second argument is the access token, which is not needed when an ID token is
            // given.
            AuthCredential authCredential = GoogleAuthProvider.getCredential(account.getIdToken(), null);
            mAuth.signInWithCredential(authCredential).addOnCompleteListener(this, task -> {

                // The spinner is hidden first on either outcome; it is also passed to
                // getCitiesFirebase below.
                progressBar.setVisibility(View.INVISIBLE);
                if (task.isSuccessful())
                {
                    Log.d("TAG", "SignIn Successful");
                    // Navigation happens only inside this Runnable, handed to getCitiesFirebase
                    // together with the spinner and the state that SplashActivity stored in
                    // TStateAndCity.
                    TFirebaseUtils.getCitiesFirebase(this, new Runnable() {
                        @Override
                        public void run() {

                            try
                            {
                                // Token and Firebase user are stored in TFirebaseUtils before
                                // MainActivity starts.
                                TFirebaseUtils.setAccountTokenId(account.getIdToken());
                                TFirebaseUtils.setUser(mAuth.getCurrentUser());
                                updateDataUser(mAuth.getCurrentUser());

                                Intent intent = new Intent(LoginActivity.this, MainActivity.class);
                                intent.putExtra("state", sEstado);
                                intent.putExtra("city",  sCidade);

                                startActivity(intent);
                                // finish removes login from the back stack, so back from
                                // MainActivity does not return here.
                                finish();

                            }catch (Exception e)
                            {
                                e.printStackTrace();
                            }
                        }
                    }, null, progressBar, null, TStateAndCity.getsState());

                 } else{
                     Log.w("TAG", "SignIn Failure", task.getException());
                     Toast.makeText(this, getResources().getString(R.string.falha_ao_entrar), Toast.LENGTH_SHORT).show();
                }

            });

        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Copies display name, e-mail and photo URL into TFirebaseUtils; a null user leaves them
     * unchanged, and String.valueOf turns a missing photo URL into the text "null" rather than
     * null.
     */
    private void updateDataUser(FirebaseUser user) {

        try
        {
            if (null != user)
            {
                TFirebaseUtils.setName(user.getDisplayName());
                TFirebaseUtils.setEmail(user.getEmail());
                TFirebaseUtils.setPhotoValue(String.valueOf(user.getPhotoUrl()));
            }
        }catch (Exception exception)
        {
            exception.printStackTrace();
        }

    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // A back key release finishes the activity; returning true marks every key release, back
        // or not, as handled.
        super.onKeyUp(keyCode,event);
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            try
            {
                this.finish();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        return true;
    }
}
