package com.qiniu.android.storage

/**
 * 替身：七牛云存储 SDK 的上传管理器（七牛的上传服务在这里无法取得）。只有应用调用的成员。
 */
class UploadManager
