/*
 * Declares a zero-argument function interface returning R, usable with lambdas.
 */
package app.function

public fun interface Function0<out R> : Function<R> {
    public fun invoke(): R
}
