/*
 * Holds a village id and name, plus a selection flag kept outside equality.
 */
package com.velreza.app.data.model.localtion

/**
 * 小区集合
 */
data class VillageList(
        val id: Int,
        val name: String
) {
    var isSelect = false
}
