/*
 * A FragmentViolation raised when a fragment is added to a container other than a
 * FragmentContainerView; its message names both.
 */
package unnamed

import android.view.ViewGroup
import androidx.fragment.app.Fragment

class FragmentContainerException(
    fragment: Fragment,
    container: ViewGroup
) : FragmentViolation(
    fragment,
    "Attempting to add fragment " + fragment + " to container " + container +
            " which is not a FragmentContainerView"
)
