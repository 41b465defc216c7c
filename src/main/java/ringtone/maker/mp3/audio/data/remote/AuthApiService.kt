/*
 * Retrofit calls for signing in with a Google ID token and for logging out.
 */
package ringtone.maker.mp3.audio.data.remote

import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST
import ringtone.maker.mp3.audio.data.remote.response.AuthResponse

interface AuthApiService {
    /**
     * The token goes as a form field, not a JSON body.
     */
    @FormUrlEncoded
    @POST("api/v1/auth/google")
    suspend fun signInWithGoogle(@Field("id_token") idToken: String): AuthResponse

    @DELETE("api/v1/auth/logout")
    suspend fun logout()
}
