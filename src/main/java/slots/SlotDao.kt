package slots

import com.netflix.nfgsdk.internal.cloudsave.db.Slot

/**
 * Access to the cloud-save slots stored locally.
 */
internal interface SlotDao {
    fun insert(slot: Slot)

    fun getSlot(userId: String, key: String): Slot?
}
