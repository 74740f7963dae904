/*
 * Base class for the row renderers used by CustomMultiItemAdapter. The library's convert is sealed
 * here and forwards to convertWithPayloads, passing the row's layout position and null payloads.
 * The click, long-click and reset hooks do nothing by default.
 */
package com.lanvavik.nullify.adapter

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.chad.library.adapter.base.provider.BaseItemProvider
import java.lang.reflect.Type

abstract class ServiceItemProvider<T>(adapter: CustomMultiItemAdapter<in T>) :
    BaseItemProvider<T>() {
    open fun onItemClick(view: View, data: T, position: Int) {

    }

    open fun onItemLongClick(view: View, data: T, position: Int): Boolean {
        // Returning false reports the long press as not consumed.
        return false
    }

    final override fun convert(helper: BaseViewHolder, data: T) {
        convertWithPayloads(helper, data, helper.layoutPosition, null)
    }

    open fun onReset() {}

    abstract fun convertWithPayloads(
        helper: BaseViewHolder,
        data: T,
        position: Int,
        payloads: MutableList<Any>?
    )

    /**
     * Each subclass decides from the given reflection Type whether it handles it.
     */
    abstract fun matchesType(type: Type): Boolean
}
