/*
 * Connects Firebase messaging to the app: each new token goes to RelayClient for registration,
 * data-only messages enqueue one AgentRefreshWorker run, and messages with a notification part do
 * nothing here.
 */
package io.belnevik.relay

import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage

class RelayFcmService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        RelayClient.registerPushToken(applicationContext, token)
    }
    override fun onMessageReceived(message: RemoteMessage) {
        // Data-only push: enqueue a background refresh.
        if (message.data.isNotEmpty() && message.notification == null) {
            WorkManager.getInstance(this).enqueue(
                OneTimeWorkRequest.Builder(AgentRefreshWorker::class.java).build()
            )
        }
    }
}
