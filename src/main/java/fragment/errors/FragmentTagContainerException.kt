package fragment.errors

import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Thrown when attempting to add a fragment to a container using a `<fragment>` tag.
 */
public class FragmentTagContainerException(
    fragment: Fragment,
    public val parentContainer: ViewGroup?
) : FragmentException(
    fragment,
    "Attempting to use <fragment> tag to add fragment $fragment to " +
            "container $parentContainer"
)
