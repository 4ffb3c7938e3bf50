/*
 * Base class that ties each screen to app-wide plumbing. onCreate registers the activity with
 * AppManager, the default EventBus and a receiver for ACTION_CLOSE_SYSTEM_DIALOGS, and onDestroy
 * undoes all three. Bus events arrive on the main thread: a UserInfo is stored in MyApplication
 * and reported to analytics, and a DownloadInfo drives the progress text and an install dialog. A
 * StateEvent shows a non-cancelable login error dialog, and an Integer becomes an error toast
 * through apiResultHandler. MyOnDismissListener tells the two dialogs apart by request id, then
 * installs the APK or ends the process.
 */
package com.solvetia.ai.vod.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.lanvelor.jni.ErrorMessages;
import com.lanvelor.model.UserInfo;
import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.dialog.AppUpdateDialog;
import com.solvetia.ai.vod.dialog.BaseDialog;
import com.solvetia.ai.vod.dialog.LoginInfoErrorDialog;
import com.solvetia.ai.vod.model.DownloadInfo;
import com.solvetia.ai.vod.model.StateEvent;
import com.solvetia.ai.vod.service.HomeWatcherReceiver;
import com.solvetia.ai.vod.util.ActivityUtils;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.DownLoadManage;
import com.solvetia.ai.vod.util.FileUtil;
import com.solvetia.ai.vod.util.Logger;
import com.umeng.analytics.MobclickAgent;

import java.io.File;

import net.tsz.afinal.FinalActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BaseActivity extends FinalActivity {
    protected Logger logger = Logger.getInstance();
    protected String title = "";
    protected Context context;

    /**
     * Request ids that MyOnDismissListener compares with BaseDialog.getRequestId to tell the
     * update dialog from the login error dialog.
     */
    private final int DIALOG_APP_UPDATA = 101;
    private final int DIALOG_LOGININFO_REQID = 105;

    private HomeWatcherReceiver mHomeKeyReceiver = null;
    /**
     * The receiver is kept in a field so onDestroy can unregister the same instance.
     */
    private void registerHomeKeyReceiver(Context context) {
        mHomeKeyReceiver = new HomeWatcherReceiver();
        IntentFilter homeFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(mHomeKeyReceiver, homeFilter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        context = this;
        ActivityUtils.hideBottomNavigationBar(this);

        // Each of these registrations has a matching removal in onDestroy.
        AppManager.getAppManager().addActivity(this);
        // 注册到事件中心
        EventBus.getDefault().register(this);
        registerHomeKeyReceiver(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // unregisterReceiver throws if the receiver was never registered, so this relies on
        // onCreate having run registerHomeKeyReceiver.
        unregisterReceiver(mHomeKeyReceiver);
        AppManager.getAppManager().finishActivity(this);
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UserInfo userInfo) {
        // A non-null UserInfo is always stored, even with an empty username; only a non-empty
        // username is reported to analytics.
        if(userInfo != null) {
            MyApplication.getInstance().setUserInfo(userInfo);
            //umeng login by account
            if(!TextUtils.isEmpty(userInfo.getUsername())) {
                MobclickAgent.onProfileSignIn(userInfo.getUsername());
            }
        }
    }

    @Override
    protected void onPause() {
        // Paired with MobclickAgent.onResume so the analytics agent sees each pause and resume of
        // this screen.
        MobclickAgent.onPause(this);

        super.onPause();
    }

    @Override
    protected void onResume() {
        MobclickAgent.onResume(this);
        super.onResume();
    }

    @Override
    protected void onStop() {
        // Download progress shown for this screen is dismissed when the screen stops; the next
        // DOWNLOADING event shows it again.
        MyApplication.getInstance().dismissDowloadProgressInfo();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);

        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final DownloadInfo downloadInfo) {
        logger.i("onEvent...downloadInfo DownloadStatus=" + downloadInfo.getDownloadStatus() + ", progress=" + downloadInfo.getProgress());
        logger.i("onEvent...downloadInfo pkgname=" + downloadInfo.getPkgName());
        // status: 0 = stopped, 1 = finished, 2 = in progress
        if (downloadInfo.getDownloadStatus() == CommonConstant.DownLoadState.DOWNLOAD_FAIL) {
            MyApplication.getInstance().dismissDowloadProgressInfo();
        } else if (downloadInfo.getDownloadStatus() == CommonConstant.DownLoadState.DOWNLOAD_SUCCESS) {
            MyApplication.getInstance().dismissDowloadProgressInfo();
            if(TextUtils.isEmpty(downloadInfo.getFilePath())) {
                logger.i("onEvent...downloadInfo downloadInfo.getFilePath() isEmpty!");
                return;
            }

            File file = new File(downloadInfo.getFilePath());
            // A missing or empty file ends handling without a dialog.
            if(!file.exists() || file.length() == 0) {
                logger.i("onEvent...downloadInfo file.length() == 0!");
                return;
            }
            // The expected MD5 comes from the file name, and the hash check is skipped when none
            // is found. A mismatch deletes the package's whole download directory instead of
            // offering the install.
            String md5 = FileUtil.getMd5FromFileName(downloadInfo.getFilePath());
            if(!TextUtils.isEmpty(md5)) {
                String newMd5 = FileUtil.getFileMD5(file);
                logger.i("md5="+md5+", newMd5="+newMd5);
                if(!newMd5.equals(md5)) {
                    FileUtil.deleteDir(DownLoadManage.getInstance().getDownLoadPath(downloadInfo.getPkgName()));
                    return;
                }
            }

            // Sets the progress display to empty text once the download has succeeded, before the
            // install dialog opens.
            MyApplication.getInstance().showDowloadProgressInfo(this, "");
            AppUpdateDialog downloadDialog = new AppUpdateDialog(this, DIALOG_APP_UPDATA);
            downloadDialog.setOnDismissListener(new MyOnDismissListener());
            downloadDialog.show(downloadInfo);
        } else if (downloadInfo.getDownloadStatus() == CommonConstant.DownLoadState.DOWNLOADING) {
            // Progress is truncated to a whole number, so 57.9 shows as 57%.
            MyApplication.getInstance().showDowloadProgressInfo(this, (int)downloadInfo.getProgress() + "%");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StateEvent stateEvent) {
        // Back presses and outside touches do not close this dialog; when it is dismissed,
        // MyOnDismissListener ends the process.
        LoginInfoErrorDialog errorDialog = new LoginInfoErrorDialog(this, DIALOG_LOGININFO_REQID, stateEvent);
        errorDialog.setOnDismissListener(new MyOnDismissListener());
        errorDialog.setCancelable(false);
        errorDialog.setCanceledOnTouchOutside(false);
        errorDialog.showDialog();
    }

    class MyOnDismissListener implements DialogInterface.OnDismissListener{

        @Override
        public void onDismiss(DialogInterface dialog) {
            if(null == dialog){
                return;
            }

            // Every dialog given this listener must be a BaseDialog, or this cast throws; its
            // request id then selects the branch.
            BaseDialog baseDialog = (BaseDialog) dialog;
            if(baseDialog.getRequestId() == DIALOG_APP_UPDATA) {
                AppUpdateDialog downloadDialog = (AppUpdateDialog) dialog;
                if (downloadDialog.isConfirm()) {
                    DownloadInfo downloadInfo =  downloadDialog.getDownloadInfo();
                    File file = new File(downloadInfo.getFilePath());
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    Uri uriPath = Uri.fromFile(file);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                        uriPath = FileProvider.getUriForFile(MyApplication.getInstance().getContext(), "com.star.cine.fileProvider", file);
                    }
                    intent.setDataAndType(uriPath, "application/vnd.android.package-archive");
                    startActivity(intent);
                }

            } else if(baseDialog.getRequestId() == DIALOG_LOGININFO_REQID){
                EventBus.getDefault().unregister(this);
				// Dismissing the login error dialog ends the app instead of returning to any
				// screen.
				android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
            }
        }
    }



    /**
     * Maps an API result code to a toast: 107 shows nothing, while 101 and every other code show
     * the ErrorMessages text for that code.
     */
    private Handler apiResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            logger.i("videoResultHandler what=" + msg.what);
            if(apiResultHandler == null)
                return;

            switch (msg.what) {
                case 101:
                    Toast.makeText(context, ErrorMessages.getErrorMessage(context, 101), Toast.LENGTH_LONG)
                            .show();
                    break;
                case 107:
                    // no message shown for this result
                    break;
                default:
                    Toast.makeText(context, ErrorMessages.getErrorMessage(context, msg.what),
                            Toast.LENGTH_LONG).show();
                    break;
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer result) {
        // Any Integer posted on the default bus, including 0, becomes msg.what and goes through
        // the handler's switch.
        apiResultHandler.sendEmptyMessage(result.intValue());
    }
}
