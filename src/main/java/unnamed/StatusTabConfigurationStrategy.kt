/*
 * Titles each tab from the second element of the statusTabs entry at the same position, so
 * statusTabs needs at least one entry per tab.
 */
package unnamed

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.velreza.app.order.UserOrdersFragment

/** 每个标签的标题取自 statusTabs 里的状态名。 */
class StatusTabConfigurationStrategy(private val fragment: UserOrdersFragment) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.setText(fragment.statusTabs[position].second)
    }
}
