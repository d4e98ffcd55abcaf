/*
 * Stand-in for the accessors that the Kotlin Android Extensions plugin generated for the layout
 * biz_index_web_index_fragment: each property finds its view by id in the fragment's view.
 */
package kotlinx.android.synthetic.main.biz_index_web_index_fragment

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import com.galmetra.biz.index.R
import com.galmetra.lib.jsbridge.BridgeWebView

val Fragment.clIndexWebTitle: ConstraintLayout get() = requireView().findViewById(R.id.clIndexWebTitle)
val Fragment.tvIndexWebTitle: TextView get() = requireView().findViewById(R.id.tvIndexWebTitle)
val Fragment.ivIndexWebTitleFun1: ImageView get() = requireView().findViewById(R.id.ivIndexWebTitleFun1)
val Fragment.ivIndexWebTitleFun2: ImageView get() = requireView().findViewById(R.id.ivIndexWebTitleFun2)
val Fragment.ivIndexWebTitleRefresh: ImageView get() = requireView().findViewById(R.id.ivIndexWebTitleRefresh)
val Fragment.wvIndexWeb: BridgeWebView get() = requireView().findViewById(R.id.wvIndexWeb)
