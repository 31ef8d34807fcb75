// Stand-in for Crashlytics.
package com.crashlytics.android

/**
 * Empty here, unlike the real Crashlytics, which is a Fabric kit with reporting methods.
 */
class Crashlytics
