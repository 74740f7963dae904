package viewbinding

import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * Fragment property delegate: `val binding by viewBinding { XBinding.bind(it.requireView()) }`.
 * The binding is made on first use for the fragment's current view and dropped when that view is
 * destroyed, so it never outlives the view it was made from.
 */
fun <T : ViewBinding> Fragment.viewBinding(factory: (Fragment) -> T): ReadOnlyProperty<Fragment, T> =
    FragmentViewBindingDelegate(factory)

class FragmentViewBindingDelegate<T : ViewBinding>(
    private val factory: (Fragment) -> T
) : ReadOnlyProperty<Fragment, T> {

    private var binding: T? = null
    private var boundView: View? = null

    /**
     * Throws IllegalStateException when the fragment has no view.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        val view = thisRef.requireView()
        val cached = binding
        if (cached != null && boundView === view) {
            return cached
        }
        return factory(thisRef).also {
            binding = it
            boundView = view
            thisRef.viewLifecycleOwner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY && boundView === view) {
                    binding = null
                    boundView = null
                }
            })
        }
    }
}
