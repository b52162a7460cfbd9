/*
 * Receives Firebase Cloud Messaging events. Incoming messages and new registration tokens are both
 * passed straight to the base service, which adds no handling of its own.
 */
package com.cyralio.busao.helpers;

import androidx.annotation.NonNull;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class TFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
    }

    @Override
    public void onNewToken(@NonNull String newToken) {
        super.onNewToken(newToken);
    }
}
