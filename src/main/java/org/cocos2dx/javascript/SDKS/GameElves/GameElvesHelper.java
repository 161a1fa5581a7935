/*
 * Hosts an H5 page in a WebView laid over the game layout and relays events both ways. Native code
 * calls publishEvent, which runs window.dispatchAppEvent in the page, and the page calls
 * appInterface.dispatchH5Event, which reaches the registered H5EventListener on the UI thread.
 * init must run before openWebView, since openWebView uses the stored activity and layout;
 * closeWebView tears down the views, and destroy also releases the download manager. File inputs
 * in the page go through a camera-or-album dialog, and the activity must forward onActivityResult
 * and onRequestPermissionsResult here so the pending WebView callbacks get answered. Long-pressing
 * an image offers to save it through MyDownloadManager, and fullscreen page video is shown in a
 * black holder over the window.
 */
package org.cocos2dx.javascript.SDKS.GameElves;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.UUID;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKS.AndroidBug5497Workaround;
import org.cocos2dx.javascript.SDKS.javaBridge;
import org.json.JSONObject;

/**
 * Owns at most one page at a time; its view fields are set by openWebView and cleared by
 * closeWebView.
 */
public class GameElvesHelper {

    /**
     * The request codes below must stay distinct, because both result handlers route purely by
     * their value.
     */
    private final String TAG = "GameElvesHelper";
    //选择图片调用
    private final static int REQUEST_CODE_ALBUM = 1;
    //拍照调用
    private final static int REQUEST_CODE_CAMERA = 2;
    //请求摄像头权限
    private final static int REQUEST_CODE_PERMISSION_CAMERA = 3;
    //写入SD卡权限
    private static final int REQUEST_EXTERNAL_STORAGE = 4;
    //webView的拍照路径
    private String mCurrentPhotoPath;
    //保存最后一次拍照路径,用于删除最后一张图片
    private String mLastPhotoPath;

    /**
     * Pending callback from the single-URI openFileChooser path; it is answered once, then
     * cleared, by onActivityResult, onRequestPermissionsResult or a dialog cancel.
     */
    private ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser; it takes an array and follows the same
     * answer-once-then-null rule as uploadMessage.
     */
    private ValueCallback<Uri[]> uploadMessageAboveL;

    //用于删除上一次拍照产生的图片后再重新拍照
    private Thread mThread;
    /**
     * Created with the WebView and nulled on close; the photo-deletion thread reads it once, so a
     * thread finishing after close does not start the camera.
     */
    private Handler mHandler;

    /**
     * Single listener; registerListener replaces any earlier one, and while it is null page events
     * are dropped.
     */
    private H5EventListener _listener = null;

    /**
     * Held from init until destroy; every dialog, permission request and activity start goes
     * through it.
     */
    private AppActivity _context;

    // 用于保存webView打开前发布的事件
    private EventArgs saveEventArgs;

    /**
     * Non-null exactly while a page is open; openWebView refuses a second open, and publishEvent
     * queues events while it is null.
     */
    private WebView webView;
    /**
     * Black backdrop placed beneath the WebView; it stays invisible until the opened URL finishes
     * loading.
     */
    private SurfaceView blockView;
    private FrameLayout sLayout;
    /**
     * URL that was opened; the load-finish and HTTP-error checks compare request URLs against it
     * by exact string equality.
     */
    private String mUrl;
    //视频播放相关
    private CustomViewCallback customViewCallback;
    /**
     * Set together with customViewCallback while page video is fullscreen; non-null means a
     * fullscreen view is showing.
     */
    private View customView;
    private FrameLayout fullscreenContainer;
    private static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Must run before openWebView; it stores the activity and the parent layout and initialises
     * the download manager used for saved images.
     */
    public void init(AppActivity context, FrameLayout sLayout) {
        this.sLayout = sLayout;
        this._context = context;
        Log.d(TAG, "init");
        MyDownloadManager.getInstance().init(_context);
    }

    /**
     * closeWebView runs first because it still needs the layout and the activity; nulling them
     * earlier would make the view removals throw.
     */
    public void destroy() {
        this.closeWebView();
        MyDownloadManager.getInstance().destroy();
        this.sLayout = null;
        this._context = null;
    }

    /**
     * Builds the backdrop, the WebView and its clients, sizes the view for the orientation, loads
     * the URL and then flushes any event queued while no page was open. A call while a page is
     * already open is ignored.
     */
    public void openWebView(String url) {
        Log.d(TAG, "openWebView url " + url);
        if (webView != null) {
            Log.d(TAG, "游戏精灵不允许重复打开");
            return;
        }
        mUrl = url;
        // Added before the WebView, so it sits below it in the FrameLayout's drawing order.
        blockView = new SurfaceView(_context);
        blockView.setZOrderMediaOverlay(false);
        blockView.setZOrderOnTop(false);
        blockView.setBackgroundColor(Color.BLACK);
        blockView.setVisibility(View.INVISIBLE);//隐藏
        FrameLayout.LayoutParams blockLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        sLayout.addView(blockView, blockLayoutParams);
        webView = new WebView(_context);
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.requestFocus();
        // Exposes this object to page scripts as window.appInterface; only methods marked
        // @JavascriptInterface, here dispatchH5Event, are callable.
        webView.addJavascriptInterface(this, "appInterface");// 授权并提供js调用的接口名
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                Log.d(TAG, "onShowFileChooser");
                // Returning true commits to answering filePathCallback; the dialog and the result
                // handlers do so with a URI or null.
                uploadMessageAboveL = filePathCallback;
                uploadPicture();
                return true;
            }

            // Legacy single-URI chooser entry point; it stores uploadMessage instead of the array
            // callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                Log.d(TAG, "openFileChooser");
                uploadMessage = uploadMsg;
                uploadPicture();
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                showCustomView(view,callback);
            }

            @Override
            public void onHideCustomView() {
                hideCustomView();
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int errorCode = error.getErrorCode();
                    CharSequence description = error.getDescription();
                    Log.d(TAG, "onReceivedError errCode:" + errorCode + " desc:" + description);
                }
                // Sub-resource failures are only logged; a failed main-frame load closes the whole
                // page.
                if (request.isForMainFrame()) {
                    closeWebView();
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                int statusCode = errorResponse.getStatusCode();
                Log.d(TAG, "onReceivedHttpError " + request.getUrl().getPath() + " statusCode:" + statusCode);

                // The page closes only when the exact opened URL answers 404 or 500; other
                // statuses and other resources are just logged.
                if (request.getUrl().toString().equals(mUrl)) {
                    if (HttpURLConnection.HTTP_NOT_FOUND == statusCode || HttpURLConnection.HTTP_INTERNAL_ERROR == statusCode) {
                        closeWebView();
                        return;
                    }
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                Log.d(TAG, "onPageFinished url:" + url + " mUrl:" + mUrl);
                // A redirect to a different URL never matches, so the listener is not told and the
                // backdrop stays hidden.
                if (url.equals(mUrl)) {
                    if (_listener != null) {
                        _listener.loadFinish();
                    }
                    blockView.setVisibility(View.VISIBLE);//显示
                }
            }
        });

        // A long press on an image or an image link shows a one-item save dialog and consumes the
        // press; other targets return false and get default handling.
        webView.setOnLongClickListener(v -> {
            WebView.HitTestResult result = webView.getHitTestResult();//获取当前点击区域的信息
            Log.d(TAG, "long click type:" + result.getType() + " extra:" + result.getExtra());
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {
                new AlertDialog.Builder(_context).setItems(new String[]{"保存图片"}, (dialog, which) -> {
                    String pictureUrl = (String) result.getExtra();
                    Log.d(TAG, "picture url: " + pictureUrl);
                    if (which == 0) {
                        // Without write permission the URL is parked in mSavePic and downloaded
                        // only after onRequestPermissionsResult sees both storage permissions
                        // granted.
                        if (verifyStoragePermissions()) {
                            MyDownloadManager.getInstance().addDownloadTask(pictureUrl);
                        } else {
                            mSavePic = pictureUrl;
                        }
                    }
                }).show();
                return true;
            }
            return false;
        });
        // Receives the empty message posted after the previous photo is deleted, then launches the
        // camera on the looper of the thread that ran openWebView.
        mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                takePhoto();
            }
        };

        // Remote debugging is enabled only when javaBridge reports a debug build.
        if (javaBridge.isApkDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);//开启chrome://inspect调试
        }

        WebSettings webSettings = webView.getSettings();
        // 确保 JavaScript 处理程序可以正常运行
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);

        // On key-down, Back walks the page history first and closes the page once there is nothing
        // to go back to; the event is consumed either way, and all other keys return false.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Log.d(TAG, "action: " + event.getAction() + "keyCode: " + keyCode);
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (webView.canGoBack()) {    //表示按返回键时的操作

                        webView.goBack();   //后退
                    } else {
                        closeWebView();
                    }
                    return true;    //已处理
                }
                return false;
            }

        });

        // Before the layout has been measured both sizes are 0, so isPortrait is false and the
        // full-screen landscape parameters are used.
        boolean isPortrait = sLayout.getMeasuredWidth() < sLayout.getMeasuredHeight();
        Log.d(TAG, "sLayout.getMeasuredWidth() " + sLayout.getMeasuredWidth() + " sLayout.getMeasuredHeight() " + sLayout.getMeasuredHeight() + "javaBridge.getNotchScreenWidth() " + javaBridge.getNotchScreenWidth());
        // In portrait the page is shortened by the notch size and pushed down by the same amount;
        // for example, a 1080x2340 layout with a notch of 80 gives a 1080x2260 view at top margin
        // 80.
        ViewGroup.MarginLayoutParams layoutParams = isPortrait ?
                new ViewGroup.MarginLayoutParams(sLayout.getMeasuredWidth(), sLayout.getMeasuredHeight() - javaBridge.getNotchScreenWidth()) : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isPortrait) {
            layoutParams.topMargin = javaBridge.getNotchScreenWidth();
        }

        sLayout.addView(webView, layoutParams);
        webView.loadUrl(url);

        // 发送webView打开前保存的事件
        if (saveEventArgs != null) {
            // The queued event is replayed right after loadUrl; delivery still waits for
            // publishEvent's one-second delay.
            publishEvent(saveEventArgs.eventName, saveEventArgs.eventArgs);
            saveEventArgs = null;
        }

        // Attaches the WebView to AndroidBug5497Workaround; closeWebView removes it again.
        AndroidBug5497Workaround.getInstance(_context).setListener(webView);

    }

    /**
     * With no page open, the event is stored and replayed by openWebView; only the latest one is
     * kept, because each call overwrites saveEventArgs. Otherwise the script runs 1000 ms later on
     * the UI thread.
     */
    public void publishEvent(String event, JSONObject data) {
        if (webView == null) {
            Log.d(TAG, "publishEvent saveEventArgs event: " + event + " data: " + data.toString());
            saveEventArgs = new EventArgs();
            saveEventArgs.eventName = event;
            saveEventArgs.eventArgs = data;
            return;
        }
        Log.d(TAG, "publishEvent event: " + event);
        webView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The page may have closed during the delay.
                if (webView == null) {
                    return;
                }
                // js 代码，参数转义为字符串字面量
                String js = "javascript:window.dispatchAppEvent(" + JSONObject.quote(event) + ", " + JSONObject.quote(data.toString()) + ")";
                webView.evaluateJavascript(js, new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        Log.d(TAG, "evaluateJavascript onReceiveValue " + value);
                    }
                });
            }
        }, 1000);
    }


    // 给H5调用
    @JavascriptInterface
    public void dispatchH5Event(String eventName, String data) {
        // Page calls arrive on a WebView background thread, so the work moves to the UI thread
        // before the listener is touched. Malformed JSON leaves jsonData as an empty object, and
        // the listener still fires with {}.
        _context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonData = new JSONObject();
                try {
                    jsonData = new JSONObject(data);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                Log.d(TAG, jsonData.toString());
                if (getListener() != null) {
                    getListener().listen(eventName, jsonData);
                }
            }
        });
    }

    /**
     * The view teardown is guarded by null checks, so a repeat call only redoes the workaround
     * removal and hideCustomView. Clearing saveEventArgs drops any event queued before an open.
     */
    public void closeWebView() {
        Log.d(TAG, "closeWebView");
        // 清除保存的事件
        saveEventArgs = null;
        AndroidBug5497Workaround.getInstance(_context).removeListener();

        if (webView != null) {
            sLayout.removeView(webView);
            webView.destroy();
            webView = null;
            // Nulling mHandler keeps an in-flight photo-deletion thread from starting the camera
            // after close.
            mThread = null;
            mHandler = null;
        }
        if (blockView != null) {
            sLayout.removeView(blockView);
            blockView = null;
        }
        hideCustomView();
    }

    public boolean isWebViewShowing() {
        return webView != null;
    }

    public H5EventListener getListener() {
        return _listener;
    }

    public void registerListener(H5EventListener listener) {
        this._listener = listener;
    }

    /**
     * Must be forwarded from the activity. It answers whichever chooser callback is pending, once,
     * and then clears it; other request codes are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult requestCode: " + requestCode + " resultCode:" + resultCode);
        // 根据requestCode来区分请求类型，采用webview重写后自带的回调
        if (requestCode == REQUEST_CODE_ALBUM || requestCode == REQUEST_CODE_CAMERA) {
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }

            // A cancelled or failed pick still answers with null, so no callback is left pending.
            if (resultCode != Activity.RESULT_OK) {
                //失败时也回传空值
                if (null != uploadMessage) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
                return;
            }

            Uri result = null;
            switch (requestCode) {
                case REQUEST_CODE_ALBUM: {
                    //选择的图片路径
                    if (null != data) {
                        //选择图片
                        result = data.getData();
                    }
                    break;
                }
                case REQUEST_CODE_CAMERA: {
                    // The camera result is read from the path that takePhoto stored, not from
                    // data, because EXTRA_OUTPUT was set and the camera writes the file there.
                    if (!TextUtils.isEmpty(mCurrentPhotoPath)) {
                        //创建文件，并提供Uri
                        File file = new File(mCurrentPhotoPath);
                        Uri contentUri = Uri.fromFile(file);
                        //通知系统相册刷新
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
                        _context.sendBroadcast(mediaScanIntent);

                        // The remembered path lets the next camera choice delete this file before
                        // shooting again.
                        result = Uri.fromFile(file);
                        //保存最后一次拍照路径
                        mLastPhotoPath = mCurrentPhotoPath;
                    }
                    break;
                }
            }
            if (null != uploadMessage) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
            if (uploadMessageAboveL != null) {
                // If no URI was obtained, the array holds a single null entry.
                uploadMessageAboveL.onReceiveValue(new Uri[]{result});
                uploadMessageAboveL = null;
            }
        }
    }

    /**
     * Image URL set when a save needs storage permission; it is read when the grant arrives.
     */
    private String mSavePic;

    /**
     * Must be forwarded from the activity. For the camera request, any pending chooser callback is
     * answered with null whatever the outcome. For storage, both entries of grantResults must be
     * granted before the parked image URL is downloaded.
     */
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        Log.d(TAG, "onRequestPermissionsResult requestCode: " + requestCode);
        if (requestCode == REQUEST_CODE_PERMISSION_CAMERA) {
            Log.d(TAG, "onRequestPermissionsResult requestCode: " + requestCode + " permissions:" + Arrays.toString(permissions) + " grantResults:" + Arrays.toString(grantResults));
            if (uploadMessage == null && uploadMessageAboveL == null) {
                return;
            }

            if (null != uploadMessage) {
                uploadMessage.onReceiveValue(null);
                uploadMessage = null;
            }
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
                uploadMessageAboveL = null;
            }
            if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_DENIED) {
                //Permission Granted 授予权限
            }

        } else if (requestCode == REQUEST_EXTERNAL_STORAGE) {
            Log.d(TAG, "onRequestPermissionsResult requestCode: " + requestCode + " permissions:" + Arrays.toString(permissions) + " grantResults:" + Arrays.toString(grantResults));
            // Fewer than two results means the request was interrupted, and that is treated like a
            // denial.
            if (grantResults.length < 2 || grantResults[0] == PackageManager.PERMISSION_DENIED || grantResults[1] == PackageManager.PERMISSION_DENIED) {
                //权限被拒绝或请求被中断，不保存图片
            } else if (mSavePic != null) {
                MyDownloadManager.getInstance().addDownloadTask(mSavePic);
            }
        }
    }

    /**
     * If a fullscreen view is already showing, the new request is told to hide at once and is
     * ignored. Otherwise the video view goes into a black holder on the window's decor view, the
     * status bar hides, and the callback is kept for hideCustomView.
     */
    private void showCustomView(View view, CustomViewCallback callback) {
        Log.d(TAG, "showCustomView");
        if (customViewCallback != null) {
            callback.onCustomViewHidden();
        }
        if (customView != null) {
            return;
        }

        FrameLayout decorView = (FrameLayout) _context.getWindow().getDecorView();
        fullscreenContainer = new FullscreenHolder(_context);
        fullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullscreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Notifies the page first, then undoes showCustomView; with nothing shown it returns after
     * that check, so closeWebView can call it unconditionally.
     */
    private void hideCustomView() {
        Log.d(TAG, "hideCustomView");
        if (customViewCallback != null) {
            customViewCallback.onCustomViewHidden();
            customViewCallback = null;
        }
        if (customView == null) {
            return;
        }

        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) _context.getWindow().getDecorView();
        decorView.removeView(fullscreenContainer);
        fullscreenContainer = null;
        customView = null;
    }

    /**
     * Full-screen backdrop for page video; onTouchEvent returns true, so touches it receives are
     * not passed to the views beneath.
     */
    static class FullscreenHolder extends FrameLayout {
        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    private void setStatusBarVisibility(boolean visible) {
        // setFlags with FLAG_FULLSCREEN as the mask changes only that bit: flag 0 clears it to
        // show the bar, and the flag itself sets it to hide the bar.
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        _context.getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Shows a camera-or-album dialog; cancelling answers the pending callbacks with null, so no
     * chooser stays waiting.
     */
    private void uploadPicture() {
        Log.d(TAG, "uploadPicture");
        AlertDialog.Builder builder = new AlertDialog.Builder(_context);
        builder.setTitle("请选择图片上传方式");
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                Log.d(TAG, "uploadPicture onCancel");
                if (null != uploadMessage) {
                    uploadMessage.onReceiveValue(null);
                    uploadMessage = null;
                }
                if (uploadMessageAboveL != null) {
                    uploadMessageAboveL.onReceiveValue(null);
                    uploadMessageAboveL = null;
                }
            }
        });
        builder.setPositiveButton("相机", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "uploadPicture camera onClick");

                boolean hasCamera = ActivityCompat.checkSelfPermission(_context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
                // With a previous photo and camera permission, the old file is deleted off the UI
                // thread and mHandler then calls takePhoto; with no previous photo, the camera
                // starts directly.
                if (!TextUtils.isEmpty(mLastPhotoPath) && hasCamera) {
                    Log.d(TAG, "uploadPicture camera onClick delete");
                    //开启子线程删除最后一次拍照的图片
                    mThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            File file = new File(mLastPhotoPath);
                            file.delete();
                            // null once the web view has closed
                            Handler handler = mHandler;
                            if (handler != null)
                                handler.sendEmptyMessage(1);
                        }
                    });
                    mThread.start();
                } else {
                    if (hasCamera) {
                        Log.d(TAG, "uploadPicture camera onClick has permission");
                        takePhoto();
                    } else {
                        Log.d(TAG, "uploadPicture camera onClick no permission");
                        // Without camera permission the request is sent, and
                        // onRequestPermissionsResult answers the chooser with null instead of
                        // taking a photo.
                        ActivityCompat.requestPermissions(_context,
                                new String[]{Manifest.permission.CAMERA},
                                REQUEST_CODE_PERMISSION_CAMERA);
                    }
                }
            }
        });
        builder.setNegativeButton("相册", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Log.d(TAG, "uploadPicture photo onClick");
                chooseAlbumPic();
            }
        });
        Log.d(TAG, "uploadPicture show");
        builder.create().show();
    }

    /**
     * Each shot gets a random UUID file name in the app's external Pictures directory, and its
     * path is stored before the camera starts so onActivityResult can find the file.
     */
    private void takePhoto() {
        Log.d(TAG, "takePhoto");
        //调用系统相机
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        String fileName = String.valueOf(UUID.randomUUID());
        File photoFile = new File(_context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName + "_upload.png");

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //加入uri读取权限
            takePictureIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            Uri photoURI = FileProvider.getUriForFile(_context, "com.global.bytw.google.gameElvesFileProvider", photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        } else {
            Uri photoURI = Uri.fromFile(photoFile);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
        }

        //保存路径
        mCurrentPhotoPath = photoFile.getAbsolutePath();
        _context.startActivityForResult(takePictureIntent, REQUEST_CODE_CAMERA);
    }

    /**
     * 选择相册
     */
    private void chooseAlbumPic() {
        Log.d(TAG, "chooseAlbumPic");
        // The result comes back under REQUEST_CODE_ALBUM, with the picked image URI in data.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("image/*");
        _context.startActivityForResult(Intent.createChooser(intent, "Image Chooser"), REQUEST_CODE_ALBUM);
    }

    /**
     * Both permissions are requested together, which is why the storage result handler expects two
     * grant entries.
     */
    private static String[] PERMISSIONS_STORAGE = {
            "android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};

    /**
     * Checks only write permission; when it is missing, the method starts the request and returns
     * false, and the outcome later reaches onRequestPermissionsResult.
     */
    private boolean verifyStoragePermissions() {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(_context, "android.permission.WRITE_EXTERNAL_STORAGE");

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    _context,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
            return false;
        } else {
            return true;
        }
    }
}
