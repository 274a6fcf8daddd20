/*
 * An "About" screen that checks for a newer app build and can share the app's download page. The
 * check button starts MtLoad, which sends a CheckUpdate request carrying the installed version
 * name and parses the reply with Gson into CheckVersion. A non-empty DownloadUrl opens a confirm
 * dialog whose "更新" button starts DownLoadTask with that URL and the version number. DownLoadTask
 * saves the APK under CommonClass.getHkgPath(), shows percentages in a DownLoadDialog, and
 * launches the installer only when isSignedAsThisApp accepts the file. The cancel listeners reach
 * each running task through the mtLoad and downloadTask fields, so those fields must be assigned
 * before execute is called.
 */
package com.weldavel.zhzhkgq;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.google.gson.Gson;
import com.weldavel.zhzhkgq.http.MyHttpReq;
import com.weldavel.zhzhkgq.message.CheckVersion;
import com.weldavel.zhzhkgq.util.CommonClass;
import com.weldavel.zhzhkgq.util.CommonMethod;
import com.weldavel.zhzhkgq.util.DownLoadDialog;
import com.weldavel.zhzhkgq.util.LoadingDialog;
import com.weldavel.zhzhkgq.util.MessageRequest;
import com.weldavel.zhzhkgq.util.MyAlertDialog;
import com.weldavel.zhzhkgq.util.ShowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

/**
 * @description 关于
 */
public class About extends ActivityBase {
	
	/**
	 * Bound in initLayout and given listeners in initListener, so initLayout must run first or
	 * setOnClickListener meets null.
	 */
	Button btn_check, btn_share;
	/**
	 * Created in MtLoad.onPreExecute inside a try, so it can still be null when onPostExecute
	 * checks it.
	 */
	LoadingDialog progressDialog;
	
	int pagecount = 1;
	
	/**
	 * Built in initVariable before any listener exists, so MtLoad.onPostExecute always finds it
	 * set when it parses the reply.
	 */
	Gson gson;
	
	/**
	 * Replaced on every click of the check button, because an AsyncTask can execute only once; the
	 * loading dialog's cancel listener cancels whatever task this field holds.
	 */
	MtLoad mtLoad;
	
	DownLoadDialog downLoadingDialog;//下载动画对话框
	
	/**
	 * Assigned just before execute in the update dialog, because the download dialog's cancel
	 * listener calls cancel(true) through this field.
	 */
	DownLoadTask downloadTask;//数据下载线程
	
	private LayoutInflater inflater;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A window feature must be requested before setContentView, and the custom title layout
		// can only be set after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.about);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		((TextView)findViewById(R.id.tv_title_show)).setText("关于");
		
		CommonMethod.initTitle(this);
		LinearLayout btn_title_back = (LinearLayout) findViewById(R.id.line_title_back);
		btn_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				About.this.finish();
				About.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			}
		});
		
		// Variables first, then views, then listeners, so no click can arrive before gson and the
		// buttons exist.
		initVariable();
		initLayout();
		initData();
		initListener();
	}

	
	//响应返回事件
	 @Override
	 public boolean onKeyDown(int keyCode, KeyEvent event) {
		 // Only the first back event closes the screen, so holding the key does not repeat the
		 // slide-out animation; every key still returns false, which reports the event as
		 // unhandled.
		 if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			 About.this.finish();
			 About.this.overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
		 }
		return false;
	 }
	 
	private void initVariable(){
		gson = new Gson();
	}
	
	private void initLayout(){
		btn_check = (Button) findViewById(R.id.btn_check);
		btn_share = (Button) findViewById(R.id.btn_share);
	}
	
	private void initData(){
	}
	
	private void initListener(){
		//查看更新
		btn_check.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The empty request array is ignored, because doInBackground builds its own
				// MessageRequest.
				mtLoad = new MtLoad();
				mtLoad.execute(new MessageRequest[] {});
			}
		});
		//分享按钮
		btn_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showShare();
			}
		});
		
	}
	
	// 一键分享
	private void showShare() {
		// The SDK is initialised on every share before the OnekeyShare panel is built and shown.
		ShareSDK.initSDK(this);
		OnekeyShare oks = new OnekeyShare();
		//关闭sso授权
		oks.disableSSOWhenAuthorize();

		// 标题
		oks.setTitle("郑州航空港区");
		// 标题链接
		oks.setTitleUrl("http://download.example/app/index.htm");
		// 分享文本
		oks.setText("郑州航空港区APP下载地址：http://download.example/app/index.htm");
		// 分享链接
		oks.setUrl("http://download.example/app/index.htm");
		// 站点地址
		oks.setSiteUrl("http://download.example/app/index.htm");
		
		// 启动分享GUI
		oks.show(this);
	}
	
	 /** 获取当前程序的版本号 */
    private String getVersionName(String appFullName) {
            // Returns the versionName of the installed package named appFullName, or "" when its
            // data folder is missing, no installed package matches, or any step throws.
            List<PackageInfo> pinfo = null;

            String version = "";
            try {
                    // The scan of installed packages runs only if the package's data directory
                    // exists; otherwise version stays "".
                    File file = new File("/data/data/" + appFullName);
                    if (file.exists()) {
                            PackageManager pm = this.getPackageManager();
                            pinfo = pm.getInstalledPackages(0);
                            // Linear search that stops at the first package whose name matches;
                            // for this app's own name it yields the versionName from its manifest.
                            for (int i = 0; i < pinfo.size(); i++) {
                                    PackageInfo pi = pinfo.get(i);
                                    if (pi.packageName.equals(appFullName)) {
                                            version = (pi.versionName);
                                            break;
                                    }
                            }
                    }

            } catch (Exception e) {
                    e.printStackTrace();
            }

            return version;
    }

    /** 安装包须与当前程序包名一致且签名相同 */
    private boolean isSignedAsThisApp(File apk) {
            // Accepts the file only if the archive parses, carries signatures, has this app's
            // package name, and has exactly the installed app's set of signatures; any missing
            // piece or exception gives false.
            try {
                    PackageManager pm = getPackageManager();
                    PackageInfo archive = pm.getPackageArchiveInfo(apk.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                    if (archive == null || archive.signatures == null || archive.signatures.length == 0
                                    || !getPackageName().equals(archive.packageName)) {
                            return false;
                    }
                    PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
                    if (installed.signatures == null || installed.signatures.length == 0) {
                            return false;
                    }
                    // Compared as sets, so order and duplicates do not matter: archive {A, B}
                    // against installed {B, A} is equal, while {A} against {A, B} is not.
                    return new HashSet<Signature>(Arrays.asList(archive.signatures))
                                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
            } catch (Exception e) {
                    e.printStackTrace();
                    return false;
            }
    }
	
	
	 /**
     * 下载apk线程
     * 
     * @see AsyncTask
     */
    class DownLoadTask extends AsyncTask<String, Integer, File> {
            /**
             * Runs off the UI thread with params[0] as the download URL and params[1] as the
             * version number that goes into the file name.
             */
            @Override
            protected File doInBackground(String... params) {

                    OutputStream output = null;
                    InputStream input = null;
                    HttpURLConnection conn = null;
                    File file = null;
                    try {

                            String urlStr = params[0];
                            String pathName = CommonClass.getHkgPath() + File.separator + "郑州航空港区(版本号" + params[1] + ").apk";
                            file = new File(pathName);
                            // Any earlier file with the same version name is deleted and an empty
                            // one created, so a stale download is never reused.
                            if (file.exists() && file.isFile()) {
                                    file.delete();
                            }
                            file.createNewFile();

                            URL url = new URL(urlStr);
                            conn = (HttpURLConnection) url
                                            .openConnection();
                            input = conn.getInputStream();
                            // getContentLength returns -1 when the server sends no length, so
                            // total can end up not positive and the progress check below skips
                            // reporting.
                            long total = 1;
                            try {
                                    total = conn.getContentLength();
                            } catch (Exception e) {
                                    e.printStackTrace();
                            }
                            output = new FileOutputStream(file);
                            byte[] buffer = new byte[1024 * 4];
                            int length = 0;
                            int count = 0;
                            // Copies in 4 KB chunks and reports percent of bytes so far; for
                            // example, 2048 of 8192 bytes gives (2048/8192)*100 = 25.
                            while ((length = input.read(buffer)) != -1) {
                                    output.write(buffer, 0, length);
                                    count = count + length;
                                    try {
                                            // 未给出长度（-1）时不显示百分比
                                            if (total > 0)
                                                    publishProgress((int) (((float) count / total) * 100));
                                    } catch (Exception e) {
                                            e.printStackTrace();
                                    }
                            }

                            output.flush();
                    } catch (Exception e) {
                            e.printStackTrace();
                    } finally {
                            // Streams and connection are closed here whether the copy finished or
                            // failed partway.
                            try {
                                    output.close();
                            } catch (Exception e) {
                                    e.printStackTrace();
                            }
                            try {
                                    if (input != null)
                                            input.close();
                            } catch (Exception e) {
                                    e.printStackTrace();
                            }
                            if (conn != null)
                                    conn.disconnect();
                    }
                    // The file is returned even after a failed copy; it is null only if building
                    // its path threw, and onPostExecute sorts these cases by null, length and
                    // signature.
                    return file;
            }

            @Override
            protected void onPostExecute(File result) {
                    try {
                            downLoadingDialog.dismiss();
                            if (result == null)
                                    ShowDialog.showAlert(About.this, "访问超时！请重试！");
                            else {
                                    // Zero length means no bytes arrived after the empty file was
                                    // created, for example when the connection failed.
                                    if (result.length() == 0) {
                                            ShowDialog.showAlert(About.this,
                                                            "安装文件下载失败，请重试！");
                                    } else if (!isSignedAsThisApp(result)) {
                                            // A file with another package name or other signatures
                                            // is deleted and reported as a failed download instead
                                            // of being installed.
                                            result.delete();
                                            ShowDialog.showAlert(About.this,
                                                            "安装文件下载失败，请重试！");
                                    } else {
                                            // NEW_TASK plus the APK MIME type on a file URI hands
                                            // the download to the system's package installer.
                                            Intent intent = new Intent();
                                            // 执行动作
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            intent.setAction(Intent.ACTION_VIEW);
                                            // 执行的数据类型
                                            intent.setDataAndType(Uri.fromFile(result),
                                                            "application/vnd.android.package-archive");
                                            startActivity(intent);
                                    }
                            }
                    } catch (Exception e) {
                            e.printStackTrace();
                    }

            }

            @Override
            protected void onProgressUpdate(Integer... values) {
                    super.onProgressUpdate(values);
                    try {
                            // values[0] is the percentage published by doInBackground and drives
                            // both the label and the bar.
                            downLoadingDialog.setTv("正在下载...\t\t" + values[0] + "%");
                            downLoadingDialog.setProValue(values[0]);
                    } catch (Exception e) {
                            e.printStackTrace();
                    }

            }

            @Override
            protected void onPreExecute() {

                    try {
                            super.onPreExecute();
                            // A fresh dialog per download; cancelling it with back cancels the
                            // task, after which AsyncTask calls onCancelled instead of
                            // onPostExecute, so no install prompt follows.
                            downLoadingDialog = new DownLoadDialog(About.this, "正在下载...\t\t0%");
                            downLoadingDialog.setCancelable(true);
                            downLoadingDialog
                                            .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                    @Override
                                                    public void onCancel(DialogInterface dialog) {
                                                            try {
                                                                    downloadTask.cancel(true);
                                                            } catch (Exception e) {
                                                                    e.printStackTrace();
                                                            }
                                                    }
                                            });
                            // Touches outside do not close it, so only the back key can stop a
                            // download.
                            downLoadingDialog.setCanceledOnTouchOutside(false);
                            downLoadingDialog.show();
                    } catch (Exception e) {
                            e.printStackTrace();
                    }

            }

    }
	
	/**
	 * 调用接口获取数据异步任务
	 */
    class MtLoad extends AsyncTask<MessageRequest, String, String> {

		/** 异步加载 **/
		@Override
		protected String doInBackground(MessageRequest... arg0) {

			// Builds the CheckUpdate request with the app type and the current version name, which
			// is "" if the lookup failed.
			MessageRequest msgRequest = new MessageRequest("CheckUpdate");
			msgRequest.add("AppType", "android");
			msgRequest.add("NowVersion", getVersionName(getPackageName()));
			msgRequest.add("Sign", "");

			// Stays null if the request throws, which onPostExecute reports as a timeout.
			String response = null;
			try {
				response = MyHttpReq.GetReturnMsg(msgRequest);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return response;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/** 加载完成时 **/
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			if (progressDialog != null)
				progressDialog.dismiss();
			if (result == null) {
				ShowDialog.showAlert(About.this, "访问超时，请重新进入");
			} else {
				// A reply beginning with this network-error text is shown to the user as it stands
				// rather than parsed.
				if (result.startsWith("访问网络错误")) {
					ShowDialog.showAlert(About.this, result);
				} else {
					CheckVersion parsed = null;
					try {
						parsed = gson.fromJson(result, CheckVersion.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
					// Copied into a final local so the dialog's click handlers can capture it.
					final CheckVersion checkVersion = parsed;
					// An empty or unreadable answer holds no version.
					if (checkVersion == null) {
						ShowDialog.showAlert(About.this, "无相关数据");
						return;
					}
					// A missing DownloadUrl is set to "" so the equality test cannot throw; an
					// empty URL means no newer version.
					checkVersion.DownloadUrl = checkVersion.DownloadUrl == null ? "" : checkVersion.DownloadUrl;
					if (checkVersion.DownloadUrl.equals("")) {
						ShowDialog.showAlert(About.this, "您已经是最新版本");
					} else {
						final MyAlertDialog mad = new MyAlertDialog(About.this);
						mad.setTitle("检查到新版本");
						mad.setMessage("版本号：" + checkVersion.VersionNumber);
						mad.setPositiveButton("更新",new View.OnClickListener() {  
				            @Override  
				            public void onClick(View v) {
				            	downloadTask = new DownLoadTask();
								downloadTask.execute(new String[] {
										checkVersion.DownloadUrl,
										checkVersion.VersionNumber });
				            	mad.dismiss();
				            }  
				        });
						mad.setNegativeButton("取消",new View.OnClickListener() {  
				            @Override  
				            public void onClick(View v) {  
				            	mad.dismiss();
				            }  
				        });
						mad.show();
					}
				}
			}
		}

		/** 加载开始时 **/
		@Override
		protected void onPreExecute() {
			try {
				// The dialog's cancel listener stops the check through the mtLoad field, which the
				// click handler set before execute.
				progressDialog = new LoadingDialog(About.this);
				progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						mtLoad.cancel(true);
					}
				});
				progressDialog.setMsg("检查是否有新版本...");
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
    }
	
	class Tv_Item {
		TextView tv_title;  //新闻标题
	}
	
}
