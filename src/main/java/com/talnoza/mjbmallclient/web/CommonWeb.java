/*
 * Sends the mall client's server requests and routes each reply to a caller-supplied DataListener.
 * Each public method puts its arguments into a string map and wraps it in a module/service/method
 * envelope with MJBJsonUtils. It attaches the envelope as the single "jsonData" body parameter and
 * posts it through the inherited post. On success, the anonymous IRequestListener builds a Gson
 * Type for the expected result and passes the raw reply, that type and the listener to the
 * inherited parse, or parseCity for open cities. Methods keep no fields of their own, so calls are
 * independent and results come back only through the listener.
 */
package com.talnoza.mjbmallclient.web;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.http.RequestParams;
import com.talnoza.mjbmallclient.Entity.AreaMessage;
import com.talnoza.mjbmallclient.Entity.CategoryBean;
import com.talnoza.mjbmallclient.Entity.CityForOpen;
import com.talnoza.mjbmallclient.Entity.CommentItem;
import com.talnoza.mjbmallclient.Entity.DkqListPay;
import com.talnoza.mjbmallclient.Entity.Dkqpay;
import com.talnoza.mjbmallclient.Entity.Dkqrequset;
import com.talnoza.mjbmallclient.Entity.HomeBean;
import com.talnoza.mjbmallclient.Entity.News;
import com.talnoza.mjbmallclient.Entity.NewsDetail;
import com.talnoza.mjbmallclient.Entity.OkRecharge;
import com.talnoza.mjbmallclient.Entity.TreecateLog;
import com.talnoza.mjbmallclient.Entity.Treeone;
import com.talnoza.mjbmallclient.Entity.UserDKQ;
import com.talnoza.mjbmallclient.Entity.UserStartPay;
import com.talnoza.mjbmallclient.Entity.Useraccount;
import com.talnoza.mjbmallclient.app.AppApplication;
import com.talnoza.mjbmallclient.utils.CommonUtil;
import com.talnoza.mjbmallclient.utils.LogUtil;
import com.talnoza.mjbmallclient.utils.MJBJsonUtils;
import com.talnoza.mjbmallclient.utils.ToastUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CommonWeb extends BaseWeb {
    
    /**
     * The context is only handed to BaseWeb; this class itself keeps no reference to it.
     */
    public CommonWeb(Context context) {
        super(context);
    }
    
    /**
     * Asks MjbCatalogService.catalogIndex for one catalog within an area and expects a single
     * CategoryBean back. On failure only a toast is shown, so the listener gets no onFailed call.
     */
    public void loadCategoryData(String categoryId,String areaId,final DataListener<CategoryBean> dataListener){
        RequestParams params = new RequestParams();
        //3.设置参数
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("catalogId",categoryId);
        hashMap.put("currAreaId", areaId);
        // The first argument picks the server module ("mjb" here, "cms" and "sys" elsewhere), then
        // the service name, the method name and the parameter map.
        String json = MJBJsonUtils.createRequestJson("mjb","MjbCatalogService","catalogIndex",hashMap);
        
        params.addBodyParameter("jsonData",json);
        //4.post请求
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                 // An anonymous TypeToken subclass keeps the full generic type at runtime, which
                 // Gson needs to build the right object in parse.
                 Type type = new TypeToken<CategoryBean>(){
                }.getType();
                parse(json,type,dataListener);
            }
    
            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
            }
        });
    }
    
    /**
     * Loads the home page for an area; unlike loadCategoryData, a failure calls
     * dataListener.onFailed before the toast, so callers can stop a loading state.
     */
    public void loadHomeData(String areaId,final DataListener<HomeBean> dataListener){
        RequestParams params = new RequestParams();
        //3.设置参数
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("currAreaId", areaId);
        String json = MJBJsonUtils.createRequestJson("mjb","IndexService","index",hashMap);
        
        params.addBodyParameter("jsonData",json);
        //4.post请求
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("主页服务器访问成功："+json);
            // The reply is parsed as one HomeBean object, not a list.
            Type type = new TypeToken<HomeBean>(){
                    }.getType();
                    parse(json,type,dataListener);
                }
                
                @Override
                public void onFailed() {
                    dataListener.onFailed();
                    ToastUtil.showToast("请检查网络连接");
                }
            });
    }

    /**
     * 加载首页活动信息
     * @param dataListener
     */
    public void loadHomeColumnData(String areaId,String pageNo,String areaPosId,String flag,
                                   final DataListener<List<HomeBean.TwoBean.ColumnListBean>> dataListener){
        // isFirst is always "0" and pageSize always "10", so only pageNo, area, position and flag
        // vary per call. For example, pageNo "2" with flag and areaPosId from the caller still
        // requests a page size of 10.
        RequestParams params = new RequestParams();
        //3.设置参数
        HashMap<String,String> hashMap = new HashMap<>();
        hashMap.put("currAreaId",areaId);
        hashMap.put("isFirst","0");
        hashMap.put("pageNo",pageNo);
        hashMap.put("pageSize","10");
        hashMap.put("areaPosId",areaPosId);
        hashMap.put("flag",flag);

        String json = MJBJsonUtils.createRequestJson("mjb","ColumDetailService","findColumDetailListPage",hashMap);
        params.addBodyParameter("jsonData",json);
        //4.post请求
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                // The reply is read as a list of column entries nested inside HomeBean.TwoBean, so
                // the type token must spell out the full generic List type.
                Type type = new TypeToken<List<HomeBean.TwoBean.ColumnListBean>>(){

                }.getType();
                parse(json,type,dataListener);
            }

            @Override
            public void onFailed() {
                dataListener.onFailed();
                ToastUtil.showToast("请检查网络连接");
            }
        });
    }
    
    
    /**
     * 行业资讯
     */
    public void getFirstNews(String categoryId,String posid,String rotateType,final DataListener<News> dataListener){
        // Uses the raw HashMap type, so any values could be put in it; here all three are Strings.
        // It sends "categoryId", while getNewsList sends the same kind of id under "catalogId" to
        // the same ArticleService method. This call parses a single News, whereas getNewsList
        // parses List<News>.
        RequestParams params = new RequestParams();
        //3.设置参数
        HashMap hashMap = new HashMap<>();
        hashMap.put("categoryId",categoryId);
        hashMap.put("posid",posid);
        hashMap.put("rotateType",rotateType);
        String json = MJBJsonUtils.createRequestJson("cms","ArticleService","findActicleListPage",hashMap);
        
        params.addBodyParameter("jsonData",json);
        //4.post请求
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                Type type = new TypeToken<News>(){
                }.getType();
                parse(json,type,dataListener);
            }
    
            @Override
            public void onFailed() {
                // The toast goes through CommonUtil.runOnUIThread, as in the other cms and sys
                // requests, because Android toasts must be shown from a thread with a Looper,
                // normally the main thread.
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("请检查网络连接");
                    }
                });
                
            }
        });
    }
    
    /**
     * Same service and method as getFirstNews, but the caller also sets pageNo and pageSize. Both
     * are passed through as strings, so "1" and "20" ask for the first page of twenty articles.
     */
    public void getNewsList(String categoryId,String posid,String rotateType,String pageNo,String pageSize,final
    DataListener<List<News>> dataListener){
        RequestParams params = new RequestParams();
        //3.设置参数
        HashMap hashMap = new HashMap<>();
        hashMap.put("catalogId",categoryId);
        hashMap.put("posid",posid);
        hashMap.put("rotateType",rotateType);
        hashMap.put("pageNo",pageNo);
        hashMap.put("pageSize",pageSize);
        String json = MJBJsonUtils.createRequestJson("cms","ArticleService","findActicleListPage",hashMap);
        
        params.addBodyParameter("jsonData",json);
        //4.post请求
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("行业资讯接口访问成功："+json);
                Type type = new TypeToken<List<News>>(){
                }.getType();
                // Failures show a toast only; the listener is not told.
                parse(json,type,dataListener);
            }
    
            @Override
            public void onFailed() {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("请检查网络连接");
                    }
                });
            }
        });
    }
    
    /**
     * Fetches one article by id from ArticleService.getArticleById and expects a NewsDetail
     * object.
     */
    public void getNewsDetail(String newsId,final DataListener<NewsDetail> dataListener){
        RequestParams params = new RequestParams();
        //3.设置参数
        HashMap hashMap = new HashMap<>();
        hashMap.put("id",newsId);
        String json = MJBJsonUtils.createRequestJson("cms","ArticleService","getArticleById",hashMap);
        
        params.addBodyParameter("jsonData",json);
        //4.post请求
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                Type type = new TypeToken<NewsDetail>(){
                }.getType();
                parse(json,type,dataListener);
            }
    
            @Override
            public void onFailed() {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("请检查网络连接");
                    }
                });
                
            }
        });
    }
    /**
     * Requests all comments for one product from MjbCommentService.listComments. No paging keys
     * are sent.
     */
    public void loadCommentsList(String productId, final DataListener<List<CommentItem>> dataListener) {
        //3.加载某个商品的评论列表数据
        RequestParams params = new RequestParams();
        HashMap hashMap = new HashMap<>();
        hashMap.put("productId",productId);
        String json = MJBJsonUtils.createRequestJson("mjb","MjbCommentService","listComments",hashMap);

        params.addBodyParameter("jsonData",json);
        post(params, new IRequestListener() {
            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
            }

            @Override
            public void onSuccess(String json) {
                //解析数据
                Type type = new TypeToken<List<CommentItem>>(){

                }.getType();
                // Comments are parsed as List<CommentItem>; the callbacks above are declared
                // failure-first, which does not change behaviour.
                parse(json,type,dataListener);
            }
        });
    }
    
    /**
     * Sends a city name to the sys AreaService.getCompareCity method and expects an AreaMessage
     * describing the matching area.
     */
    public void checkAreaExist(String areaName,final DataListener<AreaMessage> dataListener){
        RequestParams params = new RequestParams();
        HashMap hashMap = new HashMap<>();

        hashMap.put("name",areaName);
        String json = MJBJsonUtils.createRequestJson("sys","AreaService","getCompareCity",hashMap);
        params.addBodyParameter("jsonData",json);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                // The raw reply is logged at error level through LogUtil before parsing.
                LogUtil.e("获取区域id：",json);
                Type type = new TypeToken<AreaMessage>(){
                }.getType();
                parse(json,type,dataListener);
            }

            @Override
            public void onFailed() {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("请检查网络连接");
                    }
                });
            }
        });
    }
    /**
     * Lists the cities that are open for service. The request takes no arguments.
     */
    public void getOpenForArea(final DataListener<ArrayList<CityForOpen>> dataListener){
        RequestParams params = new RequestParams();
        HashMap hashMap = new HashMap<>();
        // The empty map is still passed so the envelope has the same shape as the other requests.
        String jsonData= MJBJsonUtils.createRequestJson("sys","AreaService","finadOpenCity",hashMap);
        params.addBodyParameter("jsonData",jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                LogUtil.e("获取开通的区域：",json);
                Type type = new TypeToken<ArrayList<CityForOpen>>(){
                }.getType();
                // This is the only reply handed to parseCity instead of parse. Its target type is
                // ArrayList rather than List, matching the listener's declared type.
                parseCity(json,type,dataListener);
            }

            @Override
            public void onFailed() {
                CommonUtil.runOnUIThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showToast("请检查网络连接");
                    }
                });
            }
        });
    }


    /**
     * Queries the rebate account for a user. It uses createPayQueryJson rather than
     * createRequestJson, with null as the last argument.
     */
    public void createUserDkq(String userId,final DataListener<UserDKQ> listener){
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("userId",userId);
        String jsonData= MJBJsonUtils.createPayQueryJson("mjb","MjbRebateService","getDebateByUserId",hashMap,null);
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData",jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("查询抵扣券账户请求成功xxxx："+json);

                // The reply is parsed as one UserDKQ object.
                Type type =  new TypeToken<UserDKQ>(){}.getType();
                parse(json,type,listener);
            }

            @Override
            public void onFailed() {

            }
        });

    }
    /**
     * Requests a user's account detail records. pageNo "1" and pageSize "10" are fixed, so each
     * call asks for the first ten entries only.
     */
    public void createUseraccount(String userId,final DataListener<List<Useraccount>> listener){
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("userId",userId);
        hashMap.put("pageNo","1");
        hashMap.put("pageSize","10");
        String jsonData= MJBJsonUtils.createPayQueryJson("user","AccountDetailService","findAccountDetailListPage",hashMap,null);
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData",jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("查询个人流水请求成功："+json);

                Type type =  new TypeToken<List<Useraccount>>(){}.getType();
                parse(json,type,listener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
            }
        });

    }

    /**
     * Lists a user's recharge records from RechargeService.findRechargeListPage. No paging keys
     * are sent, so page size is left to the server.
     */
    public void createUserokRecharge(String userId,final DataListener<List<OkRecharge.Data>> listener){
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("userId",userId);
        String jsonData= MJBJsonUtils.createPayQueryJson("user","RechargeService","findRechargeListPage",hashMap,null);
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData",jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("查询订单请求成功："+json);

                // Each list element is the nested OkRecharge.Data type, not OkRecharge itself.
                Type type =  new TypeToken<List<OkRecharge.Data>>(){}.getType();
                parse(json,type,listener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
            }
        });

    }

    /**
     * Lists rebate products from MjbRebateProductService, always asking for page 1 with 10 per
     * page. The reply is one Dkqpay object, not a list.
     */
    public void createDkqpay(String userId,final DataListener<Dkqpay> listener){
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("userId",userId);
        hashMap.put("pageNo","1");
        hashMap.put("pageSize","10");
        String jsonData= MJBJsonUtils.createPayQueryJson("mjb","MjbRebateProductService","listRebateProducts",hashMap,null);
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData",jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("折扣券订单下单请求成功1："+json);

                Type type =  new TypeToken<Dkqpay>(){}.getType();
                parse(json,type,listener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
            }
        });
    }

    /**
     * Lists the user's rebate orders with the same fixed paging as createDkqpay: page 1, size 10.
     * The reply is parsed into Dkqrequset.
     */
    public void createDkqquery(String userId,final DataListener<Dkqrequset> listener){

        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("userId",userId);
        hashMap.put("pageNo","1");
        hashMap.put("pageSize","10");
        String jsonData= MJBJsonUtils.createPayQueryJson("mjb","MjbRebateOrderService","listRebateOrders",hashMap,null);
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData",jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("折扣券查询订单成功："+json);

                Type type =  new TypeToken<Dkqrequset>(){}.getType();
                parse(json,type,listener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
            }
        });
    }
    /**
     * Prepares a recharge by sending userId, way and money as strings to
     * RechargeService.prepareRecharge. The map holds exactly those three keys.
     */
    public void createStartpay(String userId,String userToken,String way,String money,final DataListener<UserStartPay> listener){
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("userId",userId);
        hashMap.put("way",way);
        hashMap.put("money",money);
        String jsonData= MJBJsonUtils.createPayQueryJson("user","RechargeService","prepareRecharge",hashMap,null);
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData",jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("购买商品订单信息："+json);

                // The reply is expected to be a UserStartPay object.
                Type type =  new TypeToken<UserStartPay>(){}.getType();
                parse(json,type,listener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
            }
        });
    }

    /**
     * Creates a rebate order for one rebate product. The final createPayQueryJson argument is the
     * string "dkqpay" rather than null or a token.
     */
    public void createDkqlistpay(String mjbRebateProductId,final DataListener<DkqListPay> listener){
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("mjbRebateProductId",mjbRebateProductId);
        String jsonData= MJBJsonUtils.createPayQueryJson("mjb","MjbRebateOrderService","generOrders",hashMap,"dkqpay");
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData",jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("添加抵扣券订单请求成功："+json);

                Type type =  new TypeToken<DkqListPay>(){}.getType();
                parse(json,type,listener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
            }
        });

    }
    /**
     * payPrice is sent as "payPrice" and orderId as "id", while "tradeNo" is always "000000".
     */
    public void createUserQbPay(String payPrice,final String orderId,final DataListener<OkRecharge> listener) {
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("id",orderId);
        hashMap.put("payPrice",payPrice);
        hashMap.put("tradeNo","000000");
        // The token is read from the stored user when the request is built, so a user must already
        // be saved in AppApplication before this call.
        String jsonData= MJBJsonUtils.createPayQueryJson("mjb","MjbOrderService","order",hashMap,AppApplication.getApp().readUser().getToken());
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData",jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("查询订单请求成功："+json);

                Type type =  new TypeToken<OkRecharge>(){}.getType();
                // The reply is parsed as a whole OkRecharge object, unlike createUserokRecharge,
                // which parses a list of OkRecharge.Data.
                parse(json,type,listener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
            }
        });

    }
    /**
     * The value passed as orderId is sent under the key "mjbRebateProductId" to
     * MjbRebateOrderService.doSuccessOrder, with "okdkq" as the last envelope argument.
     */
    public void createOKbPay(String orderId, final DataListener<String> listener) {
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("mjbRebateProductId",orderId);
        String jsonData= MJBJsonUtils.createPayQueryJson("mjb","MjbRebateOrderService","doSuccessOrder",hashMap,"okdkq");
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData",jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("抵扣券订单支付成功："+json);

                // The result type is plain String, so the listener receives whatever parse
                // produces for a String target.
                Type type =  new TypeToken<String>(){}.getType();
                parse(json,type,listener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
            }
        });

    }
    /**
     * Loads the children of one catalog node from MjbCatalogService.findCatalogTree, given its
     * parentId, as a list of Treeone. A failure is also printed to standard output before the
     * toast.
     */
    public void createTreeone(String parentId, final DataListener<List<Treeone>> listener) {
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("parentId",parentId);
        String jsonData= MJBJsonUtils.createPayQueryJson("mjb","MjbCatalogService","findCatalogTree",hashMap,null);
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData",jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("一级行业树查看成功："+json);

                Type type =  new TypeToken<List<Treeone>>(){}.getType();
                parse(json,type,listener);
            }

            @Override
            public void onFailed() {
                System.out.println("一级行业树查看失败");
                ToastUtil.showToast("请检查网络连接");
            }
        });

    }
    /**
     * Loads the products under one catalog. The argument is sent under the key "mjbCatalogId",
     * with "treetwo" as the last envelope argument.
     */
    public void createTreecatelog(String catalogId, final DataListener<TreecateLog> listener) {
        HashMap<String,String> hashMap =new HashMap<>();
        hashMap.put("mjbCatalogId",catalogId);
        String userId = AppApplication.getApp().readUser().getId();
        String jsonData= MJBJsonUtils.createPayQueryJson("mjb","MjbProductService","findByCatalog",hashMap,"treetwo");
        RequestParams params = new RequestParams();
        params.addBodyParameter("jsonData",jsonData);
        post(params, new IRequestListener() {
            @Override
            public void onSuccess(String json) {
                System.out.println("二级级行业树里面具体商品查看成功："+json);

                // The reply is parsed as one TreecateLog object.
                Type type =  new TypeToken<TreecateLog>(){}.getType();
                parse(json,type,listener);
            }

            @Override
            public void onFailed() {
                ToastUtil.showToast("请检查网络连接");
            }
        });
    }
}
