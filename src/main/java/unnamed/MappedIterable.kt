package unnamed

/**
 * 将 [source] 的每个元素经转换函数（[transform]）转换后依次提供的序列
 *
 * @param source 被转换的序列
 * @param transform 转换函数，用于转换每次获取到的元素
 */
public class MappedIterable<T, R>(
    val source: Sequence<T>,
    val transform: (T) -> R
) : Sequence<R> {

    /**
     * Each call starts a fresh pass over source, and transform runs lazily on every next().
     */
    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = source.iterator()

        override fun next(): R = transform(iterator.next())

        override fun hasNext(): Boolean = iterator.hasNext()
    }
}
