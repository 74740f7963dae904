/*
 * Shows a multi-type list of ServiceDetails rows. The adapter draws nothing itself: rendering is
 * handed to the item providers returned by createItemProviders.
 */
package com.lanvavik.nullify.adapter

import com.lanvavik.nullify.entity.ServiceDetails
import app.order.item.AudioOrderProvider
import app.order.item.FollowupOrderProvider
import app.order.item.GraphicOrderDelegate
import app.order.item.MedicineOrderProvider
import app.order.item.ReportsOrderDelegate

class PendingServiceAdapter :
    CustomMultiItemAdapter<ServiceDetails>(null) {
    /**
     * Each provider is given this adapter, and the list holds five of them, one per order kind.
     */
    override fun createItemProviders(): List<ServiceItemProvider<out ServiceDetails>> {
        return listOf(
            ReportsOrderDelegate(this), GraphicOrderDelegate(this),
            AudioOrderProvider(this), MedicineOrderProvider(this), FollowupOrderProvider(this)
        )
    }
}
