/*
 * Computes an HMAC-SHA256 signature, written as lowercase hex, over the user-agent string joined
 * by "|" to the current UTC hour. Because the hour is part of the message, the value changes once
 * per hour. generateHmac builds that message from getUserAgent and getUTCHour24H, then keys the
 * MAC with the secret's UTF-8 bytes.
 */
package ringtone.maker.mp3.audio.data.remote.auth

import android.content.Context
import android.os.Build
import java.nio.charset.StandardCharsets
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.util.Calendar
import java.util.TimeZone
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

fun generateHmac(context: Context, hmacSecret: String): String {
    val message = "${getUserAgent(context)}|${getUTCHour24H()}"
    // Any exception during signing is caught, and the function returns an empty string instead of
    // throwing.
    return try {
        val mac = Mac.getInstance("HmacSHA256")
        val secretKeySpec = SecretKeySpec(hmacSecret.toByteArray(StandardCharsets.UTF_8), "HmacSHA256")
        mac.init(secretKeySpec)
        val hmacBytes = mac.doFinal(message.toByteArray(StandardCharsets.UTF_8))
        // Each of the 32 digest bytes becomes two hex digits, giving 64 characters.
        hmacBytes.joinToString(separator = "") { "%02x".format(it) }
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
        ""
    } catch (e: InvalidKeyException) {
        e.printStackTrace()
        ""
    } catch (e: Exception) {
        e.printStackTrace()
        ""
    }
}

fun getUserAgent(context: Context): String {
    return try {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        String.format(
            java.util.Locale.US,
            "%s/%s (Android; %s; %s)",
            "Garage Ringtones",
            packageInfo.versionName,
            Build.VERSION.RELEASE,
            Build.MODEL
        )
    } catch (e: Exception) {
        // Reached if the package lookup fails: it uses the system agent property, then falls back
        // to the OS release.
        System.getProperty("http.agent") ?: "Android ${Build.VERSION.RELEASE}"
    }
}

fun getUTCHour24H(): String {
    val utcCalendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
    val sdf = java.text.SimpleDateFormat("HH", java.util.Locale.ROOT)
    // The formatter's zone must be set too, or it prints the instant in the device's zone.
    sdf.timeZone = TimeZone.getTimeZone("UTC")
    val timeString = sdf.format(utcCalendar.time)

    // For example, "07" becomes "7" and midnight gives "0".
    return timeString.toInt().toString() // remove leading zero
}
