/*
 * Changes a password after SMS verification, with the "type" extra choosing which one: "0" is
 * titled as the login password and "1" as the payment password. Requesting a code starts a
 * 60-second SmsCountDownTimer once the server confirms it. The timer's first tick sets codeSent,
 * which validateAndSubmit requires before it checks the code and the password rules. An accepted
 * password is encoded by PasswordEncoder and sent with the code. On success, type "0" logs the
 * user out and opens LoginActivity, while type "1" shows a toast and closes the screen.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.util.PasswordEncoder;
import com.pribevan.creditcard.butler.util.PasswordValidator;
import com.pribevan.creditcard.butler.model.ReqGetPhoneCodeModel;
import com.pribevan.creditcard.butler.model.ReqRevisePwdModel;

public class ReviseUserPwdActivity extends BaseActivity implements View.OnClickListener
{
	private TextView phoneNoView;
	private TextView getCodeView;
	private EditText phoneCodeInput;
	private EditText pwdInput;
	private EditText pwdConfirmInput;
	private Button saveButton;

	private SmsCountDownTimer smsTimer;
	private boolean codeSent;

	private SPUtils spUtils;
	/**
	 * Read once from the Intent. Any value other than "0" or "1" leaves the toolbar title unset,
	 * and a successful change then takes neither branch in submitCallback.
	 */
	private String passwordType;

	@Override
	protected void initData()
	{
		passwordType=getIntent().getStringExtra("type");
		spUtils=SPUtils.getInstance();
		// 60 seconds in total, ticking every second.
		smsTimer=new SmsCountDownTimer(60*1000,1000);
	}

	@Override
	protected void initViews()
	{
		bindViews();
		phoneNoView.setText(spUtils.getString("userId"));

		// Listeners are attached only after bindViews has filled the view fields.
		saveButton.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
	}

	private void bindViews()
	{
		phoneNoView=(TextView) findViewById(R.id.tv_phoneNo);
		getCodeView=(TextView) findViewById(R.id.tv_getCode);
		phoneCodeInput=(EditText) findViewById(R.id.et_phoneCode);
		pwdInput=(EditText) findViewById(R.id.et_pwd);
		pwdConfirmInput=(EditText) findViewById(R.id.et_pwd_cofim);
		saveButton=(Button) findViewById(R.id.btn_save);
	}

	@Override
	protected void setupToolbarTitle(TextView toolbarTitle)
	{
		if(TextUtils.equals("0",passwordType))
		{
			toolbarTitle.setText("修改登录密码");
		}
		else if(TextUtils.equals("1",passwordType))
		{
			toolbarTitle.setText("修改支付密码");
		}

		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	private void validateAndSubmit()
	{
		String phoneCode=phoneCodeInput.getText().toString().trim();
		String pwd=pwdInput.getText().toString().trim();
		String pwdConfirm=pwdConfirmInput.getText().toString().trim();

		// Checks stop at the first failure: code requested, code entered, password entered, length
		// 8 to 20 inclusive after trimming, both letters and digits present, confirmation entered,
		// and the two entries equal. For example, "abc12345" (8 characters) passes the length
		// check, while "abc1234" (7) fails it.
		if(!codeSent)
		{
			ToastUtils.showShort("请先获取验证码");
		}
		else if(TextUtils.isEmpty(phoneCode))
		{
			ToastUtils.showShort("请输入验证码");
		}
		else if(TextUtils.isEmpty(pwd))
		{
			ToastUtils.showShort("请输入密码");
		}
		else if(pwd.length()>20||pwd.length()<8)
		{
			ToastUtils.showShort("密码长度需为8-20位字母和数字");
		}
		else if(!PasswordValidator.hasLetterAndDigit(pwd))
		{
			ToastUtils.showShort("密码必须同时包含数字和字母");
		}
		else if(TextUtils.isEmpty(pwdConfirm))
		{
			ToastUtils.showShort("请再次输入密码");
		}
		else if(!TextUtils.equals(pwd,pwdConfirm))
		{
			// The two entries are compared as trimmed plain text, before any encoding.
			ToastUtils.showShort("两次密码输入不一致");
		}
		else
		{
			updatePassword(pwd,phoneCode);//修改密码
		}
	}

	@Override
	protected View createContentView()
	{
		return inflateView(R.layout.activity_setting_user_pwd);
	}

	@Override
	public void onClick(View view)
	{
		switch(view.getId())
		{
		case R.id.tv_getCode:
			requestSmsCode();
			break;
		case R.id.btn_save:
			validateAndSubmit();
			break;
		}
	}

	ApiRequest submitCallback=new ApiRequest()
	{
		@Override
		public void showLoading()
		{
			super.showLoading();
		}

		@Override
		public void onSuccess(String result)
		{
			super.onSuccess(result);
			if(TextUtils.equals("0",passwordType))//登录密码修改成功，退出重新登陆
			{
				ToastUtils.showShort("修改成功,请重新登录!");
				// The session is cleared through application.logout before the login screen opens.
				// This activity does not call finish here.
				application.logout();
				startActivity(new Intent(ReviseUserPwdActivity.this,LoginActivity.class));
			}
			else if(TextUtils.equals("1",passwordType))
			{
				ToastUtils.showShort("修改成功!");
				finish();
			}
		}

		@Override
		public void onFailure(String err)
		{
			super.onFailure(err);
		}

		@Override
		public void onErrorCode(String errCode,String errMsg)
		{
			super.onErrorCode(errCode,errMsg);
		}

		@Override
		public void hideLoading()
		{
			super.hideLoading();
		}
	};

	//向服务器提交数据
	private void updatePassword(String password,String smsCode)
	{
		ReqRevisePwdModel model=new ReqRevisePwdModel();
		// The type is passed through unchanged, while the password is sent only in its
		// PasswordEncoder form.
		model.setType(passwordType);
		model.setSmsCode(smsCode);
		model.setPassword(PasswordEncoder.encode(password));
		model.setUserId(spUtils.getString("userId"));
		model.setBusiNo("119");
		RequestSigner.signRevisePwd(model);
		submitCallback.sendRequest(model,this);
	}

	//发送手机验证码
	private void requestSmsCode()
	{
		ReqGetPhoneCodeModel model=new ReqGetPhoneCodeModel();
		// Uses SMS type "1" with business number 101, and signs the request before sending it.
		model.setSmsType("1");
		model.setUserId(spUtils.getString("userId"));
		model.setBusiNo("101");
		RequestSigner.signPhoneCode(model);
		smsCallback.sendRequest(model,this);
	}

	ApiRequest smsCallback=new ApiRequest()
	{

		@Override
		public void showLoading()
		{
			super.showLoading();
		}

		@Override
		public void onSuccess(String result)
		{
			super.onSuccess(result);
			//短信发送成功
			smsTimer.start();
			ToastUtils.showShort("短信发送成功，请注意查收信息");
		}

		@Override
		public void onFailure(String err)
		{
			super.onFailure(err);
		}

		@Override
		public void onErrorCode(String errCode,String errMsg)
		{
			super.onErrorCode(errCode,errMsg);
		}

		@Override
		public void hideLoading()
		{
			super.hideLoading();
		}
	};

	class SmsCountDownTimer extends CountDownTimer
	{
		/**
		 * @param millisInFuture 总时长
		 * @param countDownInterval 时间间隔
		 */
		public SmsCountDownTimer(long millisInFuture,long countDownInterval)
		{
			super(millisInFuture,countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished)
		{
			// Each tick sets codeSent, greys and disables the label, and shows whole seconds
			// through integer division. For example, 15900 ms left shows 15.
			codeSent=true;
			getCodeView.setTextColor(getResources().getColor(R.color.gray));
			getCodeView.setClickable(false);
			getCodeView.setText("等待("+millisUntilFinished/1000+") 秒");
			getCodeView.setBackgroundResource(R.drawable.shape_phone_code_gray_bg);
		}

		@Override
		public void onFinish()
		{
			// Restores the white, clickable label for a new request, while codeSent stays true.
			getCodeView.setText("重新获取验证码");
			getCodeView.setClickable(true);
			getCodeView.setTextColor(getResources().getColor(R.color.white));
			getCodeView.setBackgroundResource(R.drawable.shape_phone_code_bg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops any remaining ticks from updating views after the screen is destroyed.
		smsTimer.cancel();
	}
}
