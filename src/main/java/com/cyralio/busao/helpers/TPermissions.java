/*
 * Checks a set of Android runtime permissions and asks the user only for those not yet granted,
 * reporting whether all were already held.
 */
package com.cyralio.busao.helpers;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

public class TPermissions {
    /**
     * Returns true only if every permission was granted at call time, and an empty array gives
     * true; when a request is started it returns false, and the user's answer arrives later
     * through the activity's permission result callback carrying requestCode.
     */
    public static boolean validPermission(String[] permissions, Activity activity, int requestCode) {

        // Starts false so that any exception, such as a null array, reports the permissions as not
        // held.
        boolean hasAllPermissions = false;

        try {

            // collect the permissions not yet granted
            List<String> listPermissions = new ArrayList<>();
            for (String thisPermission : permissions) {
                if (ContextCompat.checkSelfPermission(activity, thisPermission) != PackageManager.PERMISSION_GRANTED) {
                    listPermissions.add(thisPermission);
                }
            }

            // Se a lista está vazia, não há permissões negadas
            hasAllPermissions = listPermissions.isEmpty();

            if (!hasAllPermissions) {

                // Converte lista em array de String
                String[] stringRequestPermissions = new String[listPermissions.size()];
                listPermissions.toArray(stringRequestPermissions);

                // Solicita permissão
                ActivityCompat.requestPermissions(activity, stringRequestPermissions, requestCode);

            }
        } catch (Exception erro){
            erro.printStackTrace();
        }

        return hasAllPermissions;
    }
}
