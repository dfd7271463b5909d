package unnamed

// Size of a collection; other iterables report 10 as a default estimate.
fun <T> Iterable<T>.countOf(): Int = if (this is Collection<T>) size else 10
