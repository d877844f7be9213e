package com.talnoza.mjbmallclient.Entity;

/** 用户收藏的店铺。 */
public class CollectShopItem extends ShopItem {
}
