package app.exception

/**
 * A reply frame that cannot be read: empty (the link was lost), cut short, damaged or of another command.
 */
class InvalidPacketException(message: String? = null) : RuntimeException(message)
