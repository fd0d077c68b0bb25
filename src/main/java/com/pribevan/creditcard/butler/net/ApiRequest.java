/*
 * Sends one request and reports the outcome through overridable hooks: callers override onSuccess,
 * and optionally onErrorCode or onFailure, then call sendRequest. A loading dialog is shown before
 * sending and dismissed when the reply arrives. Here only the envelope is parsed; onSuccess
 * receives the raw reply text, so each caller parses its own response model.
 */
package com.pribevan.creditcard.butler.net;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.model.base.BaseRequestModel;
import com.pribevan.creditcard.butler.model.base.BaseResponseModel;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 网络请求：发送签名后的请求模型，结果在主线程回调
 * respCode "200" goes to onSuccess with the whole reply text, any other code to onErrorCode, and a
 * network or server failure to onFailure; hideLoading runs first on every path.
 */
public class ApiRequest {

    private static final String SUCCESS_CODE = "200";
    /**
     * One client is shared by every request, so its connection pool and threads are reused,
     * although a new Retrofit is built per call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private ProgressDialog loadingDialog;
    private Context context;

    public void sendRequest(BaseRequestModel model, Context ctx) {
        context = ctx;
        showLoading();
        // The model goes out as raw JSON text through the scalars converter. enqueue runs the call
        // off the main thread and delivers the callback through the executor set in service.
        service(ctx).postCreditPayRequest(new Gson().toJson(model)).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoading();
                // For a non-2xx HTTP status the body is not read, and the user sees the
                // maintenance message.
                if (!response.isSuccessful()) {
                    // ApiRequest.this is needed because inside the Callback the name onFailure
                    // resolves to Callback's own two-argument method, so an unqualified one-String
                    // call would not compile.
                    ApiRequest.this.onFailure("系统维护中, 请稍后重试");
                    return;
                }
                try {
                    String result = response.body().string();
                    // Only respCode and respMsg are read here. The same text is passed on whole,
                    // so subclass fields are parsed later in onSuccess.
                    BaseResponseModel resp = new Gson().fromJson(result, BaseResponseModel.class);
                    if (SUCCESS_CODE.equals(resp.getRespCode())) {
                        onSuccess(result);
                    } else {
                        onErrorCode(resp.getRespCode(), resp.getRespMsg());
                    }
                } catch (IOException e) {
                    ApiRequest.this.onFailure("网络通信错误");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                hideLoading();
                ApiRequest.this.onFailure("网络连接失败，请检查网络");
            }
        });
    }

    /**
     * Builds Retrofit from the api_base_url string resource. The executor posts every callback to
     * the main looper, so the hooks may touch views and show toasts.
     */
    private static ApiService service(Context ctx) {
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        return new Retrofit.Builder().baseUrl(ctx.getString(R.string.api_base_url)).client(CLIENT)
                .addConverterFactory(ScalarsConverterFactory.create())
                .callbackExecutor(new Executor() {
                    @Override
                    public void execute(Runnable command) {
                        mainHandler.post(command);
                    }
                })
                .build().create(ApiService.class);
    }

    /**
     * Empty by default. Override it to parse result into the matching response model.
     */
    public void onSuccess(String result) {
    }

    public void onErrorCode(String code, String message) {
        ToastUtils.showShort(message);
    }

    public void onFailure(String message) {
        ToastUtils.showShort(message);
    }

    /**
     * ProgressDialog needs a live Activity window, so a non-Activity or finishing context runs
     * without a dialog.
     */
    public void showLoading() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            loadingDialog = ProgressDialog.show(context, null, "加载中...");
        }
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }
}
