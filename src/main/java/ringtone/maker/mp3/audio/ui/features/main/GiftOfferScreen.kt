/*
 * Shows a bottom-sheet gift offer with a ten-minute countdown, a glowing circular progress ring
 * and two action buttons. GiftOfferScreen owns the sheet's visibility flag and sends dismissal and
 * claim events to the caller. GiftSheetContent runs the countdown and turns the remaining seconds
 * into a 0..1 fraction for CircularProgressIndicatorWithThumb and into an mm:ss label. When the
 * count reaches zero, it takes the same dismissal path as the Miss Out button. The ring is painted
 * in layers: a faint full-circle track, a blurred glow arc drawn with a native Paint, then a sharp
 * gradient arc and the thumb.
 */
package ringtone.maker.mp3.audio.ui.features.main

import android.graphics.BlurMaskFilter
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.SweepGradient
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.res.stringResource
import com.dotlottie.dlplayer.Mode
import com.lottiefiles.dotlottie.core.compose.ui.DotLottieAnimation
import com.lottiefiles.dotlottie.core.util.DotLottieSource
import kotlinx.coroutines.delay
import ringtone.maker.mp3.audio.R
import kotlin.math.cos
import kotlin.math.sin

/**
 * Wraps the offer in a modal sheet; onClaimProduct always receives the fixed id "free_14_days",
 * and onDismiss fires on swipe-away, outside tap, Miss Out or timer expiry.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun GiftOfferScreen(
    onDismiss: () -> Unit,
    onClaimProduct: (String) -> Unit,
    price: String,
) {
    // With skipPartiallyExpanded set, the sheet opens straight to full height and never rests in a
    // half-expanded state.
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    // Nothing here sets this back to true, so once dismissed the sheet stays hidden until this
    // composable leaves composition and is composed again.
    var showSheet by remember { mutableStateOf(true) }

    if (showSheet) {
        // Each dismissal path clears showSheet before calling onDismiss, so the sheet leaves
        // composition even if the caller keeps this screen on screen; the empty dragHandle lambda
        // means no handle is drawn.
        ModalBottomSheet(
            onDismissRequest = {
                showSheet = false
                onDismiss()
            },
            sheetState = sheetState,
            containerColor = Color(0xFF082A3D),
            dragHandle = {
            },
            content = {
                GiftSheetContent(
                    onClaim = { onClaimProduct("free_14_days") },
                    onMissOut = {
                        showSheet = false
                        onDismiss()
                    },
                    price = price
                )
            }
        )
    }
}

/**
 * Holds the countdown state itself, so the timer restarts from 10:00 whenever this content is
 * composed anew.
 */
@Composable
fun GiftSheetContent(
    onClaim: () -> Unit,
    onMissOut: () -> Unit,
    price: String
) {
    // Starts at 600 seconds; remember keeps the count across recompositions, and the
    // Int-specialised state avoids boxing on each tick.
    var remainingTimeInSeconds by remember { mutableIntStateOf(10 * 60) }

    // Keyed on Unit, so it launches once per composition entry; the coroutine is cancelled when
    // the content leaves, which stops the ticking, and the loop ends at 0 so the count never goes
    // negative.
    LaunchedEffect(Unit) {
        while (remainingTimeInSeconds > 0) {
            delay(1000L)
            remainingTimeInSeconds--
        }
    }

    // Keyed on the count, so it restarts on every tick but only acts once the value reaches zero.
    LaunchedEffect(remainingTimeInSeconds) {
        if (remainingTimeInSeconds <= 0) {
            // This fires when the count reaches 0, so the sheet closes as the timer reads 00:00.
            // onMissOut hides the sheet and calls onDismiss, the same path as the Miss Out button.
            onMissOut() // Auto-dismiss when timer ends
        }
    }

    // Lets the content scroll when the sheet is shorter than the stacked header, ring, timer and
    // buttons.
    val scrollState = rememberScrollState()

    // Calculate the progress relative to the total time (10 minutes = 600 seconds)
    val progress by animateFloatAsState(
        targetValue = remainingTimeInSeconds.toFloat() / (10 * 60),
        label = "progressAnimation")

    // The column takes 90% of the sheet's height, and the bottom padding keeps the buttons clear
    // of the sheet's lower edge.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight(0.90f)
            .padding(horizontal = 24.dp)
            .padding(bottom = 48.dp)
            .verticalScroll(scrollState),
        horizontalAlignment = Alignment.CenterHorizontally) {

        // --- Header Section ---
        Text(
            text = stringResource(R.string.a_gift_from_garage_ringtones),
            color = Color.White,
            fontSize = 28.sp,
            fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center)
        Spacer(Modifier.height(4.dp))
        Text(
            // "14-Day Free" text with blue color
            text = stringResource(R.string._14_day_free),
            color = Color(0xFF00C2FF),
            fontSize = 32.sp,
            fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.height(7.dp))

        // Falls back only when price is the empty string; any other value, even blank spaces, is
        // shown as given.
        val priceText = price.ifEmpty { "14.99$" }
        // Alternates light and bold spans, so a price of "4.99$" reads "Then 4.99$ every 3 months"
        // with the price and period in bold.
        val description = buildAnnotatedString {
            withStyle(style = SpanStyle(fontWeight = FontWeight.Light)) {
                append("Then ")
            }
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append(priceText)
            }
            withStyle(style = SpanStyle(fontWeight = FontWeight.Light)) {
                append(" every ")
            }
            withStyle(style = SpanStyle(fontWeight = FontWeight.Bold)) {
                append("3 months")
            }
        }

        Text(
            text = description,
            color = Color.White,
            fontSize = 20.sp,
            textAlign = TextAlign.Center
        )
        Spacer(Modifier.height(40.dp))

        // --- Timer Visualization with Thumb ---
        Box(
            modifier = Modifier.size(250.dp),
            contentAlignment = Alignment.Center
        ) {
            // progress moves smoothly between whole-second steps; with 540 seconds left the target
            // is 540/600 = 0.9, a 324-degree sweep. A thumbRadius of 0 means only the arcs show,
            // with no visible thumb dot.
            CircularProgressIndicatorWithThumb(
                // Progress should be between 0.0 and 1.0
                progress = progress,
                modifier = Modifier.size(250.dp),
                strokeWidth = 8.dp,
                thumbRadius = 0.dp,
            )

            // zIndex 1 draws the present animation above the ring, and the 90% size leaves the
            // ring visible around it; BOUNCE mode with loop plays it back and forth without end.
            DotLottieAnimation(
                source = DotLottieSource.Res(R.raw.present_animation),
                autoplay = true,
                loop = true,
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(0.9f)
                    .fillMaxHeight(0.9f)
                    .zIndex(1f),
                mode = Mode.BOUNCE
            )
        }

        Spacer(Modifier.height(32.dp))
        // --- Expires In ---
        Text(
            text = stringResource(R.string.expires_in),
            color = Color.White.copy(alpha = 0.9f),
            fontSize = 18.sp)

        Spacer(Modifier.height(4.dp))
        // --- Timer ---
        val minutes = remainingTimeInSeconds / 60
        // Integer division and remainder split the count, e.g. 545 seconds gives 9 minutes and 5
        // seconds.
        val seconds = remainingTimeInSeconds % 60
        // %02d pads each part to two digits, so 545 seconds renders as "09:05" and zero as
        // "00:00".
        val timeString = String.format("%02d:%02d", minutes, seconds)
        Text(
            text = timeString,
            color = Color.White,
            fontSize = 40.sp,
            fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(4.dp))
        Text(
            text = "Auto Renewals / Cancel Anytime",
            color = Color.Gray,
            fontSize = 16.sp,
            fontWeight = FontWeight.Light,
            textAlign = TextAlign.Center)


        Spacer(Modifier.height(40.dp).weight(1f))

        // Both buttons take weight 1, so they split the row width equally with a 16dp gap between
        // them.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = 10.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // "Miss Out" Button
            Button(
                onClick = onMissOut,
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent
                ),
                shape = RoundedCornerShape(28.dp),
                contentPadding = PaddingValues()
            ) {
                // With a transparent container and zero content padding, this gradient Box fills
                // the whole rounded button; an endX of infinity stretches the gradient across the
                // full width.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFF15A4E0),
                                    Color(0xFF333132)
                                ),
                                startX = 0f,
                                endX = Float.POSITIVE_INFINITY
                            ),
                            shape = RoundedCornerShape(28.dp)
                        ),
                ) {
                    // The Box centers the label while the icon is pinned to the end edge, so the
                    // text stays centered no matter how wide the icon is.
                    Text(text = "Miss Out",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Normal)
                    Icon(
                        imageVector = Icons.Default.Close,
                        contentDescription = "Miss Out",
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 10.dp)
                            .size(18.dp),
                        tint = Color.White
                    )
                }
            }

            // "Claim" Button (Gradient/Solid look)
            Button(
                onClick = onClaim,
                modifier = Modifier
                    .weight(1f)
                    .height(56.dp),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color.Transparent
                ),
                shape = RoundedCornerShape(28.dp),
                contentPadding = PaddingValues()
            ) {
                // Same layered styling as Miss Out; a tap calls onClaim, which GiftOfferScreen
                // turns into onClaimProduct with the fixed product id.
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .fillMaxSize()
                        .background(
                            brush = Brush.horizontalGradient(
                                colors = listOf(
                                    Color(0xFF15A4E0),
                                    Color(0xFF333132)
                                ),
                                startX = 0f,
                                endX = Float.POSITIVE_INFINITY
                            ),
                            shape = RoundedCornerShape(28.dp)
                        ),
                ) {
                    Text(text = "Claim",
                        color = Color.White,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Normal)
                    Icon(
                        imageVector = Icons.Default.ArrowForward,
                        contentDescription = "Claim",
                        modifier = Modifier
                            .align(Alignment.CenterEnd)
                            .padding(end = 10.dp)
                            .size(18.dp),
                        tint = Color.White
                    )
                }
            }
        }
    }
}

/**
 * Renders the sheet with no-op callbacks and a sample price so the layout can be checked in the
 * IDE.
 */
@Preview(showBackground = true)
@Composable
fun GiftOfferScreenPreview() {
    GiftOfferScreen(
        onDismiss = {},
        onClaimProduct = {},
        price = "14$",
    )
}

/**
 * The first and last default colours match, so the sweep gradient has no visible seam where it
 * wraps; gradientColors must not be empty, because first() throws on an empty list.
 */
@Composable
fun CircularProgressIndicatorWithThumb(
    progress: Float,
    modifier: Modifier = Modifier,
    gradientColors: List<Color> = listOf(
        Color(0xFF1FA2FF),
        Color(0xFF12D8FA),
        Color(0xFFA6FFCB),
        Color(0xFF1FA2FF)
    ),
    trackColor: Color = gradientColors.first().copy(alpha = 0.2f),
    strokeWidth: Dp = 12.dp,
    thumbRadius: Dp = 10.dp,
    glowRadius: Dp = 15.dp
) {
    // Converts each Dp to pixels once per composition with the current density, because the native
    // Paint calls below need pixel values.
    val strokeWidthPx = with(LocalDensity.current) { strokeWidth.toPx() }
    val thumbRadiusPx = with(LocalDensity.current) { thumbRadius.toPx() }
    val glowRadiusPx = with(LocalDensity.current) { glowRadius.toPx() }

    // A Compose sweep gradient with no center argument is centred on the draw area, matching the
    // circle's center.
    val brush = Brush.sweepGradient(gradientColors)
    // Padding by glowRadius shrinks the drawing area so the blurred halo fits inside the
    // composable's bounds; a 250dp modifier with a 15dp glow leaves a 220dp canvas.
    Canvas(
        modifier = modifier.padding(glowRadius)
    ) {
        // Subtracting the stroke width keeps the whole stroke inside the canvas; a 220dp canvas
        // with an 8dp stroke gives a 106dp radius.
        val radius = (size.minDimension - strokeWidthPx) / 2
        val arcSize = Size(radius * 2, radius * 2)
        val arcTopLeft = Offset(size.width / 2 - radius, size.height / 2 - radius)
        val angle = progress * 360

        // Draw track
        drawArc(
            color = trackColor,
            startAngle = -90f,
            sweepAngle = 360f,
            useCenter = false,
            topLeft = arcTopLeft,
            size = arcSize,
            style = Stroke(width = strokeWidthPx, cap = StrokeCap.Round)
        )

        // Calculate thumb position (degrees to radians)
        val startAngle = -90f
        // Converts degrees to radians by multiplying by pi/180; at progress 0 the angle is -90
        // degrees (top of the circle), and at 0.25 it is 0 (the 3 o'clock position).
        val thumbAngle = (startAngle + angle) * 0.017453292f
        // Uses the same center and radius as the arcs, so the thumb always sits on the stroke's
        // centre line.
        val thumbX = (size.width / 2) + cos(thumbAngle) * radius
        val thumbY = (size.height / 2) + sin(thumbAngle) * radius
        val thumbCenter = Offset(thumbX, thumbY)

        // Draw glow effect
        drawIntoCanvas { canvas ->
            val paint = Paint().apply {
                // These settings copy the Compose arc's stroke width and round cap, so the halo
                // has the same shape as the sharp arc drawn over it.
                isAntiAlias = true
                style = Paint.Style.STROKE
                this.strokeWidth = strokeWidthPx
                strokeCap = Paint.Cap.ROUND
                // The blur mask softens the stroke by glowRadiusPx pixels, which turns the arc
                // into a halo rather than a second hard line.
                maskFilter = BlurMaskFilter(glowRadiusPx, BlurMaskFilter.Blur.NORMAL)
            }

            // Create gradient manually
            val colorInts = gradientColors.map { it.toArgb() }.toIntArray()
            // A native SweepGradient starts at 3 o'clock, so the rotation below is needed to line
            // its start up with the arc's start.
            val shader = SweepGradient(size.width / 2, size.height / 2, colorInts, null)
            val matrix = Matrix().apply {
                // Rotating by -90 degrees about the center moves the gradient's start to 12
                // o'clock, where both the track and the progress arcs begin.
                preRotate(-90f, size.width / 2, size.height / 2)
            }
            shader.setLocalMatrix(matrix)
            paint.shader = shader

            // Uses the same bounding square as the Compose arcs, with useCenter false, so only the
            // rim is drawn and no pie wedge is filled.
            canvas.nativeCanvas.drawArc(
                RectF(
                    size.width / 2 - radius,
                    size.height / 2 - radius,
                    size.width / 2 + radius,
                    size.height / 2 + radius
                ),
                startAngle,
                angle,
                false,
                paint
            )

            // Draw glow thumb
            paint.style = Paint.Style.FILL
            // Reuses the blurred, shaded paint in FILL mode to put a glow behind the thumb; with a
            // 0 radius nothing visible is drawn.
            canvas.nativeCanvas.drawCircle(
                thumbX,
                thumbY,
                thumbRadiusPx,
                paint
            )
        }

        // Draw progress
        drawArc(
            brush = brush,
            startAngle = -90f,
            sweepAngle = angle,
            useCenter = false,
            topLeft = arcTopLeft,
            size = arcSize,
            style = Stroke(width = strokeWidthPx, cap = StrokeCap.Round)
        )

        // Draw thumb
        drawCircle(
            brush = brush,
            radius = thumbRadiusPx,
            center = thumbCenter
        )
    }
}
