/*
 * Lets the user set a nickname. The save button validates the trimmed text and sends a signed
 * request with business number 118. After the server accepts it, the name is stored in preferences
 * under userMerName and the screen closes.
 */
package com.pribevan.creditcard.butler.activity;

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
import com.pribevan.creditcard.butler.model.ReqMerNameModel;

public class RevisePetNameActivity extends BaseActivity implements View.OnClickListener
{
	private EditText merNameInput;

	/**
	 * Kept as a field so that saveCallback stores exactly the name that was sent.
	 */
	private String merName;

	@Override
	protected void initData()
	{

	}

	@Override
	protected void initViews()
	{
		Button saveButton=(Button) findViewById(R.id.btn_save);
		merNameInput=(EditText) findViewById(R.id.et_merName);
		saveButton.setOnClickListener(this);
	}

	@Override
	protected void setupToolbarTitle(TextView toolbarTitle)
	{
		toolbarTitle.setText("设置昵称");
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
		return inflateView(R.layout.activity_revise_petname);
	}

	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
		case R.id.btn_save:
			validateAndSave();
			break;
		}
	}

	private void validateAndSave()
	{
		merName=merNameInput.getText().toString().trim();
		// Checks run in order: empty after trimming, then more than 8 characters. Length counts
		// UTF-16 units, so eight Chinese characters pass and a nine-letter name fails.
		if(TextUtils.isEmpty(merName))
		{
			ToastUtils.showShort("昵称不能为空");
		}
		else if(merName.length()>8)
		{
			ToastUtils.showShort("昵称长度8个字符以内");
		}
		else
		{
			updateMerName(merName);
		}
	}

	//向服务器提交数据
	private void updateMerName(String merName)
	{
		ReqMerNameModel model=new ReqMerNameModel();
		model.setMerName(merName);
		model.setUserId(SPUtils.getInstance().getString("userId"));
		model.setBusiNo("118");
		// Signed only after every field is set, then sent through saveCallback.
		RequestSigner.signMerName(model);
		saveCallback.sendRequest(model,this);
	}

	ApiRequest saveCallback=new ApiRequest()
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
			ToastUtils.showShort("修改成功！");
			// Preferences are updated only here, after the server accepts the change. The failure
			// and error callbacks do not write anything.
			SPUtils.getInstance().put("userMerName",merName);
			finish();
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
}
