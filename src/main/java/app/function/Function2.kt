/*
 * Declares a two-argument function interface taking P1 and P2, returning R.
 */
package app.function

public fun interface Function2<in P1, in P2, out R> : Function<R> {
    public fun invoke(p1: P1, p2: P2): R
}
