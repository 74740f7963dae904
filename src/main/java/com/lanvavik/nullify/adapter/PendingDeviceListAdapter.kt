/*
 * Binds each Device to one grid cell. The name comes from looking up the device category in
 * Status.Common.Device. The bind status text and the grey icon both follow isBound. Glide loads
 * the cover image from coverUrl into device_iv. BaseQuickAdapter calls convert for each row it
 * shows, passing that row's Device.
 */
package com.lanvavik.nullify.adapter

import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanvavik.nullify.R
import com.lanvavik.nullify.entity.Device
import com.lanvavik.nullify.entity.Status

class PendingDeviceListAdapter(layoutResId: Int = R.layout.security_item_pending_device) :
    BaseQuickAdapter<Device, BaseViewHolder>(layoutResId) {
    override fun convert(helper: BaseViewHolder, item: Device) {
        helper.setText(
            R.id.device_name,
            Status.Common.Device.findByType(item.category).deviceName
        )?.setText(R.id.device_bind_status, if (item.isBound) R.string.bound else R.string.unbound)
            ?.setImageDrawable(
                R.id.device_bind_icon,
                ContextCompat.getDrawable(
                    context,
                    if (item.isBound) R.drawable.security_icon_device_bind_grey else R.drawable.security_icon_device_unbind_grey
                )
            )
        Glide.with(context).load(item.coverUrl).into(helper.getView<ImageView>(R.id.device_iv))
    }
}
