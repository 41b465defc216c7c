/*
 * Robolectric tests of the home screen against a ServerGraph that is built before each test and
 * stopped after it. The open helper builds MainActivity, finds its single HomeFragment and waits
 * for the first ringtones. row then finds a laid-out row by the text of its name view and clicks
 * its buttons, and the checks read the fragment's adapters, view model state, playback holder,
 * started intents, toasts and dialogs. The row helper only sees rows the RecyclerView has laid
 * out, so the fixed 360×480 dp screen set in @Config decides which rows can be reached, and
 * scrolling is what asks for the next page. Stub server data files are read from paths relative to
 * the working directory and compared byte for byte with what the app downloaded.
 */
package ringtone.maker.mp3.audio.ui.features.home

import android.content.Intent
import android.media.RingtoneManager
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.data.ServerGraph
import ringtone.maker.mp3.audio.domain.repository.IRingtoneRepository
import ringtone.maker.mp3.audio.domain.usecase.ringtone.DislikeRingtoneUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.DownloadRingtoneUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.GetCategoriesUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.GetPopularRingtonesUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.GetRingtonesUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.LikeRingtoneUseCase
import ringtone.maker.mp3.audio.domain.usecase.ringtone.ManageFavoritesUseCase
import ringtone.maker.mp3.audio.domain.usecase.user.GetLoggedInUserUseCase
import ringtone.maker.mp3.audio.domain.usecase.user.SignInWithGoogleUseCase
import ringtone.maker.mp3.audio.ui.FakeMediaStore
import ringtone.maker.mp3.audio.ui.startedIntents
import ringtone.maker.mp3.audio.ui.features.account.login.LogInActivity
import ringtone.maker.mp3.audio.ui.features.editor.RingdroidEditActivity
import ringtone.maker.mp3.audio.ui.features.main.MainActivity
import ringtone.maker.mp3.audio.ui.texts
import ringtone.maker.mp3.audio.ui.waitFor
import server.RingtoneServer

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h480dp")
class HomeFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A new graph for every test, so likes, favorites and stored users never carry over between
     * tests.
     */
    private lateinit var graph: ServerGraph
    private lateinit var main: MainActivity
    private lateinit var home: HomeFragment

    @Before
    fun startServer() {
        graph = ServerGraph(app)
        // Every shadow media player reports a 3000 ms duration, so playback can start on
        // downloaded files.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(3000, 0) }
    }

    @After
    fun stopServer() = graph.stop()

    /**
     * Can be called again after a sign-in; each call replaces main and home with a newly built
     * activity, and single() fails if there is not exactly one HomeFragment.
     */
    private fun open() {
        main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        home = main.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
        waitFor("the first ringtones") { (home.musicAdapter?.itemCount ?: 0) > 0 }
    }

    /**
     * Throws NoSuchElementException when no laid-out child carries the name.
     */
    private fun row(list: RecyclerView, name: String): View = (0 until list.childCount).map { list.getChildAt(it) }
        .first { it.findViewById<TextView>(R.id.name).text.toString() == name }

    /**
     * The stub server accepts this token form for the given address; getOrThrow turns a failed
     * sign-in into a test failure.
     */
    private fun signIn() = runBlocking { SignInWithGoogleUseCase(graph.account)("stub-id-token:ann@example.com").getOrThrow() }

    /**
     * The !! fails the test if the fragment has not created its music adapter yet.
     */
    private fun names() = home.musicAdapter!!.currentList.map { it.name }

    @Test
    fun categoriesListTheirRingtonesPageByPageAndTopHasItsRanges() {
        open()
        // TOP comes first and is selected at start, which is why the time range row is visible and
        // the list is today's TOP.
        assertEquals(listOf("TOP", "Christmas", "Classic", "Electronic"), home.categoriesAdapter!!.currentList.map { it.name })
        assertEquals(listOf("Jingle Bells", "Sleigh Ride", "Harp Rise"), names())
        assertEquals(View.VISIBLE, home.binding.recyclerTimeRange.visibility)
        assertEquals(listOf("Today", "Weekly", "Monthly", "All Time"), texts(home.binding.recyclerTimeRange))

        row(home.binding.recyclerTimeRange, "All Time").performClick()
        // "All Time" is stored as an empty time range, and the wait also requires loading to be
        // finished before the count is read.
        waitFor("all time") { home.viewModel.uiState.value.let { it.selectedTimeRange == "" && !it.isLoading } }
        assertEquals(3, names().size)

        row(home.binding.recycler, "Classic").performClick()
        waitFor("Classic") { names() == listOf("Harp Rise", "Hello Call", "Old Phone") }
        // Only TOP has time ranges, so choosing an ordinary category hides that row.
        assertEquals(View.GONE, home.binding.recyclerTimeRange.visibility)
        // Scrolling 2000 px reaches the end of the three rows, which loads page 2; for Classic
        // that page adds one song, giving four.
        home.binding.recyclerMusic.scrollBy(0, 2000)
        waitFor("the next page") { names() == listOf("Harp Rise", "Hello Call", "Old Phone", "Soft Piano") }
    }

    /** A late reply for an earlier category or time range never lands in the list chosen after it. */
    @Test
    fun aLateReplyForAnEarlierChoiceIsDropped() {
        // Today's TOP and Christmas (path 1) answer ten seconds late, as on a slow network.
        val server = graph.ringtones
        // Delegates everything to the server repository except these two methods, which delay each
        // emitted page by ten seconds for the "day" range or category path "1".
        val slow = object : IRingtoneRepository by server {
            override fun getPopularRingtones(range: String?, page: Int) =
                server.getPopularRingtones(range, page).onEach { if (range == "day") delay(10_000) }
            override fun getRingtonesForCategory(categoryPath: String, page: Int) =
                server.getRingtonesForCategory(categoryPath, page).onEach { if (categoryPath == "1") delay(10_000) }
        }
        // Builds the view model directly so every use case but the logged-in user lookup goes
        // through the slowed repository.
        val vm = HomeViewModel(
            GetCategoriesUseCase(slow), GetRingtonesUseCase(slow), ManageFavoritesUseCase(slow), DownloadRingtoneUseCase(slow),
            GetLoggedInUserUseCase(graph.account), LikeRingtoneUseCase(slow), DislikeRingtoneUseCase(slow), GetPopularRingtonesUseCase(slow)
        )
        fun state() = vm.uiState.value
        waitFor("the categories") { state().categories.isNotEmpty() }
        // Switches away from today's range while its slow first reply is still pending.
        vm.onTimeRangeSelected(state().timeRanges[1])
        waitFor("this week's TOP") { state().songs.isNotEmpty() }
        vm.loadMoreSongs()
        waitFor("its second page") { state().currentPage == 2 }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        // The 11 s idle lets the late "day" reply arrive; page 2 with six songs shows it was
        // ignored instead of replacing the week's list.
        assertEquals(listOf(2, 6), listOf(state().currentPage, state().songs.size))

        // Christmas is chosen and then replaced at once by Classic, so Christmas's reply comes ten
        // seconds after Classic has loaded and must be dropped.
        vm.onCategorySelected(state().categories[1])
        vm.onCategorySelected(state().categories[2])
        waitFor("Classic") { !state().isLoading }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11))
        assertEquals(listOf("Harp Rise", "Hello Call", "Old Phone"), state().songs.map { it.name })
    }

    @Test
    fun playDownloadsAndPlaysTheRowAndStopStopsIt() {
        open()
        val holder = home.playbackStateHolder
        // The main button first downloads the file into the external cache (or the cache when
        // there is none) under the song name plus ".mp3", then plays it.
        row(home.binding.recyclerMusic, "Sleigh Ride").findViewById<View>(R.id.main_btn).performClick()
        waitFor("playback") { holder.isPlaying.value && holder.currentPlaying.value == "Sleigh Ride" }
        assertArrayEquals(
            File("stubs/server/data/Christmas/Sleigh Ride.mp3").readBytes(),
            File(app.externalCacheDir ?: app.cacheDir, "Sleigh Ride.mp3").readBytes()
        )
        val playing = row(home.binding.recyclerMusic, "Sleigh Ride")
        // The row's play and stop view shows the stop drawable while its song plays.
        assertEquals(R.drawable.stop_btn, shadowOf(playing.findViewById<View>(R.id.play_stop).background).createdFromResId)

        playing.findViewById<View>(R.id.main_btn).performClick()
        // Stopping happens at once on the click, so no wait is needed before the check.
        assertFalse(holder.isPlaying.value)
    }

    /** A row shows its download while it runs, then its play and stop again. */
    @Test
    fun aRowShowsItsDownloadWhileItRuns() {
        open()
        fun view(id: Int) = row(home.binding.recyclerMusic, "Sleigh Ride").findViewById<View>(id)
        // The server holds the download while the row is looked at.
        val progress = synchronized(RingtoneServer::class.java) {
            view(R.id.main_btn).performClick()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
            view(R.id.circularProgressbar).visibility
        }
        // The row is ready again when the play and stop view is visible and the main button has a
        // click listener.
        waitFor("the stop button") { view(R.id.play_stop).visibility == View.VISIBLE && view(R.id.main_btn).hasOnClickListeners() }
        assertEquals(View.VISIBLE, progress)
    }

    /** A free user watches the ad, then the dialog sets the system default. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun installRaisesTheAdPromptThenTheDialogSetsTheDefault() {
        // Registers the fake media store, so setting a default goes into entries whose bytes can
        // be read back.
        val media = FakeMediaStore.register()
        open()
        val popup = main.findViewById<View>(R.id.set_ringtone_popup)
        fun install() {
            row(home.binding.recyclerMusic, "Jingle Bells").findViewById<View>(R.id.install).performClick()
            // The prompt counts as shown once its bottom is constrained to the parent's bottom.
            waitFor("the ad prompt") { (popup.layoutParams as ConstraintLayout.LayoutParams).bottomToBottom == ConstraintLayout.LayoutParams.PARENT_ID }
            main.findViewById<View>(R.id.watch_add_btn).performClick()
            waitFor("the set-as dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        }

        // Without write-settings permission, choosing ringtone in the dialog only opens the system
        // screen to grant it.
        FakeMediaStore.writeSettings(false)
        install()
        shadowOf(Looper.getMainLooper()).idle()
        val label = ShadowDialog.getLatestDialog().findViewById<ViewGroup>(R.id.ButtonSetRingtone).getChildAt(1) as TextView
        // The test runs with native graphics so the label is really laid out, and it must fit on
        // one line at this 360 dp width.
        assertEquals(1, label.lineCount)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ButtonSetRingtone).performClick()
        assertTrue(main.startedIntents().any { it.action == Settings.ACTION_MANAGE_WRITE_SETTINGS })

        FakeMediaStore.writeSettings(true)
        // With permission granted, the same flow is run a second time and now sets the alarm
        // default.
        install()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.ButtonSetAlarm).performClick()
        val uri = RingtoneManager.getActualDefaultRingtoneUri(app, RingtoneManager.TYPE_ALARM)
        // The alarm default must point at a media entry holding exactly the downloaded stub file.
        assertArrayEquals(File("stubs/server/data/Christmas/Jingle Bells.mp3").readBytes(), media.bytes(uri))
        assertEquals("Alarm set!", ShadowToast.getTextOfLatestToast())
    }

    /** A guest is sent to login; a signed-in like reaches the server and the row at once, a refused one rolls back. */
    @Test
    fun likeSendsGuestsToLoginAndCountsForSignedInUsers() {
        open()
        row(home.binding.recyclerMusic, "Harp Rise").findViewById<View>(R.id.like).performClick()
        // A guest's like opens the login activity and shows a toast, as the next line checks.
        waitFor("login") { main.startedIntents().any { it.component?.className == LogInActivity::class.java.name } }
        assertEquals(app.getString(R.string.please_sign_in_to_like_ringtones), ShadowToast.getTextOfLatestToast())

        signIn()
        // Reopens the screen so the fragment picks up the user who just signed in.
        open()
        row(home.binding.recyclerMusic, "Harp Rise").findViewById<View>(R.id.like).performClick()
        // The row changes as soon as the like is made, before any server reply.
        waitFor("the like") { home.musicAdapter!!.currentList.first { it.name == "Harp Rise" }.let { it.isFavorite && it.like_count == 1 } }
        // The server counts it: today's TOP puts the liked song first.
        row(home.binding.recycler, "Christmas").performClick()
        // Waiting for Christmas's list ensures the TOP click below starts a fresh load from the
        // server.
        waitFor("Christmas") { names() == listOf("Jingle Bells", "Sleigh Ride") }
        row(home.binding.recycler, "TOP").performClick()
        waitFor("TOP") { names().firstOrNull() == "Harp Rise" }

        // A like the server refuses (a token it doesn't know) is taken back.
        graph.userLocalDataSource.saveUser("ann@example.com", "not-a-token")
        row(home.binding.recyclerMusic, "Sleigh Ride").findViewById<View>(R.id.like).performClick()
        val until = System.currentTimeMillis() + 1500
        // Polls until 1.5 s of wall-clock time has passed, giving the refused request time to come
        // back and the row time to be rolled back.
        waitFor("the server's answer") { System.currentTimeMillis() > until }
        // The rolled-back row is no longer a favorite and has a like count of 0.
        assertEquals(listOf(false, 0), home.musicAdapter!!.currentList.first { it.name == "Sleigh Ride" }.let { listOf(it.isFavorite, it.like_count) })
    }

    @Test
    fun favoritesButtonShowsTheUsersFavoritesOrTheEmptyView() {
        signIn()
        open()
        home.binding.favoritesButton.performClick()
        // A newly signed-in user has no favorites, so the empty view shows; the second click
        // returns to the ringtone list so rows can be found again.
        waitFor("the empty view") { home.binding.favoriteEmpty.visibility == View.VISIBLE }
        home.binding.favoritesButton.performClick()

        row(home.binding.recyclerMusic, "Jingle Bells").findViewById<View>(R.id.like).performClick()
        waitFor("the like") { home.viewModel.uiState.value.favorites.size == 1 }
        // Reopening drops local state, so the one favorite shown next must come from the server.
        open()
        home.binding.favoritesButton.performClick()
        waitFor("the server's favorites") { home.binding.recyclerFavorites.visibility == View.VISIBLE && home.favoritesAdapter!!.itemCount == 1 }
        assertEquals(View.GONE, home.binding.favoriteEmpty.visibility)
        assertEquals("Jingle Bells", home.favoritesAdapter!!.currentList.single().name)
    }

    @Test
    fun editOpensTheEditorOnTheDownloadedFile() {
        open()
        row(home.binding.recyclerMusic, "Jingle Bells").findViewById<View>(R.id.edit).performClick()
        var started: Intent? = null
        waitFor("the editor") { main.startedIntents().firstOrNull { it.component?.className == RingdroidEditActivity::class.java.name }?.also { started = it } != null }
        // The edit button downloads the song and passes its path to the editor, and that file must
        // match the stub server's bytes.
        assertTrue(File(started!!.getStringExtra("FileMyMp3Audio")!!).readBytes()
            .contentEquals(File("stubs/server/data/Christmas/Jingle Bells.mp3").readBytes()))
    }
}
