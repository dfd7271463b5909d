/*
 * City picker callback: shows the chosen name in tvCity and stores its index so the dialog reopens
 * on it.
 */
package com.velreza.app.message

class CitySelectAction(
    private val fragment: BecomeMasterFragment
) : Function2<String,Int, Unit>{
    override fun invoke(name: String, index: Int) {
        fragment.binding.run {
            tvCity.text = name
            fragment.cityIndex = index
        }
    }
}
