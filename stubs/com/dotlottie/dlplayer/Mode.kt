// Stand-in for dotLottie's play mode (com.dotlottie.dlplayer.Mode). dotLottie's Android player is
// served only outside Maven Central, so DotLottieAnimation is stood in over Airbnb's Lottie view.
package com.dotlottie.dlplayer

enum class Mode {
    FORWARD,
    // Plays forward, then backward.
    BOUNCE
}
