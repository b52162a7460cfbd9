/*
 * Shows non-cancelable information dialogs in a fixed style, either a two-button question or a
 * one-button alert, built from an activity or from a fragment's context.
 */
package com.cyralio.busao.helpers;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.cyralio.busao.R;

public class TAlertDialog {
    /**
     * One builder per instance is reused by both show methods, so settings from an earlier call,
     * such as buttons, stay on it for later calls on the same instance.
     */
    private final AlertDialog.Builder builder;

    public TAlertDialog(Activity activity) {
        builder = new AlertDialog.Builder(activity,R.style.AlertDialogStyle);
    }

    public TAlertDialog(Fragment fragment) {
        // requireContext throws if the fragment is not attached to a context when this constructor
        // runs.
        builder = new AlertDialog.Builder(fragment.requireContext(),R.style.AlertDialogStyle);
    }

    public void ShowQuestionDialog(String _sTitle, String _sMsg, String _sBtPositive, String _sBtNegative,
                                   DialogInterface.OnClickListener _onPositiveClick, DialogInterface.OnClickListener _onNegativeClick) {
        try{
            builder.setTitle(_sTitle);
            builder.setMessage(_sMsg);
            builder.setIcon(R.drawable.ico_information);

            builder.setPositiveButton(_sBtPositive,_onPositiveClick);

            builder.setNegativeButton(_sBtNegative,_onNegativeClick);

            AlertDialog dialog = builder.create();
            // Not cancelable, so the back key and outside touches leave the dialog open and only a
            // button closes it.
            dialog.setCancelable(false);
            dialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void ShowAlertDialog(String _sTitle, String _sMsg, String _sBtNeutral,DialogInterface.OnClickListener _onNeutralClick) {
        try{
            builder.setTitle(_sTitle);
            builder.setMessage(_sMsg);
            builder.setIcon(R.drawable.ico_information);

            builder.setNeutralButton(_sBtNeutral,_onNeutralClick);
            AlertDialog dialog = builder.create();
            dialog.setCancelable(false);
            dialog.show();

        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
