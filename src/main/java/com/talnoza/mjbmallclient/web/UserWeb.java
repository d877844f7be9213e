/*
 * Builds and sends the mall client's account, address, feedback, favorite and comment requests,
 * each as a single form post through the inherited post method. Each public method fills a body
 * map, wraps it with MJBJsonUtils.createRequestJson under a module, service and method name, and
 * attaches the envelope to RequestParams. addGoodsComment is the exception: it serializes a
 * CreateCommentRequest with Gson and writes the envelope text itself. Replies reach an anonymous
 * IRequestListener. Most of these pass the raw text, and a Gson Type when a typed result is
 * wanted, to the inherited parse method, which reports to the caller's DataListener.
 * modifyUserInfo and addGoodsComment read the reply themselves, and modifyUserInfo also rewrites
 * the user kept by AppApplication.
 */
package com.talnoza.mjbmallclient.web;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.talnoza.mjbmallclient.Entity.Address;
import com.talnoza.mjbmallclient.Entity.CollectGoodsResponse;
import com.talnoza.mjbmallclient.Entity.CollectShopItem;
import com.talnoza.mjbmallclient.Entity.CreateCommentRequest;
import com.talnoza.mjbmallclient.Entity.OAuthCode;
import com.talnoza.mjbmallclient.Entity.User;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.LogUtil;
import com.talnoza.mjbmallclient.utils.MJBJsonUtils;
import com.talnoza.mjbmallclient.utils.ToastUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Function ：网络请求类，
 */
public class UserWeb extends BaseWeb {

    /**
     * Log tag; only getCode's success path logs with it, and the other methods print to System.out
     * or not at all.
     */
    private static final String TAG = "UserWeb";

    /**
     * The context goes straight to BaseWeb; this class keeps no fields of its own apart from the
     * tag.
     */
    public UserWeb(Context context) {
        super(context);
    }

    /**
     * 获取验证码
     *
     * @param phoneNum
     * @param dataListener
     */
    public void getCode(String phoneNum, final DataListener<OAuthCode> dataListener) {
        // Every call in this class sends a single form field, "jsonData", holding the envelope
        // from createRequestJson(module, service, method, body). A failed post shows a toast and
        // then calls dataListener.onFailed(), so a caller can end its loading state.
        RequestParams params = new RequestParams();
        // A HashMap keeps its keys in no set order, so the JSON fields may not come out in the
        // order of these put calls; the same holds for every body map below.
        HashMap<String, String> body = new HashMap<>();
        body.put("mobile", phoneNum);
        // The type value is a fixed string, like every value in this map, because the map is typed
        // String to String.
        body.put("type", "0");
        String bodyData = MJBJsonUtils.createRequestJson("sys", "SmsService", "sendRegCode", body);
        params.addBodyParameter("jsonData", bodyData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                LogUtil.i(TAG, "获取验证码接口访问成功：" + responseInfo);
                // The anonymous TypeToken subclass keeps the generic type available at runtime, so
                // parse can decode an OAuthCode. The same pattern is used below for User,
                // List<Address> and the favorite result types.
                Type type = new TypeToken<OAuthCode>(){}.getType();
                parse(responseInfo, type, dataListener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });
    }

    /**
     * 登录接口
     *
     * @param accountNo
     * @param pswd
     * @param dataListener
     */
    public void login(String accountNo, final String pswd, final DataListener<User> dataListener) {
        // The account number goes out under the key oauthId, and pswd is put into the body as
        // given, next to a fixed loginType.
        HashMap<String, String> body = new HashMap<>();
        body.put("loginType", "1");
        body.put("oauthId", accountNo);
        body.put("password", pswd);
        String bodyData = MJBJsonUtils.createRequestJson("sys", "SystemService", "login", body);
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData", bodyData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                Type type = new TypeToken<User>() {
                }.getType();
                parse(responseInfo, type, dataListener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });
    }

    /**
     * 注册接口
     *
     * @param password
     * @param phoneNum
     * @param phoneCode
     * @param dataListener
     */
    public void register(String password, String phoneNum, String phoneCode, final DataListener<User> dataListener) {
        // Registration sends the SMS code, the mobile and the password to
        // SystemService.regByMobile, and the reply is decoded as a User.
        HashMap<String, String> body = new HashMap<>();
        body.put("code", phoneCode);
        body.put("mobile", phoneNum);
        body.put("password", password);
        // The mobile number is also sent as name, so the request never has an empty name field.
        body.put("name", phoneNum);
        String bodyData = MJBJsonUtils.createRequestJson("sys", "SystemService", "regByMobile", body);
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData", bodyData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                Type type = new TypeToken<User>() {
                }.getType();
                parse(responseInfo, type, dataListener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });
    }

    /**
     * 查询用户所有地址接口
     *
     * @param userId
     * @param ifDefault
     * @param dataListener
     */
    public void findAddressByUser(String userId, String ifDefault,
                                  final DataListener<List<Address>> dataListener) {
        // Lists the user's addresses and decodes the reply as List<Address>.
        RequestParams params = new RequestParams();
        HashMap<String, String> body = new HashMap<>();
        body.put("userId", userId);//用户ID
        // The parameter ifDefault is sent under the lower-case key ifdefault; the key must keep
        // that spelling.
        body.put("ifdefault", ifDefault);//是否默认地址
        String bodyData = MJBJsonUtils.createRequestJson("mjb", "MjbAddressService", "listAddress", body);
        params.addBodyParameter("jsonData", bodyData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                Type type = new TypeToken<List<Address>>() {
                }.getType();
                parse(responseInfo, type, dataListener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });
    }

    /**
     * 添加地址接口
     *
     * @param userid
     * @param name
     * @param phone
     * @param address
     * @param postcode
     * @param dataListener
     */
    public void addAddress(String userid, String name, String phone,
                           String address, String postcode,
                           final DataListener dataListener) {
        // Uses the raw DataListener and the two-argument parse with no Type. As in advice, where
        // the listener overrides the no-argument onSuccess(), the caller learns only whether the
        // call worked.
        RequestParams params = new RequestParams();
        HashMap<String, String> body = new HashMap<>();
        body.put("userId", userid);
        body.put("name", name);//收货人
        body.put("address", address);//收货人地址
        body.put("postcode", postcode);//邮政编码
        // All five fields are strings put in as given; nothing here checks the phone number or
        // postcode format.
        body.put("phone", phone);//收货人电话
        String bodyData = MJBJsonUtils.createRequestJson("mjb", "MjbAddressService", "addAddress", body);
        params.addBodyParameter("jsonData", bodyData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                parse(responseInfo, dataListener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });
    }


    /**
     * 删除收货地址接口
     *
     * @param id
     * @param dataListener
     */
    public void deleteAddress(String id, final DataListener<List<Address>> dataListener) {
        // Sends only the address id, and decodes the reply as a List<Address> for the listener.
        RequestParams params = new RequestParams();
        HashMap<String, String> body = new HashMap<>();
        body.put("id", id);//地址ID
        String bodyData = MJBJsonUtils.createRequestJson("mjb", "MjbAddressService", "delAddress", body);
        params.addBodyParameter("jsonData", bodyData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                Type type = new TypeToken<List<Address>>() {
                }.getType();
                parse(responseInfo, type, dataListener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });
    }


    /**
     * 选定默认收货地址
     *
     * @param id
     * @param dataListener
     */
    public void setDefaultAddress(String userid, String id, final DataListener dataListener) {
        // Unlike deleteAddress, this call sends the user id together with the address id to
        // MjbAddressService.defaultAddress.
        RequestParams params = new RequestParams();
        HashMap<String, String> body = new HashMap<>();
        body.put("userId", userid);
        body.put("id", id);//地址ID
        String bodyData = MJBJsonUtils.createRequestJson("mjb", "MjbAddressService", "defaultAddress", body);
        params.addBodyParameter("jsonData", bodyData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                // Like addAddress, it is parsed without a Type, so the listener is told only
                // success or failure.
                parse(responseInfo, dataListener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });
    }

    /**
     * 意见反馈
     *
     * @param userId
     * @param advice
     * @param dataListener
     */
    public void advice(String userId, String advice,
                       final DataListener dataListener) {
        RequestParams params = new RequestParams();
        // The body is typed Object because it mixes a nested map with plain strings, and
        // createRequestJson receives both kinds of value.
        HashMap<String, Object> body = new HashMap<>();
        // The user goes out as an object holding its id: {"user":{"id":"…"}}.
        HashMap<String, String> user = new HashMap<>();
        user.put("id", userId);
        body.put("user", user);
        body.put("content", advice);
        // createDate is the device clock in epoch milliseconds, turned into a string by
        // concatenation, so 12345 becomes "12345".
        body.put("createDate", System.currentTimeMillis() + "");
        String bodyData = MJBJsonUtils.createRequestJson("mjb", "MjbSuggestService", "doSugguest", body);
        params.addBodyParameter("jsonData", bodyData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                // Only feedback the server took is thanked and reported to dataListener; parse shows
                // the server's msg for a refused one.
                parse(responseInfo, new DataListener() {
                    @Override
                    public void onSuccess() {
                        ToastUtil.showToast("感谢您的反馈，祝您生活愉快");
                        dataListener.onSuccess();
                    }

                    @Override
                    public void onFailed() {
                        // A refused submission skips the thank-you toast and goes straight to the
                        // caller's onFailed.
                        dataListener.onFailed();
                    }
                });
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });
    }

    /**
     * 根据ID获取用户信息
     */
    public void findUserInfoById(String userId, final DataListener<User> dataListener) {
        RequestParams params = new RequestParams();
        HashMap<String, String> body = new HashMap<>();
        // This map becomes the request body and carries only the user id.
        body.put("id", userId);
        String bodyData = MJBJsonUtils.createRequestJson("sys", "SystemService", "getUser", body);
        params.addBodyParameter("jsonData", bodyData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                // The reply is decoded as a User. This method sends the body to
                // SystemService.getUser but does not itself store the user locally.
                Type type = new TypeToken<User>(){}.getType();
                parse(responseInfo, type, dataListener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });
    }

    /**
     * Sends a new name and sex together with an image file. When the reply code is "200", it
     * copies them, plus the photo URL returned by the server, into the locally saved User.
     * Although the listener is typed String, only its no-argument onSuccess and onFailed are
     * called.
     */
    public void modifyUserInfo(String id, final String nickName, final String sex,
                               File image, final DataListener<String> dataListener) {
        RequestParams params = new RequestParams();
        HashMap<String, String> body = new HashMap<>();
        body.put("id", id);
        body.put("name", nickName);
        body.put("sex", sex);
        String bodyData = MJBJsonUtils.createRequestJson("sys", "SystemService", "updateUser", body);
        params.addBodyParameter("jsonData", bodyData);
        // The image file is added as a second body part next to jsonData. With xUtils, adding a
        // File to RequestParams makes the post multipart.
        params.addBodyParameter("image", image);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                System.out.println("个人信息修改接口访问成功：" + responseInfo);
                // Any exception in this block is printed and reported through onFailed. A missing
                // "code", "body", "data" or "photoUrl" key throws here, because getString throws on
                // an absent key.
                try {
                    JSONObject jsonObject = new JSONObject(responseInfo);
                    // org.json's getString turns a number into its text, so both "code":"200" and
                    // "code":200 pass this check.
                    if ("200".equals(jsonObject.getString("code"))) {
                        // body and data are nested objects. getString returns each one as JSON
                        // text, and new JSONObject parses it back into an object one level deeper.
                        JSONObject body = new JSONObject(jsonObject.getString("body"));
                        JSONObject data = new JSONObject(body.getString("data"));
                        // 本地用户信息更新
                        User user = AppApplication.getApp().readUser();
                        user.setName(nickName);
                        user.setSex(sex);
                        if (data.getString("photoUrl") != null) {
                            // Only the photo URL comes from the reply, so the image path produced
                            // by the server is the one saved locally.
                            user.setPhotoUrl(data.getString("photoUrl"));
                        }
                        AppApplication.getApp().saveUser(user);
                        dataListener.onSuccess();
                    } else {
                        // For any other code, the server's msg is shown before onFailed.
                        ToastUtil.showToast(jsonObject.getString("msg"));
                        dataListener.onFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dataListener.onFailed();
                }
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });
    }

    /**
     * 找回密码
     *
     * @param mobile
     * @param code
     * @param newPwd
     * @param dataListener
     */
    public void forgetPassword(String mobile, String code, final String newPwd,
                               final DataListener<User> dataListener) {
        // Resets the password with the mobile, the verification code and the new password in one
        // body, and decodes the reply as a User.
        RequestParams params = new RequestParams();
        HashMap<String, String> body = new HashMap<>();
        body.put("mobile", mobile);
        body.put("code", code);
        body.put("password", newPwd);
        String bodyData = MJBJsonUtils.createRequestJson("sys", "SystemService", "resetPassword", body);
        params.addBodyParameter("jsonData", bodyData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                Type type=new TypeToken<User>(){}.getType();
                parse(responseInfo, type, dataListener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });
    }

    /**
     * 添加商品收藏
     * @param id             商品ID
     * @param collectType    收藏类型
     */
    public void addCollect(String userId, String id,String collectType,final DataListener dataListener) {
        // The item id goes out as bussId and collectType as bussType, the same keys that
        // deleteGoodsFromCollect sends.
        RequestParams params = new RequestParams();
        HashMap<String, String> body = new HashMap<>();
        body.put("userId", userId);
        body.put("bussId", id);
        body.put("bussType", collectType);
        String bodyData = MJBJsonUtils.createRequestJson("mjb", "FavoriteService", "addFavorite", body);
        params.addBodyParameter("jsonData", bodyData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                System.out.println("收藏接口访问成功："+responseInfo);
                // The two-argument parse is used, so the raw listener gets no decoded object.
                parse(responseInfo, dataListener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });
    }

    /**
     * 删除收藏的商品
     * @param bussId         收藏对象ID
     * @param bussType       收藏类型
     * @param dataListener   请求回调
     */
    public void deleteGoodsFromCollect(String userId,String bussId,String bussType,final DataListener dataListener) {
        // Removes a favorite identified by the triple of userId, bussId and bussType, which goes
        // to FavoriteService.removeFavorite.
        RequestParams params = new RequestParams();
        HashMap<String, String> body = new HashMap<>();
        body.put("userId", userId);
        body.put("bussId", bussId);
        body.put("bussType", bussType);
        String bodyData = MJBJsonUtils.createRequestJson("mjb", "FavoriteService", "removeFavorite", body);
        params.addBodyParameter("jsonData", bodyData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                parse(responseInfo, dataListener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });
    }

    /**
     * 查询收藏商品
     * @param dataListener
     */
    public void findGoodsCollect(String userId,String pageNo,String pageSize,final DataListener<CollectGoodsResponse> dataListener) {
        RequestParams params = new RequestParams();
        HashMap<String,String> body = new HashMap<>();
        body.put("userId",userId);
        // bussType is fixed here, so only favorites of that one kind are listed. pageNo and
        // pageSize are passed through as the caller's strings.
        body.put("bussType","20");
        body.put("pageNo", pageNo);
        body.put("pageSize", pageSize);

        String bodyData = MJBJsonUtils.createRequestJson("mjb", "MjbFavoriteService", "listFavorites", body);
        params.addBodyParameter("jsonData", bodyData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                System.out.println("收藏接口："+responseInfo);
                // The reply is decoded as a single CollectGoodsResponse, not as a list.
                Type type = new TypeToken<CollectGoodsResponse>(){}.getType();
                parse(responseInfo, type, dataListener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });
    }

    /**
     * 查询收藏商铺
     * @param areaId 地址id
     * @param userId 用户id
     * @param dataListener
     */
    public void findShopCollect(String areaId,String userId,String pageNo, final DataListener<List<CollectShopItem>> dataListener){
        // The user goes out as favoriteUserId, together with the current location and a fixed page
        // size of ten; pageNo picks the page.
        RequestParams params = new RequestParams();
        HashMap<String, String> body = new HashMap<>();
        body.put("favoriteUserId", userId);
        // getLat and getLng must return strings, because they go into a String-to-String map; the
        // values are sent as AppApplication holds them.
        body.put("latitude", AppApplication.getApp().getLat());
        body.put("longitude", AppApplication.getApp().getLng());
        body.put("pageNo", pageNo);
        body.put("pageSize", "10");
        String bodyData = MJBJsonUtils.createRequestJson("mjb", "StoreService", "findStoreListPage", body);
        params.addBodyParameter("jsonData", bodyData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                System.out.println("收藏商铺接口："+responseInfo);
                // The reply is decoded as List<CollectShopItem> for the listener.
                Type type = new TypeToken<List<CollectShopItem>>(){}.getType();
                parse(responseInfo, type, dataListener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });
    }

    /**
     * 添加商品评论
     * @param productid 商品id
     * @param content 评论内容
     * @param star 评分
     * @param orderid 订单id
     * @param orderdetailid 订单详情id
     * @param userId 用户id
     * @param realName 用户昵称
     * @param dataListener 请求接口回调
     */
    public void addGoodsComment(String productid, String content, String star, String orderid, String orderdetailid,
                                String userId, String realName, final DataListener<String> dataListener){

        // Uses a request object instead of a map because the user is a nested object that carries
        // id and realName.
        CreateCommentRequest request = new CreateCommentRequest();
        request.setContent(content);

        CreateCommentRequest.UserBean user = new CreateCommentRequest.UserBean();
        user.setId(userId);
        user.setRealName(realName);
        request.setUser(user);
        request.setOrderdetailid(orderdetailid);
        request.setOrderid(orderid);
        request.setProductId(productid);
        request.setStar(star);

        // A default Gson instance leaves out fields that are null, so any parameter passed as null
        // does not appear in the data JSON.
        Gson gson = new Gson();
        String data = gson.toJson(request);

        // Builds the envelope by string concatenation instead of with createRequestJson. The
        // header holds module, action, method, apiToken, deviceId and deviceType, and the
        // serialized request sits under body.data. The "\n" piece is only whitespace inside the
        // JSON text.
        String jsonData = "{" +
                "    \"header\": {" +
                "        \"module\": \"mjb\"," +
                "        \"action\":\"MjbCommentService\"," +
                "        \"method\": \"doComments\"," +
                "        \"apiToken\": \"YOUR_API_TOKEN\"," +
                "\n" +
                "        \"deviceId\": \"" + CommonUtil.getDeviceId(AppApplication.getApp().getApplicationContext()) + "\"," +
                "        \"deviceType\": \"1\"" +
                "    }," +
                "    \"body\": {" +
                "        \"data\":"+  data + "" +
                "    }" +
                "}";
        System.out.println("创建评价入参报文："+jsonData);
        RequestParams params = new RequestParams();
        // The hand-built envelope goes in the same jsonData field that every other method in this
        // class uses.
        params.addBodyParameter("jsonData", jsonData);

        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String responseInfo) {
                System.out.println("评价接口："+responseInfo);
                // The raw reply text goes to the listener unparsed, so a reply carrying any server
                // code arrives through onSuccess, and the caller reads the code from the string
                // itself.
                dataListener.onSuccess(responseInfo);
            }

            @Override
            public void onFailed() {
                // Only a failed post reaches this branch; it shows the shared network toast and
                // then ends the caller's request through onFailed.
                ToastUtil.showToast("请检查网络连接");
                dataListener.onFailed();
            }
        });

    }

}
