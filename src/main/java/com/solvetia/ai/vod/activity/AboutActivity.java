/*
 * Shows the signed-in account's name, masked password, remaining validity days and app version,
 * lets the user reveal the password and unbind or log out, and draws a QR code for an app download
 * link. onCreate binds the views, wires the listeners and fills the account fields from the
 * application's UserInfo, then requests app info from the upgrade domains. The HTTP callback picks
 * the matching entry and renders its QR code. Domain failover keeps its position in the
 * updateDomain set. The unbind task runs on a single-thread executor, with isLoading blocking
 * repeat clicks, and its outcome leaves this screen through EventBus.
 */
package com.solvetia.ai.vod.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.lanvelor.model.UserInfo;
import com.solvetia.ai.vod.MyApplication;
import com.solvetia.ai.vod.R;
import com.solvetia.ai.vod.model.AppInfo;
import com.solvetia.ai.vod.model.ReLoginEvent;
import com.solvetia.ai.vod.util.ActivityUtils;
import com.solvetia.ai.vod.util.CommonConstant;
import com.solvetia.ai.vod.util.DeviceUtil;
import com.solvetia.ai.vod.util.Logger;
import com.solvetia.ai.vod.util.UrlBuilder;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EncryptUtils;
import com.common.util.CryptUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class AboutActivity extends FragmentActivity implements View.OnClickListener {

    private TextView  txtAccountvalue,txtPwdvalue,txtValiditydayvalue,txtAppversionvalue;
    private Button btnUntied,btnAppVersion;
    /**
     * Single-thread executor, so unbind tasks run one after another rather than in parallel.
     */
    private ExecutorService mCachedThreadPool = Executors.newSingleThreadExecutor();
    /**
     * True from onPreExecute until onPostExecute of UnbindAsyncTask; onClick ignores the unbind
     * button while it is set.
     */
    private boolean isLoading = false;
    private Context context;
    private ImageView mLoadingAnim;
    /**
     * Chooses whether setUserPwd shows the real password or the mask; the eye icon toggles it, and
     * losing focus on the icon resets it to false.
     */
    private boolean isShowPwd = false;
	private ImageView img_eye;
    private ImageView iv_qrCode;
    /**
     * Upgrade domains that have failed in the current round; its size doubles as the index of the
     * next domain to try in CommonConstant.upgradeDomains.
     */
    private Set<String> updateDomain = new HashSet<>();
    private Logger logger = Logger.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        ActivityUtils.hideBottomNavigationBar(this);
        context=AboutActivity.this;
        // Views must be found before the listener and data steps use them; setUserInfo inside
        // initData may finish the activity when no user is signed in, yet the app info request
        // below is still sent.
        initView();
        initLister();
        initData();
        getIPlayCellAppInfo();
    }
    
    private void initData(){
    	isShowPwd = false;
       setUserInfo();
    }

    private void initLister(){
        btnUntied.setOnClickListener(this);
        btnAppVersion.setOnClickListener(this);
        img_eye.setOnClickListener(this);
		// Losing focus on the eye icon masks the password again, so a revealed password stays
		// visible only while the icon keeps focus.
		img_eye.setOnFocusChangeListener((v,hasFocus)->{
			if(!hasFocus){
				isShowPwd = false;
				img_eye.setImageResource(R.drawable.eye_close);
				setUserPwd();
			}
		});
	}

    // 初始化页面的布局
    private void initView() {
        txtAccountvalue=(TextView) findViewById(R.id.txt_accountvalue);
        iv_qrCode = findViewById(R.id.iv_qrCode);
        txtPwdvalue=(TextView) findViewById(R.id.txt_pwdvalue);
        txtValiditydayvalue=(TextView) findViewById(R.id.txt_validitydayvalue);
        txtAppversionvalue=(TextView) findViewById(R.id.txt_appversionvalue);
        btnUntied = (Button) findViewById(R.id.btn_unbind);
        btnAppVersion = findViewById(R.id.btn_checkVersion);
        
        mLoadingAnim = (ImageView)findViewById(R.id.loading_iv);
        img_eye = (ImageView) findViewById(R.id.img_eye);
        // Hidden until setUserInfo finds a signed-in user and makes it visible.
        btnUntied.setVisibility(View.GONE);

        mLoadingAnim.setVisibility(View.GONE);
        mLoadingAnim = (ImageView)findViewById(R.id.loading_iv);
        mLoadingAnim.setVisibility(View.GONE);
    }

    /**
     * Requests the app list from the upgrade domain at index updateDomain.size() and calls itself
     * for the next domain on failure. With three domains, index 0 fails, the set holds one entry
     * and index 1 is tried. If index 1 and index 2 also fail, the set reaches three, equals the
     * array length, and is cleared with no further retry.
     */
    private void getIPlayCellAppInfo() {
        String url = String.format(CommonConstant.URL.getAppinfo,
                CommonConstant.upgradeDomains[updateDomain.size()],
                UrlBuilder.getInstance().getOtherAppJsonSecretParam("com.star.cine"),DeviceUtil.getSign(),
                "com.star.cine", DeviceUtil.getVersionCode(), DeviceUtil.getChannel());

        logger.i(" getAppVersion--->url=" + url);
        FinalHttp finalHttp = new FinalHttp();
        finalHttp.configTimeout(30000);
        finalHttp.configRequestExecutionRetryCount(0);
        finalHttp.post(url, new AjaxCallBack<String>() {

            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);

                logger.i("errorMsg=" + strMsg);
                // Recording the failed domain before the size check is what advances the index for
                // the recursive call below.
                updateDomain.add(CommonConstant.upgradeDomains[updateDomain.size()]);

                // try the next upgrade domain until all have failed
                if (updateDomain.size() < CommonConstant.upgradeDomains.length) {
                    getIPlayCellAppInfo();
                } else {
                    // Clearing lets a later call start again from the first domain.
                    updateDomain.clear();
                }
            }

            @Override
            public void onSuccess(String t) {
                super.onSuccess(t);
                logger.i("response:" + t);

                // Any response from a domain resets failover, so the next request starts at index
                // 0 even if this body turns out to be unusable.
                updateDomain.clear();

                try {
                    JSONObject jsonObject = new JSONObject(t);
                    int errorCode = jsonObject.getInt("code");
                    logger.i("response errorCode=" + errorCode);
                    // Any non-zero code ends handling without a QR code.
                    if (errorCode != 0) {
                        return;
                    }

                    String strResult = "";
                    try {
                        CryptUtil cryptUtil = new CryptUtil();
                        // If decryption throws, the raw content string is parsed instead, so plain
                        // unencrypted JSON is also accepted.
                        strResult = cryptUtil.ifc_decrypt(jsonObject.getString("content"));
                    } catch (Exception ex) {
                        strResult = jsonObject.getString("content");
                        ex.printStackTrace();
                    }
                    if (TextUtils.isEmpty(strResult)) {
                        return;
                    }

                    logger.i("updateApp response content=" + strResult);

                    Gson gson = new Gson();
                    // The content must be a JSON array of AppInfo objects; a null or empty list
                    // ends handling.
                    List<AppInfo> appInfos = gson.fromJson(strResult, new TypeToken<List<AppInfo>>() {
                    }.getType());
                    if (appInfos == null || appInfos.isEmpty()) {
                        return;
                    }

                    for (AppInfo appInfo : appInfos) {
                        // Only the first entry with the matching package name and a non-empty
                        // download URL is used; the return after it stops the loop even when no
                        // bitmap was produced.
                        if (appInfo.getPkgname().equals("com.star.cine") && !TextUtils.isEmpty(appInfo.getDownurl())) {
                            logger.i("download="+appInfo.getDownurl());
                            Bitmap firstBitmap = createQRCodeBitmap(appInfo.getDownurl());
                            if (firstBitmap != null) {
                                initQRCodeView(firstBitmap);
                            }
                            return;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Builds QR content from the download URL and, when a user is signed in, appends userId, token
     * and timestamp query parameters made from the username and password encoded with
     * CryptUtil.ifc_encrypt. With no user, the bare URL is encoded. The code is 250 dp square,
     * black on white, with the app icon as its logo.
     */
    private Bitmap createQRCodeBitmap(String downloadUrl) {
        StringBuilder qrCodeContent = new StringBuilder(downloadUrl);
        if(MyApplication.getInstance().getUserInfo()!=null) {
            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
            long timestamp = System.currentTimeMillis();
            String key = String.valueOf(timestamp).substring(0, 5);

            byte[] keyByte = ConvertUtils.string2Bytes(key);
            byte[] pwd = ConvertUtils.string2Bytes(userInfo.getPwd());
            logger.i(key+",keyByte="+keyByte+",pwd="+pwd);

            EncryptUtils.encryptAES(pwd, keyByte, "AES/ECB/PKCS5Padding", null);

            CryptUtil cryptUtil = new CryptUtil();
            qrCodeContent.append("?userId=").append(cryptUtil.ifc_encrypt(userInfo.getUsername())).append("&token=").append(cryptUtil.ifc_encrypt(userInfo.getPwd())).append("&timestamp=").append(timestamp);
        }
        logger.i("qrCodeContent="+downloadUrl);
        Bitmap logo = BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon);
        return QRCodeEncoder.syncEncodeQRCode(qrCodeContent.toString(),
                BGAQRCodeUtil.dp2px(context, 250.0F), Color.BLACK, Color.WHITE, logo);
    }

    private void initQRCodeView(Bitmap bitMap) {
        // Skips the update once the activity is finishing, and posts to the UI thread so the call
        // works from whatever thread the HTTP callback runs on.
        if(!isFinishing()) {
            runOnUiThread(() -> iv_qrCode.setImageBitmap(bitMap));
        }
    }

    /**
     * With no signed-in user, starts MainActivity and finishes this screen; the early return keeps
     * the setters below from reading a null UserInfo.
     */
    private void setUserInfo(){
        UserInfo userinfo = MyApplication.getInstance().getUserInfo();
        if(userinfo == null){
            Intent intent = new Intent();
            intent.setClass(context, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            return;
        }
        txtAppversionvalue.setText(DeviceUtil.getVersionName());
        txtAccountvalue.setText(userinfo.getUsername());
        setUserPwd();
        
     	// A validity of 1000 days or more shows the unlimited text; a value of 30 shows as 30
     	// followed by the days string.
     	if(userinfo.getVdays()>=1000){
             txtValiditydayvalue.setText(getResources().getString(R.string.unlimited));
         }else {  
        	 txtValiditydayvalue.setText(userinfo.getVdays()
                     + getResources().getString(R.string.days));
        }
     	btnUntied.setVisibility(View.VISIBLE);
    }
    
    /**
     * Reads the user afresh on each call; getPwd is called on it without a null check whenever
     * isShowPwd is true, so a signed-in user must exist then.
     */
    private void setUserPwd(){
    	UserInfo userinfo = MyApplication.getInstance().getUserInfo();
    	if(isShowPwd){
    		txtPwdvalue.setText(userinfo.getPwd());
    	}else{
    		txtPwdvalue.setText("************");
    	}
    	
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_unbind:
            	if(!isLoading){
            		// isLoading is set in onPreExecute, which AsyncTask runs on this thread before
            		// executeOnExecutor returns, so a second click cannot start a duplicate task.
            		new UnbindAsyncTask().executeOnExecutor(mCachedThreadPool); 
            	}
                break;
			case R.id.img_eye:
				if(isShowPwd){
					isShowPwd = false;
					img_eye.setImageResource(R.drawable.eye_close);
				}else{
					isShowPwd = true;
					img_eye.setImageResource(R.drawable.eye_open);
				}
				setUserPwd();
				break;
            case R.id.btn_checkVersion:
                // Posts an empty AppInfo on the default EventBus, leaving the version check to
                // whatever subscribes to AppInfo.
                EventBus.getDefault().post(new AppInfo());
                break;

        }

    }

     /**
      * Calls the unbind or logout API off the main thread and reports the result: 0 posts a
      * ReLoginEvent, and any other value is shown as a toast with the text from ErrorMessages.
      */
     class UnbindAsyncTask extends AsyncTask<Void, Void, Integer> {
	        @Override
	        // 运行在主线程
	        protected void onPreExecute() {
	            super.onPreExecute();
	            isLoading = true;
	            mLoadingAnim.setVisibility(View.VISIBLE);
				// The loading view's background must be an AnimationDrawable, or this cast throws.
				AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingAnim.getBackground();
				animationDrawable.start();
	        }
	        @Override
	        // 运行在子线程
	        protected Integer doInBackground(Void... params) {
	            int result = 0;
	            UserInfo userInfo = MyApplication.getInstance().getUserInfo();
				// An unbind_enable of 1 unbinds the account; any other value logs out instead.
				if(1 == userInfo.getUnbind_enable()) {
					result = MyApplication.getInstance().getApi().userb_unbind();
				}else{
					result = MyApplication.getInstance().getApi().logout();
				}
	            return result;
	        }
	        @Override
	        // 运行在主线程
	        protected void onPostExecute(Integer result) {
	            super.onPostExecute(result);
	            isLoading = false;
	            // INVISIBLE, unlike the GONE used in initView, keeps the view's layout space.
	            mLoadingAnim.setVisibility(View.INVISIBLE);
				AnimationDrawable animationDrawable = (AnimationDrawable) mLoadingAnim.getBackground();
				animationDrawable.stop();
	            if (result != 0) {
	            	Toast.makeText(context,  com.lanvelor.jni.ErrorMessages.getErrorMessage(context, result.intValue()),
                            Toast.LENGTH_LONG).show();
	      
	            } else {
	            	EventBus.getDefault().post(new ReLoginEvent());
	            }
	      
	        }
	    }

}
