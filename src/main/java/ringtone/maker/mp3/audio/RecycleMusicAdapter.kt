/*
 * Lists songs in a RecyclerView and lets each row play, edit, install or favorite its song,
 * downloading the song's mp3 into the app's cache first when no cached copy exists. The owner
 * supplies the five callback properties, and the adapter only decides when to call them. Each bind
 * builds three main-looper handlers, one per action. A tap with no cached file passes the matching
 * handler to downloadMp3File, whose background thread sends percent messages that redraw the row's
 * progress ring and, at 100, call the action. The holder's downloading field ties a running
 * download to its row, so a recycled row does not show another song's progress.
 */
package ringtone.maker.mp3.audio

import android.content.Context
import android.content.SharedPreferences
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.net.URL
import ringtone.maker.mp3.audio.databinding.MusicItemBinding
import ringtone.maker.mp3.audio.ui.MainApplication

/**
 * list is read by position on each bind and its size is the item count; the adapter itself never
 * changes it. context supplies the cache directories, the connectivity service and the toasts.
 */
class RecycleMusicAdapter(val context:Context, val list:ArrayList<Song>):RecyclerView.Adapter<RecycleMusicAdapter.MyView>() {
    /**
     * Each callback is optional, and a null one makes the matching tap do nothing. playAudio and
     * stopAudio get the position captured when the row was bound, editAudio gets the cached file
     * path, and installAudio and favoritesAudio get the song itself.
     */
    var playAudio: ((position: Int) -> Unit)? = null
    var stopAudio: ((position: Int) -> Unit)? = null
    var editAudio: ((path: String) -> Unit)? = null
    var installAudio: ((song: Song) -> Unit)? = null
    var favoritesAudio: ((song: Song) -> Unit)? = null

    /**
     * Keeps the row's views from MusicItemBinding so that a bind does not look them up again.
     */
    class MyView(view: MusicItemBinding) : RecyclerView.ViewHolder(view.root) {
        val name: TextView = view.name
        val duration: TextView = view.duration
        val progress_text: TextView = view.progressText
        val play_stop: ImageButton = view.playStop
        val main_btn: ImageButton = view.mainBtn
        val edit: LinearLayout = view.edit
        val like: LinearLayout = view.like
        val install: LinearLayout = view.install
        val parent: ConstraintLayout = view.parent
        val circularProgressbar: ProgressBar = view.circularProgressbar
        // The song whose download this row shows, until the holder is bound to another song.
        var downloading: Song? = null
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyView {
        // The row is inflated without attaching it, because RecyclerView attaches it itself.
        val binding: MusicItemBinding = MusicItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return MyView(binding)
    }

    /**
     * Redraws one row and replaces all of its click listeners, so every tap acts on the song and
     * position captured in this bind.
     */
    override fun onBindViewHolder(holder: MyView, position: Int) {
        val sharedPrefs:SharedPreferences = MainApplication.preferences
        val gson = Gson()
        // The favorites are stored as JSON under favoritesList and parsed again on every bind.
        // With no stored value, the row shows the inactive like button.
        val json = sharedPrefs.getString("favoritesList",null)

        val item = list[position]

        if(json != null){

            // The TypeToken keeps the generic element type, so Gson builds Song objects rather
            // than maps.
            val type = object : TypeToken<ArrayList<Song>>(){}.type

            val storedFavorites: ArrayList<Song> = gson.fromJson(json, type)

            // contains uses Song's equality, so a stored favorite matches only if it equals this
            // item.
            if(storedFavorites.contains(item)) {
                holder.like.setBackgroundResource(R.drawable.like_btn_active)
            }
            else{
                holder.like.setBackgroundResource(R.drawable.like_btn)
            }

        }
        else {
            holder.like.setBackgroundResource(R.drawable.like_btn)
        }
        // The heart is set only during a bind, so a change made by the callback shows once the row
        // is bound again.
        holder.like.setOnClickListener {
            favoritesAudio?.invoke(item)
        }
        // Swaps the progress ring back for the play button.
        fun showPlayButton() {
            holder.play_stop.visibility = View.VISIBLE
            holder.circularProgressbar.visibility = View.INVISIBLE
            holder.progress_text.visibility = View.INVISIBLE
        }
        // Draws a download's progress, and the play button again at 100, on a row that still shows
        // this song; a holder since bound to another song no longer shows this download.
        fun showDownload(progress: Int) {
            if (holder.downloading != item) return
            holder.circularProgressbar.progress = progress
            holder.progress_text.text = progress.toString()+"%"
            if (progress == 100) showPlayButton()
        }
        // Download progress for playback; starts playing once the file is complete
        val circularHandler: Handler = Handler(Looper.getMainLooper()) { msg: Message ->
            if(msg.what == 0){
                println((msg.obj as DownloadProgress).progress)
                // showDownload only guards the drawing. The completion action below still runs
                // when the row has since been bound to another song.
                showDownload((msg.obj as DownloadProgress).progress)
                // Completion fires when the reported value is exactly 100, which downloadMp3File
                // sends once the whole file is in the cache.
                if((msg.obj as DownloadProgress).progress == 100){
                    // stopAudio is called before playAudio, the same order a tap on an already
                    // cached file uses.
                    stopAudio?.invoke(position)
                    playAudio?.invoke(position)
                }
            }
            // Returning true marks every message as handled, including any whose what is not 0,
            // which are ignored.
            true
        }
        // Download progress for editing; opens the editor once the file is complete
        val circularHandlerEdit: Handler = Handler(Looper.getMainLooper()) { msg: Message ->
            if(msg.what == 0){
                println((msg.obj as DownloadProgress).progress)
                showDownload((msg.obj as DownloadProgress).progress)
                if((msg.obj as DownloadProgress).progress == 100){
                    // The path is built the same way downloadMp3File builds it, so the editor gets
                    // the file the download has just renamed into place.
                    val musicFile = File(
                        context.externalCacheDir ?: context.cacheDir,
                        "${item.name}.mp3"
                    )
                    editAudio?.invoke(musicFile.path)
                }
            }
            true
        }

        // Download progress for installing; installs once the file is complete
        val circularHandlerInstall: Handler = Handler(Looper.getMainLooper()) { msg: Message ->
            if(msg.what == 0){
                println((msg.obj as DownloadProgress).progress)
                showDownload((msg.obj as DownloadProgress).progress)
                if((msg.obj as DownloadProgress).progress == 100){
                    installAudio?.invoke(item)
                }
            }
            true
        }
        // Every tap looks up the cache file by song name, so two songs with the same name share
        // one file.
        holder.install.setOnClickListener {
            val musicFile = File(
                context.externalCacheDir ?: context.cacheDir,
                "${item.name}.mp3"
            )
            // A cached copy is used at once, with no network check.
            if(musicFile.exists()){
                installAudio?.invoke(item)
                return@setOnClickListener
            }
            else {
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                // activeNetworkInfo is null when no network is active. A connecting network counts
                // as online, so a download may start and then end in the IOException toast.
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
                    downloadMp3File(context, item.path, "${item.name}.mp3", circularHandlerInstall)
                    // Setting downloading after the thread starts is still in time, because the
                    // thread's messages reach the handler only through the main looper, after this
                    // click listener returns.
                    holder.downloading = item
                    // The ring replaces the play button until showDownload sees 100 or the holder
                    // is bound to another song.
                    holder.play_stop.visibility = View.INVISIBLE
                    holder.circularProgressbar.visibility = View.VISIBLE
                    holder.progress_text.visibility = View.VISIBLE
                } else {
                    Toast.makeText(
                        context,
                        "Please check your internet connection and try again.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        // Follows the same flow as install, but a finished download hands the cached path to
        // editAudio.
        holder.edit.setOnClickListener {

            val musicFile = File(
                context.externalCacheDir ?: context.cacheDir,
                "${item.name}.mp3"
            )
            if(musicFile.exists()){
                editAudio?.invoke(musicFile.path)
                return@setOnClickListener
            }
            else{
                val connectivityManager =
                    context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                val activeNetworkInfo = connectivityManager.activeNetworkInfo
                if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
                    downloadMp3File(context, item.path, "${item.name}.mp3", circularHandlerEdit)
                    holder.downloading = item
                    holder.play_stop.visibility = View.INVISIBLE
                    holder.circularProgressbar.visibility = View.VISIBLE
                    holder.progress_text.visibility = View.VISIBLE
                } else {
                    Toast.makeText(
                        context,
                        "Please check your internet connection and try again.",
                        Toast.LENGTH_LONG
                    ).show()
                }

            }
        }
        // Holders are recycled, so the progress, max and drawable are reset on every bind. Max 100
        // matches the percent scale the handlers send. A holder that showed another song's
        // download shows the play button again.
        if (holder.downloading != item) {
            // When the same song is bound again, the ring stays visible, so a running download
            // stays on screen.
            holder.downloading = null
            showPlayButton()
        }
        val drawable = ContextCompat.getDrawable(context,R.drawable.circularprogressbar)
        // The reset to 0 also hits a row that is still downloading its song. Its ring reads 0
        // until the next progress message, while the percent text keeps its last value.
        holder.circularProgressbar.progress = 0
        holder.circularProgressbar.max = 100
        holder.circularProgressbar.progressDrawable = drawable

        holder.name.text = item.name
        holder.duration.text = item.duration
        // The playing row is matched by song name against Singleton.currentPlaying, not by
        // position.
        if  (Singleton.isPlaying) {
            if (Singleton.currentPlaying == item.name) {
                holder.play_stop.setBackgroundResource(R.drawable.stop_btn)
                holder.parent.setBackgroundResource(R.drawable.bg_music_active)
                // On the playing row, the main button only stops playback and never starts a
                // download.
                holder.main_btn.setOnClickListener {
                    stopAudio?.invoke(position)
                }
            }
            else {
                holder.play_stop.setBackgroundResource(R.drawable.play_btn)
                holder.parent.setBackgroundResource(R.drawable.bg_music_inactive)

                holder.main_btn.setOnClickListener {
                    val musicFile = File(
                        context.externalCacheDir ?: context.cacheDir,
                        "${item.name}.mp3"
                    )

                    // While another song plays, playAudio is posted 100 ms after stopAudio on the
                    // looper of the clicking thread. When nothing is playing, the two calls run
                    // back to back.
                    if (musicFile.exists()) {
                        stopAudio?.invoke(position)
                        Handler().postDelayed({
                            playAudio?.invoke(position)
                        },100)
                    } else{
                        val connectivityManager =
                            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val activeNetworkInfo = connectivityManager.activeNetworkInfo
                        if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
                            downloadMp3File(context, item.path, "${item.name}.mp3", circularHandler)
                            holder.downloading = item
                            holder.play_stop.visibility = View.INVISIBLE
                            holder.circularProgressbar.visibility = View.VISIBLE
                            holder.progress_text.visibility = View.VISIBLE
                        } else {
                            Toast.makeText(
                                context,
                                "Please check your internet connection and try again.",
                                Toast.LENGTH_LONG
                            ).show()
                        }
                    }
                }
            }
        }
        else{
            holder.play_stop.setBackgroundResource(R.drawable.play_btn)
            holder.parent.setBackgroundResource(R.drawable.bg_music_inactive)
            holder.main_btn.setOnClickListener {
                val musicFile = File(
                    context.externalCacheDir ?: context.cacheDir,
                    "${item.name}.mp3"
                )

                if (musicFile.exists()) {
                    stopAudio?.invoke(position)
                    playAudio?.invoke(position)
                } else {
                    val connectivityManager =
                        context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                    val activeNetworkInfo = connectivityManager.activeNetworkInfo
                    if (activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting) {
                        downloadMp3File(context, item.path, "${item.name}.mp3", circularHandler)
                        holder.downloading = item
                        holder.play_stop.visibility = View.INVISIBLE
                        holder.circularProgressbar.visibility = View.VISIBLE
                        holder.progress_text.visibility = View.VISIBLE
                    } else {
                        Toast.makeText(
                            context,
                            "Please check your internet connection and try again.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            }
        }
    }

    /**
     * The count follows list directly, so the owner must notify the adapter after it changes the
     * list.
     */
    override fun getItemCount(): Int
    {
        return list.size
    }
    /**
     * Downloads url into the cache file fileName on a new thread and reports to handler as what-0
     * messages carrying a DownloadProgress. It sends percents 0 to 99 while reading, then 100 once
     * the file is in place, or shows a toast instead after an IOException. Each call starts its
     * own thread, so repeated taps start parallel downloads of the same file, each with its own
     * part file.
     */
    fun downloadMp3File(context: Context, url: String, fileName: String, handler: Handler) {
        val downloadThread: Thread = Thread {
            val musicFile = File(
                context.externalCacheDir ?: context.cacheDir,
                fileName
            )
            // Written under this download's own name and renamed once complete, so the cache file
            // the taps check for is always whole.
            val partFile = File(musicFile.path + "." + Thread.currentThread().id)
            try {
                // A malformed address throws MalformedURLException, an IOException, so it takes
                // the same catch and toast as a network failure.
                val fileUrl = URL(url)
                // use closes both streams, even on failure, before the rename or the delete runs.
                fileUrl.openStream().use { inputStream ->
                    // Writes into the part file; the rename replaces any earlier contents.
                    FileOutputStream(partFile).use { outputStream ->
                        // The length comes from a second connection to the same URL, not from the
                        // stream being read. It is -1 when the server sends none.
                        val fileSize = fileUrl.openConnection().contentLengthLong

                        var bytesRead: Int
                        var totalBytesRead: Long = 0
                        // Reads up to 1 KB at a time. read may return fewer bytes, so only
                        // bytesRead are written and counted.
                        val buffer = ByteArray(1024)

                        while (inputStream.read(buffer).also { bytesRead = it } != -1) {
                            outputStream.write(buffer, 0, bytesRead)
                            totalBytesRead += bytesRead

                            // Integer percent of the reported length, truncated. For example, 1536
                            // of 2048 bytes gives 75. 100 is sent only below, once the file is
                            // complete, and an unknown length sends none.
                            val progress = ((totalBytesRead.toDouble() / fileSize.toDouble()) * 100).toInt()

                            // Progress is reported as message 0 carrying a DownloadProgress
                            if (progress in 0..99) handler.post {
                                // Each percent makes two trips through the main looper, a posted
                                // runnable and then a message. Order is kept because each runnable
                                // queues its message in the order the runnables run. Values
                                // outside 0..99 are dropped: a missing length of -1 with 512 bytes
                                // read gives -51200, a zero length gives Int.MAX_VALUE from the
                                // infinite ratio, and 2100 bytes of a reported 2048 gives 102.
                                handler.sendMessage(handler.obtainMessage(0, DownloadProgress(progress)))
                            }

                        }
                    }
                }
                partFile.renameTo(musicFile)
                // 100 is posted after the rename, so a completion handler finds the cache file
                // already in place.
                handler.post { handler.sendMessage(handler.obtainMessage(0, DownloadProgress(100))) }
            } catch (e: IOException) {
                // A failed download leaves no cache file, so the next tap downloads it again.
                partFile.delete()
                // This catch runs on the download thread, so the toast is posted to the handler's
                // main looper.
                handler.post {
                    Toast.makeText(
                        context,
                        "Please check your internet connection and try again.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
        }
        // The thread is not kept anywhere, so its download runs to the end even after its row is
        // bound to another song.
        downloadThread.start()

    }
}
