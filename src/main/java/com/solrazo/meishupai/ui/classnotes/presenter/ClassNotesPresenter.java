/*
 * Sends note requests to the server and routes each reply to a ClassNotesView. addNote, loadNotes
 * and deleteNote each pass their own request code (1, 0 and 2) to NetworkRequest, with this
 * presenter as the callback. onSuccess switches on that code to pick the view method. A status
 * other than 0 shows an error only for the note list and is ignored for add and delete, while any
 * failure goes to showError.
 */
package com.solrazo.meishupai.ui.classnotes.presenter;

import com.solrazo.meishupai.model.DataBean;
import com.solrazo.meishupai.model.PictureMediaBean;
import com.solrazo.meishupai.model.ResultBean;
import com.solrazo.meishupai.ui.main.BaseActivity;

import app.api.ServerApiClient;
import app.api.NetworkRequest;

import com.google.gson.Gson;

import java.util.HashMap;
import java.util.List;

/**
 * 课程笔记
 */

public class ClassNotesPresenter implements NetworkRequest.RequestCallback {

    private BaseActivity activity;
    private ClassNotesView view;

    public ClassNotesPresenter(BaseActivity activity, ClassNotesView view) {
        this.activity = activity;
        this.view = view;
    }


    /**
     * 添加笔记
     */
    public void addNote(String content) {
        // The note text is wrapped as {"note": content} and serialized with Gson to form the JSON
        // request body.
        HashMap<String, String> map = new HashMap<>();
        map.put("note", content);
        String params = new Gson().toJson(map);
        NetworkRequest.request(activity, true, 1, ServerApiClient.getApiService()
                .addNote(ServerApiClient.jsonBody(params)), this);
    }


    public void loadNotes(int page) {
        NetworkRequest.request(activity, true, 0, ServerApiClient.getApiService()
                .getNotes(page), this);
    }

    public void deleteNote(int noteId) {
        NetworkRequest.request(activity, true, 2, ServerApiClient.getApiService()
                .deleteNote(noteId), this);
    }


    @Override
    public void onSuccess(Object data, int requestCode) {
        // Data from every request code is cast to ResultBean, so each of the three API calls must
        // reply with one.
        ResultBean result = (ResultBean) data;
        switch (requestCode) {
            case 0:
                if (result.status == 0) {
                    // Unchecked cast: the reply data must be a DataBean wrapping the pictures, or this
                    // throws ClassCastException.
                    DataBean<PictureMediaBean> resultData = (DataBean<PictureMediaBean>) result.data;
                    view.showNotes(resultData.data);
                } else {
                    view.showError();
                }
                break;
            case 1:
                if (result.status == 0) {
                    // For an added note, the reply data is cast straight to a PictureMediaBean and
                    // handed to showPicture.
                    PictureMediaBean resultData = (PictureMediaBean) result.data;
                    view.showPicture(resultData);
                }
                break;
            case 2:
                if (result.status == 0) {
                    view.onDeleted();
                }
                break;
        }
    }

    @Override
    public void onFailure(Throwable throwable, int requestCode) {
        // Failures are not told apart by request code, so a failed add or delete shows the same
        // error as a failed list load.
        view.showError();
    }


    public interface ClassNotesView {

        void showNotes(List<PictureMediaBean> notes);

        void showError();

        void showPicture(PictureMediaBean picture);

        void onDeleted();
    }
}
