/*
 * Connects an ElsDetailSummaryFragment to the views of its inflated layout. The constructor looks
 * up each view by resource id under a given root and stores it directly in the fragment's matching
 * field, so those fields cannot be private. unbind later clears the same fields. The two calls
 * form a pair for one view tree, and unbind must come after construction and run only once,
 * because the first call drops the stored fragment and a second call then fails.
 */
package com.galmetra.android.defaults.els.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.business.comp.TbcRatingBar;

/**
 * Implements ButterKnife's Unbinder, so the fragment can keep this object as a single handle for
 * releasing every view reference it received.
 */
public class ElsDetailSummaryFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields were filled. unbind sets it to null, and that null is how a repeated
   * unbind is detected.
   */
  private ElsDetailSummaryFragment target;

  /**
   * source is the root view to search. Every lookup runs here, so the fragment's view fields are
   * usable as soon as the constructor returns.
   */
  public ElsDetailSummaryFragment_ViewBinding(ElsDetailSummaryFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType finds the view by id and casts it to the given class. If the id is
    // absent or the view has another type, it throws, and the quoted field description goes into
    // the message. A layout change that removes or retypes any of these views therefore fails at
    // bind time, not later as a null or cast error inside the fragment.
    target.mCourseNameTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_course_name, "field 'mCourseNameTv'", TextView.class);
    target.mExpandIcon = Utils.findRequiredViewAsType(source, R.id.els_introduce_expand_icon_iv, "field 'mExpandIcon'", ImageView.class);
    target.mNameLayout = Utils.findRequiredViewAsType(source, R.id.els_introduce_name_layout, "field 'mNameLayout'", RelativeLayout.class);
    // The sense, object, target and outline sections each pair a BridgeWebView with its own
    // LinearLayout, so the fragment can fill the web content and show or hide the whole section
    // separately.
    target.mCourseSenseWebView = Utils.findRequiredViewAsType(source, R.id.els_introduce_course_sense_web_view, "field 'mCourseSenseWebView'", BridgeWebView.class);
    target.mCourseSenseLayout = Utils.findRequiredViewAsType(source, R.id.els_intro_course_sense_layout, "field 'mCourseSenseLayout'", LinearLayout.class);
    target.mCourseObjectWebView = Utils.findRequiredViewAsType(source, R.id.els_introduce_course_object_web_view, "field 'mCourseObjectWebView'", BridgeWebView.class);
    target.mCourseObjectLayout = Utils.findRequiredViewAsType(source, R.id.els_intro_course_object_layout, "field 'mCourseObjectLayout'", LinearLayout.class);
    target.mCourseTargetWebView = Utils.findRequiredViewAsType(source, R.id.els_introduce_course_target_web_view, "field 'mCourseTargetWebView'", BridgeWebView.class);
    target.mCourseTargetLayout = Utils.findRequiredViewAsType(source, R.id.els_intro_course_target_layout, "field 'mCourseTargetLayout'", LinearLayout.class);
    target.mCourseOutlineLayout = Utils.findRequiredViewAsType(source, R.id.els_intro_course_outline_layout, "field 'mCourseOutlineLayout'", LinearLayout.class);
    target.mCourseOutlineWebView = Utils.findRequiredViewAsType(source, R.id.els_introduce_course_outline_web_view, "field 'mCourseOutlineWebView'", BridgeWebView.class);
    target.mIntroductionLayout = Utils.findRequiredViewAsType(source, R.id.els_intro_introduction_layout, "field 'mIntroductionLayout'", LinearLayout.class);
    target.mRatingBar = Utils.findRequiredViewAsType(source, R.id.els_introduce_course_ratingBar, "field 'mRatingBar'", TbcRatingBar.class);
    target.mEvaluateScoreTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_evaluated_score_tv, "field 'mEvaluateScoreTv'", TextView.class);
    target.mStudyNumberTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_study_number, "field 'mStudyNumberTv'", TextView.class);
    target.mPraiseCountTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_term_of_praise_count, "field 'mPraiseCountTv'", TextView.class);
    target.mLearnTimeTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_learn_time, "field 'mLearnTimeTv'", TextView.class);
    target.mCreditTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_credit, "field 'mCreditTv'", TextView.class);
    target.mTeacherTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_teacher, "field 'mTeacherTv'", TextView.class);
    target.mCompletionTv = Utils.findRequiredViewAsType(source, R.id.els_introduce_term_of_completion, "field 'mCompletionTv'", TextView.class);
    target.tvElsIntroCourseDuration = Utils.findRequiredViewAsType(source, R.id.tvElsIntroCourseDuration, "field 'tvElsIntroCourseDuration'", TextView.class);
    target.tvElsIntroCourseLanguage = Utils.findRequiredViewAsType(source, R.id.tvElsIntroCourseLanguage, "field 'tvElsIntroCourseLanguage'", TextView.class);
    target.tvElsIntroCourseFee = Utils.findRequiredViewAsType(source, R.id.tvElsIntroCourseFee, "field 'tvElsIntroCourseFee'", TextView.class);
    target.tvElsIntroCourseType = Utils.findRequiredViewAsType(source, R.id.tvElsIntroCourseType, "field 'tvElsIntroCourseType'", TextView.class);
    target.tvElsIntroCourseCodeVersion = Utils.findRequiredViewAsType(source, R.id.tvElsIntroCourseCodeVersion, "field 'tvElsIntroCourseCodeVersion'", TextView.class);
    target.tvElsIntroCourseInteraction = Utils.findRequiredViewAsType(source, R.id.tvElsIntroCourseInteraction, "field 'tvElsIntroCourseInteraction'", TextView.class);
    target.tvElsIntroCourseCategory = Utils.findRequiredViewAsType(source, R.id.tvElsIntroCourseCategory, "field 'tvElsIntroCourseCategory'", TextView.class);
    target.mTeacherSeriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.els_introduce_lecturer_series_recyclerView, "field 'mTeacherSeriesRecyclerView'", RecyclerView.class);
    target.mTeacherCoursesLayout = Utils.findRequiredViewAsType(source, R.id.els_introduce_teacher_courses_layout, "field 'mTeacherCoursesLayout'", LinearLayout.class);
    // Two separate RecyclerViews with different ids despite their similar names; each lookup is
    // independent of the others.
    target.mCapabilityRc = Utils.findRequiredViewAsType(source, R.id.els_intro_capability_rc, "field 'mCapabilityRc'", RecyclerView.class);
    target.mCapabilityDetailRc = Utils.findRequiredViewAsType(source, R.id.els_detail_intro_capability_rc, "field 'mCapabilityDetailRc'", RecyclerView.class);
  }

  /**
   * Drops the references to the bound views that the fragment holds through these fields.
   */
  @Override
  public void unbind() {
    ElsDetailSummaryFragment target = this.target;
    // A second call throws IllegalStateException rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first; from here on this object holds no fragment and cannot be reused.
    this.target = null;

    // Every field the constructor assigned is reset to null, so fragment code that touches a view
    // after unbind finds null instead of an old view.
    target.mCourseNameTv = null;
    target.mExpandIcon = null;
    target.mNameLayout = null;
    target.mCourseSenseWebView = null;
    target.mCourseSenseLayout = null;
    target.mCourseObjectWebView = null;
    target.mCourseObjectLayout = null;
    target.mCourseTargetWebView = null;
    target.mCourseTargetLayout = null;
    target.mCourseOutlineLayout = null;
    target.mCourseOutlineWebView = null;
    target.mIntroductionLayout = null;
    target.mRatingBar = null;
    target.mEvaluateScoreTv = null;
    target.mStudyNumberTv = null;
    target.mPraiseCountTv = null;
    target.mLearnTimeTv = null;
    target.mCreditTv = null;
    target.mTeacherTv = null;
    target.mCompletionTv = null;
    target.tvElsIntroCourseDuration = null;
    target.tvElsIntroCourseLanguage = null;
    target.tvElsIntroCourseFee = null;
    target.tvElsIntroCourseType = null;
    target.tvElsIntroCourseCodeVersion = null;
    target.tvElsIntroCourseInteraction = null;
    target.tvElsIntroCourseCategory = null;
    target.mTeacherSeriesRecyclerView = null;
    target.mTeacherCoursesLayout = null;
    target.mCapabilityRc = null;
    target.mCapabilityDetailRc = null;
  }
}
