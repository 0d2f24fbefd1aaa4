package requests

import com.netflix.nfgsdk.internal.cloudsave.queue.db.RequestEntry

/**
 * Access to the queued cloud-save requests stored locally.
 */
internal interface RequestDao {
    fun insert(entry: RequestEntry): Long

    fun getAll(): List<RequestEntry>
}
