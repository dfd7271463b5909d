/*
 * Covers SMS-code login as a user and as a master, the refusal of a wrong code, and an empty phone
 * number. openLogin starts MainActivity and waits for the navigation host to show LoginFragment.
 * requestCode types a phone number, taps the SMS button and waits for the toast it answers with.
 * The code the backend stores in smsCodes for that phone is then typed back in to log in.
 */
package com.velreza.app.login

import com.xrxxzx.xinranhuishou.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import testing.TestBackend
import testing.destination
import testing.launchMain
import testing.waitUntil
import unnamed.UserSession

@RunWith(RobolectricTestRunner::class)
class LoginFragmentTest {
    private val server = TestBackend.fresh()

    /**
     * The fragment is read as the primary navigation fragment of the host's child manager, which
     * is why the wait on the destination comes first.
     */
    private fun openLogin(): LoginFragment {
        val activity = launchMain()
        waitUntil { activity.destination == R.id.loginFragment }
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_container)!!
        return host.childFragmentManager.primaryNavigationFragment as LoginFragment
    }

    /**
     * Waits for a toast because the SMS button answers with one in every case shown here: the sent
     * notice or the empty-phone prompt.
     */
    private fun LoginFragment.requestCode(phone: String) {
        binding.etPhone.setText(phone)
        binding.btnSmsLogin.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
    }

    @Test
    fun codeAndLoginLandAUserAndAMasterOnTheirHomes() {
        // User 5 is type 2 and owns the second phone of the loop, so that login must reach
        // masterMainFragment; 13812345678 must reach userMessageFragment.
        server.state.users[5] = mutableMapOf("id" to 5, "nickname" to "李师傅", "mobile" to "13900000000", "type" to 2, "avatar" to "", "status" to 1)
        for ((phone, home) in listOf("13812345678" to R.id.userMessageFragment, "13900000000" to R.id.masterMainFragment)) {
            val login = openLogin()
            login.requestCode(phone)
            login.binding.etCode.setText(server.state.smsCodes[phone])
            login.binding.btnLogin.performClick()
            val activity = login.requireActivity() as com.velreza.app.MainActivity
            waitUntil { activity.destination == home }
            assertEquals(phone, UserSession.mobile)
            assertTrue(UserSession.token.isNotEmpty())
            // Clears the toast so that the next pass's requestCode waits for its own toast and not
            // for this one.
            ShadowToast.reset()
        }
        // After the loop, the session belongs to the second login, the type-2 one.
        assertTrue(UserSession.isMaster())
        // 每次登录都取一次上传凭证
        waitUntil { server.state.uploadTokens.size == 2 && UserSession.qiNiuToken == server.state.uploadTokens[1] }
    }

    @Test
    fun wrongCodeToastsTheBackendsMessageAndStays() {
        val login = openLogin()
        login.requestCode("13812345678")
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast())
        ShadowToast.reset()
        // Picks a code that can never match the one sent: 000000, or 111111 if 000000 happens to
        // be the real code.
        login.binding.etCode.setText("000000".takeIf { it != server.state.smsCodes["13812345678"] } ?: "111111")
        login.binding.btnLogin.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertEquals(R.id.loginFragment, login.requireActivity().let { (it as com.velreza.app.MainActivity).destination })
        // A refused login leaves the session token empty.
        assertTrue(UserSession.token.isEmpty())
    }

    @Test
    fun emptyPhoneSendsNothing() {
        val login = openLogin()
        login.requestCode("")
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
        // No code was requested from the backend for the empty number.
        assertTrue(server.state.smsCodes.isEmpty())
        ShadowToast.reset()
        // The login button checks the phone before the code, so it gives the same prompt.
        login.binding.btnLogin.performClick()
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast())
    }
}
