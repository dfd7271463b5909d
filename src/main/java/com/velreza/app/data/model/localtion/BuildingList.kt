package com.velreza.app.data.model.localtion

/**
 * 楼栋集合
 */
data class BuildingList(
        val id: Int,
        val name: String
)
