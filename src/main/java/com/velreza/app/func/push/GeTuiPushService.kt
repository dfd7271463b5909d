package com.velreza.app.func.push

import com.igexin.sdk.PushService

/**
 * 个推的推送服务。
 */
class GeTuiPushService : PushService()
