/*
 * Holds the server base paths and the full endpoint addresses the app calls. The nested URL class
 * joins three base paths with relative paths, and the last two GBC addresses are complete on their
 * own. URL's values are built once, when that class is first used, from the base paths as they are
 * at that moment. All fields are public, static and non-final, so any code can reassign them.
 */
package com.valvatra.util;

public class  Keys {


    /**
     * Prefix for almost every URL entry; for example, LOGIN is this string followed by
     * "user_app_api/login.php".
     */
    public static String HOME_PATH = "https://portal-alpha.example/user_api/live/";
    /**
     * Used only by SAFEWAY_SPONSOR_NAME.
     */
    public static String SAFEWAY_PATH = "https://portal-beta.example/plus_api/live/";
    /**
     * Used only by BRIGHTFUTURE_SPONSOR_NAME.
     */
    public static String BRIGHTFUTURE_PATH = "https://portal-gamma.example/partner_api/live/";


    /**
     * Each field is concatenated when this class is initialized, so a later change to HOME_PATH or
     * the other bases does not reach values already built here.
     */
    public static class URL {
        public static String LOGIN = HOME_PATH + "user_app_api/login.php";
        public static String REGISTER = HOME_PATH +"user_app_api/reg.php";
        public static String SPONSOR_NAME = HOME_PATH +"user_app_api/getsponcer.php";
        public static String USER_PROFILE = HOME_PATH +"user_app_api/getprofile.php";
        public static String UPDATE_PROFILE = HOME_PATH +"user_app_api/updateprofile.php";
        public static String DASHBOARD = HOME_PATH +"user_app_api/new_dashboard.php";
        public static String MAIN = HOME_PATH +"user_app_api/adminewum.php";
        public static String KYCDETAILS = HOME_PATH +"user_app_api/kycdetails.php";
        public static String CHANGE_PASSWORD = HOME_PATH +"user_app_api/change_password.php";
        public static String DIRECT_REFERRAL = HOME_PATH +"user_app_api/direct_referals.php";
        public static String INDIRECT_REFERRAL = HOME_PATH +"user_app_api/indirect_referals.php";
        public static String DAILY_INCOME = HOME_PATH +"user_app_api/daily_income_history.php";
        public static String LEVEL_INCOME = HOME_PATH +"user_app_api/referal_income.php";
        public static String TRANSACTION_HISTORY = HOME_PATH +"user_app_api/transaction_history.php";
        public static String WITHDRAW_HISTORY = HOME_PATH +"user_app_api/withdrawhistory.php";
        public static String MY_PLAN = HOME_PATH +"user_app_api/my_plan.php";
        public static String VIEW_PLAN = HOME_PATH +"user_app_api/view_plans.php";
        public static String MONEY_WITHDRAW = HOME_PATH +"user_app_api/sendwallet.php";
        public static String OFFER_LIST = HOME_PATH +"user_app_api/cashback.php";
        public static String FORGOT_PASSWORD = HOME_PATH +"user_app_api/forgotpassword.php";
        public static String ID_ACTIVATION = HOME_PATH +"user_app_api/ewactivate.php";
        /**
         * Built on HOME_PATH, not SAFEWAY_PATH, like the other activation endpoints.
         */
        public static String SAFEWAY_ID_ACTIVATION = HOME_PATH +"user_app_api/sfactivate.php";
        /**
         * Also built on HOME_PATH rather than BRIGHTFUTURE_PATH.
         */
        public static String BRIGHTFUTURE_ID_ACTIVATION = HOME_PATH +"user_app_api/bfkactivate.php";
        public static String GBC_BUY_COIN = HOME_PATH +"user_app_api/coinbuy.php";
        public static String ID_ACTIVATION_HISTORY = HOME_PATH +"user_app_api/actearnidhistory.php";
        public static String UPDATE_TOKEN = HOME_PATH +"user_app_api/updatefbid.php";
        public static String MONEY_DEPOSIT = HOME_PATH +"user_app_api/money_deposite.php";
        public static String PAYMENT_GATEWAY = HOME_PATH +"user_app_api/idactpaymentgateway.php";
        public static String WITHDRAW_OTP = HOME_PATH +"user_app_api/withdraw_otp.php";
        public static String ADD_DONATION = HOME_PATH +"user_app_api/donated.php";
        public static String DONATION_HISTORY = HOME_PATH +"user_app_api/donatehistory.php";
        public static String WITHDRAW_TIME = HOME_PATH +"user_app_api/withdraw_time.php";
        /**
         * Uses the customercare_api folder under HOME_PATH instead of user_app_api.
         */
        public static String COMPLAINT_HISTORY = HOME_PATH + "customercare_api/usercomplaint.php";
        public static String INVOICE = HOME_PATH +"user_app_api/invoice.php";
        /**
         * Uses the kyc_api folder under HOME_PATH.
         */
        public static String ADDKYC = HOME_PATH +"kyc_api/addkyc.php";
        // Api To Change NGO donation ...
        public static String NGOPERCENT = HOME_PATH + "user_app_api/update_fixed_donation_percentage.php";


        // safeway sponsor
        public static String SAFEWAY_SPONSOR_NAME = SAFEWAY_PATH +"moderator_api/getsponcer.php";
        // Brightfuture sponsor
        public static String BRIGHTFUTURE_SPONSOR_NAME = BRIGHTFUTURE_PATH +"moderator_api/getsponcer.php";



        //------- gbc -------//
        public static String GBC_SPONSOR_NAME = "https://coin-delta.example/api/getsponser.php";
        /**
         * Like the sponsor address above it, this is a full address, so no base path affects it.
         */
        public static String GBC_GET_RATE = "https://coin-delta.example/api/gedtratesc.php";

    }








}
