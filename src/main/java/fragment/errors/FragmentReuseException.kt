package fragment.errors

import androidx.fragment.app.Fragment

/**
 * Thrown when attempting to reuse a fragment that has a previous ID.
 */
public class FragmentReuseException(fragment: Fragment, public val previousFragmentId: String) :
    FragmentException(
        fragment,
        "Attempting to reuse fragment $fragment with previous ID $previousFragmentId"
    )
