package ringtone.maker.mp3.audio

/**
 * Tag used for this app's log lines.
 */
const val TAG = "Garage Ringtones"
/**
 * Ad unit id for the Google Mobile Ads SDK.
 */
const val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
