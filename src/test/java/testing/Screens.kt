/*
 * Helpers for starting MainActivity with a given stored session and for finding text in a view
 * tree, searching children depth first in child order.
 */
package testing

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.velreza.app.MainActivity
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import unnamed.AgreeFlagStore
import unnamed.UserSession

/**
 * 以给定的登录状态启动应用的 MainActivity（协议已同意）；userType 0 为未登录。
 */
fun launchMain(userType: Int = 0, userId: String = "1", agreed: Boolean = true): MainActivity {
    AgreeFlagStore.agree = agreed
    // The user is cleared first, so userType 0 leaves the session logged out.
    UserSession.clearUser()
    if (userType != 0) {
        UserSession.token = "token"
        UserSession.userType = userType
        UserSession.userId = userId
        UserSession.mobile = "13812345678"
    }
    // 同意过的：像进程重新启动那样，按存下的状态再走一遍 App 的启动
    if (agreed) RuntimeEnvironment.getApplication().onCreate()
    return Robolectric.buildActivity(MainActivity::class.java).setup().get()
}

/** 当前页面的 id。 */
val MainActivity.destination get() = getNavController().currentDestination?.id

/** 窗口里文字为 text 的视图。 */
fun View.withText(text: String): View? = when (this) {
    is TextView -> takeIf { it.text.toString() == text }
    is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
    else -> null
}

/** 视图里全部文字，按出现的顺序。 */
fun View.texts(): List<String> = when (this) {
    is TextView -> listOf(text.toString())
    is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).texts() }
    else -> emptyList()
}
