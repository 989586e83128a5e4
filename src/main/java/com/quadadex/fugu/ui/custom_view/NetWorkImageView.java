/*
 * Shows an image named by a path string, loaded only once the view has a size, scaled to that size
 * and cached in the shared soft-reference cache under the path plus width and height.
 * startLoadImage records the path; startLoadImageByPath, run right away or on the first size
 * change, cancels pending work, tries the cache, then picks a loader from the path's shape: a URL
 * goes through a FileGetRequest whose downloaded file LoadBitmapTask decodes, an asset or file
 * path goes straight to LoadBitmapTask, and anything else is parsed as a resource id.
 * LoadBitmapTask decodes off the main thread, caches the result and, in onPostExecute, records
 * finishLoadPath and shows the bitmap with an optional fade. loadPath, finishLoadPath, the current
 * request and the current task are shared state that each new load cancels or replaces.
 */
package com.quadadex.fugu.ui.custom_view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.quadadex.fugu.R;
import com.quadadex.fugu.utils.BitmapLoader;
import com.quadadex.fugu.utils.SoftReferenceCacheManager;
import com.brivevik.framework.controllers.request.FileGetRequest;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

public class NetWorkImageView extends ImageView {
    private String                  loadPath;
    /**
     * Path or URL of the last bitmap a LoadBitmapTask delivered; startLoadImageByPath skips a
     * reload when it equals loadPath, and changeLoadImage(null) clears it.
     */
    private String                  finishLoadPath;
    /**
     * JPEG/PNG quality passed to BitmapLoader.onLoadBitmap; setImageCompressValue keeps it within
     * 10..100.
     */
    private int                     imageCompressValue      = 80;
    /**
     * Latest decode task; cancelLoadImage cancels it before each new load.
     */
    private LoadBitmapTask          loadBitmapTask;
    private OnDownLoadImageListener onDownLoadImageListener;
    /**
     * Pending download, or null; cancelLoadImage detaches its listener.
     */
    private FileGetRequest          currentImageRequest;
    private Drawable                defaultDrawable;
    /**
     * Chooses between the fade in setImageBitmapByAnim and a plain swap through changeLoadImage.
     */
    private boolean                 isHasAnim;

    //=======================================
    // CONSTRUCTION
    //=======================================

    public NetWorkImageView(final Context context) {
        super(context);
        initView(context, null);
    }

    public NetWorkImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public NetWorkImageView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        initView(context, attrs);
    }

    /**
     * The default drawable comes from the defaultDrawable attribute and is shown as the
     * background. Fade-in is on unless setHasAnim(false) is called.
     */
    private void initView(final Context context, final AttributeSet attrs) {
        if (attrs != null) {
            final TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NetWorkImageView);
            setDefaultDrawable(a.getDrawable(R.styleable.NetWorkImageView_defaultDrawable));
            a.recycle();
        }
        isHasAnim = true;
    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Stays false until the first size change; until then startLoadImage only stores the path,
     * because getWidth and getHeight would still be 0 in cache keys and decode sizes.
     */
    boolean isViewShow = false;
    @Override
    protected void onSizeChanged(final int w, final int h, final int oldw, final int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        //保证这里是大小确定后再加载的，所以再这里做网络请求并将结果缩放到ImageView的大小
        isViewShow = true;
        startLoadImageByPath();
    }

    /**
     * Example: "a.jpg", 200, 100 gives "a.jpg&width=200,height=100", so the same path at another
     * size is a separate cache entry.
     */
    private static String getLruCacheKey(String path, int width, int height) {
        return path + "&width=" + width + ",height=" + height;
    }

    private String getLruCacheKey(String path) {
        return getLruCacheKey(path, getWidth(), getHeight());
    }

    private void startLoadImageByPath() {
        // Runs first so a result from the previous path cannot reach this view after the switch.
        cancelLoadImage();
        if (TextUtils.isEmpty(loadPath)) {
            // An empty path only clears the image; loadPath and the background are left as they
            // are.
            setImageBitmap(null);
            return;
        }
        // A cache hit shows the bitmap at once, removes the background and sends no listener
        // events.
        Bitmap bitmap = SoftReferenceCacheManager.getSoftReferenceCacheManager().get(getLruCacheKey(loadPath));
        if (bitmap != null) {
            changeLoadImage(bitmap);
            return;
        }
        // Reached on a cache miss while this path's bitmap is already showing, for example after a
        // resize whose new size key misses; the shown bitmap is kept.
        if (loadPath.equals(finishLoadPath)) return;
        // Clears the previous bitmap so it is not shown while the new one loads.
        setImageBitmap(null);

        if (loadPath.indexOf("http") >= 0) {
            requestImage();
        } else if (loadPath.indexOf("assets://") == 0) {
            loadBitmapByAssets(loadPath);
            if (onDownLoadImageListener != null) onDownLoadImageListener.onStarted();
        } else if (loadPath.indexOf(File.separator) >= 0) {
            loadBitmapByPath(loadPath, loadPath);
            if (onDownLoadImageListener != null) onDownLoadImageListener.onStarted();
        } else {
            try {
                // Expects a decimal resource id such as String.valueOf(R.drawable.icon); a
                // non-numeric string throws, is ignored and leaves the image empty.
                setImageResource(Integer.valueOf(loadPath));
            } catch (Exception e) {}
        }
    }

    /**
     * An empty path stops a pending load, clears the image, forgets both paths and shows the
     * default background. Passing the current path again does nothing, even if its load failed.
     */
    public void startLoadImage(final String path) {
        if (TextUtils.isEmpty(path)) {
            cancelLoadImage();
            // Clearing both paths here means the next non-empty path is never taken as already
            // loaded.
            changeLoadImage(null);
            return;
        }
        if (path.equals(loadPath)) return;
        this.loadPath = path;
        // Shows the default background again, since changeLoadImage removes it whenever it shows a
        // bitmap.
        setDefaultDrawable(defaultDrawable);
        // Before the first size change the path is only stored; onSizeChanged starts the load.
        if (isViewShow) startLoadImageByPath();
    }

    private void cancelLoadImage() {
        if (currentImageRequest != null) {
            // Only the listener is removed, so a download that finishes later never reaches
            // requestSuccess.
            currentImageRequest.setOnFileGotListener(null);
            currentImageRequest = null;
        }
        // A cancelled AsyncTask runs no onPostExecute, so the cancelled load reports no onFinish.
        if (loadBitmapTask != null) loadBitmapTask.cancel(true);
    }

    /**
     * Both listeners carry the URL they were created for, so requestSuccess can tell a late result
     * from the current one.
     */
    private void requestImage() {
        currentImageRequest = new FileGetRequest(getContext(), loadPath);
        OnFileGotListenerAdapter onFileGotListenerAdapter = new OnFileGotListenerAdapter() {
            @Override
            public void onFileGot(String filePath, Exception e) {
                super.onFileGot(filePath, e);
                // getUrl gives the URL stored at setUrl, not the current loadPath, which is what
                // lets requestSuccess spot a stale download.
                requestSuccess(filePath, getUrl());
            }
        };
        onFileGotListenerAdapter.setUrl(loadPath);
        currentImageRequest.setOnFileGotListener(onFileGotListenerAdapter);
        OnProgressListenerAdapter onProgressListenerAdapter = new OnProgressListenerAdapter() {
            @Override
            public void onProgress(com.brivevik.framework.controllers.connect.RequestStatus status, int progress) {
                // Progress is forwarded only for the STARTING_PROGRESS status.
                if (status == com.brivevik.framework.controllers.connect.RequestStatus.STARTING_PROGRESS) {
                    if (onDownLoadImageListener != null)
                        onDownLoadImageListener.onProgress(getUrl(), progress);
                }
            }
        };
        onProgressListenerAdapter.setUrl(loadPath);
        currentImageRequest.setOnProgressListener(onProgressListenerAdapter);
        currentImageRequest.startRequest();
        if (onDownLoadImageListener != null) onDownLoadImageListener.onStarted();
    }

    private void requestSuccess(String filePath, String url) {
        // A stale or cleared path still reports onFinish but is not decoded.
        if (loadPath == null || !loadPath.equals(url)) {
            if (onDownLoadImageListener != null) onDownLoadImageListener.onFinish();
            return;
        }
        // The downloaded file is decoded, but the cache key and finishLoadPath use the URL, so a
        // later cache lookup by URL finds it.
        loadBitmapByPath(filePath, url);
    }

    private void loadBitmapByAssets(String path) {
        if (path == null) return;
        // The size is taken now and used in the cache key; the asset decode itself does not scale
        // to it.
        loadBitmapTask = new LoadBitmapTask(getWidth(), getHeight());
        loadBitmapTask.setAssetManager(getContext().getAssets());
        // The asset path serves as both the file to read and the cache key.
        loadBitmapTask.execute(path, path);
    }

    private void loadBitmapByPath(String path, String url) {
        if (path == null) {
            if (onDownLoadImageListener != null) onDownLoadImageListener.onFinish();
            return;
        }
        loadBitmapTask = new LoadBitmapTask(getWidth(), getHeight());
        loadBitmapTask.execute(path, url);
    }

    /**
     * Decodes one bitmap in the background, stores it in the cache under the key from params[1]
     * and the size given at construction, and shows it on the main thread.
     */
    private class LoadBitmapTask extends AsyncTask<String, Integer, Bitmap> {
        private AssetManager assetManager;
        private int          width          = 0;
        private int          height         = 0;
        private String       path;
        private String       url;

        public void setAssetManager(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        private LoadBitmapTask(int width, int height) {
            this.width = width;
            this.height = height;
            this.assetManager = null;
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // params[0] is what to read; params[1] is the cache key and the value recorded in
            // finishLoadPath.
            path = params[0];
            url = params[1];
            if (assetManager != null) {
                int startIndex = "assets://".length();
                String assetPath = path.substring(startIndex);
                try {
                    InputStream inputStream = assetManager.open(assetPath);
                    SoftReferenceCacheManager.getSoftReferenceCacheManager().put(getLruCacheKey(url, width, height), BitmapFactory.decodeStream(inputStream));
                    inputStream.close();
                    return SoftReferenceCacheManager.getSoftReferenceCacheManager().get(getLruCacheKey(url, width, height));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                // Takes the text after the last dot: "/sdcard/x.photo.jpg" gives "jpg"; a path
                // with no dot yields the whole path, and "JPG" matches no branch, so both end up
                // returning null.
                String postfix = path.substring(path.lastIndexOf(".") + 1, path.length());
                if (postfix.equals("jpg") || postfix.equals("png")) {
                    SoftReferenceCacheManager.getSoftReferenceCacheManager().put(getLruCacheKey(url, width, height), BitmapLoader.onLoadBitmap(path, width, height, imageCompressValue));
                    return SoftReferenceCacheManager.getSoftReferenceCacheManager().get(getLruCacheKey(url, width, height));
                } else if (postfix.equals("mp4")) {
                    // The video frame is cached under the view-size key, though no width or height
                    // is passed to the loader.
                    SoftReferenceCacheManager.getSoftReferenceCacheManager().put(getLruCacheKey(url, width, height), BitmapLoader.onLoadBitmapByVideo(path, -1));
                    return SoftReferenceCacheManager.getSoftReferenceCacheManager().get(getLruCacheKey(url, width, height));
                }
            }
            // Null after an IOException or an unknown extension; onPostExecute then only reports
            // onFinish.
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            super.onPostExecute(result);
            // Runs before the null check so listeners hear onFinish even when nothing was decoded.
            if (onDownLoadImageListener != null) onDownLoadImageListener.onFinish();
            if (result == null) return;
            // Set only on success, so a failed decode is not treated as already loaded.
            finishLoadPath = url;
            setImageBitmapByAnim(result);
        }
    }

    /**
     * Null goes through changeLoadImage, which also clears both paths and restores the default
     * background.
     */
    public void setImageBitmapByAnim(Bitmap bitmap) {
        if (bitmap == null) {
            changeLoadImage(bitmap);
            return;
        }
        if (!isHasAnim) {
            changeLoadImage(bitmap);
            return;
        }
        // Fades the drawable's alpha from 0 to 255 over 500 ms (animated value 0.5 gives alpha
        // 127); the background is not removed on this path.
        setImageBitmap(bitmap);
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "", 0, 1f);
        objectAnimator.setDuration(500);
        objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                // The image may be cleared while the fade is still running.
                if (getDrawable() == null) return;
                getDrawable().setAlpha((int) (255 * value));
                postInvalidate();
            }
        });
        objectAnimator.start();
    }

    /**
     * A non-null bitmap replaces the default background; null restores it and forgets both paths.
     */
    private void changeLoadImage(Bitmap bitmap) {
        setImageBitmap(bitmap);
        if (bitmap == null) {
            loadPath = null;
            finishLoadPath = null;
            setBackgroundDrawable(defaultDrawable);
        } else setBackgroundDrawable(null);
    }

    //=======================================
    // GETTER / SETTER
    //=======================================

    public void setDefaultDrawable(Drawable defaultDrawable) {
        this.defaultDrawable = defaultDrawable;
        // Applied immediately as the background, whether or not a bitmap is showing.
        this.setBackgroundDrawable(this.defaultDrawable);
    }

    public void setDefaultDrawableRes(int defaultDrawableRes) {
        setDefaultDrawable(getResources().getDrawable(defaultDrawableRes));
    }

    /**
     * 设置压缩率
     *
     * @param imageCompressValue 范围在10-100
     */
    public void setImageCompressValue(int imageCompressValue) {
        // Example: 5 becomes 10, 150 becomes 100.
        if (imageCompressValue < 10) this.imageCompressValue = 10;
        else if (imageCompressValue > 100) this.imageCompressValue = 100;
        else this.imageCompressValue = imageCompressValue;
    }

    public void setOnDownLoadImageListener(OnDownLoadImageListener onDownLoadImageListener) {
        this.onDownLoadImageListener = onDownLoadImageListener;
    }

    public void setHasAnim(boolean flag) {
        isHasAnim = flag;
    }

    /**
     * onStarted follows the start of a network, asset or file load and onProgress comes only from
     * downloads; cache hits and resource ids send nothing.
     */
    public interface OnDownLoadImageListener {
        void onStarted();

        void onFinish();

        void onProgress(String path, int progress);
    }
}
