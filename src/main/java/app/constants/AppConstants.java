/*
 * Holds string keys and address constants in static fields that callers read directly. Fields
 * marked final are fixed at compile time and are inlined into the classes that read them. Fields
 * without final can be reassigned at runtime, and because they are static, every reader then sees
 * the new value. The class declares no methods, so nothing checks for duplicate or empty keys.
 */
package app.constants;

public final class AppConstants {

    /**
     * Non-final, like several keys below. A reassignment anywhere changes the key for all later
     * readers.
     */
    public static String agreeKey = "agree";
    /**
     * The share and policy addresses repeat the text of baseUrl in full instead of building on it,
     * so a change to baseUrl does not reach them.
     */
    public static final String agreementUrl = "https://app.example/agreement.html";
    public static final String appPrefix = "APP_";
    public static String areaCodeKey = "areaCode";
    public static final String baseUrl = "https://app.example/";
    public static String cityKey = "city";
    public static final String emptyString = "";
    public static final String entityKey = "entity";
    public static String firstKey = "first";
    public static final String groupTypeKey = "groupType";
    public static String hashKey = "HashKey";
    public static final String imIdKey = "imId";
    public static final String inviteShareUrl = "https://app.example/inviteshare.html";
    public static final String isFirstKey = "isfirst";
    public static String landCodeKey = "landCode";
    public static String landFormsTypeKey = "landFormsType";
    public static String landHashKey = "landHash";
    public static String landIdKey = "landId";
    public static final String landShareUrl = "https://app.example/landshare.html";
    public static String lastMsgIdKey = "lastMsgId";
    public static String latitudeKey = "latitude";
    public static String longitudeKey = "longitude";
    public static final String maxShowTimeKey = "maxshowtime";
    public static final String minShowTimeKey = "minshowtime";
    public static final String misucKey = "misuc";
    public static String moneyKey = "money";
    public static final String nickNameKey = "nickName";
    public static String numKey = "num";
    public static final String privacyUrl = "https://app.example/privacy.html";
    public static String provinceKey = "province";
    public static final String recentlyKey = "recently";
    public static String sdkAppIdKey = "sdkAppId";
    public static final String shareNoKey = "shareNo";
    public static final String telKey = "tel";
    public static final String tokenKey = "token";
    /**
     * type and typeKey hold the same text, so any entry written under one is read back under the
     * other.
     */
    public static String type = "type";
    public static String typeKey = "type";
    public static final String userCentreShareUrl = "https://app.example/usercentreshare.html";
    public static String userCodeKey = "userCode";
    public static String userHeadImgKey = "userheadimg";
    public static String userIdKey = "userId";
    public static final String userImageKey = "user_image";
    public static String userSigKey = "userSig";
    public static String userTypeKey = "userType";
    public static final String wxAppIdKey = "wxappid";
}
