package com.lanvavik.nullify.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.lanvavik.nullify.R
import com.lanvavik.nullify.entity.NullifyAffair

/**
 * The account's records at a glance: each affair's value with its unit, over its name.
 */
class AffairsPreviewAdapter :
    BaseQuickAdapter<NullifyAffair, BaseViewHolder>(R.layout.security_item_affair_preview) {

    override fun convert(holder: BaseViewHolder, item: NullifyAffair) {
        holder.setText(R.id.affair_value, "${item.value.orEmpty()}${item.unit.orEmpty()}")
            .setText(R.id.affair_name, item.name)
    }
}
