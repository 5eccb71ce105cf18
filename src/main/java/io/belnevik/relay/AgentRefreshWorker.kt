/*
 * Pulls sync records changed after a stored mark and moves the mark to their newest updated_at. A
 * null pull asks WorkManager to retry and leaves the mark unchanged.
 */
package io.belnevik.relay

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters

// Background refresh enqueued by a data-only push: pulls the sync records newer than the last pull.
class AgentRefreshWorker(ctx: Context, params: WorkerParameters) : Worker(ctx, params) {

    override fun doWork(): Result {
        val prefs = applicationContext.getSharedPreferences("agent_refresh", Context.MODE_PRIVATE)
        var since = prefs.getLong(KEY_SINCE, 0)
        val records = RelayClient.deviceSyncList(applicationContext, since) ?: return Result.retry()
        for (i in 0 until records.length()) {
            // maxOf keeps the mark from falling when records come unsorted or lack updated_at,
            // which optLong reads as 0.
            since = maxOf(since, records.getJSONObject(i).optLong("updated_at"))
        }
        prefs.edit().putLong(KEY_SINCE, since).apply()
        return Result.success()
    }

    companion object {
        const val KEY_SINCE = "since"
    }
}
