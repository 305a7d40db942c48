/*
 * Shows a swipeable horizontal pager of banner cards, each an image with a centred caption, which
 * advances itself every five seconds. Images and captions are paired by index. An effect keyed on
 * a counter waits, scrolls to the next page and bumps the counter, which restarts the effect;
 * dragging removes it from composition. Each card's Modifier.carouselTransition reads the shared
 * PagerState inside a graphics layer to shrink and fade cards as they move away from the centre.
 */
package com.talnovio.swqd.screens.dashboard.components

import androidx.compose.foundation.interaction.collectIsDraggedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.talnovio.swqd.R
import kotlin.math.absoluteValue
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@Composable
fun CustomCarousel() {
    // Drawable ids here and captions in textList are matched by position, so both lists must keep
    // the same length and order.
    val imageList = listOf(
        R.drawable.asha,
        R.drawable.lab_testing,
        R.drawable.nabl_image
    )

    val textList = listOf(
        "Field Test Kit",
        "Water Quality Testing Laboratories",
        "NABL\nAccredited/Recognized Rural Water Quality Testing Laboratories"
    )

    val actualPageCount = imageList.size
    // With three images this is 6, and the pageCount lambda halves it back to 3, so the pager has
    // one page per image.
    val infinitePageCount = actualPageCount * 2

    val pagerState = rememberPagerState(
        pageCount = { infinitePageCount / 2 }
    )

    val isDragged by pagerState.interactionSource.collectIsDraggedAsState()
    // Auto-advance to the next page every 5 seconds while the user is not dragging
    if (!isDragged) {
        // This key changes after each scroll, even when it wraps to the page the count started
        // on, so the effect restarts and a new 5-second delay begins. While the user drags, this
        // block leaves composition and the running effect is cancelled.
        var currentPageKey by remember { mutableIntStateOf(0) }
        LaunchedEffect(key1 = currentPageKey) {
            with(pagerState) {
                launch {
                    delay(5000)
                    // Wraps past the last page: from page 2 of 3, (2 + 1).mod(3) gives 0, so the
                    // pager animates back to the first card.
                    val nextPage = (currentPage + 1).mod(pageCount)
                    animateScrollToPage(nextPage)
                    // Runs only after the scroll animation returns, so the next delay counts from
                    // when the new page has settled.
                    currentPageKey++
                }
            }
        }
    }

    HorizontalPager(
        state = pagerState,
        contentPadding = PaddingValues(20.dp),
        pageSpacing = 20.dp,
        modifier = Modifier
    ) { page ->
        val context = LocalContext.current
        // Maps the pager index onto the list index; with 3 pages and 3 images it equals page.
        val realPage = page % actualPageCount

        Box(
            modifier = Modifier
                .carouselTransition(page = page, pagerState = pagerState)
                .fillMaxWidth()
                .height(180.dp)
                .clip(RoundedCornerShape(15.dp))
        ) {
            AsyncImage(
                model = ImageRequest.Builder(context)
                    .data(imageList[realPage])
                    .crossfade(true)
                    .build(),
                placeholder = painterResource(R.drawable.ic_launcher_background),
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier
            )
            Text(
                text = textList[realPage],
                modifier = Modifier.align(Alignment.Center),
                color = Color.White,
                fontWeight = FontWeight.SemiBold,
                textAlign = TextAlign.Center
            )
        }
    }
}


/**
 * The state reads sit inside the graphicsLayer block, so scrolling updates the layer without
 * recomposing the card.
 */
fun Modifier.carouselTransition(page: Int, pagerState: PagerState): Modifier {
    return graphicsLayer {
        // Distance in pages between this card and the scroll position: current page 1 with
        // fraction 0.25 gives 0.25 for page 1 and 0.75 for page 2.
        val pageOffset =
            ((pagerState.currentPage - page) + pagerState.currentPageOffsetFraction).absoluteValue

        // The clamped offset maps linearly: 0 gives 1, 0.5 gives 0.85, and 1 or more gives 0.7.
        val transformation = lerp(
            start = 0.7f,
            stop = 1f,
            fraction = 1f - pageOffset.coerceIn(0f, 1f)
        )
        // Only opacity and height shrink; the card keeps its full width.
        alpha = transformation
        scaleY = transformation

    }
}
