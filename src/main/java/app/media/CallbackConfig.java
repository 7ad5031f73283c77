/*
 * Groups up to eight optional listener callbacks into one object built through a fluent builder.
 * Callers chain the CallbackBuilder setters they need and call build(), which copies each builder
 * field into the matching public field of CallbackConfig. A listener that was never set stays
 * null, so code that fires these callbacks has to null-check each one. The config's fields are
 * public and mutable, so a listener can still be swapped after build().
 */
package app.media;

public class CallbackConfig {
    public Callback callback;
    public SizeChangeListener sizeChangeListener;
    public PageEventListener pageEventListener;
    public ChangeListener changeListener;
    public IndexListener indexListener;
    public StartListener startListener;
    public DotClickListener dotClickListener;
    public SelectListener selectListener;

    /**
     * Copies every builder field; later changes to the builder don't reach a config that has
     * already been built.
     */
    public CallbackConfig(CallbackBuilder builder){
        this.changeListener = builder.changeListener;
        this.indexListener = builder.indexListener;
        this.startListener = builder.startListener;
        this.dotClickListener = builder.dotClickListener;
        this.selectListener = builder.selectListener;
        this.callback = builder.callback;
        this.sizeChangeListener = builder.sizeChangeListener;
        this.pageEventListener = builder.pageEventListener;
    }

    /**
     * Each setter stores one listener and returns the same builder so calls can be chained, and
     * setting one twice keeps the last value.
     */
    public static class CallbackBuilder{

        private Callback callback;
        private ChangeListener changeListener;
        private IndexListener indexListener;
        private StartListener startListener;
        private DotClickListener dotClickListener;
        private SelectListener selectListener;
        private SizeChangeListener sizeChangeListener;
        private PageEventListener pageEventListener;

        public CallbackBuilder setCallback(Callback callback) {
            this.callback = callback;
            return this;
        }

        public CallbackBuilder setIndexListener(IndexListener indexListener){
            this.indexListener = indexListener;
            return this;
        }

        public CallbackBuilder setChangeListener(ChangeListener changeListener){
            this.changeListener = changeListener;
            return this;
        }

        public CallbackBuilder setDotClickListener(DotClickListener dotClickListener){
            this.dotClickListener = dotClickListener;
            return this;
        }

        public CallbackBuilder setStartListener(StartListener startListener){
            this.startListener = startListener;
            return this;
        }

        public CallbackBuilder setSizeChangeListener(SizeChangeListener sizeChangeListener){
            this.sizeChangeListener = sizeChangeListener;
            return this;
        }

        public CallbackBuilder setPageEventListener(PageEventListener pageEventListener){
            this.pageEventListener = pageEventListener;
            return this;
        }

        public CallbackBuilder setSelectListener(SelectListener selectListener){
            this.selectListener = selectListener;
            return this;
        }

        /**
         * Creates a new config on each call, so one builder can produce several configs that share
         * the same listener objects.
         */
        public CallbackConfig build(){
            return new CallbackConfig(this);
        }
    }

    /**
     * Each interface except PageEventListener has a single method, so it can be supplied as a
     * lambda.
     */
    public interface IndexListener {
        void onIndexChanged(int cur);
    }

    public interface ChangeListener {
        void onChanged(int cur);
    }

    public interface Callback {
        void onTriggered();
    }

    public interface DotClickListener {
        void onDotClicked(int cur);
    }

    public interface SizeChangeListener {
        void onSizeChanged(int w, int h);
    }

    public interface StartListener {
        void onStarted();
    }

    /**
     * Has three methods, so it needs a full implementation rather than a lambda.
     */
    public interface PageEventListener {
        void onPageScrolled(int position);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public interface SelectListener {
        void onSelected(int position);
    }
}
