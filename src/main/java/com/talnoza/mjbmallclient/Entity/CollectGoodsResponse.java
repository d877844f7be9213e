package com.talnoza.mjbmallclient.Entity;

/** 用户收藏的商品的一页。 */
public class CollectGoodsResponse extends SearchGoods {
}
