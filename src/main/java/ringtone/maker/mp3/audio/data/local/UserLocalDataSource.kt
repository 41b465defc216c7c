package ringtone.maker.mp3.audio.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/**
 * A data source for persisting and retrieving user authentication information
 * (like email and token) from the device's SharedPreferences.
 */
@Singleton
class UserLocalDataSource @Inject constructor(@ApplicationContext context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences("AuthPrefs", Context.MODE_PRIVATE)

    companion object {
        private const val KEY_USER_EMAIL = "user_email"
        private const val KEY_AUTH_TOKEN = "auth_token"
        private const val KEY_USER_ID = "user_id"
    }

    /**
     * Saves the user's email, auth token and user id to SharedPreferences.
     *
     * @param email The user's email.
     * @param token The authentication token.
     */
    fun saveUser(email: String, token: String, userId: Int = 0) {
        // All three values are written in one edit, so readers never see a new token beside an old
        // email.
        prefs.edit {
            putString(KEY_USER_EMAIL, email)
            putString(KEY_AUTH_TOKEN, token)
            putInt(KEY_USER_ID, userId)
        }
    }

    /**
     * Retrieves the stored user information.
     *
     * @return A [StoredUser] object if both email and token are present, otherwise null.
     */
    fun getUser(): StoredUser? {
        val email = prefs.getString(KEY_USER_EMAIL, null)
        val token = prefs.getString(KEY_AUTH_TOKEN, null)

        // A user counts as signed in only when both email and token are stored. An id stored alone
        // never yields a StoredUser.
        return if (email != null && token != null) {
            // Users saved without an id read back as 0, matching the defaults in saveUser and
            // StoredUser.
            StoredUser(email, token, prefs.getInt(KEY_USER_ID, 0))
        } else {
            null
        }
    }

    /**
     * Clears all stored user information, effectively logging the user out locally.
     */
    fun clearUser() {
        // Only these three keys are removed, and other entries in "AuthPrefs" stay.
        prefs.edit {
            remove(KEY_USER_EMAIL)
            remove(KEY_AUTH_TOKEN)
            remove(KEY_USER_ID)
        }
    }
}
