package app.media;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import me.relex.photodraweeview.PhotoDraweeView;

public class ImageLoader {
    public static void loadResImage(SimpleDraweeView imageView, int resId) {

        Uri uri = Uri.parse("res:///" + resId);

        // No old controller is passed, so a new controller replaces the view's current one on each
        // call.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(uri);

        // Animated images start playing as soon as they are set.
        builder.setAutoPlayAnimations(true);

        imageView.setController(builder.build());

    }

    public static void loadUri(SimpleDraweeView imageView, Uri uri) {

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder().setUri(uri);

        builder.setAutoPlayAnimations(true);

        imageView.setController(builder.build());

    }


    public static void loadFile(SimpleDraweeView imageView, String url) {
        Uri uri=Uri.parse("file:///"+(url==null?"":url));
        loadUri(imageView,uri);

    }
    public static void loadResizedImage(SimpleDraweeView imageView, String url, int width) {

        if (url == null) {
            url = "";
        }

        Uri uri;
        // With width 0 or less the URL is used as is.
        if (width > 0) {
            // Only image-host URLs without an existing processing query are changed, and the width
            // is doubled: width 180 requests w_360 with m_lfit.
            if (url.startsWith("https://images.example") && !url.contains("?x-oss-process=")) {
                url = url + "?x-oss-process=image/resize,w_" + (width * 2) + ",m_lfit";
            }
        }
        uri = Uri.parse(url);
        loadUri(imageView, uri);

    }

    public static void loadThumbnail(SimpleDraweeView imageView, String url, int width, int mode) {

        if (url == null) {
            url = "";
        }
        if (url.startsWith("https://images.example")) {
            // Here the resize query is added to every image-host URL, with the width as given,
            // e.g. 200 gives w_200.
            url = url + "?x-oss-process=image/resize,w_" + width;
        }
        Uri uri = Uri.parse(url);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        // Passing the old controller lets Fresco reuse it for the new request.
        builder.setOldController(imageView.getController());
        builder.setAutoPlayAnimations(true);
        builder.setControllerListener(new ControllerListener<ImageInfo>() {
            @Override
            public void onRelease(String id) {

            }

            @Override
            public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

            }

            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                // mode 0 requires LinearLayout.LayoutParams on the view and any other mode
                // RelativeLayout.LayoutParams; the wrong type throws ClassCastException in the
                // cast.
                if (mode == 0) {
                    resizeLinear(imageView,imageInfo.getWidth(), imageInfo.getHeight(), width);
                } else {
                    resizeRelative(imageView,imageInfo.getWidth(), imageInfo.getHeight(), width);
                }
            }

            @Override
            public void onIntermediateImageFailed(String id, Throwable throwable) {

            }

            @Override
            public void onSubmit(String id, Object callerContext) {

            }

            // Failures are ignored, leaving the view's layout params as they were.
            @Override
            public void onFailure(String id, Throwable throwable) {
            }
        });
        imageView.setController(builder.setUri(uri).build());
    }

    public static void loadFillImage(SimpleDraweeView imageView, String url, int w, int h, final boolean fill) {
        if (url == null) {
            url = "";
        }
        // Only with fill set and an image-host URL is a server-side crop requested, e.g. w 300 and
        // h 200 give m_fill,h_200,w_300; other URLs load unchanged.
        Uri uri = Uri.parse(fill&&url.startsWith("https://images.example") ? url + "?x-oss-process=image/resize,m_fill,h_" + h + ",w_" + w : url);
        ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
        // ResizeOptions are applied in every case, so the decoder downsamples toward w by h even
        // for local files.
        ResizeOptions resizeOptions = new ResizeOptions(w, h);
        builder.setResizeOptions(resizeOptions);
        ImageRequest request = builder.build();
        PipelineDraweeControllerBuilder build = Fresco.newDraweeControllerBuilder();
        build.setOldController( imageView.getController());
        build.setImageRequest(request);
        build.setAutoPlayAnimations(true);
        imageView.setController(build.build());
    }

    /**
     * After loading, the image's own size is passed to imageView.update. A null info leaves the view
     * unchanged.
     */
    public static void loadPhotoUri(final PhotoDraweeView imageView, Uri uri) {

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();

        // Unlike the other photo loaders, animations are not set to auto-play here.
        builder.setUri(uri);

        builder.setOldController(imageView.getController());

        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, ImageInfo info, Animatable anim) {
                super.onFinalImageSet(id, info, anim);
                if (info == null) {
                    return;
                }

                imageView.update(info.getWidth(), info.getHeight());
            }
        });

        imageView.setController(builder.build());

    }

    public static void loadPhotoFile(PhotoDraweeView imageView, String file) {
        Uri uri=Uri.parse("file:///"+(file==null?"":file));
        loadPhotoUri(imageView,uri);
    }

    public static void loadRes(SimpleDraweeView imageView, int resId) {
        Uri uri=Uri.parse("res:///"+resId);
        loadUri(imageView,uri);

    }

    public static void loadFileWithRequest(SimpleDraweeView imageView, String filePath) {
        if(filePath==null){
            filePath="";
        }
        Uri uri=Uri.parse(filePath);
        ImageRequestBuilder imageRequestBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        ImageRequest request = imageRequestBuilder.build();
        PipelineDraweeControllerBuilder builder=Fresco.newDraweeControllerBuilder();
        builder.setOldController(imageView.getController());
        builder.setAutoPlayAnimations(true);
        builder.setImageRequest(request);
        imageView.setController(builder.build());
    }

    public static void  loadFileResized(SimpleDraweeView imageView, String filePath, int w, int h) {
        if(filePath==null){
            filePath="";
        }
        Uri uri=Uri.parse("file:///"+filePath);
        ImageRequestBuilder effectiveBuilder = ImageRequestBuilder.newBuilderWithSource(uri);
        effectiveBuilder.setResizeOptions(new ResizeOptions(w,h));
        ImageRequest request = effectiveBuilder.build();
        PipelineDraweeControllerBuilder builder=Fresco.newDraweeControllerBuilder();
        builder.setOldController(imageView.getController());
        builder.setImageRequest(request);
        builder.setAutoPlayAnimations(true);
        imageView.setController(builder.build());
    }

    public static void loadPhotoFileFit(final PhotoDraweeView photoView, String filePath) {

        Uri uri = Uri.parse("file:///" + filePath);

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();

        builder.setUri(uri);
        builder.setAutoPlayAnimations(true);
        builder.setOldController(photoView.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, ImageInfo info, Animatable anim) {
                super.onFinalImageSet(id, info, anim);
               if(info==null) return;
               if(photoView!=null) {
                   photoView.update(info.getWidth(), info.getHeight());
               }
            }
        });

        photoView.setController(builder.build());

    }
    private static void resizeRelative(SimpleDraweeView view,int imageW, int imageH, int w) {
        // The cast requires the view to sit in a RelativeLayout; width is set to w in pixels.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = w;
        // Height keeps the image's aspect ratio at width w: an 800 by 600 image with w 400 gives
        // 600/800*400 = 300. Dividing as float keeps the fraction until the final truncation.
        params.height = (int) ((float) imageH / imageW * w);
        // The resized view is also centered in its RelativeLayout parent.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
    }

    public static void loadPhotoUrl(final PhotoDraweeView photoView, String filePath) {

        // The string is parsed as is, so it must carry its own scheme.
        Uri uri = Uri.parse(filePath);

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();

        builder.setUri(uri);
        builder.setAutoPlayAnimations(true);
        builder.setOldController(photoView.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, ImageInfo info, Animatable anim) {
                super.onFinalImageSet(id, info, anim);
                if (info == null) return;
                if (photoView != null) {
                    // update receives the loaded image's own pixel width and height.
                    photoView.update(info.getWidth(), info.getHeight());
                }
            }
        });

        photoView.setController(builder.build());

    }
    private static void resizeLinear(SimpleDraweeView view, int imageW, int imageH, int w) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = w;
        // Same aspect-ratio height as resizeRelative, but with no centering rule.
        params.height = (int) ((float) imageH / imageW * w);
        view.setLayoutParams(params);
    }
    public static void loadPhotoUrlLinear(final PhotoDraweeView photoView, String filePath) {

        // Builds the same controller as loadPhotoUrl, with the final size passed to update; none
        // of its steps touches layout params.
        Uri uri = Uri.parse(filePath);

        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();

        builder.setAutoPlayAnimations(true);
        builder.setUri(uri);
        builder.setOldController(photoView.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {

            @Override
            public void onFinalImageSet(String id, ImageInfo info, Animatable anim) {
                super.onFinalImageSet(id, info, anim);
                if (info == null) return;
                if (photoView != null) {
                    photoView.update(info.getWidth(), info.getHeight());
                }
            }
        });

        photoView.setController(builder.build());

    }

}
