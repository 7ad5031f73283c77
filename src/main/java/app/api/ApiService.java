package app.api;

import com.solrazo.meishupai.model.BigTagBean;
import com.solrazo.meishupai.model.BookChapter;
import com.solrazo.meishupai.model.BookInfo;
import com.solrazo.meishupai.model.BookModel;
import com.solrazo.meishupai.model.BookReadChapter;
import com.solrazo.meishupai.model.HeadMode;
import com.solrazo.meishupai.model.LimbMode;
import com.solrazo.meishupai.model.ObjectMode;
import com.solrazo.meishupai.model.ObjectModeDetail;
import com.solrazo.meishupai.model.PageResult;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.model.SchoolNews;
import com.solrazo.meishupai.model.SmallTagBean;
import com.solrazo.meishupai.model.UserBean;
import com.solrazo.meishupai.model.UserImage;

import e.a.g_2;

import f.h0;

import i.b0.a_2;
import i.b0.b_2;
import i.b0.f_2;
import i.b0.m;
import i.b0.q;
import i.b0.r;
import i.b0.v;

import java.util.List;

/**
 * Endpoint set whose methods each return g_2 of a ResultBean, except where noted; the fixed paths
 * all start with /api/v1.
 */
public interface ApiService {
    /**
     * Same path as HomeworkApiService.getMe, but the reply is read here as UserBean.
     */
    @m("/api/v1/me")
    g_2<ResultBean<UserBean>> getUserInfo();
    /**
     * Same path as getSmallTagList; this one adds page and expects a PageResult, while the other
     * expects a plain List.
     */
    @f_2("/api/v1/type")
    g_2<ResultBean<PageResult<SmallTagBean>>> getSmallTags(@r("type_id") int type_id,@r("big_id") int big_id,@r("page") int page);
    @f_2("/api/v1/getBigClass")
    g_2<ResultBean<List<BigTagBean>>> getBigTags(@r("type_id") int type_id);
    @f_2("/api/v1/exam")
    g_2<ResultBean<PageResult<SchoolNews>>> getSchoolNews(@r("type")int type, @r("page")int page);
    @f_2("/api/v1/type")
    g_2<ResultBean<List<SmallTagBean>>> getSmallTagList(@r("type_id") int type_id,@r("big_id") int big_id);
    @f_2("/api/v1/book-info/{id}")
    g_2<ResultBean<BookInfo>> getBookInfo(@q("id") int id);
    @f_2("/api/v1/book-chapter/{id}")
    g_2<ResultBean<PageResult<BookChapter>>> getBookChapters(@q("id") int id,@r("page") int page);
    @f_2("/api/v1/getChapter")
    g_2<ResultBean<BookReadChapter>> getBookChapter(@r("chapter_id")int chapter_id,@r("ebook_id")int ebook_id);
    @f_2("/api/v1/buy")
    g_2<ResultBean> buy(@r("type") int type,@r("type_id") int type_id);
    @f_2("/api/v1/collect")
    g_2<ResultBean> addCollect(@r("type") int type,@r("type_id") int type_id);
    @b_2("/api/v1/unCollect")
    g_2<ResultBean> removeCollect(@r("type") int type,@r("type_id") int type_id);
    @f_2("/api/v1/limb")
    g_2<ResultBean<List<LimbMode>>> getLimbs();
    @f_2("/api/v1/still_life")
    g_2<ResultBean<PageResult<ObjectModeDetail>>> getStillLifes(@r("type") int type, @r("id") int id, @r("page") int page);

    /**
     * The path holds {id}, so the annotation keeps the name id even though the parameter is
     * limb_id.
     */
    @f_2("/api/v1/limb-select/{id}")
    g_2<ResultBean> getSelectLimb(@q("id") int limb_id);

    @f_2("/api/v1/book")
    g_2<ResultBean<PageResult<BookModel>>> searchBooks(@r("type") int type, @r("big_id") int big_id, @r("name") String name, @r("page") int page);

    @m("/api/v1/user_image_add")
    g_2<ResultBean> addUserImage(@a_2 h0 body);

    @f_2("/api/v1/user_imag")
    g_2<ResultBean<PageResult<UserImage>>> getUserImages(@r("page") int page);

    /**
     * Sent under the name id, not user_image_id.
     */
    @f_2("/api/v1/user_imag_del")
    g_2<ResultBean> deleteUserImage(@r("id") int user_image_id);

    /**
     * No path is given in the annotation; these three calls take their whole target from url.
     */
    @f_2
    g_2<ResultBean> fetchUrl(@v String url);
    @m()
    g_2<ResultBean<List<ObjectMode>>> postUrl(@v String url, @a_2 h0 body);
    @f_2
    g_2<ResultBean<List<HeadMode>>> fetchHeadModes(@v String url);
}
