/*
 * Lists the alarm schedule as pairs of a delay and a label resource, in ascending order.
 */
package ringtone.maker.mp3.audio.ui.helpers.utils

import ringtone.maker.mp3.audio.R

/**
 * Delays are hours: 72 / 24 = 3 matches three_days and 2880 / 24 = 120 matches one_twenty_days.
 */
val alarmData = arrayListOf(
    24L to R.string.first_notification,
    72L to R.string.three_days,
    192L to R.string.eight_days,
    384L to R.string.sixteen_days,
    552L to R.string.twenty_three_days,
    744L to R.string.thirty_one_days,
    984L to R.string.fourty_one_days,
    1224L to R.string.fifty_one_days,
    1704L to R.string.seventy_one_days,
    2184L to R.string.ninety_one_days,
    2880L to R.string.one_twenty_days,
)
