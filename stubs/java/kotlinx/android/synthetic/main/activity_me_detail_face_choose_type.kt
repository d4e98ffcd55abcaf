/* Stand-in for the Kotlin Android Extensions accessors of layout activity_me_detail_face_choose_type. */
package kotlinx.android.synthetic.main.activity_me_detail_face_choose_type

import android.app.Activity
import androidx.recyclerview.widget.RecyclerView
import com.galmetra.android.defaults.R

val Activity.rvMeDetailFaceChooseTypeAvatarList: RecyclerView
    get() = findViewById(R.id.rvMeDetailFaceChooseTypeAvatarList)
