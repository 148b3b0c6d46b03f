/*
 * Reads an Alipay authorisation result map into fields. The constructor takes resultStatus, result
 * and memo from the map, then splits result on "&" and keeps the value after "=" of the auth_code,
 * result_code and alipay_open_id fields, optionally without surrounding quotes. A null map or a
 * map with no result key leaves the matching fields null.
 */
package app.util;

import android.text.TextUtils;

import java.util.Map;

/**
 * Result of an Alipay authorisation: resultStatus, memo and a result string of "&"-separated
 * fields (result_code, auth_code, alipay_open_id).
 */
public class AuthResult {

    private String resultStatus;
    private String result;
    private String memo;
    private String resultCode;
    private String authCode;
    private String alipayOpenId;

    /**
     * @param removeBrackets whether the field values are wrapped in quotes to strip
     */
    public AuthResult(Map<String, String> rawResult, boolean removeBrackets) {
        if (rawResult == null) {
            return;
        }
        for (String key : rawResult.keySet()) {
            // Keys must match exactly; any other key in the map is ignored.
            if (TextUtils.equals(key, "resultStatus")) {
                resultStatus = rawResult.get(key);
            } else if (TextUtils.equals(key, "result")) {
                result = rawResult.get(key);
            } else if (TextUtils.equals(key, "memo")) {
                memo = rawResult.get(key);
            }
        }
        if (result == null) {
            return;
        }
        // An empty result splits to one empty field, which matches no prefix and sets nothing.
        for (String field : result.split("&")) {
            if (field.startsWith("alipay_open_id=")) {
                alipayOpenId = value(field, removeBrackets);
            } else if (field.startsWith("auth_code=")) {
                authCode = value(field, removeBrackets);
            } else if (field.startsWith("result_code=")) {
                resultCode = value(field, removeBrackets);
            }
        }
    }

    private static String value(String field, boolean removeBrackets) {
        // Takes the text after the first "=", so an "=" inside the value is kept.
        String value = field.substring(field.indexOf('=') + 1);
        // Quotes are stripped only when both ends have one; "\"abc\"" becomes abc, while a lone
        // quote of length 1 is kept as it is.
        if (removeBrackets && value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            value = value.substring(1, value.length() - 1);
        }
        return value;
    }

    /**
     * "9000" with result code "200" means the authorisation succeeded.
     */
    public String getResultStatus() {
        return resultStatus;
    }

    public String getResultCode() {
        return resultCode;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getMemo() {
        return memo;
    }

    @Override
    public String toString() {
        return "authCode={" + authCode + "}; resultStatus={" + resultStatus + "}; memo={" + memo
                + "}; result={" + result + "}";
    }
}
