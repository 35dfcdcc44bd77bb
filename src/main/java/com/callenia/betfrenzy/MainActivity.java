/*
 * Hosts a web game page full screen inside one activity and bridges it to reporting, platform and
 * sharing code. The first onCreate in a process picks the report and platform classes by matching
 * the packageType string resource against PackageType values, and it sends a one-time start record
 * on a background thread. It then measures the screen, builds the page URL from the platform and
 * agent ids, and posts the XFiveWebView show to the main thread under a splash image. Other code
 * then calls hideSplash, onNormalEvent, shareImage and OnWebviewClose on the shared static
 * instance. initPlatformParam must run before reportInterface and StartInten, because both read
 * platform.
 */
package com.callenia.betfrenzy;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Base64;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.callenia.betfrenzy.XFiveSdk.XFiveWebView;
import com.callenia.betfrenzy.enums.LogType;
import com.callenia.betfrenzy.enums.PackageType;
import com.callenia.betfrenzy.facebook.FacebookManager;
import com.callenia.betfrenzy.google.GoogleManager;
import com.callenia.betfrenzy.platforms.IPlatform;
import com.callenia.betfrenzy.report.IReport;
import com.callenia.betfrenzy.utils.RTools;
import com.callenia.betfrenzy.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class MainActivity extends Activity {
	private IPlatform platform;
	/**
	 * Chooses the test host over the production hosts in both StartInten and getInterfaceUrl.
	 */
	public static boolean isTest =  false;

	private static String TAG = LogType.TAG.getTypeValue();
	private static XFiveWebView mWebView = null;

	private static String forecUpdateUrl = "";
	/**
	 * Assigned only by the first onCreate; it serves both as the run-once guard and as the value
	 * getInst returns.
	 */
	private static MainActivity instance;

	public static MainActivity getInst() {
		return instance;
	}
	/**
	 * Defaults until initWebView overwrites both with the display size in pixels, which then
	 * travels as strings in the page Intent.
	 */
	public static int SCREEN_WIDTH = 1136;
	public static int SCREEN_HEIGHT = 640;
	public static int appVersion = 1004;


	private FacebookManager fb;

	private GoogleManager google;
	public FacebookManager getFb() {
		return fb;
	}

	/**
	 * An init exception is only logged, so fb stays assigned either way.
	 */
	public void createFaceBookMgr() {
		fb = new FacebookManager();
		try{
			fb.init(this);
		}catch (Exception e){
			e.printStackTrace();
			Log.e(TAG,"FBInit error");
		}
	}

	public GoogleManager getGoogle() {
		return google;
	}

	public void createGoogleMgr() {
		google = new GoogleManager();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Only the first MainActivity runs setup. instance is static, so any later creation
		// runs only the base onCreate and returns here with nothing initialised.
		if(instance != null){
			super.onCreate(savedInstanceState);
			return;
		}
		// Has to run before any content is set, and setContentView comes later in initWebView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);

		log("start:" + System.currentTimeMillis());
		super.onCreate(savedInstanceState);

		// Set before the init calls so that getInst returns this activity while they run.
		instance = this;
   		initPlatformParam();
		reportInterface(1);
		initWebView();

		initSplash();
	}

	private IReport reporter;

	/**
	 * Each recordId is sent at most once per install: key "sendStart1" in prefs "mypk" becomes 1
	 * once a request returns a connection. A null result leaves the flag at 0, so a later call
	 * retries. It runs on its own thread because it does network I/O.
	 */
	private void reportInterface(final int recordId) {
		new Thread(){
			@Override
			public void run() {
				log(recordId + "asdasdasdadas");
				SharedPreferences prefs = getSharedPreferences("mypk", Context.MODE_PRIVATE);

				String sk = "sendStart" + recordId;
				int ss = prefs.getInt(sk, 0);
				if(ss == 1){
					return;
				}

				// For example, platform id 7, agent id 3 and record 1 give the body
				// "platformId=7&agentId=3&recordId=1".
				String pa = "platformId=" + platform.getPlatformId() + "&agentId=" + platform.getAgentId();
				pa += "&recordId=" + recordId;
				String url =  getInterfaceUrl() + "data/doLoginRecord.do";
				HttpURLConnection rs = Tools.sendRequest(url, pa);
				if(rs != null){
					rs.disconnect();
					SharedPreferences.Editor edit = prefs.edit();
					edit.putInt(sk,1);
					// commit writes synchronously, which this worker thread can afford.
					edit.commit();
				}
			}
		}.start();
	}

	/**
	 * The layout has to be set before RTools.Ini and StartInten, and the screen size has to be
	 * known before StartInten copies it into the page Intent.
	 */
	private void initWebView() {
//		 declare your implementation layout
		setContentView(R.layout.mian_act);
		WindowManager wm = (WindowManager) getBaseContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		SCREEN_WIDTH = size.x;
		SCREEN_HEIGHT = size.y;

		RTools.Ini(this);
		StartInten();
	}

	public IPlatform getPlatform() {
		return platform;
	}
	private boolean bInit = false;

	public boolean isInit() {
		return bInit;
	}
	public void setInit(boolean b){
		bInit = b;
	}
	public String mediaSource = "";

	/**
	 * The Intent is never started; it only carries string extras, which HandleIntent reads back.
	 */
	private static Intent GetIntent(String url,String title,String oritation,String width,String height){
		Intent it = new Intent();
		it.putExtra("url", url);
		it.putExtra("title", title);
		it.putExtra("oritation", oritation);
		it.putExtra("width", width);
		it.putExtra("height", height);
		System.out.printf("@obj=" + it);
		return it;
	}

	void initPlatformParam() {
		initPlatformAndReport();
		Tools.getGaID(this);
    }
    /**
     * Scans every PackageType, so if several match the resource, the last one wins. If none
     * matches, reporter and platform stay null and only an error is logged. newInstance needs a
     * public no-arg constructor, and any exception stops the scan.
     */
    private  void initPlatformAndReport() {
		try {
			String pkTyp = getString(R.string.packageType);
			PackageType[] pts = PackageType.values();
			for (int i = 0; i < pts.length; i++) {
				PackageType obj = pts[i];
				if (pkTyp.equals(obj.getPackageName())) {
					Class<?> clsReport = obj.getReportClass();
					reporter = (IReport) clsReport.newInstance();

					Class<?> cls = obj.getPlatformClass();
					platform = (IPlatform) cls.newInstance();

					reporter.init(this, obj);
					platform.initPlatform(this);
				}
			}
			if (reporter == null || platform == null) {
				Log.e(TAG, "init error empty!!!");
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(TAG, "init error");
		}
	}
	/**
	 * The URL is the host plus "hwby/platform/2020/index.html?platformId=7&agentId=3" for ids 7
	 * and 3. Orientation "1" means HandleIntent leaves the orientation alone.
	 */
	public void StartInten(){
		String rot = "1";
		String title= "H5";
		String url = isTest ? "https://itest.backend.example/"
				: "https://www.game.example/";

		url+="hwby/platform/2020/index.html";
		url+="?platformId=" + platform.getPlatformId()+ "&agentId=" + platform.getAgentId();

		String width = SCREEN_WIDTH +"";
		String height = SCREEN_HEIGHT +"";
		Intent it = GetIntent(url, title, rot,width,height);
		HandleIntent(it);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private boolean mHasChangeScreen = false;

	/**
	 * If HandleIntent switched to portrait, landscape is requested first. The quit is posted as a
	 * message, so it runs on a later pass of the main looper rather than inside this call.
	 */
	public void OnWebviewClose(){
		log("WebviewClose"+System.currentTimeMillis());
		if(!mHasChangeScreen){
			QuitWebViewAndActivity();
		}
		else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			new Handler() {
				public void handleMessage(android.os.Message msg) {
					super.handleMessage(msg);
					if (msg.what == 1222) {
						QuitWebViewAndActivity();
					}
				}
			}.sendEmptyMessage(1222);
		}
	}

	/**
	 * Any existing view is dismissed before XFiveWebView.InitInfo sets the url, title and
	 * orientation the new view will use. An orientation other than "1" forces portrait and records
	 * that, so OnWebviewClose can restore landscape. A missing extra throws, which is caught and
	 * finishes the activity.
	 */
	private void HandleIntent(final Intent it){
		try {
			if (mWebView != null) {
				mWebView.dismiss();
				mWebView = null;
			}
			final String vurl = it.getStringExtra("url");
			final String title = it.getStringExtra("title");
			final String oritation = it.getStringExtra("oritation");
			final String width = it.getStringExtra("width");
			final String height = it.getStringExtra("height");
			XFiveWebView.InitInfo(vurl,title,oritation);

			if (!oritation.equalsIgnoreCase("1")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				mHasChangeScreen = true;
			}

			// Deferring the show through message 1211 lets onCreate finish, including adding the
			// splash, before the view appears.
			new Handler()
			{
				public void  handleMessage(android.os.Message msg){
					super.handleMessage(msg);
					if(msg.what == 1211)
					{
						ShowWebView(vurl,title,oritation,width,height);
					}
				}
			}.sendEmptyMessage(1211);


		}
		catch(Exception e)
		{
			e.printStackTrace();
			log(e.toString());
			MainActivity.this.finish();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * width and height are only logged here.
	 */
	private void ShowWebView(String vurl,String title,String oritation,String width,String height)
	{
		mWebView = new XFiveWebView(this);
		log("WebviewShow"+System.currentTimeMillis());
		mWebView.show();
		log("HandleIntent:," + vurl + "," + title + "," + oritation	+ "," + width
				+ "," + height);
	}

	/**
	 * Clears the static mWebView so a later HandleIntent does not dismiss it again.
	 */
	private void QuitWebViewAndActivity(){

		if (null != mWebView) {
			mWebView.dismiss();
			mWebView = null;
		}
		MainActivity.this.finish();
	}
	private static void log(String log) {
		Log.e(TAG, log);
	}
	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Forwards every result to fb, which is set only by createFaceBookMgr.
		fb.onActivityResult(requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void onReportDirectly(final String evenType, final Map<String, Object> data) {
		reporter.reportEvent(evenType, data);
	}

	private ImageView splashImg = null;

	// 启动Splash
	public void splashInit()
	{
		if (splashImg == null) {
			splashImg = new ImageView(this);
			splashImg.setImageResource(R.drawable.login_bg);
			splashImg.setBackgroundColor(Color.parseColor("#ffffff"));
			splashImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		addContentView(splashImg, params);

		Log.e(TAG, "SplashInit ====================== done");
	};

	// 关闭Splash
	public void hideSplash(){
		Log.e(TAG, "hideSplash ====================== done");
		runOnUiThread(new Runnable(){
			@Override
			public void run() {
				splashImg.setVisibility(View.INVISIBLE);
			}
		});
		reportInterface(2);
	}
	private void initSplash() {
		splashInit();
		setFullScreen();
	}
	/**
	 * On API 28 and later, the window lays out into the short-edge cutout and behind the system
	 * bars; the vendor notch check applies on every version.
	 */
	private void setFullScreen(){
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) { // For new android P version only
			WindowManager.LayoutParams lp = getWindow().getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			getWindow().setAttributes(lp);
			getWindow().getDecorView().setSystemUiVisibility(
					View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
		}
		if (isNotch()) {
			setDisplayInNotch(this);
		}
	}

	// MIUI reports a notch through the "ro.miui.notch" system property
	private static boolean isNotch() {
		boolean result = false;
		try {
			// android.os.SystemProperties is hidden, so it is reached by reflection, and any
			// failure yields false.
			Class clzParams = Class.forName("android.os.SystemProperties");
			Method getInt = clzParams.getMethod("getInt", String.class, int.class);
			int notch = (int) getInt.invoke(null, "ro.miui.notch", 0);
			if (1 == notch) {
				result = true;
			}
		} catch (Throwable e) {
		}
		return result;
	}

	public void setDisplayInNotch(Activity activity) {
		try {
			// MIUI extra window flags to lay out into the notch area
			Method method = Window.class.getMethod("addExtraFlags", int.class);
			// Any failure to find or call the method is ignored and leaves the window unchanged.
			method.invoke(activity.getWindow(), 1792);
		} catch (Exception e) {

		}
	}

	/**
	 * Takes the event name from the "event" key and adds "gaid" to the caller's map before
	 * reporting. Every exception is swallowed, including a null reporter or a non-String event.
	 */
	public void onNormalEvent(final HashMap data){
		try {
			String evtType = (String) data.get("event");
			data.put("gaid", Tools.GetDeviceID());
			reporter.reportEvent(evtType, data);
		}
		catch (Exception e){

		}
	}

	/**
	 * Skipped while reporter is null, for example when no PackageType matched.
	 */
	public void sendAfStatus(){
		if (null != reporter) {
			reporter.sendAfStatus();
		}
	}

	public String getInterfaceUrl(){
		if(isTest){
			return "https://itest.backend.example/";
		}
		else{
			return "https://api.backend.example/";
		}
	}

	/**
	 * Reads the keys imgData (Base64, optionally as a data URL), content (share text) and imgType
	 * (MIME type). An empty imgData sends a text-only share. A null imgData throws at substring
	 * and ends in the generic failure toast.
	 */
	public void shareImage(HashMap map) {
		String b64 = (String) map.get("imgData");
		String desc = (String) map.get("content");
		String cType = (String) map.get("imgType");

		Context ctx = getApplicationContext();
		Bitmap bitmap = null;
		Uri photoURI = null;
		
		try {
			// 解析Base64字符串
			if (!Objects.equals(b64, "")) {
				// Drops everything up to the first comma, so "data:image/png;base64,AAAA" becomes
				// "AAAA". With no comma, indexOf gives -1 and the whole string is kept.
				String base64String = b64.substring(b64.indexOf(",") + 1);
				byte[] imageBytes = Base64.decode(base64String, Base64.DEFAULT);
				
				// 创建Bitmap对象
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
				
				if (bitmap == null) {
					Log.e("CAPTURE", "Bitmap创建失败");
					Toast.makeText(ctx, "图片处理失败", Toast.LENGTH_SHORT).show();
					return;
				}
				
				Log.i("CAPTURE", "Bitmap尺寸: " + bitmap.getWidth() + "x" + bitmap.getHeight());
				
				// 创建目标文件夹
				File externalFilesDir = ctx.getExternalFilesDir(null);
				// The file lives in app-specific external storage, which FileProvider must expose
				// under this folder name.
				File cachePath = new File(externalFilesDir, "cache_path");
				if (!cachePath.exists()) {
					cachePath.mkdirs();
				}
				
				// 生成唯一的文件名
				String extension = cType.contains("png") ? ".png" : ".jpg";
				File imageFile = new File(cachePath, "share_" + System.currentTimeMillis() + extension);
				
				// 将Bitmap写入文件
				try (FileOutputStream fos = new FileOutputStream(imageFile)) {
					// Quality 100 matters only for JPEG; PNG is lossless and ignores it.
					if (bitmap.compress(cType.contains("png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG, 100, fos)) {
						fos.flush();
						Log.i("CAPTURE", "图片保存至: " + imageFile.getAbsolutePath());
					} else {
						Log.e("CAPTURE", "图片保存失败");
						Toast.makeText(ctx, "图片保存失败", Toast.LENGTH_SHORT).show();
						return;
					}
				} catch (IOException e) {
					Log.e("CAPTURE", "保存图片时出错", e);
					return;
				}
				
				// 获取文件URI
				photoURI = FileProvider.getUriForFile(ctx,
						ctx.getPackageName() + ".fileprovider",
						imageFile);
				
				if (photoURI == null) {
					Log.e("CAPTURE", "无法获取文件URI");
					Toast.makeText(ctx, "分享失败", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			
			// 创建分享Intent
			Intent shareIntent = new Intent(Intent.ACTION_SEND);
			if (photoURI != null) {
				shareIntent.setType(cType);
				shareIntent.putExtra(Intent.EXTRA_STREAM, photoURI);
			} else {
				shareIntent.setType("text/plain");
			}
			// Lets the target read the content URI without storage permission; EXTRA_TEXT goes
			// along for both image and text shares.
			shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			shareIntent.putExtra(Intent.EXTRA_TEXT, desc);
			
			// 查询需要授予权限的应用
			List<ResolveInfo> resInfoList = ctx.getPackageManager()
					.queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
			for (ResolveInfo resolveInfo : resInfoList) {
				String packageName = resolveInfo.activityInfo.packageName;
				ctx.grantUriPermission(packageName, photoURI, Intent.FLAG_GRANT_READ_URI_PERMISSION);
			}
			
			// 创建选择器并启动
			Intent chooser = Intent.createChooser(shareIntent, "share to");
			// Required because the chooser is started from the application context rather than an
			// activity.
			chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			
			try {
				ctx.startActivity(chooser);
			} catch (ActivityNotFoundException e) {
				Toast.makeText(ctx, "未找到支持的应用", Toast.LENGTH_SHORT).show();
			}
			
		} catch (Exception e) {
			Log.e("CAPTURE", "处理图片失败", e);
			Toast.makeText(ctx, "分享失败：" + e.getMessage(), Toast.LENGTH_SHORT).show();
		} finally {
			// 清理资源
			if (bitmap != null && !bitmap.isRecycled()) {
				bitmap.recycle();
			}
		}
	}
}
