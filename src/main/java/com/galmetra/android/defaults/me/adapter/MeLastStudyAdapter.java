/*
 * Feeds a paged list view with the user's study courses. updateData runs loadData on a background
 * thread, which asks for ten rows sorted by studyType and filtered by the course status given to
 * the constructor, and passes the page to the base adapter's load handler as a Message.
 * getItemView inflates or reuses a row and keeps its views in a ViewHolder tag. fillHolderWithData
 * then writes the name, cover, step, finish condition and type tag into it. handleCourseData
 * separately downloads each cover and works out its display size in dp.
 */
package com.galmetra.android.defaults.me.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galmetra.android.defaults.R;
import com.galmetra.android.defaults.app.core.engine.engine.ServiceManager;
import com.galmetra.android.defaults.app.utils.ImageLoader;
import com.galmetra.android.defaults.app.utils.LogUtil;
import com.galmetra.android.defaults.app.utils.ResourcesUtils;
import com.galmetra.android.defaults.els.util.ElsNativeUtil;
import com.galmetra.android.defaults.me.api.MeService;
import com.galmetra.android.defaults.me.constants.MeQueryCondition;
import com.galmetra.android.defaults.me.domain.MyCourseStudy;
import com.galmetra.android.defaults.me.util.MeCourseUtil;
import com.galmetra.android.mc.comp.listview.BaseListViewAdapter;
import com.galmetra.android.mc.comp.listview.Page;
import com.galmetra.android.mc.comp.listview.TbcListView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

import retrofit2.Call;

public class MeLastStudyAdapter extends BaseListViewAdapter<MyCourseStudy> {

    private LayoutInflater mLayoutInflater;
    private Context context;

    /**
     * 我的课程查询条件
     */
    private String studyType;
    /**
     * Sent as the course-status filter of every query, while studyType becomes the page's sort
     * name.
     */
    private String studySchedule;

    /**
     * The context supplies both the row inflater and the density used when cover pixel sizes are
     * converted to dp.
     */
    public MeLastStudyAdapter(TbcListView listView, Context context, String studyType, String courseSchedule) {
        super(listView);
        mLayoutInflater = LayoutInflater.from(context);
        this.context = context;
        this.studyType = studyType;
        this.studySchedule = courseSchedule;
    }

    @Override
    protected void updateMainView(Message msg) {
    }

    /**
     * On refresh the footer is removed and the list is shown as loading before the fetch starts.
     * loadData blocks on the network, so it runs on a new thread and only the Message reaches the
     * handler: what is 1 for a refresh and 0 for a further page.
     */
    @Override
    public void updateData(boolean isRefresh) {
        // 刷新时 移除listview的footer
        if (isRefresh) {
            if (listView.getFooterViewsCount() > 0) {
                listView.removeFooterView(listView.footerView);
            }
            listView.updateState(TbcListView.State.LOADING);
        }

        new Thread(new Runnable() {
            public void run() {
                Page<MyCourseStudy> result = loadData(getPage(isRefresh));
                // A null page, null rows and zero rows all become null, so a refresh that finds no
                // courses sends what=1 with obj null.
                if (result == null || result.getRows() == null || result.getRows().size() <= 0) {
                    result = null;
                }
                Message msg = Message.obtain();
                msg.obj = result;
                msg.what = isRefresh ? 1 : 0;
                getLoadDataHandler().sendMessage(msg);
            }
        }).start();
    }

    /**
     * 处理课程封面和学习进度
     */
    private void handleCourseData(List<MyCourseStudy> entries) {

        // Each cover is fetched over HTTP on the calling thread. If the stream does not decode to
        // a bitmap, bitmap.getHeight throws, the exception is printed and that course keeps its
        // earlier sizes while the loop moves on.
        for(MyCourseStudy course : entries){
            try
            {
                URL imageUrl = new URL(course.getCouserImage());
                HttpURLConnection httpConn = (HttpURLConnection) imageUrl.openConnection();
                httpConn.setDoInput(true);
                httpConn.connect();
                InputStream is = httpConn.getInputStream();
                Bitmap bitmap = BitmapFactory.decodeStream(is);
                float coverRealHeight = ElsNativeUtil.px2dip(context, bitmap.getHeight());
                float coverRealWidth = ElsNativeUtil.px2dip(context, bitmap.getWidth());

                // The dp size is stored before the zero test, so a zero-sized cover still records
                // its real size but gets no display size.
                course.setCoverRealHeight(coverRealHeight);
                course.setCoverRealWidth(coverRealWidth);

                if(coverRealHeight == 0 || coverRealWidth == 0){
                    continue;
                }

                //如果封面的真实比例都比遵循容器比例的图片比例大的话，依据容器高度压缩封面
                float realPropor = coverRealWidth / coverRealHeight;
                // The container ratio is 1, so wide and square covers take the first branch and
                // tall ones the second.
                float propor = 1f;

                //显示比例大于容器比例
                if(realPropor >= propor){
                    coverRealHeight = 135 / realPropor;
                    coverRealWidth = 135;
                }else{
                    coverRealHeight = 75;
                    coverRealWidth = 75 / realPropor;
                }

                //封面高度小于75dp 图片拉伸至75dp，宽度等比例拉伸
                if(coverRealHeight <= 75){
                    float scale = 75f / coverRealHeight;
                    coverRealHeight = 75;
                    coverRealWidth = coverRealWidth * scale;
                }


                // The int cast truncates, so a width of 202.5 is stored as 202.
                course.setCoverHeight((int)coverRealHeight);
                course.setCoverWidth((int)coverRealWidth);

                is.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }


    /**
     * execute() runs the Retrofit call synchronously, so this must stay off the main thread, as
     * updateData does. Any failure is logged and returns null, which updateData treats like an
     * empty page.
     */
    @Override
    public Page<MyCourseStudy> loadData(Page<MyCourseStudy> page) {
        Page<MyCourseStudy> result = null;
        //此处是我的课程列表 查询条件的设置
        page.setPageSize(10);
        page.setRows(null);
        page.setSortName(studyType);
        MeQueryCondition meQueryCondition = new MeQueryCondition();
        meQueryCondition.setCourseStatus(studySchedule);
        try {
            MeService meService = ServiceManager.getCallService(MeService.class);
            Call<Page<MyCourseStudy>> pageInfo = meService.myStudyCourseList(page,meQueryCondition);
            result = pageInfo.execute().body();
        } catch (Exception e) {
            LogUtil.error("获取我的学习课程列表失败，接口为：myStudyCourseList", e);
        }
        return result;
    }

    /**
     * A recycled convertView already carries its ViewHolder as its tag, so the findViewById
     * lookups happen only when a row is first inflated.
     */
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = this.mLayoutInflater.inflate(R.layout.me_course_item_new, parent, false);
            holder = new ViewHolder();
            holder.courseName = (TextView) convertView.findViewById(R.id.native_course_name);
            holder.currentStep = (TextView) convertView.findViewById(R.id.els_course_step);
            holder.finishCondition = (TextView) convertView.findViewById(R.id.els_course_condition);
            holder.courseCover = (ImageView) convertView.findViewById(R.id.native_course_cover);
            holder.mustStudyText = (TextView) convertView.findViewById(R.id.els_img_must_study_text);
            holder.canNotStudyText = (TextView) convertView.findViewById(R.id.els_can_not_study_text);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MyCourseStudy course = itemList.get(position);
        fillHolderWithData(holder, course);

        return convertView;
    }

    /**
     * Rows are reused, so every branch sets both tag views and both texts. Otherwise a row could
     * keep an earlier course's step or tag. Note that SELECTIVE shows the view held as
     * canNotStudyText.
     */
    private void fillHolderWithData(ViewHolder holder, MyCourseStudy course) {
        holder.courseName.setText(course.getCourseName());
        ImageLoader.setRoundCornerCoverImage(holder.courseCover, course.getCouserImage(), R.drawable.els_cover_default_transverse_img);
        // Step, completion condition and tags come from the course info; without it they are cleared.
        if (course.getCourseInfo() != null) {
            //当前学习阶段 学习完成后显示已完成
            if(null != course.getGetScoreTime()){
                // A recorded score time takes precedence over the current step, so a finished
                // course shows the completion string inside the step template.
                holder.currentStep.setText(ResourcesUtils.getString(R.string.els_course_step, ResourcesUtils.getString(R.string.my_course_complete)));
            }else{
                holder.currentStep.setText(ResourcesUtils.getString(R.string.els_course_step, MeCourseUtil.getCourseStep("" + course.getCurrentStep())));
            }
            holder.finishCondition.setText(ResourcesUtils.getString(R.string.els_complete_condition, MeCourseUtil.getCourseStep("" + course.getFinishCondition())));

            // SELECTIVE and MUST show their tag. SELF and any other value hide both.
            if(course.getCourseStudyType().equals("SELECTIVE")){
                holder.canNotStudyText.setVisibility(View.VISIBLE);
                holder.mustStudyText.setVisibility(View.GONE);
            }else if(course.getCourseStudyType().equals("MUST")){
                holder.mustStudyText.setVisibility(View.VISIBLE);
                holder.canNotStudyText.setVisibility(View.GONE);
            }else{
                holder.canNotStudyText.setVisibility(View.GONE);
                holder.mustStudyText.setVisibility(View.GONE);
            }
        } else {
            holder.currentStep.setText("");
            holder.finishCondition.setText("");
            holder.canNotStudyText.setVisibility(View.GONE);
            holder.mustStudyText.setVisibility(View.GONE);
        }
    }


    private static class ViewHolder {
        TextView courseName;
        TextView currentStep;
        TextView finishCondition;
        ImageView courseCover;
        TextView canNotStudyText;
        TextView mustStudyText;
    }

}
