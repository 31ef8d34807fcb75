// Stand-in for the Crashlytics kit, which sends nothing here.
package com.crashlytics.android

class Crashlytics
