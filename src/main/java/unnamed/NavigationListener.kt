/*
 * Runs on each destination change, including the current one reported when the listener is added.
 * It closes the drawer and logs the label or, lacking one, the numeric id.
 */
package unnamed

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import com.velreza.app.MainActivity

/**
 * 页面切换时关闭抽屉，并记下去往的页面。
 */
class NavigationListener(private val activity: MainActivity) : NavController.OnDestinationChangedListener {
    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        activity.mainDelegate.closeDrawer()
        Logger.log("Navigation", destination.label?.toString() ?: destination.id.toString())
    }
}
