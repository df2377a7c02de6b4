// Stand-in for the Crashlytics kit: crash reports are not collected or sent.
package com.crashlytics.android

class Crashlytics
