/*
 * Lists audio files kept in the app's Downloads/RingtonesPopular folder, one row per name, showing
 * the name, duration and size, with a play toggle and an install control. A single MediaPlayer,
 * passed in and shared by every row and by the dialog, plays at most one preview at a time. The
 * companion's index is compared with each row's position to choose its icon, but this class only
 * reads it. An install click stops playback, records the chosen file in ringtoneFile,
 * pathRingtones and nameRingtones, then shows a rewarded ad to users who have not purchased. When
 * that ad is dismissed, the stored file is set as the ringtone and a dialog offers ringtone,
 * notification or alarm. Those fields must be set before the ad callback or the dialog reads them.
 */
package ringtone.maker.mp3.audio

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.content.ContentValues
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.LinearInterpolator
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.rewarded.RewardItem
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback

import java.io.BufferedInputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import ringtone.maker.mp3.audio.ui.MainApplication

/**
 * rewardedAd may arrive already loaded. It is replaced only by loadRewardedAd, which runs after an
 * ad closes or fails to show.
 */
class MP3Adapter(
    private val context: Activity,
    private var isLoading: Boolean,
    private var rewardedAd: RewardedAd?,
    private val arrayList: ArrayList<String>,
    var mediaPlayer: MediaPlayer,
    private val onItemClicked: (Int) -> Unit
) :
    ArrayAdapter<String>(context, R.layout.layout_my_audio_item, arrayList) {
    /**
     * pathRingtones and nameRingtones hold the last row whose install control was clicked.
     * showDialog reads both, so they stay empty until the first install click.
     */
    var pathRingtones = ""
    var nameRingtones = ""
    /**
     * index lives in the companion, so every adapter instance shares it. getView compares each
     * position against it when the player is playing.
     */
    companion object PlayingInfo{
        var index:Int=0
    }
    /**
     * ringtoneFile is assigned only by an install click. All three dialog buttons and the ad
     * dismissal act on this file.
     */
    private var ringtoneFile: File? = null

    @SuppressLint("SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.layout_my_audio_item, null)
        val textView: TextView = view.findViewById(R.id.textNameRingtone_my)
        val playButton: ImageButton = view.findViewById(R.id.btn_play_my)
        val install: LinearLayout = view.findViewById(R.id.install_my)
        val durationText: TextView = view.findViewById(R.id.text_duration_my)
        val mbText: TextView = view.findViewById(R.id.text_mb_my)

        Log.d(
            "Garage Ringtones",
            "Google Mobile Ads SDK Version: " + MobileAds.getVersion()
        )
        // Every ".mp3" substring is removed, not just a trailing one. For example, "bell.mp3" is
        // shown as "bell".
        val name = arrayList[position].replace(".mp3", "")
        textView.text = name

        val mediaMetadataRetriever = MediaMetadataRetriever()

        // The same folder and name are rebuilt for the duration, the size, the install target and
        // playback. Every part of a row refers to one file.
        val uriPopular = "${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/RingtonesPopular/${arrayList[position]}"
        mediaMetadataRetriever.setDataSource(File(uriPopular).toString())

        // If the file is missing, setDataSource throws and getView fails for this row. Without a
        // duration tag the duration text keeps its layout default.
        val duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            ?.toInt()
        mediaMetadataRetriever.release()

        // The metadata duration is in milliseconds. For example, "83500" becomes 83500 and is
        // shown as "01:23".
        if (duration != null) durationText.text = getDuration(duration.toLong())
        val file: File = File("${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/RingtonesPopular/${arrayList[position]}")

        // The byte count is divided by 1024·1024. For example, 1572864 bytes gives 1.50.
        // String.format uses the default locale, so the decimal separator may be a comma.
        val fileSizeMb: Float = file.length() / 1048576.0f
        mbText.text = "${String.format("%.2f", fileSizeMb)} mb"
        // The install click only prepares the selection and triggers the ad. The sound is set
        // later, in the ad's dismissal callback.
        install.setOnClickListener {
            // These steps give a press flash: alpha drops to 0.2, then returns to 1 over 100 ms
            // after a 100 ms delay. The dialog buttons repeat the same pattern.
            install.setAlpha(0.2f);
            val animator = install.animate();
            animator.setInterpolator(LinearInterpolator());
            animator.setDuration(100);
            animator.alpha(1f);
            animator.setStartDelay(100);
            animator.start();
            try {
                 // When permission is missing, checkSystemWritePermission has already opened the
                 // settings screen by the time the toast shows.
                 if (checkSystemWritePermission()) {

                    // Playback is stopped and reset before the file is chosen, so the player is
                    // idle again. Only this row's icon is switched back to play.
                    mediaPlayer.stop()
                    mediaPlayer.reset()
                     playButton.setImageResource(R.drawable.ic_play)
                    ringtoneFile = File("${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/RingtonesPopular/${arrayList[position]}")
                    pathRingtones="${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/RingtonesPopular/${arrayList[position]}"
                    nameRingtones=arrayList[position].replace(".mp3", "")
                     // For purchased users the click ends here, with the selection stored. For
                     // others, nothing visible happens unless an ad is already loaded.
                     if (!MainApplication.isPurchased()){
                     showRewardedVideo()
                     }

                } else{
                     Toast.makeText(
                         context,
                         "Allow modify system settings",
                         Toast.LENGTH_LONG
                     ).show()
                 }
            } catch (e: Exception) {
                Log.i("ringtone", e.toString())

                Toast.makeText(
                    context,
                    "unable to set as Ringtone ",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }


        // The pause icon appears only when the player is playing and this position equals index.
        // Every other case shows play.
        if (mediaPlayer.isPlaying){
        if (position== index){
            playButton.setImageResource(R.drawable.ic_pause)
        }else{
            playButton.setImageResource(R.drawable.ic_play)
        }
        }else{
            playButton.setImageResource(R.drawable.ic_play)
        }
        // The play toggle covers three cases: this row is playing, another row is playing, or
        // nothing is playing.
        playButton.setOnClickListener {
    if (mediaPlayer.isPlaying) {
        if (position== index){
            // stop then reset returns the player to idle, which setDataSource requires the next
            // time any row or the dialog plays.
            mediaPlayer.stop()
            mediaPlayer.reset()
            playButton.setImageResource(R.drawable.ic_play)
        }else{
            mediaPlayer.stop()
            mediaPlayer.reset()
            mediaPlayer.setDataSource("${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/RingtonesPopular/${arrayList[position]}")
            mediaPlayer.prepare()
            mediaPlayer.start()
            playButton.setImageResource(R.drawable.ic_pause)
        }
    } else {
        // This branch relies on the player having been reset after its last use.
        mediaPlayer.setDataSource("${context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)}/RingtonesPopular/${arrayList[position]}")
        mediaPlayer.prepare()
        mediaPlayer.start()
        playButton.setImageResource(R.drawable.ic_pause)
    }


       // The callback runs after every toggle, whichever branch ran, and receives this row's
       // position.
       onItemClicked(position)
        }


        return view


    }
    /**
     * A request is made only when no ad is held. The result arrives asynchronously in the
     * callbacks, so rewardedAd is still null right after this returns.
     */
    private fun loadRewardedAd() {
        if (rewardedAd == null) {
            isLoading = true
            val adRequest = AdRequest.Builder().build()
            RewardedAd.load(context, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                adRequest, object : RewardedAdLoadCallback() {
                    override fun onAdFailedToLoad(adError: LoadAdError) {
                        adError.message?.let { Log.d("Garage Ringtones", it) }
                        rewardedAd = null
                        isLoading = false
                    }

                    override fun onAdLoaded(ad: RewardedAd) {
                        Log.d("Garage Ringtones", "Ad was loaded.")
                        rewardedAd = ad
                        isLoading = false
                    }
                })
        }
    }
    /**
     * Returns at once when no ad is loaded. Otherwise it installs the content callback before
     * calling show, so the callback is in place for the dismissal.
     */
    private fun showRewardedVideo() {
        if (rewardedAd == null) {
            return
        }
        rewardedAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            // On dismissal, the stored file is set as the ringtone, the choice dialog opens, and
            // the used ad is dropped in favour of a new request, since a rewarded ad is shown
            // once.
            override fun onAdDismissedFullScreenContent() {
                Log.d("Garage Ringtones", "Ad was dismissed.")
                try {
                    if (checkSystemWritePermission()) {

                                if (ringtoneFile?.let { SetAsRingtoneOrNotification(it, RingtoneManager.TYPE_RINGTONE) } == false) {
                                    Toast.makeText(context, "unable to set as Ringtone ", Toast.LENGTH_SHORT).show()
                                } else Toast.makeText(
                                    context,
                                    "Ringtone set!",
                                    Toast.LENGTH_SHORT
                                ).show()

                    } else{
                        Toast.makeText(
                            context,
                            "Allow modify system settings",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                } catch (e: Exception) {
                    Log.i("ringtone", e.toString())

                    Toast.makeText(
                        context,
                        "unable to set as Ringtone ",
                        Toast.LENGTH_SHORT
                    ).show()
                }
                // The dialog opens whether or not setting the ringtone succeeded, and it is titled
                // with nameRingtones.
                showDialog(nameRingtones)
                rewardedAd = null
                loadRewardedAd()
            }

            override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                Log.d("Garage Ringtones", "Ad failed to show.")
                // As on dismissal, the ad is cleared and the next one is requested.
                rewardedAd = null
                loadRewardedAd()
            }

            override fun onAdShowedFullScreenContent() {
                Log.d("Garage Ringtones", "Ad showed fullscreen content.")
            }
        }
        if (rewardedAd != null) {
            rewardedAd?.show(
                context
            ) {
                // Declared but never invoked by the listener
                fun onUserEarnedReward(rewardItem: RewardItem) {
                    rewardItem.amount
                    Log.d("TAG", "User earned the reward.")
                }
            }
        }
    }

    /**
     * Builds the post-ad dialog. Its duration and preview use pathRingtones, while its three
     * buttons act on ringtoneFile. Both were set by the same install click.
     */
    private fun showDialog(NameRingtones: String) {

        val dialog = Dialog(context)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The dialog cannot be cancelled, so the close button is the only way out. Closing also
        // stops and resets the shared player.
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_dialog)

        dialog.findViewById<TextView>(R.id.txt_dia).setText(NameRingtones)

        val durationText : TextView= dialog.findViewById(R.id.durationText)

        val buttonRingTone : LinearLayout = dialog.findViewById(R.id.ButtonSetRingtone)
        val buttonSetNotification : LinearLayout = dialog.findViewById(R.id.ButtonSetNotification)
        val buttonSetAlarm : LinearLayout = dialog.findViewById(R.id.ButtonSetAlarm)
        val playButton : ImageButton = dialog.findViewById(R.id.btn_play_dialog)
        val close : ImageButton = dialog.findViewById(R.id.close)


        // A transparent window background lets the layout's own shape show instead of the default
        // dialog frame.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));

        val mediaMetadataRetriever = MediaMetadataRetriever()

        // setDataSource throws if pathRingtones names no readable file. The exception is not
        // caught here.
        mediaMetadataRetriever.setDataSource(pathRingtones)


        val duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            ?.toInt()
        mediaMetadataRetriever.release()

        // The text is formatted as in the rows, for example 83500 ms as "01:23". Without a
        // duration tag, the layout default stays.
        if (duration != null) durationText.text = getDuration(duration.toLong())

        close.setOnClickListener {
            close.setAlpha(0.2f);
            val animator = close.animate();
            animator.setInterpolator(LinearInterpolator());
            animator.setDuration(100);
            animator.alpha(1f);
            animator.setStartDelay(100);
            animator.start();
            dialog.dismiss()
            // The player is reset even when it was not playing, leaving it idle for the next
            // preview.
            mediaPlayer.stop()
            mediaPlayer.reset()
        }
        // The dialog's toggle does not update index or any list row icon. A row may keep showing
        // pause after the dialog stops playback.
        playButton.setOnClickListener {
            if (mediaPlayer.isPlaying) {
                mediaPlayer.stop()
                mediaPlayer.reset()
                playButton.setImageResource(R.drawable.ic_play)
            } else {
                mediaPlayer.setDataSource(pathRingtones)
                mediaPlayer.prepare()
                mediaPlayer.start()
                playButton.setImageResource(R.drawable.ic_pause)


            }
        }

        // The ringtone, notification and alarm buttons follow one pattern. Each checks permission,
        // calls SetAsRingtoneOrNotification with its RingtoneManager type, and reports the result
        // in a toast.
        buttonRingTone.setOnClickListener {

            buttonRingTone.setAlpha(0.2f);
            val animator = buttonRingTone.animate();
            animator.setInterpolator(LinearInterpolator());
            animator.setDuration(100);
            animator.alpha(1f);
            animator.setStartDelay(100);
            animator.start();

            try {

                if (checkSystemWritePermission()) {

                            if (ringtoneFile?.let { SetAsRingtoneOrNotification(it, RingtoneManager.TYPE_RINGTONE) } == false) {
                                Toast.makeText(context, "unable to set as Ringtone ", Toast.LENGTH_SHORT).show()
                            } else Toast.makeText(
                                context,
                                "Ringtone set!",
                                Toast.LENGTH_SHORT
                            ).show()

                } else{
                    Toast.makeText(
                        context,
                        "Allow modify system settings",
                        Toast.LENGTH_LONG
                    ).show()
                }
            } catch (e: Exception) {
                Log.i("ringtone", e.toString())

                Toast.makeText(
                    context,
                    "unable to set as Ringtone ",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Same flow as the ringtone button, with TYPE_NOTIFICATION.
        buttonSetNotification.setOnClickListener {
            buttonSetNotification.setAlpha(0.2f);
            val animator = buttonSetNotification.animate();
            animator.setInterpolator(LinearInterpolator());
            animator.setDuration(100);
            animator.alpha(1f);
            animator.setStartDelay(100);
            animator.start();
            try {
                if (checkSystemWritePermission()) {
                    if (ringtoneFile?.let {
                        SetAsRingtoneOrNotification(
                            it,
                            RingtoneManager.TYPE_NOTIFICATION
                        )
                    } == false) {
                        Toast.makeText(context, "unable to set as Notification ", Toast.LENGTH_SHORT).show()
                    } else Toast.makeText(context, "Notification set!", Toast.LENGTH_SHORT).show();

                } else{
                    Toast.makeText(context, "Allow modify system settings", Toast.LENGTH_LONG).show();
                }
            } catch (e: Exception) {
                Log.i("ringtone", e.toString())

                Toast.makeText(
                    context,
                    "unable to set as Notification ",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        // Same flow as the ringtone button, with TYPE_ALARM.
        buttonSetAlarm.setOnClickListener {
            buttonSetAlarm.setAlpha(0.2f);
            val animator = buttonSetAlarm.animate();
            animator.setInterpolator(LinearInterpolator());
            animator.setDuration(100);
            animator.alpha(1f);
            animator.setStartDelay(100);
            animator.start();
            try {
                if (checkSystemWritePermission()) {
                            if (ringtoneFile?.let {
                                SetAsRingtoneOrNotification(
                                    it,
                                    RingtoneManager.TYPE_ALARM
                                )
                            } == false) {
                                Toast.makeText(context, "unable to set as Alarm ", Toast.LENGTH_SHORT).show()
                            } else Toast.makeText(context, "Alarm set!", Toast.LENGTH_SHORT).show();

                } else{
                    Toast.makeText(context, "Allow modify system settings", Toast.LENGTH_LONG).show();
                }
            } catch (e: Exception) {
                Log.i("ringtone", e.toString())

                Toast.makeText(
                    context,
                    "unable to set as Alarm ",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }

        dialog.show()

    }
    /**
     * Settings.System.canWrite reports whether WRITE_SETTINGS is granted. The initial true is
     * always overwritten. On false, the settings screen is opened as a side effect and false is
     * returned, so each caller just shows its toast.
     */
    fun checkSystemWritePermission(): Boolean {
        var retVal = true
        retVal = Settings.System.canWrite(context)

        if (!retVal) {
            openAndroidPermissionsMenu()
        }
        return retVal
    }
    fun openAndroidPermissionsMenu() {
        // The "package:" data URI opens the write-settings page for this app, rather than the
        // general list.
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        intent.data = Uri.parse("package:" + context.packageName)
        context.startActivity(intent)
    }

    /**
     * Produces minutes:seconds, each padded to two digits. Minutes are not capped, so 3725000 ms
     * gives 62 min 5 s, shown as "62:05". Anything under 1000 ms also yields "00:00".
     */
    fun getDuration(msec: Long): String {
        if (msec == 0L) {
            return "00:00"
        }
        val secondsInMilli: Long = 1000
        val minutesInMilli = secondsInMilli * 60
        val elapsedMinutes = msec / minutesInMilli
        // The remainder after whole minutes, divided by 1000. For example, 83500 % 60000 = 23500,
        // which gives 23 seconds.
        val elapsedSeconds = msec % minutesInMilli / secondsInMilli
        var res = ""
        res += if (elapsedMinutes < 10) "0${elapsedMinutes}" else "${elapsedMinutes}"
        res += ":"
        res += if (elapsedSeconds < 10) "0${elapsedSeconds}" else "${elapsedSeconds}"
        return res
    }

    /**
     * Builds a MediaStore row for file and makes it the default sound for type. On Q and later the
     * bytes are copied into a new entry; earlier versions point the row at the file's own path. It
     * returns false only when the Q copy fails.
     */
    fun SetAsRingtoneOrNotification(file: File, type: Int): Boolean {
        val values = ContentValues()
        val filename = file.name

        // The last four characters are dropped on the assumption of a ".mp3"-style extension. A
        // name shorter than four characters makes substring throw.
        val nameToDisplay = filename.substring(0, filename.length - 4)
        values.put(MediaStore.MediaColumns.TITLE, nameToDisplay)
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mpeg")
        // Only the flag matching type is set. A type other than these three leaves no flag on the
        // row.
        if (RingtoneManager.TYPE_RINGTONE == type) {
            values.put(MediaStore.Audio.Media.IS_RINGTONE, true)
        } else if (RingtoneManager.TYPE_NOTIFICATION == type) {
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true)
        } else if (RingtoneManager.TYPE_ALARM == type) {
            values.put(MediaStore.Audio.Media.IS_ALARM, true)
        }
        println("JohnDoeFT: $nameToDisplay")
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // Scoped storage: copy the file's bytes into a new MediaStore entry
            val newUri = context.contentResolver.insert(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                values
            )!!
            println("JohnDoe: $newUri")
            try {
                // The stream is closed by use when the block ends. The bytes are written only when
                // openOutputStream returned a stream.
                context.contentResolver.openOutputStream(newUri).use { os ->
                val size = file.length().toInt()
                val bytes = ByteArray(size)
                try {
                    BufferedInputStream(FileInputStream(file)).use { buf -> buf.read(bytes, 0, bytes.size) }
                    os?.write(bytes)
                    os?.close()
                    os?.flush()
                } catch (e: IOException) {
                    // The entry inserted above is removed, so no empty sound is left listed.
                    Log.i("ringtone", e.toString())
                    context.contentResolver.delete(newUri, null, null)
                    return false
                }
            }
            }catch (e: Exception) {
                Log.i("ringtone", e.toString())
                context.contentResolver.delete(newUri, null, null)
                return false
            }

            // This call needs the WRITE_SETTINGS grant that callers check with
            // checkSystemWritePermission first.
            RingtoneManager.setActualDefaultRingtoneUri(context, type, newUri)
            println("JohnDoe1: $newUri")
            return true
        }

        // Before Q, the row stores the file's absolute path in DATA instead of copying the bytes.
        values.put(MediaStore.MediaColumns.DATA, file.absolutePath)
        val contentUri = MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)
        // Any existing row with the same path is deleted first, so repeated sets of one file do
        // not pile up rows.
        if (contentUri != null) {
            context.contentResolver.delete(
                contentUri,
                MediaStore.MediaColumns.DATA + "=?",
                arrayOf(file.absolutePath)
            )
        }

        // When no content URI matches the path, newUri stays null and is passed on as null to
        // setActualDefaultRingtoneUri.
        val newUri = contentUri?.let { context.contentResolver.insert(it, values) }
        RingtoneManager.setActualDefaultRingtoneUri(
            context
            , type, newUri)
        println("JohnDoe2: $newUri")
        val ringUri = MediaStore.Audio.Media.getContentUriForPath(file.absolutePath)
        ringUri?.let { context.contentResolver.insert(it, values) }

        // The pre-Q branch returns true whatever the inserts returned.
        return true
    }

}
