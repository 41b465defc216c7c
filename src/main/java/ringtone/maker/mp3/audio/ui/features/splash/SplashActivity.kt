package ringtone.maker.mp3.audio.ui.features.splash

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import ringtone.maker.mp3.audio.R
import ringtone.maker.mp3.audio.ui.features.main.MainActivity
import ringtone.maker.mp3.audio.ui.features.onboarding.OnboardingActivity
import ringtone.maker.mp3.audio.ui.helpers.utils.IconSwitcher

/**
 * The launcher, reached through the SplashAliasDefault / SplashAliasChristmas aliases. The first
 * run goes to onboarding, which clears the "onboarding" flag; later runs go to the main screen.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // Puts the launcher alias of the season in place and keeps the daily check going.
        IconSwitcher.checkAndSwitchIcon(this)
        IconSwitcher.scheduleDailyMidnightCheck(this)

        val firstRun = getSharedPreferences("myPrefs", MODE_PRIVATE).getBoolean("onboarding", true)
        val next = if (firstRun) OnboardingActivity::class.java else MainActivity::class.java
        startActivity(Intent(this, next))
        finish()
    }
}
