package unnamed

import java.util.NoSuchElementException

class TransformSequence<T: Any?>  constructor(sequence: Function0<T?>, f: Function1<T, T>) :
    Sequence<T> {

    private val sequence: Function0<T?>
    private val transformer: Function1<T, T>
    init {
        this.sequence = sequence
        this.transformer = f
    }


    /**
     * Creates an iterator instance that iterates over the items of this collection. If [iterator] is called multiple times,
     * a new independent iterator is created and returned on each call.
     */
    override fun iterator(): Iterator<T> {
        return object: Iterator<T>{
            private var value: T? = null
            /**
             * -2 means the seed is not yet fetched, -1 means the last value was handed out, 0
             * means finished and 1 means a value is ready.
             */
            private var state: Int = -2

            private fun computeNext() {
                this.value = if (this.state == -2) {
                    sequence()
                } else {
                    transformer(this.value!!)
                }
                // A null from the seed or the transformer ends the sequence.
                this.state = if (this.value == null) 0 else 1
            }

            override fun hasNext(): Boolean {
                if (this.state < 0) {
                    computeNext()
                }
                return this.state == 1
            }

            override fun next(): T {
                if (this.state < 0) {
                    computeNext()
                }
                if (this.state == 0) {
                    throw NoSuchElementException()
                } else {
                    val a = this.value
                    // The value is kept as the input for computing its successor on the next call.
                    this.state = -1
                    return a!!
                }
            }

        }
    }

}
