/*
 * Declares what a main screen exposes; implementers must supply all five members, since none has a
 * default.
 */
package unnamed

import androidx.navigation.NavController

/**
 * 主页面交给抽屉内容的能力：导航、关抽屉、抽屉的 binding、视图模型与提示。
 */
interface MainHost {
    val navigator: NavController

    fun closeDrawer()

    val drawerItemBinding: MainDrawBinding

    val viewModel: MainViewModel

    fun showToast(message: String)
}
