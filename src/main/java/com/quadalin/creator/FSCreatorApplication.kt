/*
 * Starts Crashlytics crash reporting through Fabric when the app process creates its Application.
 */
package com.quadalin.creator

import android.app.Application

import com.crashlytics.android.Crashlytics

import io.fabric.sdk.android.Fabric

class FSCreatorApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        setupFabric()
    }

    private fun setupFabric() {
        Fabric.with(this, Crashlytics())
    }

}
