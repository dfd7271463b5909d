/*
 * Task whose run step passes the held value, cast to UpdatePayload, to the owner's listener and
 * returns -1 as its next time.
 */
package unnamed

class CallbackTask(name: String, @JvmField val owner: TaskOwner, @JvmField val callback: ObjectHolder) : Task(name, true) {
    override fun computeNextTime(): Long {
        owner.listener.onUpdate(owner, callback.value as UpdatePayload)
        return -1
    }
}
