/*
 * Namespace object whose STATUS enum has two values, COMPLETE and CANCEL.
 */
package com.velreza.app.data.model.order

object ORDER {
    enum class STATUS {
        COMPLETE,
        CANCEL
    }
}
