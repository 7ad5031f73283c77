/*
 * Gathers the click callbacks of a title bar. Screens fill a builder through setters named in
 * their own wording, and build copies every builder field into the public fields of a new helper,
 * which HeadView reads. Several setters adapt narrower interfaces such as OnHeaderBackListener
 * into the shared OnClickListener. Some setters fill a field with a different name, so a setter's
 * name does not always match the field it sets.
 */
package app.media;

/**
 * Listeners of customview.HeadView's buttons. Any listener not set on the builder stays null and
 * HeadView skips it.
 */
public class HeadViewHelper {
    /**
     * There is one field per button; all are plain no-argument callbacks except
     * searchSubmitListener, which also receives the search text.
     */
    public OnClickListener backListener;
    public OnClickListener serviceListener;
    public OnClickListener searchListener;
    public OnClickListener allTagListener;
    public OnClickListener sureListener;
    public OnClickListener clearListener;
    public OnClickListener deleteListener;
    public OnClickListener saveListener;
    public OnClickListener addListener;
    public OnClickListener uploadListener;
    public OnClickListener sendListener;
    public OnClickListener titleListener;
    public OnClickListener collectListener;
    public OnClickListener downloadListener;
    public OnClickListener exitListener;
    public OnClickListener topUpListener;
    public OnClickListener shareListener;
    public OnSearchListener searchSubmitListener;

    /**
     * References are copied rather than the builder being kept, so builder changes after this call
     * leave the helper unchanged; the fields stay public and can still be reassigned.
     */
    public HeadViewHelper(HeadViewHelperBuilder builder) {
        this.backListener = builder.backListener;
        this.serviceListener = builder.serviceListener;
        this.searchListener = builder.searchListener;
        this.allTagListener = builder.allTagListener;
        this.sureListener = builder.sureListener;
        this.clearListener = builder.clearListener;
        this.deleteListener = builder.deleteListener;
        this.saveListener = builder.saveListener;
        this.addListener = builder.addListener;
        this.uploadListener = builder.uploadListener;
        this.sendListener = builder.sendListener;
        this.titleListener = builder.titleListener;
        this.collectListener = builder.collectListener;
        this.downloadListener = builder.downloadListener;
        this.exitListener = builder.exitListener;
        this.topUpListener = builder.topUpListener;
        this.shareListener = builder.shareListener;
        this.searchSubmitListener = builder.searchSubmitListener;
    }

    public interface OnClickListener {
        void onClick();
    }

    /**
     * These single-method interfaces let screens pass a listener typed for one purpose; the
     * builder turns each into an OnClickListener with a method reference.
     */
    public interface OnHeaderBackListener {
        void onBack();
    }

    public interface OnHeaderCollectListener {
        void onCollect();
    }

    public interface OnAddListener {
        void onAdd();
    }

    /**
     * Because it extends OnAddListener, an OnHeaderAddListener can be passed straight to
     * setOnAddListener.
     */
    public interface OnHeaderAddListener extends OnAddListener {
    }

    /**
     * text: the search box's text; length: its length.
     */
    public interface OnSearchListener {
        void onSearch(CharSequence text, int length);
    }

    /**
     * Several setters serve one button under the names the screens call.
     */
    public static class HeadViewHelperBuilder {
        private OnClickListener backListener;
        private OnClickListener serviceListener;
        private OnClickListener searchListener;
        private OnClickListener allTagListener;
        private OnClickListener sureListener;
        private OnClickListener clearListener;
        private OnClickListener deleteListener;
        private OnClickListener saveListener;
        private OnClickListener addListener;
        private OnClickListener uploadListener;
        private OnClickListener sendListener;
        private OnClickListener titleListener;
        private OnClickListener collectListener;
        private OnClickListener downloadListener;
        private OnClickListener exitListener;
        private OnClickListener topUpListener;
        private OnClickListener shareListener;
        private OnSearchListener searchSubmitListener;

        public HeadViewHelperBuilder setBackListener(OnHeaderBackListener listener) {
            // Binding a method reference to a null receiver throws NullPointerException right
            // here, so passing null to this setter fails, whereas setters taking an
            // OnClickListener simply store null and HeadView skips the button.
            backListener = listener::onBack;
            return this;
        }

        /**
         * Both aliases delegate to setBackListener and so behave exactly alike, null included.
         */
        public HeadViewHelperBuilder setOnBackListener(OnHeaderBackListener listener) {
            return setBackListener(listener);
        }

        public HeadViewHelperBuilder setOnHeaderBackListener(OnHeaderBackListener listener) {
            return setBackListener(listener);
        }

        // 客服 (模式 9)
        public HeadViewHelperBuilder setContactListener(OnClickListener listener) {
            serviceListener = listener;
            return this;
        }

        // 退出 (模式 9)
        public HeadViewHelperBuilder setLogoutListener(OnClickListener listener) {
            exitListener = listener;
            return this;
        }

        // 搜索图标 (模式 7)
        public HeadViewHelperBuilder setSearchListener(OnClickListener listener) {
            searchListener = listener;
            return this;
        }

        /**
         * Despite its name, this fills searchListener, the same field as setSearchListener.
         */
        public HeadViewHelperBuilder setOnHeaderRightListener(OnClickListener listener) {
            return setSearchListener(listener);
        }

        // 全部标签 (模式 12)
        public HeadViewHelperBuilder setOnRightListener(OnClickListener listener) {
            // This is not the same field as setRightListener below: this one fills allTagListener,
            // that one topUpListener.
            allTagListener = listener;
            return this;
        }

        // 充值记录 (模式 10)
        public HeadViewHelperBuilder setRightListener(OnClickListener listener) {
            topUpListener = listener;
            return this;
        }

        // 搜索框的键盘搜索 (模式 8)
        public HeadViewHelperBuilder setOnSearchListener(OnSearchListener listener) {
            searchSubmitListener = listener;
            return this;
        }

        /**
         * Either name fills searchSubmitListener, which is called with the box's text rather than
         * as a plain click.
         */
        public HeadViewHelperBuilder setSearchTextListener(OnSearchListener listener) {
            return setOnSearchListener(listener);
        }

        public HeadViewHelperBuilder setOnSureListener(OnClickListener listener) {
            sureListener = listener;
            return this;
        }

        // 标题栏的展开/收起 (模式 6)
        public HeadViewHelperBuilder setOnFoldListener(OnClickListener listener) {
            titleListener = listener;
            return this;
        }

        public HeadViewHelperBuilder setOnClearListener(OnClickListener listener) {
            clearListener = listener;
            return this;
        }

        public HeadViewHelperBuilder setDeleteListener(OnClickListener listener) {
            deleteListener = listener;
            return this;
        }

        public HeadViewHelperBuilder setOnDeleteListener(OnClickListener listener) {
            return setDeleteListener(listener);
        }

        // 保存 (模式 4)
        public HeadViewHelperBuilder setOnSaveListener(OnClickListener listener) {
            // This fills saveListener; setSaveListener below fills downloadListener instead.
            saveListener = listener;
            return this;
        }

        // 保存图片: 素材页的下载图标 (模式 11, 13, 15)
        public HeadViewHelperBuilder setSaveListener(OnClickListener listener) {
            // Because this delegates, a later call to setOnDownloadListener replaces what this
            // set, and the reverse.
            return setOnDownloadListener(listener);
        }

        public HeadViewHelperBuilder setOnDownloadListener(OnClickListener listener) {
            downloadListener = listener;
            return this;
        }

        // 添加 (模式 3) 或上传 (模式 5): 只有一个会显示
        public HeadViewHelperBuilder setOnAddListener(OnAddListener listener) {
            // The same converted callback goes into both fields, so add and upload always call one
            // listener, and calling this again replaces both.
            addListener = listener::onAdd;
            uploadListener = addListener;
            return this;
        }

        public HeadViewHelperBuilder setSendListener(OnClickListener listener) {
            sendListener = listener;
            return this;
        }

        public HeadViewHelperBuilder setCollectListener(OnHeaderCollectListener listener) {
            // As with the back setter, a null listener throws here when the method reference is
            // bound.
            collectListener = listener::onCollect;
            return this;
        }

        public HeadViewHelperBuilder setOnCollectListener(OnHeaderCollectListener listener) {
            return setCollectListener(listener);
        }

        public HeadViewHelperBuilder setShareListener(OnClickListener listener) {
            shareListener = listener;
            return this;
        }

        /**
         * Each call returns a fresh helper from the builder's current values, so one builder can
         * produce several helpers.
         */
        public HeadViewHelper build() {
            return new HeadViewHelper(this);
        }
    }
}
