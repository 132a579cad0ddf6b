/*
 * Receives Firebase Cloud Messaging callbacks and only logs them: the sender of each incoming
 * message, its data payload when there is one, and each newly issued registration token; nothing
 * is stored or forwarded.
 */
package com.dallalin.secvpn.fcm;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class MyFirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    @Override
    public final void onMessageReceived(com.google.firebase.messaging.RemoteMessage remoteMessage) {
        com.orhanobut.logger.Logger.d("MyFirebaseMessagingService onMessageReceived " + remoteMessage.getFrom());
        Map<String, String> data = remoteMessage.getData();
        Intrinsics.checkNotNullExpressionValue(data, "message.data");
        // Messages with an empty data map get only the sender line logged.
        if (!data.isEmpty()) {
            com.orhanobut.logger.Logger.d("MyFirebaseMessagingService onMessageReceived " + remoteMessage.getData());
        }
    }

    @Override
    public final void onNewToken(String token) {
        Intrinsics.checkNotNullParameter(token, "token");
        com.orhanobut.logger.Logger.d("MyFirebaseMessagingService onNewToken ".concat(token));
    }
}
