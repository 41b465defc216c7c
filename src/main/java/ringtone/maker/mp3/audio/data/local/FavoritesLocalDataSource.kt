package ringtone.maker.mp3.audio.data.local

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import ringtone.maker.mp3.audio.domain.model.Song

/**
 * A simple data source for persisting the user's favorite songs to the device's SharedPreferences.
 * This allows favorites to be remembered across app launches.
 */
@Singleton
class FavoritesLocalDataSource @Inject constructor(@ApplicationContext context: Context) {

    /**
     * Favorites share the file named "Preferences" under the key "favorites", so no other entry
     * may reuse that key.
     */
    private val sharedPreferences: SharedPreferences = context.getSharedPreferences("Preferences", Context.MODE_PRIVATE)
    private val gson = Gson()

    /**
     * Retrieves the list of favorite songs from SharedPreferences.
     *
     * @return A list of [Song] objects, or an empty list if no favorites are saved.
     */
    fun getFavorites(): List<Song> {
        val json = sharedPreferences.getString("favorites", null)
        return if (json != null) {
            // The TypeToken keeps the element type at runtime, so Gson builds Song objects instead
            // of generic maps.
            val type = object : TypeToken<ArrayList<Song>>() {}.type
            gson.fromJson(json, type)
        } else {
            emptyList()
        }
    }

    /**
     * Saves the provided list of songs as the user's favorites.
     * The list is converted to a JSON string and stored in SharedPreferences.
     *
     * @param favorites The list of [Song] objects to save.
     */
    fun saveFavorites(favorites: List<Song>) {
        // The whole list is rewritten on each save. An empty list is stored as "[]" and reads back
        // as empty.
        sharedPreferences.edit {
            putString("favorites", gson.toJson(favorites))
        }
    }
}
