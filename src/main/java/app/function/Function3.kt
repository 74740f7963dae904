/*
 * Declares a three-argument function interface taking P1 to P3, returning R.
 */
package app.function

public fun interface Function3<in P1, in P2, in P3, out R> : Function<R> {
    public fun invoke(p1: P1, p2: P2, p3: P3): R
}
