package com.velreza.app

import unnamed.AgreeFlagStore

object AgreeFlagGetter : () -> Boolean {

    override fun invoke(): Boolean {
        // Reads the flag that AgreeDialogBuilder stores when the user answers.
        return AgreeFlagStore.agree
    }

}
