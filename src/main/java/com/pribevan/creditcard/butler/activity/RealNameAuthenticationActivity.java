/*
 * Collects a name, an 18-digit ID number and three camera photos and submits them for real-name
 * certification. Tapping one of the three image views records photoType 1, 2 or 3 and starts a
 * compressed camera capture through TakePhoto; the camera result reaches TakePhoto via
 * onActivityResult, which reports back through takeSuccess, takeFail or takeCancel. takeSuccess
 * encodes the compressed image into the certCorrect, certOpposite or certMeet string chosen by
 * photoType and shows it in the matching view. The submit button validates the text fields, then
 * sends all five values in a signed request; on success the certification status, the name and a
 * masked ID number are stored in shared preferences and the screen closes.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.RegexUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.model.ReqCertModel;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.util.BankIconLoader;
import com.pribevan.creditcard.butler.util.ImageEncoder;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoImpl;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.InvokeParam;
import com.jph.takephoto.model.TContextWrap;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.permission.InvokeListener;
import com.jph.takephoto.permission.PermissionManager;
import com.jph.takephoto.permission.TakePhotoInvocationHandler;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class RealNameAuthenticationActivity extends BaseActivity implements
        View.OnClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private static final int REQUEST_CODE = 100;

    private static final String TAG = RealNameAuthenticationActivity.class.getName();

    private int defaultState = 1;

    private LinearLayout contentGroup;

    private TextView nameText;
    private TextView idNumberText;

    private ImageView fmImage;
    private ImageView zmImage;
    private ImageView hzImage;
    private View photoLayout;

    private File tempPhotoFile;
    /**
     * Capture in progress: 1, 2 or 3, set by onClick just before the camera starts and read in
     * takeSuccess to pick the target string and image view.
     */
    private int photoType;


    private String userName;
    private String idNumber;
    /**
     * Encoded photo strings filled by takeSuccess; each is null until its capture succeeds, and a
     * later capture of the same type replaces it.
     */
    private String certCorrect;
    private String certOpposite;
    private String certMeet;

    private SPUtils spUtils;

    private File correctPhotoFile;
    private File oppositePhotoFile;
    private File meetPhotoFile;

    /**
     * TakePhoto
     */
    private TakePhoto takePhoto;
    /**
     * Set by invoke when the permission check answers WAIT, so onRequestPermissionsResult can hand
     * the pending call back to TakePhoto.
     */
    private InvokeParam invokeParam;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // TakePhoto is given the saved state so its capture state survives if the activity is
        // recreated while the camera is open; onSaveInstanceState forwards the matching save.
        getTakePhoto().onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        getTakePhoto().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto picks out its own camera result here and reports it through takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void initData() {
        spUtils = SPUtils.getInstance();

        // The file name has one-second precision and is fixed once here, so all three captures
        // write to the same file. Each takeSuccess encodes its photo at once, before the next
        // capture overwrites the file. It lies in the app's own cache and is deleted once encoded.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss");
        String strDate = sdf.format(new Date());
        tempPhotoFile = new File(getCacheDir(), strDate + ".jpg");
    }

    @Override
    protected void initViews() {
        contentGroup = (LinearLayout) findViewById(R.id.ll_contentGroup);
        LayoutInflater inflater = LayoutInflater.from(this);
        photoLayout = inflater.inflate(R.layout.layout_authentication_photo, null);
        contentGroup.addView(photoLayout);

        nameText = (TextView) photoLayout.findViewById(R.id.et_userName);
        idNumberText = (TextView) photoLayout.findViewById(R.id.et_userNo);
        zmImage = (ImageView) photoLayout.findViewById(R.id.iv_userPhoto_zm);
        fmImage = (ImageView) photoLayout.findViewById(R.id.iv_userPhoto_fm);
        hzImage = (ImageView) photoLayout.findViewById(R.id.iv_userPhoto_hz);
        Button submitButton = (Button) photoLayout.findViewById(R.id.btn_comt);

        hzImage.setOnClickListener(this);
        fmImage.setOnClickListener(this);
        zmImage.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void setupToolbarTitle(TextView view) {
        view.setText("实名认证");
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected View createContentView() {
        return inflateView(R.layout.activity_realname_authentication);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_userPhoto_zm:
                this.photoType = 1;
                takePhotoFromCamera();
                break;
            case R.id.iv_userPhoto_fm:
                this.photoType = 2;
                takePhotoFromCamera();
                break;
            case R.id.iv_userPhoto_hz:
                this.photoType = 3;
                takePhotoFromCamera();
                break;
            case R.id.btn_comt:
                // Both fields are trimmed before checking, and the checks run in order name, ID
                // present, ID format; the first failure shows a toast and stops without sending.
                userName = nameText.getText().toString().trim();
                idNumber = idNumberText.getText().toString().trim();
                if (TextUtils.isEmpty(userName)) {
                    ToastUtils.showShort("请输入姓名");
                    break;
                }
                if (TextUtils.isEmpty(idNumber)) {
                    ToastUtils.showShort("请输入身份证号码");
                    break;
                }
                // isIDCard18Exact also guarantees the 18-character length that the masking in
                // certCallback relies on for its substrings.
                if (!RegexUtils.isIDCard18Exact(idNumber)) {
                    ToastUtils.showShort("输入的证件号码不正确");
                    break;
                }
                submitCertification();
                break;
            default:
        }
    }

    ApiRequest certCallback = new ApiRequest() {
        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);

            ToastUtils.showLong("实名认证成功");
            spUtils.put("userCertStatus", "1");
            spUtils.put("accountName", userName);
            // Keeps the first 6 and the last 4 characters with eight asterisks between: an
            // 18-character number becomes 6 + 8 + 4 = 18 characters with characters 7 to 14
            // hidden. idNumber is the value read at the last submit.
            String startStr = idNumber.substring(0, 6);
            String endStr = idNumber.substring(idNumber.length() - 4, idNumber.length());
            String retStr = startStr + "********" + endStr;
            spUtils.put("certNo", retStr);
            RealNameAuthenticationActivity.this.finish();
        }

        @Override
        public void showLoading() {
            super.showLoading();
        }

        @Override
        public void hideLoading() {
            super.hideLoading();
        }

        @Override
        public void onFailure(String errorMsg) {
            super.onFailure(errorMsg);
        }

        @Override
        public void onErrorCode(String errorCode, String errorMsg) {
            super.onErrorCode(errorCode, errorMsg);
        }
    };

    /**
     * The three photo strings go out as they stand, with the trimmed name and ID number, the
     * stored "userId" and business number "132"; signCert runs after every field is set, then
     * certCallback sends the request.
     */
    public void submitCertification() {
        ReqCertModel request = new ReqCertModel();
        request.setCertCorrect(certCorrect);
        request.setCertOpposite(certOpposite);
        request.setCertMeet(certMeet);

        request.setAccountName(userName);
        request.setCertNo(idNumber);
        request.setUserId(spUtils.getString("userId"));
        request.setBusiNo("132");
        RequestSigner.signCert(request);
        certCallback.sendRequest(request, this);
    }

    private void takePhotoFromCamera() {
        TakePhoto photo = getTakePhoto();
        // Compression targets at most 1024 * 50 bytes, that is 50 KB, and at most 800 pixels.
        CompressConfig config = new CompressConfig.Builder().
                setMaxSize(1024 * 50).
                setMaxPixel(800).
                create();
        photo.onEnableCompress(config, true);
        Uri saveUri = Uri.fromFile(tempPhotoFile);
        photo.onPickFromCapture(saveUri);
    }

    /**
     * Created lazily and wrapped by TakePhotoInvocationHandler bound to this activity as
     * InvokeListener, so calls on the returned object first pass through invoke for a permission
     * check. Later calls reuse the same instance, which the lifecycle forwarding in onCreate,
     * onSaveInstanceState and onActivityResult relies on.
     */
    public TakePhoto getTakePhoto() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * 获取权限结果
         */
        PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        /**
         * 将结果交给TakePhoto处理
         */
        PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
    }

    @Override
    public void takeSuccess(TResult result) {
        String compressedPath = result.getImage().getCompressPath();
        Log.d("RealNameAuthentication", "takeSuccess:" + compressedPath);
        try {
            // If encoding throws, a toast asks for a new photo and the string for this photoType
            // keeps its old value; the compressed file is deleted either way.
            String encodedImage = ImageEncoder.encode(compressedPath);
            switch (photoType) {
                case 1:
                    this.certCorrect = encodedImage;// 正面
                    BankIconLoader.load(zmImage, compressedPath);
                    // Clearing the background leaves only the loaded photo showing in the view.
                    this.zmImage.setBackground(null);
                    break;
                case 2:
                    this.certOpposite = encodedImage;// 反面
                    BankIconLoader.load(fmImage, compressedPath);
                    this.fmImage.setBackground(null);
                    break;
                case 3:
                    this.certMeet = encodedImage;
                    BankIconLoader.load(hzImage, compressedPath);
                    this.hzImage.setBackground(null);
                    break;
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.showShort("照片读取失败，请重新拍摄");
        }
        new File(compressedPath).delete();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        // Failure and cancel only log; the photo strings and previews stay as they were.
        Log.d("RealNameAuthentication", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.d("RealNameAuthentication", "cancel");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // Asks PermissionManager whether the wrapped method may run now; on WAIT the call is kept
        // in invokeParam until onRequestPermissionsResult delivers the user's answer.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;

    }
}
