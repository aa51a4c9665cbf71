/*
 * Integer codes the SDK hands back for payment results, gift-code claim outcomes and login
 * methods, each group in its own nested holder class. Values are distinct inside a group, but the
 * same numbers recur across groups, so a code means something only together with its group.
 */
package com.dalverex.Jp.config;

/**
 * @Description SDK内定义的code
 */
public class DalverexCode {
    /**
     * 支付状态
     */
    public static class PayCode {
        public static final int CANCEL = 1;//用户取消支付
        public static final int NET_ERROR = 2;//网络无法连接
        public static final int FAILED = 3;//支付失败
        public static final int JSON_ERROR = 4;//JSON解析异常
    }

    /**
     * 礼包码状态
     */
    public static class GiftCodeStatus {
        public static final int CLOSED = 1;//未开启
        public static final int USER_COLLECTED = 2;//您已领取！
        public static final int CODE_USED_UP = 3;//礼包码已被领取完
        public static final int CODE_NEVER_USED = 4;//该礼包码未生效
    }

    /**
     * 登录方式
     */
    public static class LoginType{
        /**
         * This is the only group that starts at 0; the payment and gift-code groups start at 1.
         */
        public static final int DEFAULT = 0;//默认登录方式
        public static final int PHONE_VERIFY_CODE = 1;//手机号+验证码登录
        public static final int PHONE_PASSWORD = 2;//手机号+密码登录
        public static final int TAPTAP = 3;//taptap账号登录
    }
}
