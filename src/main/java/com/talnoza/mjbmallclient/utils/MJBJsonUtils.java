/*
 * Builds request JSON strings for the server API as a header of module, action, method, a per-call
 * token, device id and device type, plus a body carrying request data. createRequestJson always
 * sends the Gson form of bodymap as body.data. createPayQueryJson picks a template from usertoken,
 * and some templates add the stored user's id or token, the stored district's area id, or fixed
 * fields instead of the whole map. Both read the device id and stored data through the
 * AppApplication singleton, so it must be initialised before use.
 */
package com.talnoza.mjbmallclient.utils;

import com.google.gson.Gson;
import com.talnoza.mjbmallclient.Entity.District;
import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.app.AppApplication;

import java.util.HashMap;

/**
 * api的json字符串参数模板
 */

public class MJBJsonUtils {

    /**
     * The JSON is assembled by string concatenation, so header values land between quotes exactly
     * as passed. apiToken is the MD5 of module, action, method, the current time in milliseconds
     * and a fixed suffix: for module a, action b and method c at 1000 ms it hashes the text
     * abc1000mjbmall, so it changes every millisecond.
     */
    public static String createRequestJson(String module, String action, String method, HashMap bodymap) {

        /**
         * 1.将HashMap转换成json对象
         */
        Gson gson = new Gson();
        // For a map holding key a with value 1, Gson gives {"a":"1"}, so the body reads
        // "data":{"a":"1"}; a null map gives "data":null.
        String strdata = gson.toJson(bodymap);


        //得到apitoken
        String apiToken = CommonUtil.getMD5String((module + action + method + String.valueOf(System.currentTimeMillis()) + "mjbmall").getBytes());
        //得到deviceid
        String strdeviceId = CommonUtil.getDeviceId(AppApplication.getApp().getApplicationContext());
        //得到设备类型
        String DevType = "1";

        /**
         * 2.得到最终需要的json字符串
         */
        String result =
                "{" +
                        "    \"header\": {" +
                        "        \"module\": \"" + module + "\"," +
                        "        \"action\":\"" + action + "\"," +
                        "        \"method\": \"" + method + "\"," +
                        "        \"apiToken\": \"" + apiToken + "\"," +
                        "\n        \"deviceId\": \"" + strdeviceId + "\"," +
                        "        \"deviceType\": \"" + DevType + "\"" +
                        "    }," +
                        "    \"body\": {" +
                        "        \"data\":" + strdata +
                        "    }" +
                        "}"
                ;
        // Prints the finished request to standard output before returning it.
        System.out.println("转换的退单json字符串为：" + result);
        return result;
    }

    //内含userid和usertoken的封装
    public static String createPayQueryJson(String module, String action, String method, HashMap bodymap, String usertoken) {
        //1.将HashMap转换成json对象
        Gson gson = new Gson();
        // Serialised up front, but only the null-token branch and the final branch put this text
        // into the body.
        String strdata = gson.toJson(bodymap);


        //得到apitoken
        String apiToken = CommonUtil.getMD5String((module + action + method + String.valueOf(System.currentTimeMillis()) + "mjbmall").getBytes());
        //得到deviceid
        String strdeviceId = CommonUtil.getDeviceId(AppApplication.getApp().getApplicationContext());
        //得到设备类型
        String DevType = "1";

        // Every branch below assigns it, so the initial empty value is never returned.
        String result="";
        // Branch choice: null gets the plain template. The marker strings are compared with ==, so
        // they match only when the caller passes the same interned literal. Any other token is
        // treated as a real user token in the final branch.
        if (usertoken==null) {
            //2.得到最终需要的json字符串，这里无userid，token及带结构字段，用”data“代表需要传入的内容
             result =
                    "{" +
                            "    \"header\": {" +
                            "        \"module\": \"" + module + "\"," +
                            "        \"action\":\"" + action + "\"," +
                            "        \"method\": \"" + method + "\"," +
                            "        \"apiToken\": \"" + apiToken + "\"," +
                            "\n        \"deviceId\": \"" + strdeviceId + "\"," +
                            "        \"deviceType\": \"" + DevType + "\"" +
                            "    }," +
                            "    \"body\": {" +
                            "        \"data\":" + strdata +
                            "    }" +
                            "}"
            ;
        } else if(usertoken=="dkqpay"){

            //得到userid
            User user = AppApplication.getApp().readUser();
            // Expects a stored user; the id comes from local storage rather than from bodymap.
            String userid = user.getId();
            //得到ID
            String proid = (String) bodymap.get("mjbRebateProductId");

            // The body replaces the map with a fixed shape: user.id from storage, total fixed at
            // 1, and mjbRebateProductId taken from bodymap. A missing key puts the text null
            // between the quotes.
            result =
                    "{" +
                            "    \"header\": {" +
                            "        \"module\": \"" + module + "\"," +
                            "        \"action\":\"" + action + "\"," +
                            "        \"method\": \"" + method + "\"," +
                            "        \"apiToken\": \"" + apiToken + "\"," +
                            "\n        \"deviceId\": \"" + strdeviceId + "\"," +
                            "        \"deviceType\": \"" + DevType + "\"" +
                            "    }," +
                            "    \"body\": {" +
                            "    \"data\": {" +
                            "    \"user\": {" +
                            "        \"id\":\"" + userid + "\"" +
                            "    }," +
                            "        \"total\": \"1\"," +
                            "\n        \"mjbRebateProductId\": \"" + proid + "\"" +
                            "    }" +
                            "    }" +
                            "}"
            ;

        } else if(usertoken=="okdkq"){


            //得到userid
            User user = AppApplication.getApp().readUser();
            // Both the id and the token sent in this branch come from the stored user, not from
            // the usertoken argument.
            String userid = user.getId();
            //得到ID
            String proid = (String) bodymap.get("mjbRebateProductId");

            String usertokenf = user.getToken();

            // userId and userToken are added to the header. The body carries userId, the product
            // id under the key id, and the fixed paytype and tradeNo values.
            result =
                    "{" +
                            "    \"header\": {" +
                            "        \"module\": \"" + module + "\"," +
                            "        \"action\":\"" + action + "\"," +
                            "        \"method\": \"" + method + "\"," +
                            "        \"apiToken\": \"" + apiToken + "\"," +
                            "\n        \"deviceId\": \"" + strdeviceId + "\"," +
                            "        \"deviceType\": \"" + DevType + "\",        " +
                            "\"userId\": \"" + userid + "\"," +
                            "        \"userToken\": \"" + usertokenf +"\""+
                            "    }," +
                            "    \"body\": {" +
                            "    \"data\": {" +
                            "        \"userId\":\"" + userid + "\"," +
                            "        \"paytype\": \"10\"," +
                            "\n        \"tradeNo\": \"000000\"," +
                            "\n        \"id\": \"" + proid + "\"" +
                            "    }" +
                            "    }" +
                            "}"
            ;
        } else if (usertoken=="treetwo"){
            AppApplication.getApp().readUser();
            //得到ID
            District dis = AppApplication.getApp().readDistrict();
            // The area id comes from the stored district, which must exist for this branch.
            String areaid = dis.getId();

            //获取分类id串
            String catalogId =  (String) bodymap.get("mjbCatalogId");


            // The body wraps the area id in a store object and fixes order to top, pageNo to 1 and
            // pageSize to 30, so this query always asks for the first 30 results of the catalog
            // named by mjbCatalogId.
            result =
                    "{" +
                            "    \"header\": {" +
                            "        \"module\": \"" + module + "\"," +
                            "        \"action\":\"" + action + "\"," +
                            "        \"method\": \"" + method + "\"," +
                            "        \"apiToken\": \"" + apiToken + "\"," +
                            "\n        \"deviceId\": \"" + strdeviceId + "\"," +
                            "        \"deviceType\": \"" + DevType + "\"" +
                            "    }," +
                            "    \"body\": {" +
                            "    \"data\": {" +
                            "        \"store\":{\"areaId\": \"" + areaid + "\"" +
                            "    }," +
                            "        \"order\": \"top\"," +
                            "\n        \"mjbCatalogId\": \"" + catalogId + "\"," +
                            "\n        \"pageNo\": \"1\"," +
                            "        \"pageSize\": \"30\"" +
                            "    }" +
                            "    }" +
                            "}"
            ;
        }else {
            //得到userid
            User user = AppApplication.getApp().readUser();
            // Here usertoken is the caller's own token, sent as the header userToken next to the
            // stored user's id, while body.data is the full serialised map.
            String userid = user.getId();
            //3.得到最终需要的json字符串，这里包含userid，token及带结构字段，用"data"代表需要传入的内容

            result =
                    "{" +
                            "    \"header\": {" +
                            "        \"module\": \"" + module + "\"," +
                            "        \"action\":\"" + action + "\"," +
                            "        \"method\": \"" + method + "\"," +
                            "        \"apiToken\": \"" + apiToken + "\"," +
                            "\n        \"deviceId\": \"" + strdeviceId + "\"," +
                            "        \"deviceType\": \"" + DevType + "\"," +
                            "        \"userId\": \"" + userid + "\"," +
                            "        \"userToken\": \"" + usertoken + "\"" +
                            "    }," +
                            "    \"body\": {" +
                            "        \"data\":" + strdata +
                            "    }" +
                            "}"
            ;
        }
        // Unlike createRequestJson, nothing is printed before returning.
        return result;
    }
}
