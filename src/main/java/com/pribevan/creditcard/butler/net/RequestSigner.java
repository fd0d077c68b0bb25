/*
 * Computes request signatures. Each sign method copies a fixed set of one request model's fields
 * into a key-sorted map. It adds the stored IMEI and a fixed system value through applyDeviceInfo,
 * then stores the result of SignatureGenerator.sign on the model. applyDeviceInfo also writes
 * those two values onto the model, so the fields sent match the ones signed. Every signed field
 * must be filled before the call and left unchanged after it, because each value is read only
 * once, at call time. A model field that a method does not put in its map has no effect on that
 * signature.
 */
package com.pribevan.creditcard.butler.net;

import com.blankj.utilcode.util.SPUtils;
import com.pribevan.creditcard.butler.model.LoginModel;
import com.pribevan.creditcard.butler.model.ReqAccountRecordModel;
import com.pribevan.creditcard.butler.model.ReqBankCardListModel;
import com.pribevan.creditcard.butler.model.ReqCertModel;
import com.pribevan.creditcard.butler.model.ReqChildBankModel;
import com.pribevan.creditcard.butler.model.ReqCityModel;
import com.pribevan.creditcard.butler.model.ReqConfirmOrderModel;
import com.pribevan.creditcard.butler.model.ReqCreditCardInfoModel;
import com.pribevan.creditcard.butler.model.ReqDeleteCardModel;
import com.pribevan.creditcard.butler.model.ReqGeneratePlanModel;
import com.pribevan.creditcard.butler.model.ReqGeneratePlanPreViewModel;
import com.pribevan.creditcard.butler.model.ReqGetPhoneCodeModel;
import com.pribevan.creditcard.butler.model.ReqLevelUpgradeModel;
import com.pribevan.creditcard.butler.model.ReqMerNameModel;
import com.pribevan.creditcard.butler.model.ReqMsgReadModel;
import com.pribevan.creditcard.butler.model.ReqPlanDataModel;
import com.pribevan.creditcard.butler.model.ReqPlanDetailsModel;
import com.pribevan.creditcard.butler.model.ReqRegisterModel;
import com.pribevan.creditcard.butler.model.ReqReviseBankCardModel;
import com.pribevan.creditcard.butler.model.ReqRevisePwdModel;
import com.pribevan.creditcard.butler.model.ReqSearchPlanModel;
import com.pribevan.creditcard.butler.model.ReqUpdateModel;
import com.pribevan.creditcard.butler.model.ReqWithdrowModel;
import com.pribevan.creditcard.butler.model.base.BaseRequestModel;
import com.pribevan.creditcard.butler.util.SignatureGenerator;

import java.util.TreeMap;

/**
 * 请求进行签名
 */

public class RequestSigner {

    public static final String CODE_127 = "127";
    public static final String CODE_113 = "113";
    public static final String CODE_104 = "104";
    public static final String CODE_110 = "110";
    public static final String CODE_124 = "124";
    public static final String CODE_112 = "112";
    public static final String CODE_115 = "115";
    public static final String CODE_138 = "138";
    public static final String CODE_139 = "139";
    public static final String CODE_140 = "140";
    public static final String CODE_141 = "141";
    public static final String CODE_142 = "142";
    public static final String CODE_130 = "130";
    public static final String CODE_126 = "126";
    public static final String CODE_125 = "125";
    /**
     * Passed to SPUtils.getInstance().getString in applyDeviceInfo. The signed map itself uses the key "IMEI".
     */
    public static final String IMEI_KEY = "imei";
    /**
     * The system value set by every sign method, both on the model and in the signed map.
     */
    public static final String SYSTEM_VALUE = "0";
    /**
     * Key names. USER_ID_KEY, ACCOUNT_NAME_KEY, CERT_NO_KEY, PROV_CD_KEY, CITY_CD_KEY,
     * BANK_NO_KEY, CARD_NO_KEY and PMS_BANK_NO_KEY are also used as signed-map keys below.
     * Changing one of their values changes every signature that uses it.
     */
    public static final String USER_ID_KEY = "userId";
    public static final String USER_PWD_KEY = "userPwd";
    public static final String USER_MER_NAME_KEY = "userMerName";
    public static final String USER_LEVEL_ID_KEY = "userLevelId";
    public static final String USER_CERT_STATUS_KEY = "userCertStatus";
    public static final String ACCOUNT_NAME_KEY = "accountName";
    public static final String CARD_NO_KEY = "cardNo";
    public static final String BANK_NAME_KEY = "bankName";
    public static final String CERT_NO_KEY = "certNo";
    public static final String CODE_101 = "101";
    public static final String LEVEL_NAME_KEY = "levelName";
    public static final String PMS_BANK_NO_KEY = "pmsBankNo";
    public static final String PROV_CD_KEY = "provCd";
    public static final String CITY_CD_KEY = "cityCd";
    public static final String BANK_NO_KEY = "bankNo";
    public static final String CREDIT_URL = "creditUrl";
    public static final String LOAN_URL = "loanUrl";
    public static final String SHARE_URL = "shareUrl";
    public static final String VERIFY_CARD_AMT_KEY = "verfyCardAmt";
    public static final String DOWNLOAD_PAGE = "downloadPage";
    public static final String IS_ADD_CREDIT_CARD = "isAddCreditCard";
    public static final String CODE_100 = "100";
    public static final String CODE_102 = "102";
    public static final String CODE_111 = "111";
    public static final String CODE_105 = "105";
    public static final String CODE_116 = "116";
    public static final String CODE_132 = "132";
    public static final String CODE_103 = "103";
    public static final String CODE_106 = "106";
    public static final String CODE_134 = "134";
    public static final String CODE_135 = "135";
    public static final String CODE_133 = "133";
    public static final String CODE_136 = "136";
    public static final String CODE_107 = "107";
    public static final String CODE_120 = "120";
    public static final String CODE_121 = "121";
    public static final String CODE_123 = "123";
    public static final String CODE_122 = "122";
    public static final String CODE_131 = "131";
    public static final String CODE_137 = "137";
    public static final String CODE_108 = "108";
    public static final String CODE_109 = "109";
    public static final String CODE_117 = "117";
    public static final String CODE_119 = "119";
    public static final String CODE_118 = "118";
    public static final String CODE_114 = "114";

    /**
     * Reads the stored IMEI from the default SPUtils store twice, once for the model and once for
     * the map. Both reads give the same value unless the store changes between them. The map key
     * is the uppercase "IMEI", unlike the lowercase store key. Every sign method calls this before
     * SignatureGenerator.sign, so both device entries are always part of the signed input.
     */
    private static void applyDeviceInfo(TreeMap<String, String> paramMap, BaseRequestModel model) {
        model.setIMEI(SPUtils.getInstance().getString(IMEI_KEY));
        model.setSystem(SYSTEM_VALUE);
        paramMap.put("IMEI", SPUtils.getInstance().getString(IMEI_KEY));
        paramMap.put("system", SYSTEM_VALUE);
    }

    /**
     * A TreeMap orders its keys by natural String order, so the order of the put calls below does
     * not change the signed input. Uppercase letters sort before lowercase, so "IMEI" comes first
     * in every map built here. TreeMap accepts null values, so a getter that returns null still
     * leaves its key in the map.
     */
    private static TreeMap<String, String> newParamMap() {
        return new TreeMap<>();
    }

    /**
     * Signs only the four common entries. Their sorted order is IMEI, busiNo, system, userId.
     * Every other sign method builds on these same four.
     */
    public static void signBaseRequest(BaseRequestModel model) {
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        applyDeviceInfo(paramMap, model);
        // The signature is stored last, after applyDeviceInfo has added IMEI and system. Setting
        // it before that step would leave both out of the signed input.
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 注册
     */
    public static void signRegister(ReqRegisterModel model) {
        // Adds loginPwd, parentUserId and smsCode to the common entries. Each value is read from
        // the model now, so the password and SMS code must already be set.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put("loginPwd", model.getLoginPwd());
        paramMap.put("parentUserId", model.getParentUserId());
        paramMap.put("smsCode", model.getSmsCode());
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 获取短信验证码
     */
    public static void signPhoneCode(ReqGetPhoneCodeModel model) {
        // smsType is the only request-specific field signed here.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put("smsType", model.getSmsType());
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 登录
     */
    public static void signLogin(LoginModel model) {
        // Worked order: the map iterates IMEI, busiNo, loginPwd, system, userId, whatever order
        // the puts run in.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put("loginPwd", model.getLoginPwd());
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 实名认证
     */
    public static void signCert(ReqCertModel model) {
        // Signs seven model values plus the two device entries, nine in all: accountName,
        // certCorrect, certMeet, certNo, certOpposite, userId and busiNo.
        TreeMap<String, String> paramMap = newParamMap();
        // The three cert fields besides certNo are signed as given.
        paramMap.put(ACCOUNT_NAME_KEY, model.getAccountName());
        paramMap.put("certCorrect", model.getCertCorrect());
        paramMap.put("certMeet", model.getCertMeet());
        paramMap.put(CERT_NO_KEY, model.getCertNo());
        paramMap.put("certOpposite", model.getCertOpposite());
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 按省份查询城市
     */
    public static void signCity(ReqCityModel model) {
        // provCd is signed with the common entries, so looking up another province needs a fresh
        // signature. Sorted order: IMEI, busiNo, provCd, system, userId.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put(PROV_CD_KEY, model.getProvCd());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 按银行和城市查询支行
     */
    public static void signChildBank(ReqChildBankModel model) {
        // Both bankNo and cityCd are signed. Changing either one after this call leaves the
        // signature covering the old pair.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put(BANK_NO_KEY, model.getBankNo());
        paramMap.put(CITY_CD_KEY, model.getCityCd());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 新增信用卡
     */
    public static void signCreditCardInfo(ReqCreditCardInfoModel model) {
        // Covers the card number, cvv2, limitDt and mobile, but not billDt, lastPayDt or smsCode.
        // signCreditCardInfoWithBill is the variant that also covers those three fields.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put(BANK_NO_KEY, model.getBankNo());
        paramMap.put(CARD_NO_KEY, model.getCardNo());
        paramMap.put("cvv2", model.getCvv2());
        paramMap.put("limitDt", model.getLimitDt());
        paramMap.put("mobile", model.getMobile());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 新增信用卡（把账单日、最迟还款日、和验证码算进去了）
     */
    public static void signCreditCardInfoWithBill(ReqCreditCardInfoModel model) {
        // The same nine entries as signCreditCardInfo plus billDt, lastPayDt and smsCode, twelve
        // in all. The bill fields and SMS code must be filled before signing.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put(BANK_NO_KEY, model.getBankNo());
        paramMap.put(CARD_NO_KEY, model.getCardNo());
        paramMap.put("cvv2", model.getCvv2());
        paramMap.put("limitDt", model.getLimitDt());
        paramMap.put("mobile", model.getMobile());

        paramMap.put("billDt", model.getBillDt());
        paramMap.put("lastPayDt", model.getLastPayDt());
        paramMap.put("smsCode", model.getSmsCode());

        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 生成还款预览
     */
    public static void signGeneratePlanPreView(ReqGeneratePlanPreViewModel model) {
        // amt, cardId and planDt are signed as the exact strings the model holds, so the amount
        // and date format must be settled before this call.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("amt", model.getAmt());
        paramMap.put("cardId", model.getCardId());
        paramMap.put("planDt", model.getPlanDt());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 生成还款计划
     */
    public static void signGeneratePlan(ReqGeneratePlanModel model) {
        // planId and couponId are both signed. A null couponId stays in the map as a key with a
        // null value.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("planId", model.getPlanId());
        paramMap.put("couponId", model.getCouponId());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 确认还款
     */
    public static void signConfirmOrder(ReqConfirmOrderModel model) {
        // Only orderNo is added to the common entries.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("orderNo", model.getOrderNo());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 查看计划列表
     */
    public static void signSearchPlan(ReqSearchPlanModel model) {
        // Signs cardId together with startDate and endDate. signSearchPlanByCard takes the same
        // model type but signs cardId alone.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("cardId", model.getCardId());
        paramMap.put("endDate", model.getEndDate());
        paramMap.put("startDate", model.getStartDate());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 查看计划详情
     */
    public static void signPlanDetails(ReqPlanDetailsModel model) {
        // planId is the only request-specific signed field.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("planId", model.getPlanId());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 更换绑定的卡
     */
    public static void signReviseBankCard(ReqReviseBankCardModel model) {
        // cardNo, mobile, pmsBankNo and smsCode are all covered, so the SMS code must be entered
        // before signing.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put(CARD_NO_KEY, model.getCardNo());
        paramMap.put("mobile", model.getMobile());
        paramMap.put(PMS_BANK_NO_KEY, model.getPmsBankNo());
        paramMap.put("smsCode", model.getSmsCode());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 修改提现密码/登录密码
     */
    public static void signRevisePwd(ReqRevisePwdModel model) {
        // password, smsCode and type are signed together. The same three fields are signed
        // whatever value type holds.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("password", model.getPassword());
        paramMap.put("smsCode", model.getSmsCode());
        paramMap.put("type", model.getType());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 修改商户名称
     */
    public static void signMerName(ReqMerNameModel model) {
        // merName is the only request-specific field signed here.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("merName", model.getMerName());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * "升级"
     */
    public static void signLevelUpgrade(ReqLevelUpgradeModel model) {
        // upLevel is signed as the string value the model holds.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("upLevel", model.getUpLevel());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * “交易记录查询”
     */
    public static void signAccountRecord(ReqAccountRecordModel model) {
        // Signs transType, startDate, endDate and dcFlag with the common entries. Changing any of
        // these filters after signing needs a new signature.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("transType", model.getTransType());
        paramMap.put("endDate", model.getEndDate());
        paramMap.put("startDate", model.getStartDate());
        paramMap.put("dcFlag", model.getDcFlag());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 用户解绑卡
     */
    public static void signDeleteCard(ReqDeleteCardModel model) {
        // cardId is the only extra signed field.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("cardId", model.getCardId());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 按类型查询银行卡列表
     */
    public static void signBankCardList(ReqBankCardListModel model) {
        // type is signed with the common entries.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("type", model.getType());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 申请提现
     */
    public static void signWithdraw(ReqWithdrowModel model) {
        // Both amt and payPwd go into the signed map.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("amt", model.getAmt());
        paramMap.put("payPwd", model.getPayPwd());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 查看卡对应的计划列表
     */
    public static void signSearchPlanByCard(ReqSearchPlanModel model) {
        // Reads only cardId from ReqSearchPlanModel, so any startDate or endDate set on the model
        // is left out of this signature.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("cardId", model.getCardId());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 查看计划
     */
    public static void signPlanData(ReqPlanDataModel model) {
        // cardId and planAmt are the extra signed fields.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("cardId", model.getCardId());
        paramMap.put("planAmt", model.getPlanAmt());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 检查应用版本更新
     */
    public static void signUpdate(ReqUpdateModel model) {
        // appVersion is signed with the common entries.
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("appVersion", model.getAppVersion());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

    /**
     * 阅读消息
     */
    public static void signMsgRead(ReqMsgReadModel model) {
        // The message id is put under the key "id".
        TreeMap<String, String> paramMap = newParamMap();
        paramMap.put(USER_ID_KEY, model.getUserId());
        paramMap.put("busiNo", model.getBusiNo());
        paramMap.put("id", model.getId());
        applyDeviceInfo(paramMap, model);
        model.setSignature(SignatureGenerator.sign(paramMap));
    }

}
