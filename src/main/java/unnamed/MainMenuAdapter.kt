/*
 * Adapter for the main menu list. It builds each item binding by checking the layout's required
 * children by hand, then binds a MainMenuItem's icon and title into it.
 */
package unnamed

import androidx.viewbinding.ViewBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.xrxxzx.xinranhuishou.R

class MainMenuAdapter : BaseListAdapter(DiffCallbacks.mainMenuDiff) {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewBinding {
        val view: View = inflater.inflate(R.layout.item_main_menu, parent, false)
        // Tracks the id of the first child view that could not be found
        var missingId = R.id.iv_menu_icon
        // Each lookup moves missingId forward only after the previous view was found, so the
        // exception names the first absent view. For example, if iv_menu_icon exists but
        // tv_menu_name does not, the exception names tv_menu_name.
        val ivMenuIcon = ViewFinder.findChildViewById<ImageView>(view, R.id.iv_menu_icon)
        if (ivMenuIcon != null) {
            missingId = R.id.tv_menu_name
            val tvMenuName = ViewFinder.findChildViewById<TextView>(view, R.id.tv_menu_name)
            if (tvMenuName != null) {
                missingId = R.id.view_line
                // view_line is only checked for presence; the binding does not keep a reference to
                // it.
                if (ViewFinder.findChildViewById<View>(view, R.id.view_line) != null) {
                    // Casting the root assumes item_main_menu's top view is a ConstraintLayout.
                    return ItemMainMenuBinding(view as ConstraintLayout, ivMenuIcon, tvMenuName)
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(holder: ViewBinding, position: Int) {
        // Holders are always bindings made by onCreateViewHolder above, so this cast matches them.
        holder as ItemMainMenuBinding
        val item = getItem(position) as MainMenuItem
        holder.ivMenuIcon.setImageResource(item.icon)
        holder.tvMenuName.setText(item.title)
    }
}
