/*
 * Receives the apply request result: success shows a confirmation toast and navigates up; failure
 * toasts the pair's second value, or a fixed text when that is null.
 */
package com.velreza.app.message

import androidx.navigation.fragment.findNavController
import unnamed.ToastUtils

class ApplyResultHandler(
    private val fragment: BecomeMasterFragment
) : Function1<Pair<Boolean, String?>, Unit> {

    override fun invoke(result: Pair<Boolean, String?>) {
        if (result.first) {
            fragment.run {
                ToastUtils.show(this,"申请提交成功")
                findNavController().navigateUp()
            }
        } else {
            fragment.run {
                ToastUtils.show(this,result.second?:"申请提交失败")
            }
        }
    }
}
