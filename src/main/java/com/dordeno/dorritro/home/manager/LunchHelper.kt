/*
 * Fetches two bitmaps through Glide concurrently on the IO dispatcher, waits for both, and hands
 * them to the callback on the main thread; a failed or timed-out load becomes null instead of an
 * exception.
 */
package com.dordeno.dorritro.home.manager

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

// Loads both images in parallel off the main thread, then passes them to action on the main thread.
fun loadImageAndShow(context: Context, imageUrl1: String, imageUrl2: String, action: (p0: Bitmap?, p1: Bitmap?) -> Unit) {
    GlobalScope.launch(Dispatchers.Main) {
        // Both async blocks start before either is awaited, so the downloads overlap and the total
        // wait is bounded by the slower one, about 10 seconds at most.
        val image1 = async(Dispatchers.IO) {
            try {
                Glide.with(context)
                        .asBitmap()
                        .load(imageUrl1)
                        .submit()
                        .get(10, TimeUnit.SECONDS)
            } catch (e: Exception) {
                null
            }
        }
        val image2 = async(Dispatchers.IO) {
            try {
                Glide.with(context)
                        .asBitmap()
                        .load(imageUrl2)
                        .submit()
                        .get(10, TimeUnit.SECONDS)
            } catch (e: Exception) {
                null
            }
        }

        // Both results are awaited before the call, so action runs once with the pair.
        action(image1.await(), image2.await())
    }
}
