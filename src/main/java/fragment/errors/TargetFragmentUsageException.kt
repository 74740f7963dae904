package fragment.errors

import androidx.fragment.app.Fragment

/**
 * Thrown when attempting to get the target fragment of a fragment.
 */
public class TargetFragmentUsageException(fragment: Fragment) : FragmentStateException(
    fragment,
    "Attempting to get target fragment from fragment $fragment"
)
