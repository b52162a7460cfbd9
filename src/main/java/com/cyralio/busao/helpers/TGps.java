/*
 * Checks whether the GPS provider is enabled and, if it isn't, shows a dialog asking the user to
 * turn it on. Choosing yes opens the system location settings, unless GPS was switched on in the
 * meantime, in which case the dialog is cancelled. Choosing no just cancels it. Nothing is shown
 * when GPS is already on or the activity is null.
 */
package com.cyralio.busao.helpers;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.appcompat.app.AlertDialog;

import com.cyralio.busao.R;

public class TGps {

    public void verifyGPS(Activity activity, LocationManager locationManager)
    {
        try
        {
            // locationManager isn't checked for null. A null value throws inside the try block,
            // the error is printed, and no dialog appears.
            if(activity != null)
            {
                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                {
                    final AlertDialog.Builder builder = new AlertDialog.Builder( activity );
                    // setCancelable(false) stops the back key and taps outside from closing the
                    // dialog, so only the two buttons can close it.
                    builder.setMessage( R.string.gps_request_user )
                            .setCancelable(false)
                            .setPositiveButton( R.string.gps_yes ,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface d, final int id) {
                                            try
                                            {
                                                // Checked again at click time, because the user may
                                                // have enabled GPS after the dialog appeared.
                                                if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                                                {
                                                    // Opens the system screen where location sources are
                                                    // switched on; the app regains focus when the user
                                                    // returns.
                                                    activity.startActivity( new Intent( Settings.ACTION_LOCATION_SOURCE_SETTINGS ));
                                                }
                                                else
                                                {
                                                    d.cancel();
                                                }
                                            }catch (final Exception e)
                                            {
                                                e.printStackTrace();

                                            }
                                        }
                                    }
                            )
                            .setNegativeButton( R.string.gps_no ,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface d,final int id) {
                                            try {
                                                d.cancel();

                                            }catch (final Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                            );
                    final AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        }catch (final Exception e)
        {
            e.printStackTrace();
        }
    }
}
