package app.api;

import com.solrazo.meishupai.model.BannerBean;
import com.solrazo.meishupai.model.BigTagBean;
import com.solrazo.meishupai.model.ContentCircleBean;
import com.solrazo.meishupai.model.DataBean;
import com.solrazo.meishupai.model.HomeworkBean;
import com.solrazo.meishupai.model.HomeworkDetailBean;
import com.solrazo.meishupai.model.HotTeacherBean;
import com.solrazo.meishupai.model.MaterialBean;
import com.solrazo.meishupai.model.MaterialDetailBean;
import com.solrazo.meishupai.model.MeBean;
import com.solrazo.meishupai.model.MyCollectBookBean;
import com.solrazo.meishupai.model.MyCollectContentCircleBean;
import com.solrazo.meishupai.model.MyCollectHomeworkBean;
import com.solrazo.meishupai.model.MyCollectMaterialBean;
import com.solrazo.meishupai.model.MyCollectTeacherBean;
import com.solrazo.meishupai.model.MyCollectTeacherLectureHallBean;
import com.solrazo.meishupai.model.MyReviewBean;
import com.solrazo.meishupai.model.PayRecordBean;
import com.solrazo.meishupai.model.PayWeChatBean;
import com.solrazo.meishupai.model.PictureMediaBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.model.TeacherDetailBean;
import com.solrazo.meishupai.model.TeacherLectureHallBean;
import com.solrazo.meishupai.model.TeacherLectureHallDetailBean;
import com.solrazo.meishupai.model.TeacherReviewsCommentsBean;
import com.solrazo.meishupai.model.TeacherReviewsDetailBean;
import com.solrazo.meishupai.model.TokenBean;
import com.solrazo.meishupai.model.VersionBean;

import e.a.g_2;

import f.h0;
import f.j0;

import i.b0.a_2;
import i.b0.b_2;
import i.b0.f_2;
import i.b0.m;
import i.b0.n;
import i.b0.q;
import i.b0.r;
import i.b0.u;
import i.b0.v;

import java.util.List;

/**
 * Second endpoint set; several methods repeat paths from ApiService with other model types, so a
 * server change to one path affects both interfaces.
 */
public interface HomeworkApiService {
    /**
     * 用户登录
     *
     * @param data body
     * @return {@link TokenBean}
     */
    @m("/api/v1/login")
    g_2<ResultBean<TokenBean>> login(@a_2 h0 data);

    @f_2("/api/v1/userType")
    g_2<ResultBean> getUserType(@r("type") int type);

    /**
     * Same path as ApiService.getUserInfo, but the reply is read here as MeBean.
     */
    @m("/api/v1/me")
    g_2<ResultBean<MeBean>> getMe();

    @n("/api/v1/user-edit")
    g_2<ResultBean> editUser(@a_2 h0 data);

    @f_2("/api/v1/content-circle")
    g_2<ResultBean<DataBean<ContentCircleBean>>> getContentCircles(@r("type") int type, @r("big_id") int big_id, @r("page") int page, @r("content") String content);

    @f_2("/api/v1/type-search")
    g_2<ResultBean<List<BigTagBean>>> searchTypes(@r("type_id") int type_id, @r("name") String name);

    @f_2("/api/v1/carousel-map")
    g_2<ResultBean<List<BannerBean>>> getBanners();

    @f_2("/api/v1/hot-teacher")
    g_2<ResultBean<List<HotTeacherBean>>> getHotTeachers();

    @f_2("/api/v1/content-circle/like/{id}")
    g_2<ResultBean> likeContentCircle(@q("id") int id);

    @f_2("/api/v1/content-circle/unlike/{id}")
    g_2<ResultBean> unlikeContentCircle(@q("id") int id);

    @f_2("/api/v1/user-homework")
    g_2<ResultBean<DataBean<HomeworkBean>>> getUserHomeworks(@r("page") int page);

    @b_2("/api/v1/user-homework/{id}")
    g_2<ResultBean> deleteUserHomework(@q("id") int id);

    @f_2("/api/v1/homework")
    g_2<ResultBean<DataBean<HomeworkBean>>> getHomeworks(@r("page") int page);

    @f_2("/api/v1/myComment")
    g_2<ResultBean<DataBean<MyReviewBean>>> getMyReviews(@r("page") int page);

    @f_2("/api/v1/homework-comment/{id}")
    g_2<ResultBean<TeacherReviewsDetailBean>> getHomeworkComments(@q("id") int id, @r("page") int page);

    /**
     * Same path as getOrders, which also sends a datetime value.
     */
    @f_2("/api/v1/orderList")
    g_2<ResultBean<DataBean<PayRecordBean>>> getPayRecords(@r("page") int page);

    @f_2("/api/v1/note")
    g_2<ResultBean<DataBean<PictureMediaBean>>> getPictureNotes(@r("page") int page);

    @m("/api/v1/note")
    g_2<ResultBean<PictureMediaBean>> postNote(@a_2 h0 data);

    @b_2("/api/v1/note/{id}")
    g_2<ResultBean> deleteNote(@q("id") int id);

    @f_2("/api/v1/teacher-forum")
    g_2<ResultBean<DataBean<TeacherLectureHallBean>>> getTeacherForum(@r("type") int type, @r("big_id") int big_id, @r("page") int page, @r("name") String name);

    @f_2("/api/v1/material-info/{id}")
    g_2<ResultBean<MaterialDetailBean>> getMaterialDetail(@q("id") int id);

    @f_2("/api/v1/teacher-forum-info/{id}")
    g_2<ResultBean<TeacherLectureHallDetailBean>> getTeacherForumDetail(@q("id") int id);

    /**
     * Six methods share this path and differ only in result type. The caller must pick the one
     * whose model matches what the server returns for the given id.
     */
    @f_2("/api/v1/collection/{id}")
    g_2<ResultBean<DataBean<MyCollectMaterialBean>>> getCollectedMaterials(@q("id") int id, @r("page") int page);

    @f_2("/api/v1/collection/{id}")
    g_2<ResultBean<DataBean<MyCollectBookBean>>> getCollectedBooks(@q("id") int id, @r("page") int page);

    @f_2("/api/v1/collection/{id}")
    g_2<ResultBean<DataBean<MyCollectTeacherLectureHallBean>>> getCollectedLectureHalls(@q("id") int id, @r("page") int page);

    @f_2("/api/v1/collection/{id}")
    g_2<ResultBean<DataBean<MyCollectContentCircleBean>>> getCollectedContentCircles(@q("id") int id, @r("page") int page);

    @f_2("/api/v1/collection/{id}")
    g_2<ResultBean<DataBean<MyCollectTeacherBean>>> getCollectedTeachers(@q("id") int id, @r("page") int page);

    @f_2("/api/v1/collection/{id}")
    g_2<ResultBean<DataBean<MyCollectHomeworkBean>>> getCollectedHomeworks(@q("id") int id, @r("page") int page);

    /**
     * Same path and parameters as ApiService.removeCollect; the parameter id is sent as type_id.
     */
    @b_2("/api/v1/unCollect")
    g_2<ResultBean> removeCollection(@r("type") int type, @r("type_id") int id);

    @m("/api/v1/homework-comment/{id}")
    g_2<ResultBean<TeacherReviewsCommentsBean>> postHomeworkComment(@q("id") int id, @a_2 h0 data);

    /**
     * Duplicates ApiService.addCollect; id is sent as type_id.
     */
    @f_2("/api/v1/collect")
    g_2<ResultBean> addCollection(@r("type") int type, @r("type_id") int id);

    /**
     * Duplicates ApiService.buy under another name; id is sent as type_id.
     */
    @f_2("/api/v1/buy")
    g_2<ResultBean> purchase(@r("type") int type, @r("type_id") int id);

    @f_2("/api/v1/material")
    g_2<ResultBean<DataBean<MaterialBean>>> getMaterials(@r("type") int type, @r("big_id") int big_id, @r("page") int page, @r("name") String name);

    @f_2("/api/v1/isBuyTeacherForum")
    g_2<ResultBean> isTeacherForumBought(@r("id") int id);

    /**
     * No path is given in the annotation, so the address comes from url. The result type is j0
     * rather than a ResultBean.
     */
    @f_2
    @u
    g_2<j0> downloadFile(@v String url);
    @m("/api/v1/homework")
    g_2<ResultBean<HomeworkBean>> postHomework(@a_2 h0 data);

    @m("/api/v1/aliPay")
    g_2<ResultBean> payAliPay(@a_2 h0 data);

    /**
     * Unlike payAliPay, the reply is read directly as PayWeChatBean rather than inside a
     * ResultBean.
     */
    @m("/api/v1/wechatPay")
    g_2<PayWeChatBean> payWeChat(@a_2 h0 data);

    /**
     * Takes a page number even though the result is a single TeacherDetailBean.
     */
    @f_2("/api/v1/teacher-info/{id}")
    g_2<ResultBean<TeacherDetailBean>> getTeacherDetail(@q("id") int id, @r("page") int page);

    @f_2("/api/v1/teacher")
    g_2<ResultBean<DataBean<HotTeacherBean>>> getTeachers(@r("page") int page);

    @f_2("/api/v1/homework-info/{id}")
    g_2<ResultBean<HomeworkDetailBean>> getHomeworkDetail(@q("id") int id);

    @n("/api/v1/homework-select-best")
    g_2<ResultBean> selectBestHomework(@a_2 h0 data);

    @f_2("/api/v1/getVersion")
    g_2<ResultBean<VersionBean>> getVersion(@r("os_type") int os_type);

    /**
     * Same path as getPayRecords plus datetime; date is a free-form String, and nothing here
     * checks its format.
     */
    @f_2("/api/v1/orderList")
    g_2<ResultBean<DataBean<PayRecordBean>>> getOrders(@r("page") int page,@r("datetime") String date);
}
