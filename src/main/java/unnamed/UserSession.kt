/*
 * Keeps the user's identity, token and chosen location as delegated properties in an MMKV-backed
 * store named by storeName, so the values outlive the process.
 */
package unnamed

object UserSession : MmkvStore() {
    override fun storeName() = "app_user"
    var userId by MmkvProperty(String::class)
    var mobile by MmkvProperty(String::class)
    var nickName by MmkvProperty(String::class)
    var avatar by MmkvProperty(String::class)
    var token by MmkvProperty(String::class)
    var userType by MmkvProperty(Int::class)
    var clientId by MmkvProperty(String::class)
    var qiNiuToken by MmkvProperty(String::class)
    var villageId by MmkvProperty(Int::class)
    var villageName by MmkvProperty(String::class)
    var buildingId by MmkvProperty(Int::class)
    var buildingName by MmkvProperty(String::class)
    var address by MmkvProperty(String::class)
    var currentType by MmkvProperty(Int::class)

    /**
     * Login is judged only by a non-empty token.
     */
    fun isLoggedIn() = token.isNotEmpty()

    /**
     * userType 2 means master and 1 means user; the 0 set by clearUser counts as neither.
     */
    fun isMaster() = userType == 2

    fun isUser() = userType == 1

    /**
     * Resets identity fields only; avatar, clientId, qiNiuToken and the location fields keep their
     * values.
     */
    fun clearUser() {
        userId = ""
        nickName = ""
        mobile = ""
        token = ""
        userType = 0
    }

    /**
     * Zeroes the ids and blanks the names and address; currentType is left unchanged.
     */
    fun clearLocation() {
        villageId = 0
        villageName = ""
        buildingId = 0
        buildingName = ""
        address = ""
    }

    /**
     * Plain getter functions that return the delegated values.
     */
    fun getMobile2() = mobile

    fun getAvatar2() = avatar

    fun getQiNiuToken2() = qiNiuToken

}
