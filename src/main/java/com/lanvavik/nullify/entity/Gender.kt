/*
 * Maps the integer codes 1 and 2, or their string forms, to a gender with a display string
 * resource. Null, unknown or non-numeric input such as "abc" or 3 falls back to MALE.
 */
package com.lanvavik.nullify.entity

import androidx.annotation.StringRes
import com.lanvavik.nullify.R

enum class Gender(
    @StringRes val genderName: Int,
    val type: Int
) {
    MALE(R.string.male, 1),
    FEMALE(R.string.female, 2);

    fun isMale(): Boolean {
        return this != FEMALE
    }

    companion object {
        @JvmStatic
        fun valueToGender(type: Int?): Gender {
            // A null type matches no entry, so it also yields MALE.
            return values().find { type != null && it.type == type } ?: MALE
        }

        @JvmStatic
        fun valueToGender(s: String?): Gender {
            if (s == null) {
                return MALE
            }
            return try {
                valueToGender(s.toInt())
            } catch (e: NumberFormatException) {
                MALE
            }
        }
    }
}
