/*
 * Maps an Android API level number to the release name shown for that level.
 */
package ai.beltelor.mobileconsent.support.extensions

/**
 * Levels 31 and 32 both yield "S". Zero, negatives and any level above 34 fall to "Unknown
 * Version", for example 35 gives "Unknown Version".
 */
internal fun Int.toAndroidVersionName() =
    when (this) {
        1 -> "Android 1.0"
        2 -> "Android 1.1"
        3 -> "Cupcake"
        4 -> "Donut"
        5 -> "Eclair"
        6 -> "Eclair 0.1"
        7 -> "Eclair MR1"
        8 -> "FroYo"
        9 -> "Gingerbread"
        10 -> "Gingerbread MR1"
        11 -> "Honeycomb"
        12 -> "Honeycomb MR1"
        13 -> "Honeycomb MR2"
        14 -> "Ice Cream Sandwich"
        15 -> "Ice Cream Sandwich MR1"
        16 -> "Jelly Bean"
        17 -> "Jelly Bean MR1"
        18 -> "Jelly Bean MR2"
        19 -> "KitKat"
        20 -> "KitKat Watch"
        21 -> "Lollipop"
        22 -> "Lollipop MR1"
        23 -> "Marshmallow"
        24 -> "Nougat"
        25 -> "Nougat MR1"
        26 -> "Oreo"
        27 -> "Oreo MR1"
        28 -> "Pie"
        29 -> "Q"
        30 -> "R"
        31 -> "S"
        32 -> "S"
        33 -> "Tiramisu"
        34 -> "Upside Down Cake"
        else -> "Unknown Version"
    }
