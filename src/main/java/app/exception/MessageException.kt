/*
 * Unchecked exception that carries only a message, with no cause attached.
 */
package app.exception

class MessageException(message: String) : RuntimeException(message)
