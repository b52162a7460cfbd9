/*
 * Shows a dialog with one device's details: the key as title, the description, a formatted time,
 * yes/no lines for three flags, and a close icon. The fragment keeps the activity and device
 * passed to setDeviceInfo. onCreateDialog inflates and fills the layout only when both are
 * present.
 */
package com.cyralio.busao.helpers;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.cyralio.busao.R;
import com.cyralio.busao.models.modelDevices;

/**
 * setDeviceInfo must be called before the dialog is shown. A dialog that the system rebuilds
 * without it is built on its own activity and shows the bare layout.
 */
public class TDialogFragment_DeviceInfo extends DialogFragment {
    private modelDevices device;
    private Activity activity;

    public void setDeviceInfo(Activity activity,modelDevices device) {
        this.device = device;
        this.activity = activity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The layout id set here is the fallback. When device data is present, it is replaced by
        // an inflated view whose child views can be filled.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(),R.style.AlertDialogStyle)
                .setView(R.layout.dialog_deviceinfo);
        try{
            if (device != null && this.activity != null){
                // A null parent is passed because the dialog, not a view group, hosts the layout.
                View view = requireActivity().getLayoutInflater().inflate(R.layout.dialog_deviceinfo, null);
                builder.setView(view);

                final TextView textView_special = view.findViewById(R.id.textView_special);
                final TextView textView_wifi = view.findViewById(R.id.textView_wifi);
                final TextView textView_air = view.findViewById(R.id.textView_air);
                final TextView textView_description = view.findViewById(R.id.textView_description);
                final TextView textView_title = view.findViewById(R.id.textView_title);
                final TextView textView_date = view.findViewById(R.id.textView_date);

                ImageView deviceinfoclose = view.findViewById(R.id.appCompatImageView_deviceinfoclose);
                // The close icon goes through Dismiss, so a failure while dismissing is printed
                // instead of thrown.
                deviceinfoclose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // onCreateDialog runs on the main thread, so runOnUiThread executes this block at
                // once, before the builder creates the dialog.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try{
                            if (textView_date != null){
                                String sTime = device.getTime();
                                // An empty time leaves the layout's date text as it is. Otherwise
                                // the ISO 8601 value is reformatted by TMicellaneas before
                                // display.
                                if (!sTime.isEmpty()){
                                    TMicellaneas micellaneas = new TMicellaneas();
                                    sTime = micellaneas.formatISO8601toDateFormat(sTime);
                                    textView_date.setText(sTime);
                                }
                            }
                            if (textView_special != null){
                                // Each flag maps to one of two fixed labels, ending in yes or no.
                                String sText = device.isSpecial() ? "Especial: SIM" : "Especial: NÃO";
                                textView_special.setText(sText);
                            }
                            if (textView_wifi != null){
                                String sText = device.isWifi() ? "WiFi: SIM" : "WiFi: NÃO";
                                textView_wifi.setText(sText);
                            }
                            if (textView_air != null){
                                String sText = device.isAir() ? "Ar Condicionado: SIM" : "Ar Condicionado: NÃO";
                                textView_air.setText(sText);
                            }
                            if (textView_title != null) textView_title.setText(device.getKey());
                            if (textView_description != null) textView_description.setText(device.getDescription());
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (Exception exception){
            exception.printStackTrace();
        }
        return builder.create();
    }
    /**
     * Catches Throwable, wider than Exception, so even errors raised by dismiss are printed rather
     * than propagated.
     */
    private void Dismiss() {
        try {
            dismiss();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
