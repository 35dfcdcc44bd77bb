/*
 * Hosts a full-screen, non-cancelable dialog that loads a web game in a WebView and connects it to
 * native code. InitInfo must set the static URL before the dialog is shown, because onCreate sets
 * up the window and WebView and then loads strUrl. JavaScript calls native code through
 * callNative, exposed as egretNative, and native code calls JavaScript through postJavaScript.
 * Page-start and alert events reach the UI through handlerMsg on the main looper. The most
 * recently built instance is kept for getInst, and dismiss destroys the WebView and sets it to
 * null, which ends the immersive-mode loop and turns the later WebView helpers into no-ops.
 */
package com.callenia.betfrenzy.XFiveSdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.callenia.betfrenzy.MainActivity;
import com.callenia.betfrenzy.R;
import com.callenia.betfrenzy.constant.RuntimeMsg;
import com.callenia.betfrenzy.egret.JsToNative;
import com.callenia.betfrenzy.egret.NativeToJs;
import com.callenia.betfrenzy.enums.LogType;
import com.callenia.betfrenzy.utils.RTools;

import java.util.HashMap;

public class XFiveWebView extends Dialog {
    static String TAG = LogType.TAG.getTypeValue();
    /**
     * Only printed in onCreate's log line, and InitInfo always overwrites it.
     */
    protected static String strNeedRotate = "";
    protected static String strTitle = "";
    protected static String strUrl = "";
    /**
     * Reset to 0 by every InitInfo call.
     */
    protected static int needWidth = 0;
    protected static int needHeight = 0;
    public ImageView logo = null;
    private boolean bQuitReqIsSend = false;
    public boolean bPageIsLoaded = false;
    FrameLayout layout_webview;
    private WebView webView;
    /**
     * Holds the Referer header that onCreate picks from MainActivity.isTest.
     */
    public HashMap extraHeaders = new HashMap();
    public Handler handlerMsg = null;
    private MainActivity mainActivity = null;
    /**
     * Overwritten by each constructor call, so getInst returns the last dialog built, or null
     * before any.
     */
    private static XFiveWebView _instance = null;
    private static int iWndStyle = android.R.style.Theme_NoTitleBar_Fullscreen;
    private Handler mHanlder = null;
    // Re-applies the immersive full-screen UI flags every 5 seconds while the web view is alive.
    private final Runnable mHidePart2Runnable = new Runnable() {
        @Override
        public void run() {
            // The loop stops rescheduling once the WebView is null, for example after dismiss, or
            // once bQuitReqIsSend is true.
            if (!bQuitReqIsSend && GetWebView() != null) {
                GetWebView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                // Re-posting itself keeps the flags in force after the system shows its bars
                // again.
                mHanlder.postDelayed(this, 5000L);
            }
        }
    };

    public static XFiveWebView getInst() {
        return _instance;
    }

    private class MyWebViewDownLoadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            // Downloads are never fetched inside the WebView; the URL is handed to whatever
            // activity can view it, and if none exists the exception is only printed.
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            try {
                XFiveWebView.this.mainActivity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The context must be a MainActivity, or the cast throws ClassCastException.
     */
    public XFiveWebView(Context context) {
        super(context, iWndStyle);
        _instance = this;
        this.mainActivity = (MainActivity) context;
    }

    public static void InitInfo(String url, String title, String needRotate) {
        strUrl = url;
        strTitle = title;
        strNeedRotate = "1";
        needWidth = 0;
        needHeight = 0;
    }

    @Override
    public void dismiss() {
        // Destroying the WebView and setting it to null before super.dismiss makes postJavaScript,
        // reStart, cleanCache and the immersive loop all skip their work afterward.
        if (this.webView != null) {
            try {
                this.webView.destroy();
                this.webView = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
            System.out.println("webview destroy");
        }
        super.dismiss();
    }

    @Override
    public void show() {
        Log.i(TAG, "showtime:" + System.currentTimeMillis());
        super.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window flags are set before super.onCreate and setContentView so the dialog opens
        // full screen and, on Android P and later, draws into the display cutout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        super.onCreate(savedInstanceState);
        System.out.println("MyWebView onCreate,strNeedRotate" + strNeedRotate);
        if (MainActivity.isTest) {
            this.extraHeaders.put("Referer", "https://itest.game.example");
        } else {
            this.extraHeaders.put("Referer", "https://i.game.example");
        }
        // Back presses and outside touches cannot close the dialog; onKeyDown handles the back key
        // instead.
        setCancelable(false);
        setContentView(RTools.getLayout("xfivewebview"));
        this.logo = findViewById(R.id.logo);
        DisplayMetrics dm = new DisplayMetrics();
        this.mainActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        this.layout_webview = findViewById(RTools.getID("webViewFrameLayout"));
        // The handler is bound to the main looper so WebView callbacks can update the logo and
        // show dialogs from any thread. Messages 1 and 2 hide the logo, and message 3 shows
        // msg.obj as a String in an alert.
        this.handlerMsg = new Handler(this.mainActivity.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    XFiveWebView.this.logo.setVisibility(View.INVISIBLE);
                } else if (msg.what == 2) {
                    XFiveWebView.this.logo.setVisibility(View.INVISIBLE);
                } else if (msg.what == 3) {
                    new AlertDialog.Builder(XFiveWebView.this.mainActivity, AlertDialog.THEME_HOLO_LIGHT).setTitle("提示").setMessage((String) msg.obj).setPositiveButton("确定", null).create().show();
                }
            }
        };
        this.webView = findViewById(RTools.getID("xfivewebview"));
        this.webView.getSettings().setJavaScriptEnabled(true);
        WebView.setWebContentsDebuggingEnabled(MainActivity.isTest);
        // JavaScript stays enabled, but pages loaded from file URLs may not read other file or web
        // origins, and remote debugging is on only in test builds.
        this.webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        this.webView.getSettings().setAllowFileAccessFromFileURLs(false);
        this.webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        this.webView.getSettings().setAllowFileAccess(true);
        this.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        this.webView.getSettings().setSupportZoom(true);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setSupportMultipleWindows(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        this.webView.getSettings().setDomStorageEnabled(true);
        this.webView.getSettings().setDatabaseEnabled(true);
        this.webView.requestFocus();
        this.webView.getSettings().setPluginState(WebSettings.PluginState.ON_DEMAND);
        this.webView.getSettings().setDatabasePath(getContext().getDir("databases", Context.MODE_PRIVATE).getPath());
        this.webView.getSettings().setGeolocationDatabasePath(getContext().getDir("geolocation", Context.MODE_PRIVATE).getPath());
        this.webView.getSettings().setGeolocationEnabled(true);
        this.webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        // Exposes the @JavascriptInterface methods of this dialog to page scripts as
        // window.egretNative, so callNative is the only one they can call.
        this.webView.addJavascriptInterface(this, "egretNative");
        CookieSyncManager.createInstance(getContext());
        CookieSyncManager.getInstance().sync();
        // Created on the thread running onCreate; the first immersive pass runs after 300 ms, then
        // every 5 seconds.
        this.mHanlder = new Handler();
        this.mHanlder.postDelayed(this.mHidePart2Runnable, 300);
        Log.i(TAG, "sys core");
        this.webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Every navigation the page starts is sent to an external activity, and returning
                // true keeps the WebView from loading it itself.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    XFiveWebView.this.mainActivity.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Marks the page as loading and asks the main-thread handler to hide the logo
                // (message 1).
                XFiveWebView.this.bPageIsLoaded = false;
                XFiveWebView.this.handlerMsg.sendEmptyMessage(1);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return null;
            }
        });
        this.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // The alert text goes to the handler as message 3 so the native dialog is built on
                // the main thread.
                Message msg = new Message();
                msg.what = 3;
                msg.obj = message;
                XFiveWebView.this.handlerMsg.sendMessage(msg);
                // Confirming right away lets the page script go on without waiting for the user to
                // close the native dialog.
                result.confirm();
                return true;
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                ConsoleMessage.MessageLevel level = consoleMessage.messageLevel();
                String message = consoleMessage.message();
                int lineNumber = consoleMessage.lineNumber();
                String text = String.format("%s:%d - %s", consoleMessage.sourceId(), lineNumber, message);
                switch (level) {
                    case DEBUG:
                        Log.d(XFiveWebView.TAG, text);
                        break;
                    case LOG:
                        Log.i(XFiveWebView.TAG, text);
                        break;
                    case WARNING:
                        Log.w(XFiveWebView.TAG, text);
                        break;
                    case ERROR:
                        Log.e(XFiveWebView.TAG, text);
                        break;
                    default:
                        Log.v(XFiveWebView.TAG, text);
                        break;
                }
                // Returning true means the WebView does not log the message a second time itself.
                return true;
            }
        });
        this.webView.setDownloadListener(new MyWebViewDownLoadListener());
        // The URL comes from the static strUrl, so InitInfo has to run before show.
        this.webView.loadUrl(strUrl);
        this.mainActivity.hideSplash();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back go through normal dialog handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (!this.bQuitReqIsSend) {
            // The back key does not close the dialog; unless a quit request is flagged, it asks
            // the page to run killGame through NativeToJs and then returns false.
            NativeToJs.callJs(RuntimeMsg.killGame,null);
        }
        return false;
    }

    @JavascriptInterface
    public String callNative(String events) {
        // WebView runs this on its own bridge thread, not the UI thread; the JSON string from
        // JsToNative is returned to the calling script.
        return JsToNative.callNative(events).toJSONString();
    }

    public void postJavaScript(final String fundName, final String info) {
        if (this.webView != null) {
            // Posting to the WebView runs loadUrl on its thread, so callers on any thread may use
            // this method.
            this.webView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        boolean haveInfo = info != null && !info.equals("");
                        // info is inserted as raw JavaScript, so it must be a valid expression;
                        // for example fundName "onPay" with info "{\"ok\":1}" gives
                        // javascript:onPay({"ok":1}), and null or "" gives javascript:onPay(). Any
                        // exception is dropped.
                        String url = "javascript:" + fundName + (haveInfo ? "(" + info + ")" : "()");
                        XFiveWebView.this.webView.loadUrl(url);
                    } catch (Exception e) {
                    }
                }
            });
        }
    }

    public WebView GetWebView() {
        return this.webView;
    }

    public void reStart() {
        // Runs on the UI thread; pausing around the reload and then resuming leaves the WebView
        // active on the new load.
        MainActivity.getInst().runOnUiThread(() -> {
            if(webView != null){
                webView.stopLoading();
                webView.onPause();
                webView.reload();
                webView.onResume();
            }
        });
    }
    public void cleanCache(){
        if(this.webView != null){
            // Passing true also deletes cached files on disk, and the WebView is called directly,
            // so the caller must be on the UI thread.
            this.webView.clearCache(true);
            this.webView.clearHistory();
        }
    }
}
