/*
 * A node of a circular doubly linked list of byte buffers. pos and limit mark the readable bytes
 * in data. Segments built by the no-argument constructor own a fresh 8192-byte array. share()
 * creates a segment that views the same bytes without owning them. writeTo copies bytes into an
 * owning sink and compacts the sink first when its tail lacks room.
 */
package unnamed

class Segment {

    @kotlin.jvm.JvmField
    var next: Segment? = null
    @kotlin.jvm.JvmField
    var prev: Segment? = null

    @JvmField
    val data: ByteArray

    @kotlin.jvm.JvmField
    var pos = 0

    @kotlin.jvm.JvmField
    var limit = 0

    /**
     * 标记此片段的字节数组是否与其他片段共享
     */
    @kotlin.jvm.JvmField
    var shared = false

    @kotlin.jvm.JvmField
    var owner = false

    /**
     * 创建新的片段
     */
    constructor()
    {
        // Only this constructor yields an owner, so only such segments can be write targets in
        // writeTo.
        data = ByteArray(8192)
        owner = true
        shared = false

    }

    /**
     * 创建使用给定字节数组的新片段
     * 注意，构建后的片段的 [owner] 属性始终为 false
     */
    constructor(data: ByteArray, pos: Int, limit: Int, shared: Boolean)
    {
        // The array is used directly and not copied, so writes through any owner of it are visible
        // here.
        this.data = data
        this.pos = pos
        this.limit = limit
        this.shared = shared
        this.owner = false
    }


    /**
     * 从环形链表中删除这个片段，返回其后继片段
     * 如果是单个片段，则会返回 null
     */
    fun remove(): Segment?
    {
        // next === this means a one-segment ring, giving null. Both links must be set, or the !!
        // calls throw.
        val result = if (next === this) null else next
        prev!!.next = next
        next!!.prev = prev
        next = null
        prev = null
        return result
    }

    /**
     * 在此片段之后插入片段
     */
    fun insertAfter(segment: Segment): Segment
    {
        // This segment must already be in a ring (next not null); the new segment is spliced
        // between this and its old successor.
        segment.prev = this
        segment.next = next
        next!!.prev = segment
        next = segment
        return segment
    }


    /**
     * 将此片段标记为共享，并返回共享同一数据的新片段
     */
    fun share(): Segment
    {
        // Both the original and the copy are flagged shared, so writeTo refuses to compact the
        // bytes of either.
        shared = true
        return Segment(data, pos, limit, true)
    }

    /**
     * 将此片段的 [byteCount] 个字节移动到 [sink] 中
     * 空间不足时先将 [sink] 的数据移到其数组开头
     */
    fun writeTo(sink: Segment, byteCount: Int)
    {
        // 只有所有者才能写入
        check(sink.owner) { "only owner can write" }
        // Example: sink pos 100, limit 8000, byteCount 200 gives 8200 > 8192. 8200 - 100 = 8100
        // fits, so 7900 bytes move to index 0, and after the copy limit is 8100.
        if (sink.limit + byteCount > 8192)
        {
            // 共享的数据不能移动
            if (sink.shared)
            {
                throw IllegalArgumentException()
            }
            if (sink.limit + byteCount - sink.pos > 8192)
            {
                throw IllegalArgumentException()
            }
            sink.data.copyInto(sink.data, 0, sink.pos, sink.limit)
            sink.limit -= sink.pos
            sink.pos = 0
        }
        data.copyInto(sink.data, sink.limit, pos, pos + byteCount)
        sink.limit += byteCount
        pos += byteCount
    }
}
