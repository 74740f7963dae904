package fragment.errors

import androidx.fragment.app.Fragment

/**
 * Base class for exceptions concerning a fragment.
 */
public abstract class FragmentException(
    public val fragment: Fragment,
    message: String? = null
) : RuntimeException(message)
