/*
 * Retrofit contract for ringtone data: categories, popular and favorite lists, songs from a URL
 * the caller supplies, and like or dislike by ringtone id.
 */
package ringtone.maker.mp3.audio.data.remote

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url
import ringtone.maker.mp3.audio.data.remote.response.CategoriesResponse
import ringtone.maker.mp3.audio.data.remote.response.SongsResponse

interface RingtoneApiService {
    // The full request URL is supplied by the caller
    @GET
    suspend fun getSongs(@Url url: String): SongsResponse

    @GET("api/v1/categories")
    suspend fun getCategories(): CategoriesResponse

    /**
     * A null range leaves the range query parameter out, while page is always sent.
     */
    @GET("api/v1/ringtones/popular")
    suspend fun getPopularRingtones(
        @Query("range") range: String?,
        @Query("page") page: Int
    ): SongsResponse

    @GET("api/v1/ringtones/favorites")
    suspend fun getFavoriteRingtones(): SongsResponse

    /**
     * Like and dislike return no body, and the ringtone id fills the path segment.
     */
    @POST("api/v1/ringtones/{ringtoneId}/like")
    suspend fun likeRingtone(@Path("ringtoneId") ringtoneId: Int)

    @POST("api/v1/ringtones/{ringtoneId}/dislike")
    suspend fun dislikeRingtone(@Path("ringtoneId") ringtoneId: Int)

}
