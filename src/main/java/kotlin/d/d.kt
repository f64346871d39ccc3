package kotlin.d

/**
 * A range of values of type `Int`.
 */
public class d(start: Int, endInclusive: Int) : b(start, endInclusive, 1), a<Int> {
    override fun f(): Int = a()
    override fun g(): Int = b()

    override fun a(value: Int): Boolean = a() <= value && value <= b()

    /**
     * Checks whether the range is empty.
     *
     * The range is empty if its start value is greater than the end value.
     */
    override fun e(): Boolean = a() > b()

    override fun equals(other: Any?): Boolean = other is d && (e() && other.e() || a() == other.a() && b() == other.b())
    override fun hashCode(): Int = if (e()) -1 else (31 * a() + b())
    override fun toString(): String = "${a()}..${b()}"

    companion object {
        private val c: d = d(1, 0)

        /** An empty range of values of type Int. */
        public fun a(): d = c
    }
}
