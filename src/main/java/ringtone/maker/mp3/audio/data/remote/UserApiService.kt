/*
 * Retrofit calls for updating the user's email consent and deleting the account.
 */
package ringtone.maker.mp3.audio.data.remote

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.PATCH
import ringtone.maker.mp3.audio.data.remote.response.GenericSuccessResponse

interface UserApiService {
    /**
     * Wrapped in Response so the caller can read the HTTP status.
     */
    @PATCH("api/v1/users/update")
    suspend fun updateUserSettings(@Body requestBody: UserSettingsUpdateRequest): Response<GenericSuccessResponse>

    @DELETE("api/v1/users/delete")
    suspend fun deleteAccount()
}
