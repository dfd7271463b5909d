/*
 * Shows a one-shot single-choice dialog and reports the picked entry.
 */
package com.velreza.app.message

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/** 单选列表弹框：标出当前的 index（-1 为未选），选中一项后关闭，回传名称与下标。 */
fun Fragment.showSelectDialog(title: String, list: List<String>, index: Int, onSelect: (String, Int) -> Unit) {
    AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setSingleChoiceItems(list.toTypedArray(), index) { dialog, which ->
            dialog.dismiss()
            // which is the tapped position in list. For example, tapping the third of three
            // entries passes list[2] and 2. The dialog is already dismissed when onSelect runs.
            onSelect(list[which], which)
        }
        .show()
}
