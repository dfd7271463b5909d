package com.velreza.app

import android.app.Activity
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import com.xrxxzx.xinranhuishou.R
import unnamed.AgreeDialogBinding
import unnamed.AgreeFlagStore
import unnamed.ActionClickListener
import unnamed.CustomDialog
import unnamed.LinkSpan
import unnamed.AgreeDialogBindView
import unnamed.SpannableBuilder

object AgreeDialogBuilder : (Activity, (Boolean) -> Unit) -> Unit {

    override fun invoke(activity: Activity, onAppAgree: (Boolean) -> Unit) {
        // The answer is stored before the caller is told, so the caller already sees it through
        // AgreeFlagGetter.
        val callback: (Boolean) -> Unit = {
            AgreeFlagStore.agree = it
            onAppAgree(it)
        }
        AgreeDialogBinding.inflate(LayoutInflater.from(activity)).apply {
            // Without this movement method the link spans never receive clicks.
            tvAgreeContent.movementMethod = LinkMovementMethod.getInstance()
            SpannableBuilder().run {
                append(activity.resources.getText(R.string.dialog_agree_text))
                append("《用户协议》")
                // Spans cover the text appended last
                spannable.setSpan(LinkSpan(ActionClickListener(activity, 3)), start, length + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(
                    ForegroundColorSpan(activity.resources.getColor(R.color.color_0251FB)),
                    start, length + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append("和")
                append("《隐私政策》")
                // The same link and colour pair goes on the second title. The 和 between them stays
                // plain.
                spannable.setSpan(LinkSpan(ActionClickListener(activity, 6)), start, length + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannable.setSpan(
                    ForegroundColorSpan(activity.resources.getColor(R.color.color_0251FB)),
                    start, length + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                append(activity.resources.getText(R.string.dialog_agree_text_1))
                tvAgreeContent.text = spannable
            }
            val dialog = CustomDialog(AgreeDialogBindView(this, callback, root))
            dialog.backgroundColor = activity.resources.getColor(R.color.black50)
            dialog.refresh()
            dialog.gravity = Gravity.CENTER_HORIZONTAL
            dialog.refresh()
            dialog.outsideTouchMode = 2
            dialog.refresh()
            dialog.show()
        }
    }

}
