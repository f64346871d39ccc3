/*
 * Holds one order's data as a mutable, serializable record with no logic of its own. Callers set
 * and read the fields directly. Times are kept as strings, amounts and prices as Ints, and yes/no
 * style flags as Int values.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

import java.io.Serializable

class MyOrderCommonPayBean : Serializable {
    /**
     * Defaults to 0, while most other Int fields start as null.
     */
    var itemViewType: Int = 0
    var goodsId: Int? = null
    var orderNo: String? = null
    var serialNumber: String? = null
    var generateTime: String? = null
    var payTime: String? = null
    var finishTime: String? = null
    var note: String? = null
    var amountOrigin: Int? = 0
    var amount: Int? = 0
    var payPlatform: Int? = 0
    /**
     * The only non-null String field; it starts as "-1", so readers never receive null here.
     */
    var payTypeId: String = "-1"
    var status: Int? = null
    var isDeleted: Int? = 0
    var goodsType: Int? = null
    var goodsPlatform: Int? = null
    var goodsIsManagedByPlatform: Int? = null
    var goodsPrice: Int? = null
    var willAutoFinishedAt: String? = null
    /**
     * Java serialization of this object succeeds only if a non-null PurchaseInfo is itself
     * serializable.
     */
    var purchaseInfo: PurchaseInfo? = null
    var goodsCount: Int? = null
    var isCouponUsed: Int? = 0
    var isAddrUsed: Int? = 0
    var couponInfo: String? = null
    var addrInfo: String? = null
    var goodsBgImg: String? = null
    var goodsName: String? = null
    var goodsGroupInfo: String? = null
    var hasSendGoods: Int? = 0
    var noteFixFileUrls: String? = null
    var userIdInPlatform: Int? = null
    var userNickname: String? = null
    var userPhoneNumber: String? = null
    var lastUpdateTime: String? = null
    var lastUpdatePeopleId: String? = null
    var lastUpdatePeopleName: String? = null
}
