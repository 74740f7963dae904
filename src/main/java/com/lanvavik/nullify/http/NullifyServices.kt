/*
 * Lazily builds NullifyService from the Retrofit set through setNullifyRetrofit, which must be
 * called before nullifyService is first read. Setting a new Retrofit later leaves an already
 * created service unchanged.
 */
package com.lanvavik.nullify.http

import retrofit2.Retrofit

object NullifyServices {
    private lateinit var mNullifyRetrofit: Retrofit

    private val serviceLazy = lazy {
        mNullifyRetrofit.create(NullifyService::class.java)
    }

    val nullifyService by serviceLazy

    @JvmStatic
    fun setNullifyRetrofit(nullifyRetrofit: Retrofit) {
        mNullifyRetrofit = nullifyRetrofit
    }
}
