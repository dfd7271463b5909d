/*
 * Keeps the agreement flag as a Boolean property in the store named app_agree.
 */
package unnamed

/**
 * 用户是否同意了用户协议与隐私政策。
 */
object AgreeFlagStore : MmkvStore() {
    override fun storeName() = "app_agree"

    var agree by MmkvProperty(Boolean::class)
}
