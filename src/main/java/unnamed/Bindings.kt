/*
 * Hand-written bindings for the main screen, its drawer, the splash screen, drawer menu rows and
 * the agreement dialog. Each inflate loads its layout with no parent and requires every child by
 * id, so a missing id throws at once. The drawer content is a separate binding built with bind
 * from the view of the included layout, not inflated again. ItemMainMenuBinding has no factory, so
 * callers construct it from views they already have.
 */
package unnamed

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.FragmentContainerView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.xrxxzx.xinranhuishou.R

/** activity_main：抽屉、导航容器与抽屉里的内容。 */
class ActivityMainBinding(
    val drawerLayout: DrawerLayout,
    val navHostContainer: FragmentContainerView,
    val includeMainDrawItem: MainDrawBinding
) : ViewBinding {
    /**
     * The drawer layout itself is the root, so no separate root field is kept.
     */
    override fun getRoot(): View = drawerLayout

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityMainBinding {
            // The cast fails if activity_main's root is not a DrawerLayout.
            val root = inflater.inflate(R.layout.activity_main, null, false) as DrawerLayout
            return ActivityMainBinding(
                root,
                root.requireViewById(R.id.nav_host_container),
                MainDrawBinding.bind(root.requireViewById(R.id.include_main_draw_item))
            )
        }
    }
}

/** main_draw：头像、名字、手机号、箭头与菜单。 */
class MainDrawBinding(
    private val rootView: View,
    val ivUserAvatar: ImageView,
    val tvUserName: TextView,
    val tvUserPhone: TextView,
    val ivArrow: ImageView,
    val rvMenu: RecyclerView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Binds an existing view instead of inflating, and needs no static marker because nothing
         * calls it by reflection.
         */
        fun bind(view: View) = MainDrawBinding(
            view,
            view.requireViewById(R.id.iv_user_avatar),
            view.requireViewById(R.id.tv_user_name),
            view.requireViewById(R.id.tv_user_phone),
            view.requireViewById(R.id.iv_arrow),
            view.requireViewById(R.id.rv_menu)
        )
    }
}

/** fragment_splash：只有根视图。 */
class FragmentSplashBinding(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        /**
         * Static so viewBinding() can find inflate by reflection.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = FragmentSplashBinding(inflater.inflate(R.layout.fragment_splash, null, false))
    }
}

/** item_main_menu：菜单图标与名称。 */
class ItemMainMenuBinding(
    private val rootView: ConstraintLayout,
    val ivMenuIcon: ImageView,
    val tvMenuName: TextView
) : ViewBinding {
    override fun getRoot() = rootView
}

/** agree_dialog：协议文字，同意（tvAgree）与不同意（tvDisagree）。 */
class AgreeDialogBinding(
    private val rootView: LinearLayout,
    val tvAgreeContent: TextView,
    val tvAgree: TextView,
    val tvDisagree: TextView
) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): AgreeDialogBinding {
            // The root must be a LinearLayout, or the cast throws.
            val root = inflater.inflate(R.layout.agree_dialog, null, false) as LinearLayout
            return AgreeDialogBinding(
                root,
                root.requireViewById(R.id.tv_agree_content),
                root.requireViewById(R.id.tv_agree),
                root.requireViewById(R.id.tv_disagree)
            )
        }
    }
}
