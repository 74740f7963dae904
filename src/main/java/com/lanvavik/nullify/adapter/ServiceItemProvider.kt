package com.lanvavik.nullify.adapter

import android.view.View
import com.chad.library.adapter.base.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import java.lang.reflect.Type

abstract class ServiceItemProvider<T, V : BaseViewHolder>(adapter: CustomMultiItemAdapter<T, V>) :
    BaseItemProvider<T, V>() {
    /**
     * By default clicks do nothing and long clicks are reported as not consumed.
     */
    open fun onItemClick(view: View, data: T, position: Int) {

    }

    open fun onItemLongClick(view: View, data: T, position: Int): Boolean {
        return false
    }

    /**
     * Final, so every provider renders through convertWithPayloads; implementations must handle
     * the null payloads passed here.
     */
    final override fun convert(helper: V, data: T, position: Int) {
        convertWithPayloads(helper, data, position, null)
    }

    open fun onReset() {}

    abstract fun convertWithPayloads(
        helper: V,
        data: T,
        position: Int,
        payloads: MutableList<Any>?
    )

    abstract fun matchesType(type: Type): Boolean
}
