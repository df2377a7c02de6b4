// Stand-in for Answers' CustomEvent: a named event with its attributes.
package com.crashlytics.android.answers

class CustomEvent(private val name: String) {
    private val attributes = LinkedHashMap<String, String?>()

    fun putCustomAttribute(key: String, value: String?): CustomEvent {
        attributes[key] = value
        return this
    }

    override fun toString() = if (attributes.isEmpty()) name else "$name $attributes"
}
