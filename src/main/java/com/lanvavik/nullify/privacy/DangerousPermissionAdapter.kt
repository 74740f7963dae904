/*
 * Fills one row per PermissionItem, taken from getPermissionItems and copied into a mutable list
 * at construction. convert checks the grant state each time a row binds. Granted rows show the
 * allowed label in blue-grey, with no background and a right arrow. Other rows show the to-allow
 * label in white on a yellow rounded shape.
 */
package com.lanvavik.nullify.privacy

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanvavik.fog.biz.common.PermissionItem
import com.lanvavik.fog.biz.common.getPermissionItems
import com.lanvavik.nullify.R

class DangerousPermissionAdapter :
    BaseQuickAdapter<PermissionItem, BaseViewHolder>(
        R.layout.security_item_persmission_adapter,
        getPermissionItems().toMutableList()
    ) {

    override fun convert(helper: BaseViewHolder, item: PermissionItem) {
        val allowed = item.isGranted(context)
        helper.setText(R.id.permission_name, context.getString(item.name))
            .setText(R.id.permission_des, context.getString(item.description))
            .setText(
                R.id.permission_toggle,
                context.getString(if (allowed) R.string.permission_allowed else R.string.permission_to_allow)
            )
            .setBackgroundResource(
                R.id.permission_toggle,
                if (allowed) 0 else R.drawable.security_shape_yellow_round
            )
            .setTextColor(
                R.id.permission_toggle,
                ContextCompat.getColor(
                    context,
                    if (allowed) R.color.blue_grey_light else R.color.white
                )
            )
            .getView<TextView>(R.id.permission_toggle)
            .setCompoundDrawablesWithIntrinsicBounds(
                0,
                0,
                if (allowed) R.mipmap.security_ic_arrow_right else 0,
                0
            )
    }
}
