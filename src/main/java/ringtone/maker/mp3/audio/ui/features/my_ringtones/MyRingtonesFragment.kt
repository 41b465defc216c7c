package ringtone.maker.mp3.audio.ui.features.my_ringtones

/**
 * Top-level constants are visible to every file in this package.
 */
const val AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX"
const val TAG = "Garage Ringtones"
