package com.lanvavik.nullify.adapter

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.provider.BaseItemProvider

/**
 * A list of mixed rows: each item is drawn by the provider whose matchesType takes the item's
 * class, with that provider's layout and view type.
 */
abstract class CustomMultiItemAdapter<T>(data: List<T>?) :
    BaseProviderMultiAdapter<T>(data?.toMutableList()) {

    private val providers: List<ServiceItemProvider<out T>> = createItemProviders()

    init {
        // A provider is only handed items of the class it matches (getItemType), so it may be
        // registered for the adapter's wider item type.
        @Suppress("UNCHECKED_CAST")
        providers.forEach { addItemProvider(it as BaseItemProvider<T>) }
    }

    abstract fun createItemProviders(): List<ServiceItemProvider<out T>>

    override fun getItemType(data: List<T>, position: Int): Int {
        val type = data[position]!!::class.java
        return providers.first { it.matchesType(type) }.itemViewType
    }
}
