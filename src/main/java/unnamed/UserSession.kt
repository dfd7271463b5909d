package unnamed

object UserSession : MmkvStore() {
    override fun storeName() = "app_user"
    private var userId by StoreProperty(String::class)
    private var mobile by StoreProperty(String::class)
    private var nickName by StoreProperty(String::class)
    private var avatar by StoreProperty(String::class)
    private var token by StoreProperty(String::class)
    private var userType by StoreProperty(Int::class)
    private var clientId by StoreProperty(String::class)
    private var qiNiuToken by StoreProperty(String::class)
    private var villageId by StoreProperty(Int::class)
    private var villageName by StoreProperty(String::class)
    private var buildingId by StoreProperty(Int::class)
    private var buildingName by StoreProperty(String::class)
    private var address by StoreProperty(String::class)
    private var currentType by StoreProperty(Int::class)

    /**
     * Login state is judged only by a non-empty token.
     */
    fun isLoggedIn() = token.isNotEmpty()

    /**
     * userType 2 is master and 1 is user; 0, set by clearUser, is neither.
     */
    fun isMaster() = userType == 2

    fun isUser() = userType == 1

    /**
     * Only identity and token are reset; avatar, clientId, qiNiuToken, currentType and location
     * are kept.
     */
    fun clearUser() {
        userId = ""
        nickName = ""
        mobile = ""
        token = ""
        userType = 0
    }

    /**
     * Resets location to zero ids and empty names; user identity is left untouched.
     */
    fun clearLocation() {
        villageId = 0
        villageName = ""
        buildingId = 0
        buildingName = ""
        address = ""
    }

    fun getMobile2() = mobile

    fun getAvatar2() = avatar

    fun getQiNiuToken2() = qiNiuToken

    fun setCurrentType(type: Int) {
        currentType = type
    }

}
