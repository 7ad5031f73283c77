/*
 * Builds a reusable page header: it inflates R.layout.view_head, reads title and icon styling from
 * XML attributes, and shows a group of right-side controls chosen by an integer mode.
 * setRightImageShow makes the controls for a mode visible and registers this view as their click
 * listener. onClick then routes each click, by view id, to the matching callback field of a
 * HeadViewHelper supplied through setOnHeaderListener. The other public setters change the title,
 * search hint, fold arrow, collect icon and the enabled look of the send and confirm texts after
 * construction.
 */
package com.solrazo.meishupai.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrazo.meishupai.R;

import app.media.HeadViewHelper;

/**
 * One listener serves every header control it wires up, so the clicked view's id, not the view
 * object, decides which callback runs.
 */
public class HeadView extends RelativeLayout implements View.OnClickListener {

    private int titleColor;
    /**
     * First read from the headMode attribute, then overwritten by each setRightImageShow call; the
     * switch there recognises values 0 through 15.
     */
    private int rightImageMode;
    /**
     * Passed to TextView.setTextSize(float), which treats a bare float as scaled pixels (sp), so
     * the default 18 means 18sp.
     */
    private float titleSize;
    private int leftIconRes;
    /**
     * Used with collectSelectedIconRes by setImageRightSelect and by mode 1 to switch between the
     * unselected and selected collect icons.
     */
    private int collectIconRes;
    private int collectSelectedIconRes;
    private String titleString;

    private ImageView leftView;
    private ImageView openView;
    private TextView titleText;
    private ImageView collectView;
    private ImageView downloadView;
    private ImageView deleteView;
    private ImageView searchView;
    private LinearLayout addLayout;
    private TextView clearText;
    private TextView sendText;
    private LinearLayout saveLayout;
    private LinearLayout uploadLayout;
    private TextView sureText;
    private LinearLayout titleLayout;
    private EditText searchEdit;
    private ImageView serviceView;
    private ImageView exitView;
    private LinearLayout settingLayout;
    private TextView topUpRecordText;
    private TextView allTagText;
    private LinearLayout myLayout;
    private LinearLayout materialLayout;
    private ImageView materialDownloadView;
    private ImageView materialCollectView;
    private ImageView myDownloadView;
    private ImageView myDeleteView;
    private ImageView shareView;

    /**
     * Latest text of searchEdit as recorded by the mode 8 TextWatcher; it stays null until the
     * user types.
     */
    private CharSequence searchContent;

    /**
     * Holds the optional callbacks; while it is null, onClick ignores every click.
     */
    private HeadViewHelper headerListener;

    /**
     * Headers created in code pass a null AttributeSet, so the attribute block in the
     * three-argument constructor is skipped.
     */
    public HeadView(Context context) {
        this(context, null);
    }

    public HeadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Styled attributes are read only when an AttributeSet exists; otherwise every style field
        // keeps its Java default of 0 or null, and initView applies those values.
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HeadView);

            // Defaults when an attribute is absent: color_222222 for the title, size 18, the
            // btn_back icon, the two btn_colleet icons, and mode 0.
            titleColor = typedArray.getColor(R.styleable.HeadView_headTitleColor, context.getResources().getColor(R.color.color_222222));
            titleString = typedArray.getString(R.styleable.HeadView_headTitle);
            titleSize = typedArray.getFloat(R.styleable.HeadView_headTitleSize, 18);

            leftIconRes = typedArray.getResourceId(R.styleable.HeadView_headLeftIcon, R.mipmap.btn_back);
            collectIconRes = typedArray.getResourceId(R.styleable.HeadView_headCollectIcon, R.mipmap.btn_colleet);
            collectSelectedIconRes = typedArray.getResourceId(R.styleable.HeadView_headCollectSelectedIcon, R.mipmap.btn_colleet_selected);

            rightImageMode = typedArray.getInt(R.styleable.HeadView_headMode, 0);
            // The TypedArray is recycled only after every value has been copied into fields,
            // because nothing reads it later.
            typedArray.recycle();
        }

        // Runs after the fields are filled, because initView copies them onto the inflated views.
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children directly to this RelativeLayout,
        // which is why the findViewById calls below can reach them.
        LayoutInflater.from(context).inflate(R.layout.view_head, this);

        leftView = findViewById(R.id.iv_left);
        openView = findViewById(R.id.iv_open);
        titleText = findViewById(R.id.tv_title);
        collectView = findViewById(R.id.iv_collect);
        downloadView = findViewById(R.id.iv_download);
        deleteView = findViewById(R.id.iv_delete);
        searchView = findViewById(R.id.iv_search);
        addLayout = findViewById(R.id.ll_add);
        clearText = findViewById(R.id.tv_clear);
        sendText = findViewById(R.id.tv_send);
        saveLayout = findViewById(R.id.ll_save);
        uploadLayout = findViewById(R.id.ll_upload);
        sureText = findViewById(R.id.tv_sure);
        titleLayout = findViewById(R.id.ll_title);
        searchEdit = findViewById(R.id.edt_search);

        serviceView = findViewById(R.id.iv_service);
        exitView = findViewById(R.id.iv_exit);
        settingLayout = findViewById(R.id.ll_setting);
        topUpRecordText = findViewById(R.id.tv_top_up_record);
        allTagText = findViewById(R.id.tv_all_tag);
        myLayout = findViewById(R.id.ll_my);

        materialLayout = findViewById(R.id.ll_material);
        materialDownloadView = findViewById(R.id.iv_material_download);
        materialCollectView = findViewById(R.id.iv_material_collect);
        myDownloadView = findViewById(R.id.iv_my_download);
        myDeleteView = findViewById(R.id.iv_my_delete);
        shareView = findViewById(R.id.share);

        // Title color and size are applied only here; later title changes go through setTitle,
        // which changes the text alone.
        leftView.setImageResource(leftIconRes);
        titleText.setTextSize(titleSize);
        titleText.setText(titleString);
        titleText.setTextColor(titleColor);
        // Applies the starting mode, which shows that mode's controls and registers their click
        // listeners; this class never registers a listener on the controls of other modes.
        setRightImageShow(rightImageMode);

        // The back icon is the one control wired regardless of mode, and its clicks reach
        // backListener.
        leftView.setOnClickListener(this);
    }

    /**
     * Every case reads a field of headerListener; until setOnHeaderListener is called, clicks do
     * nothing. Each callback is optional and skipped when null.
     */
    @Override
    public void onClick(View v) {
        if (headerListener == null) return;
        // Some ids share a case so the same action from different header layouts reaches one
        // callback; for example, a click on iv_my_download, iv_material_download or iv_download
        // calls downloadListener.
        switch (v.getId()) {
            case R.id.iv_service:
                if (headerListener.serviceListener != null) {
                    headerListener.serviceListener.onClick();
                }
                break;

            case R.id.iv_search:
                if (headerListener.searchListener != null) {
                    headerListener.searchListener.onClick();
                }
                break;

            case R.id.tv_all_tag:
                if (headerListener.allTagListener != null) {
                    headerListener.allTagListener.onClick();
                }
                break;

            case R.id.tv_sure:
                if (headerListener.sureListener != null) {
                    headerListener.sureListener.onClick();
                }
                break;

            case R.id.tv_clear:
                if (headerListener.clearListener != null) {
                    headerListener.clearListener.onClick();
                }
                break;

            case R.id.iv_left:
                if (headerListener.backListener != null) {
                    headerListener.backListener.onClick();
                }
                break;

            case R.id.iv_delete:
            case R.id.iv_my_delete:
                if (headerListener.deleteListener != null) {
                    headerListener.deleteListener.onClick();
                }
                break;

            case R.id.ll_save:
                if (headerListener.saveListener != null) {
                    headerListener.saveListener.onClick();
                }
                break;

            case R.id.ll_add:
                if (headerListener.addListener != null) {
                    headerListener.addListener.onClick();
                }
                break;

            case R.id.ll_upload:
                if (headerListener.uploadListener != null) {
                    headerListener.uploadListener.onClick();
                }
                break;

            case R.id.tv_send:
                if (headerListener.sendListener != null) {
                    headerListener.sendListener.onClick();
                }
                break;

            // Reachable only after mode 6, the one mode that registers a listener on the title
            // layout.
            case R.id.ll_title:
                if (headerListener.titleListener != null) {
                    headerListener.titleListener.onClick();
                }
                break;

            case R.id.iv_collect:
            case R.id.iv_material_collect:
                if (headerListener.collectListener != null) {
                    headerListener.collectListener.onClick();
                }
                break;

            case R.id.iv_download:
            case R.id.iv_material_download:
            case R.id.iv_my_download:
                if (headerListener.downloadListener != null) {
                    headerListener.downloadListener.onClick();
                }
                break;

            case R.id.iv_exit:
                if (headerListener.exitListener != null) {
                    headerListener.exitListener.onClick();
                }
                break;

            case R.id.tv_top_up_record:
                if (headerListener.topUpListener != null) {
                    headerListener.topUpListener.onClick();
                }

                break;

            case R.id.share:
                if (headerListener.shareListener != null) {
                    headerListener.shareListener.onClick();
                }
                break;
        }
    }

    /**
     * 0 shows btn_close, and any other value, including negatives, shows btn_open; mode 6 is the
     * mode that makes openView visible.
     */
    public void setFoldSelect(int open) {
        if (open == 0) {
            openView.setImageResource(R.mipmap.btn_close);
        } else {
            openView.setImageResource(R.mipmap.btn_open);
        }
    }

    /**
     * 设置分享按钮
     *
     * @param showShare false: 隐藏分享按钮
     */
    public void setShowShare(boolean showShare) {
        // Only hides the share view: passing true leaves its current visibility unchanged. Its
        // click listener is registered by mode 13.
        if (!showShare) {
            shareView.setVisibility(GONE);
        }
    }

    /**
     * Hint of the search field that mode 8 makes visible.
     */
    public void setHint(String hint) {
        searchEdit.setHint(hint);
    }

    /**
     * Updates the plain and material collect views together, so mode 1 and mode 13 headers show
     * the same state; 0 means unselected and any other value means selected.
     */
    public void setImageRightSelect(int select) {
        if (select == 0) {
            collectView.setImageResource(collectIconRes);
            materialCollectView.setImageResource(collectIconRes);
        } else {
            collectView.setImageResource(collectSelectedIconRes);
            materialCollectView.setImageResource(collectSelectedIconRes);
        }
    }

    /**
     * Replaces any earlier holder; onClick and the search action read the field when an event
     * arrives, so this may be called before or after the mode is set.
     */
    public void setOnHeaderListener(HeadViewHelper onHeaderListener) {
        headerListener = onHeaderListener;
    }

    public void setRightImageShow(int showMode) {

        rightImageMode = showMode;

        // Only mode 0 hides views, and its list leaves out the search icon, search field, setting
        // layout, clear text and top-up text. Every other mode just shows and wires its own
        // controls, so calling with 1 and then 2 leaves both collect and delete visible.
        switch (showMode) {
            case 0:  //什么也不显示
                collectView.setVisibility(GONE);
                deleteView.setVisibility(GONE);
                addLayout.setVisibility(GONE);
                saveLayout.setVisibility(GONE);
                uploadLayout.setVisibility(GONE);
                openView.setVisibility(GONE);
                sureText.setVisibility(GONE);
                downloadView.setVisibility(GONE);
                allTagText.setVisibility(GONE);
                materialLayout.setVisibility(GONE);
                sendText.setVisibility(GONE);
                myLayout.setVisibility(GONE);
                break;

            case 1:  //收藏
                collectView.setVisibility(VISIBLE);
                collectView.setImageResource(collectIconRes);
                collectView.setOnClickListener(this);
                break;

            case 2:  //删除
                deleteView.setVisibility(VISIBLE);
                deleteView.setOnClickListener(this);
                break;

            case 3:  //添加
                addLayout.setVisibility(VISIBLE);
                addLayout.setOnClickListener(this);
                break;

            case 4:  //保存
                saveLayout.setVisibility(VISIBLE);
                clearText.setVisibility(VISIBLE);
                saveLayout.setOnClickListener(this);
                clearText.setOnClickListener(this);
                break;

            case 5:  //上传
                uploadLayout.setVisibility(VISIBLE);
                uploadLayout.setOnClickListener(this);
                break;

            case 6: //确定
                openView.setVisibility(VISIBLE);
                sureText.setVisibility(VISIBLE);
                sureText.setOnClickListener(this);
                titleLayout.setOnClickListener(this);
                // setOnClickListener makes a view clickable, so clickable is turned off after it;
                // setSure enables the text once its count is above 0.
                sureText.setClickable(false);
                break;

            case 7: //搜索
                searchView.setVisibility(VISIBLE);
                searchView.setOnClickListener(this);
                break;

            case 8: //搜索
                titleLayout.setVisibility(GONE);
                searchEdit.setVisibility(VISIBLE);

                // Each mode 8 call adds another watcher and replaces the editor action listener;
                // the watcher only keeps the current text in searchContent.
                searchEdit.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        searchContent = s;
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // Only the IME search action is consumed, and returning false for other
                        // actions lets default handling run; after typing "cat" the callback
                        // receives ("cat", 3).
                        if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                            if (headerListener.searchSubmitListener != null) {

                                // If nothing was typed since the watcher was added, searchContent
                                // is still null, so an empty query with length 0 is reported.
                                if (searchContent == null) {
                                    searchContent = "";
                                }
                                headerListener.searchSubmitListener.onSearch(searchContent, searchContent.length());
                            }

                            return true;
                        }
                        return false;
                    }
                });
                break;

            case 9: //设置
                settingLayout.setVisibility(VISIBLE);
                // The setting layout itself gets no listener; only the service and exit icons
                // inside it do.
                serviceView.setOnClickListener(this);
                exitView.setOnClickListener(this);
                break;

            case 10: //充值记录
                topUpRecordText.setVisibility(VISIBLE);
                topUpRecordText.setOnClickListener(this);
                break;

            case 11:  //下载
                downloadView.setVisibility(VISIBLE);
                downloadView.setOnClickListener(this);
                break;

            case 12: //全部标签
                allTagText.setVisibility(VISIBLE);
                allTagText.setOnClickListener(this);
                break;

            case 13: //素材下载收藏
                materialLayout.setVisibility(VISIBLE);
                materialDownloadView.setOnClickListener(this);
                materialCollectView.setOnClickListener(this);
                // The share icon's click is registered only in this mode.
                shareView.setOnClickListener(this);
                break;

            case 14:  //发送
                sendText.setVisibility(VISIBLE);
                sendText.setOnClickListener(this);
                break;

            case 15: //我的
                myLayout.setVisibility(VISIBLE);
                // ll_my has no case in onClick, so a tap on the layout outside its icons does
                // nothing, even when a holder is set.
                myLayout.setOnClickListener(this);
                myDownloadView.setOnClickListener(this);
                myDeleteView.setOnClickListener(this);
                break;
        }
    }

    public void setSendState(boolean clickable) {

        // Same colors as setSure: color_35DAC1 for enabled and color_C0C0C0 for disabled, resolved
        // to color values before setTextColor.
        sendText.setTextColor(getResources().getColor(clickable ? R.color.color_35DAC1 : R.color.color_C0C0C0));
        // If mode 14 is applied after this call, its setOnClickListener makes the text clickable
        // again, so the order of the two calls decides the final state.
        sendText.setClickable(clickable);

    }

    /**
     * For size 3 the text becomes "确定(3)" in the active color; for 0 or less it is plain "确定",
     * grey and not clickable. color holds a resolved color value, not a resource id.
     */
    public void setSure(int size) {
        String title;
        int color;

        if (size > 0) {
            title = "确定" + "(" + size + ")";
            color = getResources().getColor(R.color.color_35DAC1);
            sureText.setClickable(true);

        } else {
            title = "确定";
            color = getResources().getColor(R.color.color_C0C0C0);
            sureText.setClickable(false);
        }

        sureText.setText(title);
        sureText.setTextColor(color);
    }

    /**
     * Changes only the text; color and size stay as initView set them.
     */
    public void setTitle(String title) {
        titleText.setText(title);
    }
}
