/*
 * Reports whether the device has an active network that is connected or in the middle of
 * connecting.
 */
package com.cyralio.busao.helpers;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class TCheckNetwork {

    public boolean checkNetworkConnection(Context context) {
        boolean isConnected = false;  // Initial Value
        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context
                            .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null){
                NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
                if (activeNetwork != null){
                    isConnected = activeNetwork.isConnectedOrConnecting();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns false when the connectivity service or an active network is missing, or when any
        // step throws.
        return isConnected;
    }
}
