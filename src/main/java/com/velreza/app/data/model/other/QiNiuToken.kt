package com.velreza.app.data.model.other

/**
 * 七牛图片上传TOKEN
 *
 */
data class QiNiuToken(val token: String)
