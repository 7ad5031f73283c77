/*
 * Fetches one page of a collection category and routes the reply to the matching MyCollectView
 * method. The category number, 1 to 6, picks the API call and is also passed as the request code,
 * so onSuccess switches on the same number to choose the view method. Only replies with status 0
 * reach the view; failures and other statuses produce no callback.
 */
package com.solrazo.meishupai.ui.my.presenter;

import com.solrazo.meishupai.model.DataBean;
import com.solrazo.meishupai.model.MyCollectBookBean;
import com.solrazo.meishupai.model.MyCollectContentCircleBean;
import com.solrazo.meishupai.model.MyCollectHomeworkBean;
import com.solrazo.meishupai.model.MyCollectMaterialBean;
import com.solrazo.meishupai.model.MyCollectTeacherBean;
import com.solrazo.meishupai.model.MyCollectTeacherLectureHallBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import java.util.List;

/**
 * 我的收藏列表
 */
public class MyCollectPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private MyCollectView view;

    public MyCollectPresenter(BaseActivity activity, MyCollectView view) {
        this.activity = activity;
        this.view = view;
    }

    /**
     * A type outside 1 to 6 sends no request. The type is also passed to the API call itself; for
     * example, type 3 with page 2 calls getCollectedBooks(3, 2), and the reply later lands in
     * showBooks.
     */
    public void loadCollectList(int type, int page) {
        switch (type) {
            case 1:
                //精品讲堂
                NetworkRequest.request(activity, true, type,
                        ServerApiClient.getApiService().getCollectedLectureHalls(type, page), this);
                break;
            case 2:
                //学习资料
                NetworkRequest.request(activity, true, type,
                        ServerApiClient.getApiService().getCollectedMaterials(type, page), this);
                break;
            case 3:
                //美书
                NetworkRequest.request(activity, true, type,
                        ServerApiClient.getApiService().getCollectedBooks(type, page), this);
                break;
            case 4:
                //老师
                NetworkRequest.request(activity, true, type,
                        ServerApiClient.getApiService().getCollectedTeachers(type, page), this);
                break;
            case 5:
                //内容圈
                NetworkRequest.request(activity, true, type,
                        ServerApiClient.getApiService().getCollectedContentCircles(type, page), this);
                break;
            case 6:
                //作业
                NetworkRequest.request(activity, true, type,
                        ServerApiClient.getApiService().getCollectedHomeworks(type, page), this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(Object object, int requestCode) {
        ResultBean resultBean = (ResultBean) object;
        if (resultBean.status == 0) {
            // DataBean's raw list is handed to the typed view methods as an unchecked conversion,
            // so its element type is whatever the reply parsing produced.
            List itemList;
            switch (requestCode) {
                case 1:
                    //精品讲堂
                    itemList = ((DataBean) resultBean.data).data;
                    view.showTeacherLectureHalls(itemList);
                    break;
                case 2:
                    //学习资料
                    itemList = ((DataBean) resultBean.data).data;
                    view.showCollectedMaterials(itemList);
                    break;
                case 3:
                    //美书
                    itemList = ((DataBean) resultBean.data).data;
                    view.showBooks(itemList);
                    break;
                case 4:
                    //老师
                    itemList = ((DataBean) resultBean.data).data;
                    view.showTeachers(itemList);
                    break;
                case 5:
                    //内容圈
                    itemList = ((DataBean) resultBean.data).data;
                    view.showContentCircles(itemList);
                    break;
                case 6:
                    //作业
                    itemList = ((DataBean) resultBean.data).data;
                    view.showHomeworks(itemList);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onFailure(Throwable t, int requestCode) {

    }

    /**
     * Each method receives one category's page; an implementer that shows a single category can
     * leave the others empty.
     */
    public interface MyCollectView {

        void showHomeworks(List<MyCollectHomeworkBean> homeworkBeanList);

        void showTeacherLectureHalls(List<MyCollectTeacherLectureHallBean> teacherLectureHallBeanList);

        void showBooks(List<MyCollectBookBean> bookBeanList);

        void showContentCircles(List<MyCollectContentCircleBean> contentCircleBeanList);

        void showCollectedMaterials(List<MyCollectMaterialBean> materialBeanList);

        void showTeachers(List<MyCollectTeacherBean> teacherBeanList);

    }
}
