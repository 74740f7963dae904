package com.lanvavik.nullify.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanvavik.nullify.R
import com.lanvavik.nullify.entity.NullifyAffair

/**
 * The affairs still to deal with before the account can be cancelled: name, then value and unit.
 */
class AffairsPendingAdapter :
    BaseQuickAdapter<NullifyAffair, BaseViewHolder>(R.layout.security_item_affair_pending) {

    override fun convert(holder: BaseViewHolder, item: NullifyAffair) {
        holder.setText(R.id.affair_name, item.name)
            .setText(R.id.affair_value, "${item.value.orEmpty()}${item.unit.orEmpty()}")
    }
}
