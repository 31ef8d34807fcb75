// Stand-in for Fabric: keeps the kits it was started with.
package io.fabric.sdk.android

object Fabric {
    var kits = listOf<Any>()

    /**
     * Only stores the kits, while the real Fabric.with also initializes them and returns the
     * Fabric instance.
     */
    fun with(context: android.content.Context, vararg kits: Any) {
        this.kits = kits.toList()
    }
}
