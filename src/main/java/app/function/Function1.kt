/*
 * Declares a one-argument function interface taking P1 and returning R.
 */
package app.function

public fun interface Function1<in P1, out R> : Function<R> {
    public fun invoke(p1: P1): R
}
