/*
 * Holds the process-wide env, user and completion callback, all set together by start. Reading any
 * of them before start throws, since they are lateinit.
 */
package nullify.session

import com.lanvavik.nullify.entity.User

object NullifySession {
    lateinit var env: String
    lateinit var user: User
    lateinit var onNullifyComplete: () -> Unit

    @JvmStatic
    fun start(env: String, user: User, onNullifyComplete: () -> Unit) {
        this.env = env
        this.user = user
        this.onNullifyComplete = onNullifyComplete
    }
}
