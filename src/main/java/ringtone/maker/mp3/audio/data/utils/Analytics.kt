/*
 * Sends Facebook app events for two user milestones; each function builds its own AppEventsLogger
 * from the given context, so no state is shared.
 */
package ringtone.maker.mp3.audio.data.utils

import android.content.Context
import com.facebook.appevents.AppEventsConstants
import com.facebook.appevents.AppEventsLogger

object Analytics {
    fun sendOnboardingEvent(context: Context){
        //facebook event
        val logger = AppEventsLogger.newLogger(context)
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_TUTORIAL)
    }
    fun sendRegistrationEvent(context: Context){
        //facebook event
        val logger = AppEventsLogger.newLogger(context)
        // Logs Facebook's standard completed-registration event name.
        logger.logEvent(AppEventsConstants.EVENT_NAME_COMPLETED_REGISTRATION)
    }
}
