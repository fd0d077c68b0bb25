/*
 * Lets the user replace the debit card bound to the account by picking a bank, entering a card
 * number, getting an SMS code and submitting. Picking a bank opens BankListActivity with request
 * code 100. The chosen bank name and number come back through preferences and are stored on
 * bankNameView, and validateAndRevise compares that view's tag with the stored bankNo. A
 * successful SMS request starts SmsCountDownTimer, whose first tick sets codeSent, and only after
 * that can the form be submitted. Once the server accepts the change, a masked card number is
 * saved and the screen either opens the card list or returns RESULT_OK, depending on the launching
 * Intent's flags.
 */
package com.pribevan.creditcard.butler.activity;

import android.content.Intent;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.pribevan.creditcard.butler.R;
import com.pribevan.creditcard.butler.net.RequestSigner;
import com.pribevan.creditcard.butler.net.ApiRequest;
import com.pribevan.creditcard.butler.base.BaseActivity;
import com.pribevan.creditcard.butler.util.PasswordValidator;
import com.pribevan.creditcard.butler.model.ReqGetPhoneCodeModel;
import com.pribevan.creditcard.butler.model.ReqReviseBankCardModel;

public class ReviseBankCardActivity extends BaseActivity implements View.OnClickListener
{
	private RelativeLayout bankSelector;
	private TextView accountNameView;
	private TextView certNoView;
	private TextView bankNameView;
	private EditText cardNoInput;
	private TextView phoneNoView;
	private EditText phoneCodeInput;
	private TextView getCodeView;
	private Button saveButton;

	/**
	 * Set on every countdown tick and never cleared, so once a code has been sent, later submits
	 * pass this check.
	 */
	private boolean codeSent;
	/**
	 * Set by validateAndRevise and read again by submitCallback, which masks the number and stores
	 * it only after the server accepts the change.
	 */
	private String cardNo;
	private String savedPhone;

	private SPUtils spUtils;
	private SmsCountDownTimer smsTimer;

	@Override
	protected void initData()
	{
		spUtils=SPUtils.getInstance();
		// 60 seconds in total with 1-second ticks, which drive the countdown label.
		smsTimer=new SmsCountDownTimer(60*1000,1000);
	}

	@Override
	protected void initViews()
	{
		// Must run before the setText calls below.
		bindViews();

		// These values come from preferences, not from the server.
		accountNameView.setText(spUtils.getString("accountName"));
		certNoView.setText(spUtils.getString("certNo"));
		phoneNoView.setText(spUtils.getString("userId"));
	}

	private void bindViews()
	{
		accountNameView=(TextView) findViewById(R.id.tv_accountName);
		certNoView=(TextView) findViewById(R.id.tv_certNo);
		bankSelector=(RelativeLayout) findViewById(R.id.rly_seltBank);
		bankNameView=(TextView) findViewById(R.id.tv_bankName);
		cardNoInput=(EditText) findViewById(R.id.et_cardNo);
		phoneCodeInput=(EditText) findViewById(R.id.et_phoneCode);
		phoneNoView=(TextView) findViewById(R.id.tv_phoneNo);
		getCodeView=(TextView) findViewById(R.id.tv_getCode);
		saveButton=(Button) findViewById(R.id.btn_save);

		bankSelector.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		getCodeView.setOnClickListener(this);
	}

	@Override
	protected void setupToolbarTitle(TextView toolbarTitle)
	{
		toolbarTitle.setText("银行卡");
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
	}

	@Override
	protected View createContentView()
	{
		return inflateView(R.layout.activity_revise_bankcard);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.tv_getCode:
			requestSmsCode();
			break;
		case R.id.btn_save:
			validateAndRevise();
			break;
		case R.id.rly_seltBank://选择银行
			Intent intent=new Intent(this,BankListActivity.class);
			// Writes false to isAddCreditCard in preferences before the bank list opens. Request
			// code 100 is matched again in onActivityResult.
			spUtils.put("isAddCreditCard",false);
			startActivityForResult(intent,100);
			break;
		}
	}

	private void validateAndRevise()
	{
		cardNo=cardNoInput.getText().toString().trim();
		String phoneCode=phoneCodeInput.getText().toString().trim();

		// Checks stop at the first failure: bank, card number, code requested, code entered. The
		// tag stays null until a bank result arrives, so this check fails whenever the stored
		// bankNo differs from the tag.
		if(!TextUtils.equals(spUtils.getString("bankNo"),(String) bankNameView.getTag()))
		{
			ToastUtils.showShort("请选择银行");
		}
		else if(TextUtils.isEmpty(cardNo))
		{
			ToastUtils.showShort("请输入储蓄卡号");
		}
		else if(!codeSent)
		{
			ToastUtils.showShort("请先获取验证码");
		}
		else if(TextUtils.isEmpty(phoneCode))
		{
			ToastUtils.showShort("请输入短信验证码");
		}
		else
		{
			submitRevise(cardNo,phoneCode);//修改银行卡信息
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
			// Reads the cardNo field saved at validation, not the parameter of submitRevise, and
			// stores only the masked form.
			spUtils.put("cardNo",PasswordValidator.maskCardNo(cardNo));
			// Any non-zero flag on the launching Intent opens the card list next. With no flags,
			// the caller receives RESULT_OK instead.
			if(getIntent().getFlags()!=0)
			{
				startActivity(new Intent(ReviseBankCardActivity.this,MyBankCardActivity.class));//跳转到银行卡列表
				finish();
			}
			else
			{
				setResult(RESULT_OK);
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
	private void submitRevise(String cardNo,String phoneCode)
	{
		// userId from preferences is sent both as the mobile number and as the user id. pmsBankNo
		// is also read from preferences.
		ReqReviseBankCardModel model=new ReqReviseBankCardModel();
		model.setCardNo(cardNo);//新卡号
		model.setSmsCode(phoneCode);
		model.setPmsBankNo(spUtils.getString("pmsBankNo"));
		model.setMobile(spUtils.getString("userId"));
		model.setUserId(spUtils.getString("userId"));
		model.setBusiNo("117");
		RequestSigner.signReviseBankCard(model);
		submitCallback.sendRequest(model,this);
	}

	private void requestSmsCode()
	{
		ReqGetPhoneCodeModel model=new ReqGetPhoneCodeModel();
		// Uses SMS type "2" and business number 101, and signs the request before sending it.
		model.setSmsType("2");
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
			// The countdown starts only when the server reports success, so a failed request
			// leaves the label clickable and codeSent unchanged.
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

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data)
	{
		super.onActivityResult(requestCode,resultCode,data);
		// Only an OK result for request 100 updates the bank. A cancelled pick keeps the previous
		// bank and tag.
		if(requestCode==100&&resultCode==RESULT_OK)
		{
			bankNameView.setText(spUtils.getString("bankName"));
			// The tag holds the bank number that validateAndRevise later compares with
			// preferences.
			bankNameView.setTag(spUtils.getString("bankNo"));
		}
	}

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
			// Each tick sets codeSent, disables the label and shows whole seconds through integer
			// division. For example, 42700 ms left shows 42.
			codeSent=true;
			getCodeView.setTextColor(getResources().getColor(R.color.white));
			getCodeView.setClickable(false);
			getCodeView.setText("等待("+millisUntilFinished/1000+") 秒");
			getCodeView.setBackgroundResource(R.drawable.shape_phone_code_gray_bg);
		}

		@Override
		public void onFinish()
		{
			// Makes the label clickable again so a new code can be requested, while codeSent stays
			// true.
			getCodeView.setText("重新获取验证码");
			getCodeView.setClickable(true);
			getCodeView.setTextColor(getResources().getColor(R.color.white));
			getCodeView.setBackgroundResource(R.drawable.shape_phone_code_bg);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops any remaining ticks from touching views after the screen is destroyed.
		smsTimer.cancel();
	}
}
