// Stand-in for dotLottie's DotLottieAnimation composable. dotLottie's Android player is served only
// outside Maven Central, so this plays the animation with Airbnb's Lottie view (a dependency of the
// app), which reads Lottie JSON and zipped .lottie files alike.
package com.lottiefiles.dotlottie.core.compose.ui

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieDrawable
import com.dotlottie.dlplayer.Mode
import com.lottiefiles.dotlottie.core.util.DotLottieSource

@Composable
fun DotLottieAnimation(
    source: DotLottieSource,
    autoplay: Boolean = false,
    loop: Boolean = false,
    modifier: Modifier = Modifier,
    mode: Mode = Mode.FORWARD
) {
    AndroidView(
        factory = { context ->
            LottieAnimationView(context).apply {
                // An unreadable file leaves the view empty instead of throwing.
                setFailureListener { Log.w("DotLottieAnimation", "Animation could not be read", it) }
                when (source) {
                    is DotLottieSource.Res -> setAnimation(source.resourceId)
                }
                repeatMode = if (mode == Mode.BOUNCE) LottieDrawable.REVERSE else LottieDrawable.RESTART
                // A bounce without loop plays there and back once.
                repeatCount = when {
                    loop -> LottieDrawable.INFINITE
                    mode == Mode.BOUNCE -> 1
                    else -> 0
                }
                if (autoplay) playAnimation()
            }
        },
        modifier = modifier
    )
}
