package app.media;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.facebook.drawee.view.SimpleDraweeView;

import d.c.g.b.a.c_2;
import d.c.g.b.a.e_2;
import d.c.g.d.b_2;
import d.c.g.d.d_2;
import d.c.i.j.h_2;

import me.relex.photodraweeview.PhotoDraweeView;

public class ImageLoader {
    public static void loadResImage(SimpleDraweeView imageView, int resId) {

        Uri uri = Uri.parse("res:///" + resId);

        b_2 builder = c_2.a().a(uri);

        builder.a(true);

        imageView.setController(((e_2) builder).a());

    }

    public static void loadUri(SimpleDraweeView imageView, Uri uri) {

        b_2 builder = c_2.a().a(uri);

        builder.a(true);

        imageView.setController(((e_2) builder).a());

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
        // The size parameter is added only for a positive width, only for URLs with the checked
        // prefix, and only when no x-oss-process parameter is present, so it never stacks. It asks
        // for twice the width: width 180 gives w_360,m_lfit.
        if (width > 0) {
            if (url.startsWith("https://images.example") && !url.contains("?x-oss-process=")) {
                url = url + "?x-oss-process=image/resize,w_" + (width * 2) + ",m_lfit";
            }
        }
        uri = Uri.parse(url);
        loadUri(imageView, uri);

    }

    /**
     * mode 0 requires LinearLayout.LayoutParams on the view and any other mode requires
     * RelativeLayout.LayoutParams, or the cast in the resize helper fails. For prefixed URLs, url
     * must not already carry a query string.
     */
    public static void loadThumbnail(SimpleDraweeView imageView, String url, int width, int mode) {

        if (url == null) {
            url = "";
        }
        if (url.startsWith("https://images.example")) {
            url = url + "?x-oss-process=image/resize,w_" + width;
        }
        Uri uri = Uri.parse(url);
        e_2 builder = c_2.a();
        builder.a_6(imageView.getController());
        builder.a(true);
        builder.a(new d_2<h_2>() {
            @Override
            public void a(String id) {

            }

            @Override
            public void a(String id, h_2 imageInfo) {

            }

            @Override
            public void a(String id, h_2 imageInfo, Animatable animatable) {
                if (mode == 0) {
                    // Once the image size is known, the view takes the given width and a height
                    // that keeps the image's aspect ratio.
                    resizeLinear(imageView,imageInfo.getWidth(), imageInfo.getHeight(), width);
                } else {
                    resizeRelative(imageView,imageInfo.getWidth(), imageInfo.getHeight(), width);
                }
            }

            @Override
            public void a(String id, Throwable throwable) {

            }

            @Override
            public void b(String id, Object callerContext) {

            }

            @Override
            public void b(String id, Throwable throwable) {
            }
        });
        imageView.setController(builder.a(uri).a());
    }

    public static void loadFillImage(SimpleDraweeView imageView, String url, int w, int h, final boolean fill) {
        if (url == null) {
            url = "";
        }
        // The fill crop parameter is added only when fill is set and the URL has the prefix. The
        // w×h resize options apply in every case.
        Uri uri = Uri.parse(fill&&url.startsWith("https://images.example") ? url + "?x-oss-process=image/resize,m_fill,h_" + h + ",w_" + w : url);
        d.c.i.m.c_2 builder = d.c.i.m.c_2.b(uri);
        d.c.i.d.e_2 resizeOptions = new d.c.i.d.e_2(w, h);
        builder.a(resizeOptions);
        d.c.i.m.b_2 request = builder.a();
        e_2 build = c_2.a();
        build.a_6( imageView.getController());
        build.b(request);
        build.a(true);
        imageView.setController(build.a());
    }

    /**
     * After loading, the image's own size is passed to imageView.a. A null info leaves the view
     * unchanged.
     */
    public static void loadPhotoUri(final PhotoDraweeView imageView, Uri uri) {

        e_2 builder = c_2.a();

        builder.a(uri);

        builder.a_6(imageView.getController());

        builder.a(new d.c.g.d.c_2<h_2>() {

            @Override
            public void a(String id, h_2 info, Animatable anim) {
                super.a(id, info, anim);
                if (info == null) {
                    return;
                }

                imageView.a(info.getWidth(), info.getHeight());
            }
        });

        imageView.setController(builder.a());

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
        // Unlike loadFile, the path is parsed as given, so it must carry its own scheme.
        Uri uri=Uri.parse(filePath);
        d.c.i.m.c_2 imageRequestBuilder = d.c.i.m.c_2.b(uri);
        d.c.i.m.b_2 request = imageRequestBuilder.a();
        e_2 builder=c_2.a();
        builder.a_6(imageView.getController());
        builder.a(true);
        builder.b(request);
        imageView.setController(builder.a());
    }

    public static void  loadFileResized(SimpleDraweeView imageView, String filePath, int w, int h) {
        if(filePath==null){
            filePath="";
        }
        // Same as loadFile, plus w×h resize options on the request.
        Uri uri=Uri.parse("file:///"+filePath);
        d.c.i.m.c_2 effectiveBuilder = d.c.i.m.c_2.b(uri);
        effectiveBuilder.a(new d.c.i.d.e_2(w,h));
        d.c.i.m.b_2 request = effectiveBuilder.a();
        e_2 builder=c_2.a();
        builder.a_6(imageView.getController());
        builder.b(request);
        builder.a(true);
        imageView.setController(builder.a());
    }

    public static void loadPhotoFileFit(final PhotoDraweeView photoView, String filePath) {

        // A null filePath is not replaced here, so the URI text ends in "null".
        Uri uri = Uri.parse("file:///" + filePath);

        e_2 builder = c_2.a();

        builder.a(uri);
        builder.a(true);
        builder.a_6(photoView.getController());
        builder.a(new d.c.g.d.c_2<h_2>() {

            @Override
            public void a(String id, h_2 info, Animatable anim) {
                super.a(id, info, anim);
               if(info==null) return;
               if(photoView!=null) {
                   photoView.a(info.getWidth(), info.getHeight());
               }
            }
        });

        photoView.setController(builder.a());

    }
    private static void resizeRelative(SimpleDraweeView view,int imageW, int imageH, int w) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.width = w;
        // A 600×400 image at w=300 gets height 200. With imageW 0 the float division gives
        // infinity, or NaN if imageH is also 0, and the cast turns these into Integer.MAX_VALUE or
        // 0.
        params.height = (int) ((float) imageH / imageW * w);
        // Also centers the view in its RelativeLayout parent.
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(params);
    }

    public static void loadPhotoUrl(final PhotoDraweeView photoView, String filePath) {

        // The path is parsed as given, without a file scheme. A null info skips the size update.
        Uri uri = Uri.parse(filePath);

        e_2 builder = c_2.a();

        builder.a(uri);
        builder.a(true);
        builder.a_6(photoView.getController());
        builder.a(new d.c.g.d.c_2<h_2>() {

            @Override
            public void a(String id, h_2 info, Animatable anim) {
                super.a(id, info, anim);
                if (info == null) return;
                if (photoView != null) {
                    photoView.a(info.getWidth(), info.getHeight());
                }
            }
        });

        photoView.setController(builder.a());

    }
    private static void resizeLinear(SimpleDraweeView view, int imageW, int imageH, int w) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
        params.width = w;
        // Same height rule as resizeRelative, without centering.
        params.height = (int) ((float) imageH / imageW * w);
        view.setLayoutParams(params);
    }
    public static void loadPhotoUrlLinear(final PhotoDraweeView photoView, String filePath) {

        Uri uri = Uri.parse(filePath);

        e_2 builder = c_2.a();

        builder.a(true);
        builder.a(uri);
        builder.a_6(photoView.getController());
        builder.a(new d.c.g.d.c_2<h_2>() {

            @Override
            public void a(String id, h_2 info, Animatable anim) {
                super.a(id, info, anim);
                if (info == null) return;
                if (photoView != null) {
                    photoView.a(info.getWidth(), info.getHeight());
                }
            }
        });

        photoView.setController(builder.a());

    }

}
