/*
 * Name picker callback: shows the chosen name in tvName and stores its index so the dialog reopens
 * on it.
 */
package com.velreza.app.message

class NameSelectAction(
    private val fragment: BecomeMasterFragment
) : Function2<String,Int, Unit> {
    override fun invoke(name: String, index: Int) {
        fragment.binding.run {
            tvName.text = name
            fragment.nameIndex = index
        }
    }
}
