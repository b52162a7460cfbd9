/* Stand-in for Firebase Cloud Messaging's RemoteMessage: a pushed message; nothing here reads its content. */
package com.google.firebase.messaging;

public class RemoteMessage {
}
