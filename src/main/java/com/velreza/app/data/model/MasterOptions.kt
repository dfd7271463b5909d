package com.velreza.app.data.model

/**
 * 成为回收员时可选的姓名与城市
 */
data class MasterOptions(
    val names: List<String>,
    val cities: List<String>
)
