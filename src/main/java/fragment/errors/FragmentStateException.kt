package fragment.errors

import androidx.fragment.app.Fragment

/**
 * Intermediate base class below [FragmentException].
 */
public abstract class FragmentStateException(fragment: Fragment, message: String? = null) :
    FragmentException(fragment, message)
