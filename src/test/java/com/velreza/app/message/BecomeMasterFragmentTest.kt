/*
 * Tests applying to become a master from the drawer. open() starts as a user, calls the drawer
 * listener with the second menu item, and waits until the screen's view model holds the city list
 * from the backend. pick() opens a choice dialog from a field and selects a position. apply()
 * picks a name and a city, types the id number and submits. The backend keeps applications in
 * masterApplications, keyed by id number, and refuses a number it already holds.
 */
package com.velreza.app.message

import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.velreza.app.MainActivity
import com.velreza.app.databinding.FragmentBecomeMasterBinding
import com.xrxxzx.xinranhuishou.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import testing.TestBackend
import testing.launchMain
import testing.waitUntil
import unnamed.BecomeMasterViewModel

@RunWith(RobolectricTestRunner::class)
class BecomeMasterFragmentTest {
    private val server = TestBackend.fresh()
    private lateinit var activity: MainActivity
    /**
     * Key under which the backend stores the application; the refusal test seeds an entry under it
     * first.
     */
    private val idNumber = "11010119900307123X"

    /** 以用户身份启动，点抽屉的“成为回收员”，等后端的姓名与城市列表到达。 */
    private fun open(): FragmentBecomeMasterBinding {
        activity = launchMain(userType = 1)
        // Calls the drawer adapter's listener with the second item, just as a tap would, without
        // waiting for that row to be bound.
        activity.drawContent.adapter.listener!!(activity.drawContent.menuItems[1])
        var fragment: BecomeMasterFragment? = null
        waitUntil {
            fragment = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container)!!
                .childFragmentManager.fragments.lastOrNull() as? BecomeMasterFragment
            // The wait is on the city list because the choice dialogs have nothing to offer until
            // the backend lists arrive.
            fragment?.let { ViewModelProvider(it)[BecomeMasterViewModel::class.java].cityList.isNotEmpty() } == true
        }
        return fragment!!.binding
    }

    private fun pick(view: View, index: Int) {
        view.performClick()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, index, index.toLong())
        // Selecting an item must close the dialog.
        assertFalse(dialog.isShowing)
    }

    private fun apply(binding: FragmentBecomeMasterBinding) = binding.run {
        pick(tvName, 1)
        pick(tvCity, 2)
        ratingWorkerNumber.setText(idNumber)
        tvApply.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
    }

    @Test
    fun applicationFromTheDrawerIsHeldByTheStandInAndGoesBack() {
        apply(open())
        assertEquals("申请提交成功", ShadowToast.getTextOfLatestToast())
        // Name position 1 and city position 2 map to 王芳 and 杭州; a new application is stored with
        // status 0.
        assertEquals(mapOf("name" to "王芳", "city" to "杭州", "status" to 0), server.state.masterApplications[idNumber])
        // A successful submission leaves the application screen.
        assertNotEquals(R.id.becomeMasterFragment, activity.getNavController().currentDestination!!.id)
    }

    @Test
    fun pickedNameAndCityAreShownAndMarkedNextTime() {
        val binding = open()
        pick(binding.tvName, 2)
        pick(binding.tvCity, 0)
        assertEquals("李娜", binding.tvName.text.toString())
        assertEquals("北京", binding.tvCity.text.toString())
        binding.tvName.performClick()
        // When the name dialog reopens, the earlier choice is checked.
        assertEquals(2, (ShadowDialog.getLatestDialog() as AlertDialog).listView.checkedItemPosition)
    }

    @Test
    fun emptyIdNumberToastsAndSendsNothing() {
        open().tvApply.performClick()
        assertEquals("请输入身份证号码", ShadowToast.getTextOfLatestToast())
        // 发出的请求会被拒绝并再提示一次
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShadowToast.shownToastCount())
    }

    @Test
    fun refusalToastsTheStandInsMessageAndStays() {
        // Any entry already stored for this number, even an empty one, makes the backend refuse
        // the application.
        server.state.masterApplications[idNumber] = mutableMapOf()
        apply(open())
        assertEquals("该身份证号码已提交过申请", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.becomeMasterFragment, activity.getNavController().currentDestination!!.id)
    }
}
