/*
 * Navigates by the clicked item's id and then always closes the drawer; an id outside 0 to 3 only
 * closes it.
 */
package unnamed

import com.velreza.app.main.MainDrawContent
import com.xrxxzx.xinranhuishou.R

/**
 * 抽屉菜单的点击：0 我的订单，1 成为回收员，2 切换为用户，3 关于我们。
 */
class DrawerMenuClickListener(private val content: MainDrawContent) : (Any) -> Unit {
    override fun invoke(item: Any) {
        // An argument that is not a MainMenuItem throws ClassCastException here.
        when ((item as MainMenuItem).id) {
            0 -> content.navigator.navigate(R.id.userOrdersFragment)
            1 -> content.navigator.navigate(R.id.becomeMasterFragment)
            2 -> {
                UserSession.currentType = 1
                MainDrawContent.refreshBecomeMasterItem(content)
                content.navigator.navigate(R.id.userMessageFragment)
            }
            3 -> content.navigator.navigate(R.id.aboutFragment)
        }
        content.host.closeDrawer()
    }
}
