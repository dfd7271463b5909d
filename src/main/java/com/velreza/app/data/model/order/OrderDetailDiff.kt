/*
 * Supplies a DiffUtil item callback for OrderDetail lists; both checks compare every constructor
 * field through data-class equality.
 */
package com.velreza.app.data.model.order

import androidx.recyclerview.widget.DiffUtil

val orderDetailDiff = object : DiffUtil.ItemCallback<OrderDetail>() {

    override fun areItemsTheSame(oldItem: OrderDetail, newItem: OrderDetail): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: OrderDetail, newItem: OrderDetail): Boolean {
        return oldItem == newItem
    }
}
