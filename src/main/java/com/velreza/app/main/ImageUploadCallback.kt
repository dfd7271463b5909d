/*
 * Handles an image upload result: on success the returned url goes to the view model's user-info
 * update, and on failure the host shows a toast.
 */
package com.velreza.app.main

import androidx.lifecycle.Observer
import java.io.File
import unnamed.AvatarLoader
import unnamed.Logger

class ImageUploadCallback(private val content: MainDrawContent) : (Boolean, File, String) -> Unit {

    override fun invoke(success: Boolean, file: File, url: String) {
        Logger.log("QiNiu", "TakePicture:success =  $success url = $url")

        if (success) {
            val liveData = content.viewModel.updateUserInfo(url)
            // Each emission reloads the avatar and rebinds the drawer, for as long as the owner's
            // lifecycle allows.
            liveData.observe(content.lifecycleOwner, Observer { userInfoEntity ->
                AvatarLoader(url, content)(userInfoEntity)
                content.bindUserInfo()
            })
        } else {
            content.host.showToast("图片上传失败")
        }
    }
}
