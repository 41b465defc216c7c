// Stand-in for dotLottie's DotLottieSource: see DotLottieAnimation.
package com.lottiefiles.dotlottie.core.util

import androidx.annotation.RawRes

sealed class DotLottieSource {
    data class Res(@RawRes val resourceId: Int) : DotLottieSource()
}
