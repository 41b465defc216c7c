package ringtone.maker.mp3.audio.data.local

import android.content.Context
import androidx.core.content.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Provides a persistent, anonymous UUID for this device installation.
 * The UUID is generated once and then kept in SharedPreferences.
 */
@Singleton
class DeviceIdProvider @Inject constructor(
    @ApplicationContext private val context: Context
) {

    /**
     * Lazy, so the preferences file is opened only when an ID is first requested.
     */
    private val prefs by lazy {
        context.getSharedPreferences("device_id_prefs", Context.MODE_PRIVATE)
    }

    fun getDeviceId(): String {
        var deviceId = prefs.getString(KEY_DEVICE_ID, null)
        // A UUID is generated only when none is stored, so the same ID returns until this file is
        // cleared.
        if (deviceId == null) {
            deviceId = UUID.randomUUID().toString()
            prefs.edit { putString(KEY_DEVICE_ID, deviceId) }
        }
        return deviceId
    }

    companion object {
        private const val KEY_DEVICE_ID = "device_uuid"
    }
}
