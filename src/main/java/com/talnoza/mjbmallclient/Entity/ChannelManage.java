/*
 * Keeps the user's chosen channels and the remaining channels in a database table through one
 * shared ChannelDao, with rows told apart by their selected flag, 1 or 0. getUserChannel reads the
 * selected rows. If there are none, it clears the table, writes the two built-in default lists and
 * returns the user defaults. getOtherChannel depends on the userExist flag that getUserChannel
 * sets, so it should be called after getUserChannel. The save methods persist a list's order as
 * each item's orderId.
 */
package com.talnoza.mjbmallclient.Entity;

import android.database.SQLException;
import android.util.Log;

import com.talnoza.mjbmallclient.R;
import com.talnoza.mjbmallclient.dao.ChannelDao;
import com.talnoza.mjbmallclient.db.SQLHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ChannelManage {
    /**
     * Ten built-in channels; every entry is built with 1 as its last constructor argument,
     * matching the flag saveUserChannel writes.
     */
    public static List<ChannelItem> defaultUserChannels;
    /**
     * Built-in channels outside the user's set, each built with 0 as its last argument;
     * saveOtherChannel later overwrites their orderId with the list index.
     */
    public static List<ChannelItem> defaultOtherChannels;
    /**
     * Single shared instance, created lazily by getManage.
     */
    public static ChannelManage channelManage;
    private ChannelDao channelDao;
    /**
     * Becomes true once a read finds stored selected rows and is never reset here, so it lasts as
     * long as the singleton does.
     */
    private boolean userExist = false;
    static {
        defaultUserChannels = new ArrayList<>();
        defaultOtherChannels = new ArrayList<>();
        defaultUserChannels.add(new ChannelItem(26, "生活服务", R.mipmap.shenghuoxinxi, 1,1));
        defaultUserChannels.add(new ChannelItem(32, "电脑/办公", R.mipmap.wenjubangong, 2,1));
        defaultUserChannels.add(new ChannelItem(24, "建材", R.mipmap.jiancai, 3,1));
        defaultUserChannels.add(new ChannelItem(19, "保健养生", R.mipmap.baojianyangsheng, 4,1));
        defaultUserChannels.add(new ChannelItem(39, "体育/健身", R.mipmap.tiyujianshen, 5,1));
        defaultUserChannels.add(new ChannelItem(33, "摄影艺术", R.mipmap.sheyingyishu, 6,1));
        defaultUserChannels.add(new ChannelItem(20, "旅游资讯", R.mipmap.lvyouzixun, 7,1));
        defaultUserChannels.add(new ChannelItem(3, "房产", R.mipmap.fangchan, 8,1));
        defaultUserChannels.add(new ChannelItem(13, "家具", R.mipmap.jiaju, 9,1));
        defaultUserChannels.add(new ChannelItem(10, "更多", R.mipmap.more, 10,1));


        defaultOtherChannels.add(new ChannelItem(11, "寻医问药", R.mipmap.xunyiwenyao, 1,0));
        defaultOtherChannels.add(new ChannelItem(12, "床品布艺", R.mipmap.chuangpinbuyi, 2,0));
        defaultOtherChannels.add(new ChannelItem(8, "服装服饰", R.mipmap.fuzhuangfushi, 3,0));
        defaultOtherChannels.add(new ChannelItem(14, "家电", R.mipmap.jiadian, 4,0));
        defaultOtherChannels.add(new ChannelItem(15, "汽车生活", R.mipmap.qicheshenghuo, 5,0));
        defaultOtherChannels.add(new ChannelItem(16, "母婴", R.mipmap.muying, 6,0));
        defaultOtherChannels.add(new ChannelItem(17, "美容化妆", R.mipmap.meironghuazhuang, 1,0));
        defaultOtherChannels.add(new ChannelItem(18, "配镜中心", R.mipmap.peijingzhongxin, 8,0));
        defaultOtherChannels.add(new ChannelItem(4, "超市/百货", R.mipmap.chaoshibaihuo, 9,0));
        defaultOtherChannels.add(new ChannelItem(5, "教育培训", R.mipmap.jiaoyupeixun, 10,0));
        defaultOtherChannels.add(new ChannelItem(21, "代步车", R.mipmap.daibuche, 11,0));
        defaultOtherChannels.add(new ChannelItem(22, "黄金珠宝", R.mipmap.huangjinzhubao, 12,0));
        defaultOtherChannels.add(new ChannelItem(23, "广告/工程", R.mipmap.zhuangxiu, 13,0));
        defaultOtherChannels.add(new ChannelItem(9, "手机通讯", R.mipmap.shoujitongxin, 14,0));
        defaultOtherChannels.add(new ChannelItem(25, "工艺礼品", R.mipmap.gongyipin, 15,0));
        defaultOtherChannels.add(new ChannelItem(1, "餐饮美食", R.mipmap.canyinmeishi, 2,0));
        defaultOtherChannels.add(new ChannelItem(27, "上门服务", R.mipmap.shangmenfuwu, 17,0));
        defaultOtherChannels.add(new ChannelItem(28, "宠物生活", R.mipmap.chongwushenghuo, 18,0));
        defaultOtherChannels.add(new ChannelItem(29, "投资理财", R.mipmap.touzilicai, 19,0));
        defaultOtherChannels.add(new ChannelItem(30, "本地特产", R.mipmap.benditechan, 20,0));
        defaultOtherChannels.add(new ChannelItem(31, "粮油副食", R.mipmap.liangyou, 21,0));
        defaultOtherChannels.add(new ChannelItem(2, "招聘", R.mipmap.zhaopin, 22,0));
        defaultOtherChannels.add(new ChannelItem(6, "酒店旅馆", R.mipmap.jiudianlvguan, 23,0));
        defaultOtherChannels.add(new ChannelItem(34, "庆典/鲜花", R.mipmap.qingdianxianhua, 24,0));
        defaultOtherChannels.add(new ChannelItem(35, "剧院/电影", R.mipmap.dianying, 25,0));
        defaultOtherChannels.add(new ChannelItem(36, "超级卖场", R.mipmap.chaojimaichang, 26,0));
        defaultOtherChannels.add(new ChannelItem(37, "法律/审计", R.mipmap.falvshenji, 27,0));
        defaultOtherChannels.add(new ChannelItem(38, "奢侈品", R.mipmap.shechipin, 28,0));
        defaultOtherChannels.add(new ChannelItem(7, "娱乐/休闲", R.mipmap.yulexiuxian, 3,0));
        defaultOtherChannels.add(new ChannelItem(40, "烟酒茶糖", R.mipmap.yanjiu, 30,0));
        defaultOtherChannels.add(new ChannelItem(41, "农资产品", R.mipmap.nongmao, 31,0));


    }

    private ChannelManage(SQLHelper dbHelper) throws SQLException {
        // On a new instance the field is always still null, so this line always builds the DAO
        // from the helper's context.
        if (channelDao == null)
            channelDao = new ChannelDao(dbHelper.getContext());
    }

    public static ChannelManage getManage(SQLHelper dbHelper)
            throws SQLException {
        // Only the first call uses dbHelper; later calls return the existing instance whatever
        // helper they pass.
        if (channelManage == null)
            channelManage = new ChannelManage(dbHelper);
        return channelManage;
    }

    public void deleteAllChannel() {
        // A failure while clearing is printed and swallowed, so initDefaultChannel still goes on
        // to write the defaults over whatever rows remain.
        try {
            channelDao.clearFeedTable();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public List<ChannelItem> getUserChannel() {
        // Rows come back as maps of column name to string value, and each numeric column is parsed
        // below with Integer.valueOf, so a non-numeric value throws NumberFormatException.
        Object cacheList= channelDao.listCache("selected= ?", new String[]{"1"});

        if (cacheList!=null&&!((List)cacheList).isEmpty()) {
            userExist = true;
            List<Map<String, String>> maplist = (List)cacheList;
            int count = maplist.size();
            // The variable is reused: it first holds the raw rows and from here the converted
            // ChannelItem objects.
            cacheList = new ArrayList();
            for (int i = 0; i < count; i++) {
                ChannelItem navigate = new ChannelItem();
                navigate.setId(Integer.valueOf(maplist.get(i).get("id")));
                navigate.setName(maplist.get(i).get("name"));
                navigate.setImageId(Integer.valueOf(maplist.get(i).get("imageId")));
                navigate.setOrderId(Integer.valueOf(maplist.get(i).get("orderId")));
                navigate.setSelected(Integer.valueOf(maplist.get(i).get("selected")));
                ((List) cacheList).add(navigate);
            }
        } else {
            // nothing cached yet: seed the database with the defaults
            initDefaultChannel();
            // The static default list itself is returned, not a copy, so changes the caller makes
            // to it also change defaultUserChannels.
            cacheList = defaultUserChannels;
        }
        return (List)cacheList;
    }

    public List<ChannelItem> getOtherChannel() {
        Object cacheList = channelDao.listCache("selected= ?",new String[] {"0"});
        List   list = new ArrayList();
        if (cacheList!=null&&!((List) cacheList).isEmpty()) {
            List<Map<String, String>> maplist = (List)cacheList;
            int count = maplist.size();
            for (int i = 0; i < count; i++) {
                ChannelItem navigate = new ChannelItem();
                navigate.setId(Integer.valueOf(maplist.get(i).get("id")));
                navigate.setName(maplist.get(i).get("name"));
                navigate.setImageId(Integer.valueOf(maplist.get(i).get("imageId")));
                navigate.setOrderId(Integer.valueOf(maplist.get(i).get("orderId")));
                navigate.setSelected(Integer.valueOf(maplist.get(i).get("selected")));
                list.add(navigate);
            }
        }else if (!userExist){
            cacheList=defaultOtherChannels;
            list      = (List)cacheList;
        }
        return list;
    }

    public void saveUserChannel(List<ChannelItem> userList) {
        for (int i = 0; i < userList.size(); i++) {
            ChannelItem channelItem = userList.get(i);
            // The list position becomes the stored order, e.g. the third item gets orderId 2. This
            // also rewrites the fields on the passed objects, including the static defaults when
            // seeding.
            channelItem.setOrderId(i);
            channelItem.setSelected(1);
            channelDao.addCache(channelItem);
        }
    }

    public void saveOtherChannel(List<ChannelItem> otherList) {
        for (int i = 0; i < otherList.size(); i++) {
            ChannelItem channelItem = otherList.get(i);
            channelItem.setOrderId(i);
            channelItem.setSelected(0);
            channelDao.addCache(channelItem);
        }
    }

    private void initDefaultChannel() {
         Log.d("deleteAll", "deleteAll");
        // The table is cleared first so the rows written next are not mixed with leftover rows.
        deleteAllChannel();
        saveUserChannel(defaultUserChannels);
        saveOtherChannel(defaultOtherChannels);
    }

}
