/*
 * Binds each file name in the list to a row that shows the name without ".mp3", the duration read
 * from the file's metadata, and buttons to play, set, edit and delete it. All rows share one
 * MediaPlayer, which the adapter creates itself in init. The companion value MyRingtones.index
 * marks the playing row, and a row is drawn active only while the player is playing and its
 * position equals that index. Taps go back to the owner through the constructor callback and the
 * onItemDelete and showRewarded hooks. Each file is looked up by name under the app's external
 * Downloads directory in MyRingtones.
 */
package ringtone.maker.mp3.audio

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.media.AudioAttributes
import android.media.MediaMetadataRetriever
import android.media.MediaPlayer
import android.net.Uri
import android.os.Environment
import android.provider.Settings
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewPropertyAnimator
import android.view.animation.LinearInterpolator
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.TextView
import android.widget.Toast

import com.google.android.gms.ads.MobileAds

import java.io.File
import java.io.IOException

/**
 * ArrayAdapter keeps the caller's arrayList object, so removals the caller makes appear here after
 * notifyDataSetChanged.
 */
class MyMP3Adapter(
    private val context: Activity,
    private val arrayList: ArrayList<String>,
    var mediaPlayer: MediaPlayer?,
    private val onItemClicked: (position: Int) -> Unit
) : ArrayAdapter<String>(context, R.layout.list_item_my_ringtones, arrayList) {
    /**
     * Called by the delete button after playback has stopped; the owner removes the item and its
     * file.
     */
    var onItemDelete: ((position: Int) -> Unit)? = null
    /**
     * Receives the display name, the path as a string and a File for that same path, and only when
     * the set button is tapped and system-settings write access is already granted.
     */
    var showRewarded: ((name:String,path:String,file:File) -> Unit)? = null
    init {
        // Replaces whatever player the constructor received, so list playback runs on this
        // adapter's own instance and not on the one passed in.
        mediaPlayer= MediaPlayer()
        // Tags the output as ringtone usage with music content, once, before any data source is
        // loaded.
        mediaPlayer?.setAudioAttributes(
            AudioAttributes.Builder()
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                .build()
        )
    }

    @SuppressLint("MissingPermission", "SetTextI18n")
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A new row is inflated on every call and convertView is not reused, so each call sets
        // listeners and drawables on a fresh view; with no parent given, the layout root's own
        // layout parameters are not applied.
        val listViewItem = LayoutInflater.from(context)
            .inflate(R.layout.list_item_my_ringtones, null)

        val textViewName = listViewItem.findViewById<TextView>(R.id.name)
        val imageButtonPlay = listViewItem.findViewById<ImageButton>(R.id.play_stop)
        val imageButtonMainBtn = listViewItem.findViewById<ImageButton>(R.id.main_btn)
        val imageButtonSet = listViewItem.findViewById<View>(R.id.install)
        val imageButtonEdit = listViewItem.findViewById<View>(R.id.edit)
        val imageButtonDelete = listViewItem.findViewById<View>(R.id.delete)
        val textViewDuration = listViewItem.findViewById<TextView>(R.id.duration)
        Log.d(TAG, "Google Mobile Ads SDK Version: " + MobileAds.getVersion())

        println("wededwedewdew " + arrayList[position])
        // replace removes every ".mp3" in the name, so "song.mp3" shows as "song".
        textViewName.text = arrayList[position].replace(".mp3", "")
        val file =
            File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/MyRingtones/" + arrayList[position])
        // If the file is missing or has no duration tag, the duration text keeps its layout default.
        if (file.exists()) {
            // The duration tag is a millisecond count such as "125000", which getDuration turns
            // into "02:05"; setDataSource throws if the file cannot be opened, and nothing here
            // catches that.
            val retriever: MediaMetadataRetriever = MediaMetadataRetriever()
            retriever.setDataSource(file.toString())
            val millis: String? = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
            retriever.release()
            if (millis != null) textViewDuration.text = getDuration(millis.toInt().toLong())
        }

        // Dims the button to 20% and fades it back over 100 ms after a 100 ms delay, then runs the
        // set flow.
        imageButtonSet.setOnClickListener {
            imageButtonSet.setAlpha(.2f);
            val animatorSet: ViewPropertyAnimator = imageButtonSet.animate()
            animatorSet.setInterpolator(LinearInterpolator())
            animatorSet.duration = 100
            animatorSet.alpha(1f)
            animatorSet.startDelay = 100
            animatorSet.start()
            try {
                // When access is missing, the check opens the system grant page and returns false
                // at once, so the user has to tap again after granting.
                val retVal = checkSystemWritePermission()
                if (!retVal) {
                    Toast.makeText(context,"Allow modify system settings",Toast.LENGTH_LONG).show()
                }else{
                    // Stops any preview and resets this row's look; the other rows keep their
                    // drawables until the list is redrawn.
                    mediaPlayer?.stop()
                    mediaPlayer?.reset()
                    imageButtonPlay.setBackgroundResource(R.drawable.play_btn)
                    listViewItem.setBackgroundResource(R.drawable.bg_music_inactive)
                    val filePath =
                        File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/MyRingtones/" + arrayList[position])

                    val selectedRingtonePath =
                        context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                            .toString() + "/MyRingtones/" + arrayList[position]
                    val newName = arrayList[position].replace(".mp3", "")

                    // Nothing happens here if the owner has not assigned showRewarded.
                    showRewarded?.invoke(newName,selectedRingtonePath,filePath)

                }
            } catch (e: java.lang.Exception) {
                Log.i("ringtone", "$e")
                Toast.makeText(
                    context,
                    "unable to set as Ringtone ",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
        // Only the row whose position equals MyRingtones.index is drawn active, and only while the
        // shared player is playing; every other case is drawn inactive.
        if (mediaPlayer!!.isPlaying) {
            if (position== MyRingtones.index){
                imageButtonPlay.setBackgroundResource(R.drawable.stop_btn)
                listViewItem.setBackgroundResource(R.drawable.bg_music_active)
            }else{
                imageButtonPlay.setBackgroundResource(R.drawable.play_btn)
                listViewItem.setBackgroundResource(R.drawable.bg_music_inactive)
            }
        } else {
            imageButtonPlay.setBackgroundResource(R.drawable.play_btn)
            listViewItem.setBackgroundResource(R.drawable.bg_music_inactive)
        }

        // Playback stops and the list is redrawn before the owner removes the item, so no row is
        // left marked active.
        imageButtonDelete.setOnClickListener {
            stopPlayback()
            onItemDelete?.invoke(position)
        }

        // Three cases: tapping the playing row stops it, tapping another row while playing
        // switches the player to that file, and tapping while idle starts this file.
        imageButtonMainBtn.setOnClickListener(View.OnClickListener {
            if (mediaPlayer!!.isPlaying) {
                if (position==MyRingtones.index){
                    mediaPlayer!!.stop()
                    mediaPlayer!!.reset()
                    imageButtonPlay.setBackgroundResource(R.drawable.play_btn)
                    listViewItem.setBackgroundResource(R.drawable.bg_music_inactive)
                }else {
                    try {
                        // stop and then reset return the player to the idle state, which
                        // setDataSource needs.
                        mediaPlayer!!.stop()
                        mediaPlayer!!.reset()
                        val selectedRingtoneUrl = Uri.fromFile(
                            File(
                                context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                                .toString() + "/MyRingtones/" + arrayList[position])
                        )
                        mediaPlayer!!.setDataSource(
                            context,
                            selectedRingtoneUrl
                        )
                        // prepare blocks until the file is ready; only IOException is caught, so
                        // other failures propagate to the caller.
                        mediaPlayer!!.prepare()
                        mediaPlayer!!.start()
                        imageButtonPlay.setBackgroundResource(R.drawable.stop_btn)
                        listViewItem.setBackgroundResource(R.drawable.bg_music_active)
                    } catch (e: IOException) {
                        e.printStackTrace()
                        println("Eroare la redare: $e")
                    }
                }
            } else {
                try {
                    mediaPlayer!!.stop()
                    mediaPlayer!!.reset()
                    val selectedRingtoneUrl = Uri.fromFile(
                        File(
                            context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
                                .toString() + "/MyRingtones/" + arrayList[position])
                    )
                    mediaPlayer!!.setDataSource(context, selectedRingtoneUrl)
                    mediaPlayer!!.prepare()
                    mediaPlayer!!.start()
                    imageButtonPlay.setBackgroundResource(R.drawable.stop_btn)
                    listViewItem.setBackgroundResource(R.drawable.bg_music_active)
                } catch (e: IOException) {
                    e.printStackTrace()
                    println("Eroare la redare: $e")
                }
            }

            // Notificați activitatea că butonul a fost apăsat
            onItemClicked(position)
        })

        // Each getView call replaces the shared player's completion listener, so the listener of
        // the last row bound is the one that runs. Its redraw inflates new rows while isPlaying is
        // false, so every row comes out inactive.
        mediaPlayer!!.setOnCompletionListener {
            imageButtonPlay.setBackgroundResource(R.drawable.stop_btn)
            listViewItem.setBackgroundResource(R.drawable.bg_music_active)
            notifyDataSetChanged()
        }
        // Opens the editor with the file's full path under "EditMyRingtones" and with "from_my"
        // set to true.
        imageButtonEdit.setOnClickListener {
            imageButtonEdit.setAlpha(.2f);
            val animatorSet: ViewPropertyAnimator = imageButtonEdit.animate()
            animatorSet.setInterpolator(LinearInterpolator())
            animatorSet.duration = 100
            animatorSet.alpha(1f)
            animatorSet.startDelay = 100
            animatorSet.start()
            val intent = Intent(context, RingdroidEditActivity::class.java)
            intent.putExtra("EditMyRingtones", (context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + "/MyRingtones/" + arrayList[position])
            )
            intent.putExtra("from_my", true)
            println("FileSelectRingDroid")
            context.startActivity(intent)
            context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left)
        }
        return listViewItem
    }
    /**
     * Returns whether this app may write system settings; when it may not, it also opens the
     * system page for granting that and still returns false.
     */
    fun checkSystemWritePermission(): Boolean {
        val retVal = Settings.System.canWrite(context)
        if (!retVal) {
            openAndroidPermissionsMenu()
        }
        return retVal
    }

    /**
     * The package: URI opens the settings page for this app alone.
     */
    fun openAndroidPermissionsMenu() {
        val intent = Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS)
        intent.data = Uri.parse("package:" + context.packageName)
        context.startActivity(intent)
    }
    /**
     * Also called from the owner's onPause and onDestroy; the redraw puts every row back to
     * inactive because the player is no longer playing.
     */
    fun stopPlayback() {
        mediaPlayer?.stop()
        mediaPlayer?.reset()
        notifyDataSetChanged()

    }
    /**
     * Formats milliseconds as zero-padded minutes and seconds and drops leftover milliseconds:
     * 125000 gives "02:05", 59999 gives "00:59", and 3725000 gives "62:05", because minutes are
     * not carried into hours.
     */
    fun getDuration(msec: Long):String {
        if (msec==0L){
            return "00:00"
        }else{
            val sec:Long=(msec/1000)
            val min:Long=(sec/60)
            var tsec=""+(sec%60)
            var tmin=""+min
            if (min<10){
                tmin="0"+tmin
            }
            if (sec%60<10){
                tsec="0"+tsec
            }
            return tmin+":"+tsec
        }
    }

}
