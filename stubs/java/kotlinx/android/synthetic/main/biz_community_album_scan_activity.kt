/* Stand-in for the Kotlin Android Extensions accessors of layout biz_community_album_scan_activity. */
package kotlinx.android.synthetic.main.biz_community_album_scan_activity

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.android.defaults.R

/**
 * Unlike the plugin's accessors, these look the view up anew on each read, with no cache.
 */
val Activity.rcAlbumScan: RecyclerView
    get() = findViewById(R.id.rcAlbumScan)

val Activity.tvAlbumScanPreview: TextView
    get() = findViewById(R.id.tvAlbumScanPreview)

val Activity.btnAlbumScanComplete: Button
    get() = findViewById(R.id.btnAlbumScanComplete)
