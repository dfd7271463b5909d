/*
 * Collects text in one SpannableStringBuilder and records where the latest piece starts and how
 * long it is. For example, "ab" then "cde" leaves start 2 and length 3.
 */
package unnamed

import android.text.SpannableStringBuilder
import android.text.style.ClickableSpan
import android.view.View

/**
 * 拼接文字；start 与 length 是最后一次追加的文字的起点与长度，便于给它加样式。
 */
class SpannableBuilder {
    val spannable = SpannableStringBuilder()
    var start = 0
    var length = 0

    fun append(text: CharSequence) {
        start = spannable.length
        length = text.length
        spannable.append(text)
    }
}

/** 点击时交给 [listener] 的链接。 */
class LinkSpan(private val listener: View.OnClickListener) : ClickableSpan() {
    override fun onClick(widget: View) = listener.onClick(widget)
}
