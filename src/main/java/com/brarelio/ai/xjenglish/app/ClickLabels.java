/*
 * Label strings for tracked clicks: tab titles, button types, payment methods, and page titles.
 * The page titles are built as parent page, current page, then action, joined by "-". The fields
 * are public static but not final, so any code can reassign them at runtime.
 */
package com.brarelio.ai.xjenglish.app;

/**
 * 埋点字符串
 */
public class ClickLabels {

    //常用点击label
    public static String homeTabLabel="主页";
    public static String ieltsTabLabel="雅思";
    public static String mineTabLabel="我的";

    public static String normalButtonLabel="普通按钮";
    public static String bannerLabel="banner";
    public static String textLinkLabel="文字链接";

    public static String wechatLabel="微信";
    public static String alipayLabel="支付宝";

    //格式：上级页面-当前页面-返回弹窗-确定退出。
    public static  String payPageTitle="雅思-备考计划-支付";
    public static  String goPayPageTitle="雅思-备考计划-支付-去支付";
    public static  String exitDialogConfirmLabel="雅思-备考计划-返回弹窗-确定退出";
    public static  String exitDialogCancelLabel="雅思-备考计划-返回弹窗-取消";
    public static  String couponListPageTitle="雅思-备考计划-支付-优惠券列表";
    public static  String couponSelectPageTitle="雅思-备考计划-支付-选择优惠券";
    public static  String serviceAgreementPageTitle="雅思-备考计划-支付-服务协议";

    public static  String agreementAgreePageTitle="雅思-备考计划-支付-同意协议";

    //模考模块
    public static  String mockExamReportTitle="雅思-模考-生成报告";
    public static  String mockReportListTitle="雅思-模考报告列表-生成报告";

}
