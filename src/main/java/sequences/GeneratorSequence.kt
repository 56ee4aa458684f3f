package sequences


/**
 * Class representing a sequence that is calculated lazily using a provided [getInitialValue] function and
 * [getNextValue] for calculating next values based on previous one.
 */
class GeneratorSequence<T: Any>(
    private val getInitialValue: () -> T?,
    private val getNextValue: (T) -> T?
) : Sequence<T> {

    override fun iterator(): Iterator<T> = object: Iterator<T> {

        private var nextValue: T? = null
        private var nextState: Int = -2 // -2 for initial unknown, -1 for next unknown, 0 for done, 1 for continue iteration

        private fun calcNext() {
            val newValue : T?
            if (nextState == -2) {
                newValue = getInitialValue()

            } else {
                // Only reached from state -1, which next() sets after handing out a non-null
                // value, so nextValue is non-null here.
                newValue = getNextValue(nextValue!!)
            }
            nextValue = newValue
            // A null result ends the sequence for good, since state 0 never calls calcNext again.
            nextState = if(newValue == null) 0 else 1
        }

        override fun next(): T {
            if (nextState < 0) {
                calcNext()
            }

            if (nextState == 0) throw NoSuchElementException()

            return nextValue.also {
                // Marks the value consumed so the next call computes its successor; repeated
                // hasNext() calls reuse the cached value.
                nextState = -1
            } as T
        }

        override fun hasNext(): Boolean {
            if (nextState < 0) {
                calcNext()
            }
            return nextState == 1
        }
    }
}
