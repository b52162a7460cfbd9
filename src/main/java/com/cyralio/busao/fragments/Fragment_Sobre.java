/*
 * Shows an about screen with the app version, a text view whose links can be tapped, and a button
 * that deletes the user's account. Deletion runs as a chain: the button opens a confirmation
 * dialog, and "Yes" proceeds only if both a current Firebase user and a last Google sign-in
 * account exist. It then reauthenticates with the Google ID token and deletes the Firebase user.
 * Each outcome shows a toast and returns to LoginActivity, signing out first when reauthentication
 * or deletion fails. The dialog and toasts use the context kept from onAttach, and the progress
 * bar is hidden once the delete call completes.
 */
package com.cyralio.busao.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.cyralio.busao.R;
import com.cyralio.busao.activitys.LoginActivity;
import com.cyralio.busao.helpers.TMicellaneas;

/**
 * Everything except the version text and the link handling happens inside click and task callbacks
 * set up in onCreateView.
 */
public class Fragment_Sobre extends Fragment {
    /**
     * Set in onAttach. The dialog and toasts use it, so it is null until the fragment is attached;
     * it stays set after a detach, when the account callbacks may still arrive.
     */
    private Context context = null;
    /**
     * Found in onCreateView and set to GONE when the delete call completes, whether it succeeds or
     * fails.
     */
    private ProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment__sobre, container, false);
        // Looked up before the try block, so it is assigned even if later setup throws.
        progressBar = rootView.findViewById(R.id.progressBar_deleteCount);

        try{

            TMicellaneas tMicellaneas = new TMicellaneas();

            TextView textViewversion = rootView.findViewById(R.id.textViewSobreVer);
            // The localized label is followed directly by the version string from TMicellaneas.
            textViewversion.setText(getResources().getString(R.string.version) + tMicellaneas.getVersion(getActivity()));

            Button button = rootView.findViewById(R.id.button_remove_register_google);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Built on the context field; if the fragment was never attached, context
                        // is null and the exception is caught below.
                        new AlertDialog.Builder(context)
                                .setTitle(getResources().getString(R.string.warnning))
                                .setMessage(getResources().getString(R.string.excluir_registro))
                                .setPositiveButton(getResources().getString(R.string.sim), new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        try {
                                            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                                            FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

                                            // Without a Firebase user, or without a last Google
                                            // account below, "Yes" simply closes the dialog with
                                            // no message.
                                            if (firebaseUser != null) {

                                                GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(context);
                                                if(googleSignInAccount != null) {

                                                    // Reauthenticate with the last Google sign-in before deleting the account
                                                    AuthCredential credential = GoogleAuthProvider.getCredential(googleSignInAccount.getIdToken(), null);
                                                    // Reauthentication is asynchronous; its callback may
                                                    // run after the fragment is detached, which is why
                                                    // the kept context is used there.
                                                    firebaseUser.reauthenticate(credential).addOnCompleteListener(new OnCompleteListener<Void>() {

                                                        @SuppressWarnings("ConstantConditions")
                                                        @Override
                                                        public void onComplete(@NonNull Task<Void> task) {
                                                            // The current user is fetched again inside the
                                                            // callback instead of reusing the one captured
                                                            // before reauthenticating.
                                                            FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                                                            FirebaseUser firebaseUser = firebaseAuth.getCurrentUser();

                                                            if (task.isSuccessful()) {
                                                                Log.d("TAG", "Reauthenticated.");
                                                                // If the user is gone after a successful
                                                                // reauthentication, nothing more happens: no toast
                                                                // and no navigation.
                                                                if (firebaseUser != null) {
                                                                    firebaseUser.delete()
                                                                            .addOnCompleteListener(new OnCompleteListener<Void>() {
                                                                                @Override
                                                                                public void onComplete(@NonNull Task<Void> task) {
                                                                                    // Hidden first, so it clears on both branches below.
                                                                                    progressBar.setVisibility(View.GONE);
                                                                                    if (task.isSuccessful()) {
                                                                                        Toast.makeText(context, context.getString(R.string.registro_excluido), Toast.LENGTH_SHORT).show();
                                                                                        // Success navigates without an explicit sign-out
                                                                                        // call.
                                                                                        callLoginActivity();
                                                                                    } else {
                                                                                        Toast.makeText(context, context.getString(R.string.excluir_registro_erro_01), Toast.LENGTH_SHORT).show();

                                                                                        FirebaseAuth firebaseAuth = FirebaseAuth.getInstance();
                                                                                        // After a failed delete, the session is ended before
                                                                                        // the login screen opens.
                                                                                        firebaseAuth.signOut();
                                                                                        callLoginActivity();
                                                                                    }
                                                                                }
                                                                            });
                                                                }
                                                            } else {
                                                                // Reauthentication failed: the user is told, signed
                                                                // out and sent to login, and the account is left
                                                                // intact.
                                                                Toast.makeText(context, context.getString(R.string.excluir_registro_erro_02), Toast.LENGTH_SHORT).show();

                                                                //sign the user out
                                                                firebaseAuth.signOut();
                                                                callLoginActivity();
                                                            }
                                                        }
                                                    });
                                                }
                                            }
                                        }catch(Exception e){
                                            // Any exception in the "Yes" path is only logged; the
                                            // dialog has already closed.
                                            e.printStackTrace();
                                        }
                                    }
                                })
                                .setNegativeButton(getResources().getString(R.string.nao), new DialogInterface.OnClickListener() {
                                    // "No" does nothing; the dialog just closes.
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                })
                                .create()
                                .show();

                    }catch(Exception e){
                        e.printStackTrace();
                    }
                }
            });

            TextView textView = rootView.findViewById(R.id.textViewHyperLink);
            // Without this movement method, links in the text would show but not respond to taps.
            textView.setMovementMethod(LinkMovementMethod.getInstance());

        }catch(Exception e){
            e.printStackTrace();
        }

        return rootView;
    }

    /**
     * Opens LoginActivity in a cleared task, so the back stack is emptied, then finishes the host
     * activity; if the fragment is already detached, getActivity returns null and nothing happens.
     */
    private void callLoginActivity(){
        try{
            //navigate to LoginActivity
            Activity activity = getActivity();
            if(activity != null) {
                Intent i = new Intent(activity, LoginActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                activity.finish();

            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onAttach(Context _context) {
        super.onAttach(_context);
        // Stored so that the dialog and the account callbacks keep a usable context.
        this.context = _context;
    }
}
