/*
 * Shows the user's payment orders for one status filter, taken from the fragment arguments, and
 * loads them lazily: the load starts only once the view exists and the page has been marked
 * visible. getData posts the filter to the order-list endpoint, rebuilds the shared dataList from
 * the returned orders plus up to two rows derived from legacy purchase info, and switches the
 * LoadSir overlay between loading, content, empty and error. OrderListAdapter chooses a row layout
 * from each bean's itemViewType, and OrderViewHolder binds the row and wires buttons that open
 * address selection (request 1002) or the payment and detail pages (request 1001).
 * onActivityResult reloads on 1001, and on 1002 it first submits the chosen address for the order
 * stored in serialNumber, then reloads.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.requireView
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.ToastUtils
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeInvisible
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfContextAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.AddrInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MyOrder2CouponListBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MyOrderCommonPayBean
import com.brarelio.ai.xjenglish.mvp.model.entity.MyOrderCommonPayBeanList
import com.brarelio.ai.xjenglish.mvp.model.entity.MyOrderCommonPayInfoBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.home.OrderDetailActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.MyAddressActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.pay.UnifPayWebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.AppConfig
import com.brarelio.ai.xjenglish.mvp.ui.widget.BottomDialogBuilder
import com.brarelio.ai.xjenglish.mvp.ui.widget.ClipboardHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import okhttp3.MultipartBody

class MyOrder2Fragment: Fragment() {


    /**
     * One Gson instance serves the whole fragment: the holder uses it to parse the JSON strings
     * stored in order fields, and onActivityResult uses it to serialize the chosen address.
     */
    val gson = Gson()

    /**
     * Sent as the "status" form part and used to decide whether legacy rows are added. It is -1
     * only when setArguments receives null; a Bundle that lacks the "type" key yields 0 from
     * getInt.
     */
    var type: Int = -1
        private set

    /**
     * Serial number of the order whose address button was tapped last. It is set just before the
     * address picker opens and read when request 1002 returns, so only one pending address change
     * is tracked at a time.
     */
    var serialNumber: String? = null

    /**
     * The adapter is given this same list instance, and getData changes it in place. Swapping in a
     * new list would leave the adapter showing the old one.
     */
    val dataList: ArrayList<MyOrderCommonPayBean> = arrayListOf()
    /**
     * Assigned in onViewCreated. getData's success path calls notifyDataSetChanged on it, so a
     * response must not be handled before the view has been set up.
     */
    lateinit var adapter: OrderListAdapter

    /**
     * Registered on the recycler view in onViewCreated. Because it is lateinit and getData touches
     * it right away, calling getData before onViewCreated throws
     * UninitializedPropertyAccessException.
     */
    lateinit var loadService: LoadService<*>

    /**
     * The two flags let onViewCreated and setUserVisibleHint meet in loadIfReady, whichever of
     * them runs second. isUserVisible is only ever set to true.
     */
    private var isViewCreated = false
    private var isUserVisible = false
    /**
     * Reads type here so the filter is known before onViewCreated passes it to the adapter.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        type = args?.getInt("type") ?:-1
    }

    /**
     * Shows the loading state, then requests the order list for the current type. On success it
     * rebuilds dataList and picks the content or empty state; on failure it shows the error state,
     * whose retry calls this method again. Both callbacks return early if the fragment has lost
     * its context.
     */
    fun getData() {

        // Set before every request, so reloads from onActivityResult or from a LoadSir retry also
        // show the spinner.
        loadService.showCallback(LoadingCallback::class.java)

        (context ?: return).sendRequestFullWithDefaults (
            UserService::class.java,
            { service ->
                service.getPayorderList(
                    MultipartBody.Builder().setType(MultipartBody.FORM)
                        .addFormDataPart("status", type.toString())
                        .build()
                )
            },
            { result: MyOrderCommonPayInfoBean ->
                (context ?: return@sendRequestFullWithDefaults).runIfContextAlive {
                    // Clearing first keeps repeated loads from adding duplicate rows. A null
                    // v2OrderInfo makes the !! throw a NullPointerException.
                    dataList.clear()
                    dataList.addAll(result.v2OrderInfo!!)
                    // Legacy rows are appended after the regular orders, and only when the
                    // response carries purchaseInfo.
                    if (result.oldOrderInfo?.purchaseInfo != null) {
                        // Only the "all" filter (-1) and status 1 get legacy rows; for example,
                        // type 0 or 2 never shows them.
                        if (arrayOf(-1, 1).contains(type)){
                            // Service counts arrive as strings, and anything non-numeric counts as
                            // 0. A row with viewType 1 is added only if the total is above 1 and
                            // some uses remain: total "5", used "3" gives 5 > 1 and 2 > 0, so the
                            // row is added; total "1" is skipped even when unused.
                            if ((result.oldOrderInfo?.purchaseInfo?.totalServiceTimes?.toIntOrNull() ?: 0) > 1){
                                if ((result.oldOrderInfo?.purchaseInfo?.totalServiceTimes?.toIntOrNull() ?: 0) - (result.oldOrderInfo?.purchaseInfo?.usedServiceTimes?.toIntOrNull() ?: 0) > 0){
                                    MyOrderCommonPayBean().apply {
                                        this.purchaseInfo = result.oldOrderInfo?.purchaseInfo
                                        this.itemViewType = 1
                                        dataList.add(this)
                                    }
                                }
                            }
                            // Checked separately from the count rule, so one purchaseInfo can
                            // yield both a type 1 and a type 2 row, in that order.
                            if (result.oldOrderInfo?.purchaseInfo?.isVip == true){
                                MyOrderCommonPayBean().apply {
                                    this.purchaseInfo = result.oldOrderInfo?.purchaseInfo
                                    this.itemViewType = 2
                                    dataList.add(this)
                                }
                            }
                        }
                    }
                    // Empty covers both an empty v2OrderInfo and a case where no legacy row
                    // qualified.
                    if(!dataList.isEmpty()) {
                        loadService.showSuccess()
                    } else {
                        loadService.showCallback(EmptyCallback::class.java)
                    }
                    // Called after the overlay state is set; the adapter reads the list that was
                    // just rebuilt.
                    adapter.notifyDataSetChanged()
                }
            },
            {
                (context ?: return@sendRequestFullWithDefaults).runIfContextAlive {
                    // Errors only switch the overlay and leave the previous dataList untouched;
                    // the retry callback registered in onViewCreated reloads.
                    loadService.showCallback(ErrorCallback::class.java)
                }
            }
        )
    }

    /**
     * Called from onViewCreated and from setUserVisibleHint. After the view exists, every later
     * visible-true hint triggers another load.
     */
    private fun loadIfReady() {
        if (isViewCreated && isUserVisible) {
            getData() // 或执行其它要延迟加载的逻辑
        }
    }

    /**
     * Request 1001 (payment page or order detail) reloads whatever resultCode comes back. Request
     * 1002 (address picker) acts only on RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(requestCode == 1001) {
            getData()
        }
        if (requestCode == 1002) {
            if (resultCode == Activity.RESULT_OK) {

                // The loading dialog is dismissed in both the success and the failure callback
                // below.
                LoadingDialogHelper.show(context!!)
                // payOrderInfo is built by serializing the returned AddrInfoBean to JSON and then
                // serializing that text again, so addrInfo carries a quoted JSON string, for
                // example {"addrInfo": "{\"addrId\":3,...}"}. The order is identified by the
                // serialNumber saved when the address button was tapped.
                context.sendRequestFullWithDefaults (
                    UserService::class.java,
                    { service ->
                        service.updatePayorder(
                            MultipartBody.Builder().setType(MultipartBody.FORM)
                                .addFormDataPart("serialNumber", serialNumber)
                                .addFormDataPart("payOrderInfo", "{\"addrInfo\": " +
                                        "${gson.toJson(gson.toJson((data?.getSerializableExtra("addrInfo") as AddrInfoBean)))}}")
                                .build()
                        )
                    },
                    {
                        // The list is reloaded after success as well as failure, so the rows
                        // always show what the server now holds.
                        context.runIfContextAlive {
                            LoadingDialogHelper.dismiss()
                            getData()
                        }
                    },
                    {
                        context.runIfContextAlive {
                            LoadingDialogHelper.dismiss()
                            getData()
                        }
                    }
                )
            }
        }
    }

    /**
     * Only inflates the layout; the list, adapter and overlay are set up in onViewCreated, where
     * the view is available.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(
            R.layout.fragment_user_order,
            container, false
        )
    }

    /**
     * Stores type and serialNumber so that a 1002 result arriving after recreation can still name
     * its order.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // 保存类型
        outState.putInt("type", type)
        // 保存序列号
        outState.putString("serialNumber", this.serialNumber)
    }


    /**
     * The order matters: the overlay is registered first, then the adapter and layout manager are
     * attached, and only after that is the view flag set and a load attempted. This way getData
     * never reaches an uninitialized adapter or loadService.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // LoadSir wraps the recycler view and starts on LoadingCallback. Its reload lambda, fired
        // by tapping the error or empty screen, calls getData.
        loadService = LoadSir.Builder()
            .addCallback(LoadingCallback())
            .addCallback(ErrorCallback())
            .addCallback(EmptyCallback())
            .setDefaultCallback(LoadingCallback::class.java)
            .build()
            .register(requireView().findViewById<RecyclerView>(R.id.recycler_view)) {
                getData()
            }
        // Receives the fragment's own dataList, which getData later fills in place.
        adapter = OrderListAdapter(type, dataList)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<RecyclerView>(R.id.recycler_view).adapter = adapter
        // Set only after the adapter exists, since loadIfReady may call getData immediately.
        isViewCreated = true
        loadIfReady()
    }

    /**
     * This hint can arrive before the view is created; the flag keeps it until onViewCreated calls
     * loadIfReady.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            isUserVisible = true
            loadIfReady()
        }
    }

    /**
     * Row types come straight from each bean's itemViewType, and the binding work is handed to
     * OrderViewHolder.
     */
    inner class OrderListAdapter(
        type: Int,
        private val dataList: ArrayList<MyOrderCommonPayBean>) : RecyclerView.Adapter<OrderViewHolder>() {

        /**
         * getData sets 1 and 2 on the legacy rows it builds; regular orders keep whatever
         * itemViewType the parsed bean holds.
         */
        override fun getItemViewType(position: Int): Int {
            return dataList[position].itemViewType
        }

        /**
         * View types 1 and 2 use the compact legacy layout; every other value uses the full order
         * layout.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OrderViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                if (viewType == 1 || viewType == 2) R.layout.fragment_user_order_list_item_2 else R.layout.fragment_user_order_list_item,
                parent,
                false)
            return OrderViewHolder(view)
        }

        /**
         * Passes the view type along so bind can choose the regular or the legacy branch.
         */
        override fun onBindViewHolder(holder: OrderViewHolder, position: Int) {
            val viewType = getItemViewType(position)
            val item = dataList[position]
            holder.bind(viewType, item)
        }

        override fun getItemCount() = dataList.size
    }

    inner class OrderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Runs again on every recycled view, so each branch sets its own texts, visibility and
         * click listeners. The safe calls on findViewById skip buttons that the current layout
         * does not contain.
         */
        fun bind(type: Int, data: MyOrderCommonPayBean) {
            // Builds a bottom dialog with contact text; its copy button copies the support ID
            // shown in the dialog and then closes it.
            itemView.findViewById<TextView>(R.id.common_kefu)?.setOnClickListener {
                val dialogBuilder = BottomDialogBuilder()
                dialogBuilder.setContext(context)
                dialogBuilder.setLayoutRes(R.layout.fragment_user_order_kefu_dialog)
                dialogBuilder.setText(R.id.common_kefu_kefuname, "联系老师")
                dialogBuilder.setText(R.id.common_kefu_content, "订单有问题？添加小安老师帮你解决！")
                dialogBuilder.setText(R.id.common_kefu_copy, "复制并跳转至微信")
                dialogBuilder.setText(R.id.common_kefu_code, "微信号：wx_support_demo")
                dialogBuilder.setClickListener(R.id.common_kefu_copy) {
                    ClipboardHelper.copyText(context!!, "wx_support_demo")
                    dialogBuilder.dismiss()
                }
                dialogBuilder.setCloseViewId(R.id.common_kefu_close)
                dialogBuilder.setDialogType("dialog_type_bottom")
                val dialog = dialogBuilder.create()
                // The kefu_pic image is set on the dialog returned by create; if create returns
                // null, the !! throws.
                dialog!!.findViewById<ImageView>(R.id.kefu_pic).setImageResource(R.drawable.kefu_lempicsmall)
            }

            // Tries to parse the order's stored address JSON; if parsing fails, addr is null and
            // addrId 0 is sent. serialNumber is saved so the 1002 result can name this order.
            itemView.findViewById<TextView>(R.id.bottom_buttun_addr)?.setOnClickListener {
                val addr:AddrInfoBean? = try { gson.fromJson(data.addrInfo, AddrInfoBean::class.java) } catch (e: Exception) { e.printStackTrace(); null }
                serialNumber = data.serialNumber
                startActivityForResult(Intent(itemView.context, MyAddressActivity::class.java).putExtra("mode", 1).putExtra("addrId", addr?.addrId ?: 0), 1002)
            }

            // Opens the payment page built from the configured commonPayPageUrl plus payTypeId,
            // serialNumber and webview=1. The 1001 result then reloads the list.
            itemView.findViewById<TextView>(R.id.bottom_buttun_confirm)?.setOnClickListener {
                startActivityForResult(Intent(itemView.context, UnifPayWebViewActivity::class.java)
                    .putExtra(
                        WebViewActivity.getUrlKey(),
                        Uri.parse(AppConfig.getInstance().getString("commonPayPageUrl"))
                            .buildUpon()
                            .appendQueryParameter("payTypeId", data.payTypeId.toString())
                            .appendQueryParameter("serialNumber", data.serialNumber)
                            .appendQueryParameter("webview", "1")
                            .toString()
                    )
                    .putExtra("order", true)
                    , 1001)
            }

            // Type 0 is the regular order row. Types 1 and 2 are the legacy rows that getData
            // builds from purchaseInfo; any other type binds nothing.
            when (type) {
                0 -> {
                    // 正常商品
                    Glide.with(itemView)
                        .load(data.goodsBgImg)
                        .into(itemView.findViewById<ImageView>(R.id.bg_image))

                    itemView.findViewById<TextView>(R.id.main_title).text = data.goodsName
                    // goodsType 0 is a single product. goodsType 1 is a bundle ("联报课程"), whose
                    // sub-items are listed inside linear_layout.
                    when (data.goodsType) {
                        0 -> {
                            // The container is emptied and hidden, then given one placeholder row.
                            // This drops any sub-items left over from a recycled bundle row.
                            itemView.findViewById<TextView>(R.id.origin_price).apply { makeVisible(this) }
                            itemView.findViewById<ViewGroup>(R.id.linear_layout).apply {
                                makeInvisible(this)
                                removeAllViews()
                                addView(LayoutInflater.from(itemView.context).inflate(R.layout.simple_two_item2, null))
                            }
                            // Tapping the row opens the order detail; returning reloads through
                            // request 1001.
                            itemView.setOnClickListener{
                                startActivityForResult(Intent(itemView.context, OrderDetailActivity::class.java).putExtra("serialNumber", data.serialNumber), 1001)
                            }
                            // 课程原价
                            val priceView = itemView.findViewById<TextView>(R.id.origin_price)
                            // Amounts are in cents: amountOrigin 12990 shows "129.90", and a null
                            // value shows "0.00".
                            priceView.text = "课程价格：¥${String.format("%.2f", (data.amountOrigin?.toFloat() ?: 0.0f) / 100f)}"
                            // couponInfo is a JSON list of coupons whose prices are summed. For
                            // example, 500 and 300 give 800, shown as "-8.00"; a total of zero
                            // hides the discount line.
                            if (data.isCouponUsed == 1) {
                                val coupons = gson.fromJson(data.couponInfo, MyOrder2CouponListBean::class.java)
                                val couponAmount = coupons?.sumOf { it.price ?: 0 }
                                val couponView = itemView.findViewById<TextView>(R.id.discount_amount)
                                if ((couponAmount ?: 0) > 0) {
                                    makeVisible(couponView)
                                    couponView.text = "优惠劵优惠：-${String.format("%.2f", couponAmount!! / 100f)}"
                                } else {
                                    makeGone(couponView)
                                }
                            }
                            // 课程数
                            val numView = itemView.findViewById<TextView>(R.id.num2)
                            // The course count appears only when more than one was bought.
                            val num = data.goodsCount ?: 0
                            if (num > 1) {
                                makeVisible(numView)
                                numView.text = "${data.goodsCount}"
                            } else {
                                makeGone(numView)
                            }
                            // 实付金额
                            val str = "¥${String.format("%.2f", data.amount!! / 100f)}"
                            // The paid amount in cents, so 9900 shows "¥99.00". A null amount
                            // makes the !! throw.
                            itemView.findViewById<TextView>(R.id.price).text = str
                        }
                        // 联报课程
                        1 -> {
                            // Bundle rows hide the single price, show an emptied container and
                            // remove the detail click listener that a recycled single-product row
                            // may have set.
                            itemView.findViewById<TextView>(R.id.origin_price).apply { makeInvisible(this) }
                            itemView.findViewById<ViewGroup>(R.id.linear_layout).apply {
                                makeVisible(this)
                                removeAllViews()
                            }
                            itemView.setOnClickListener(null)
                            // goodsGroupInfo is parsed as a list, and each entry adds one sub-row
                            // with its name and original price (amountOrigin must not be null).
                            if (!data.goodsGroupInfo.isNullOrBlank()) {
                                val subDatas= gson.fromJson(data.goodsGroupInfo, MyOrderCommonPayBeanList::class.java)
                                for (i in 0 until subDatas.size) {
                                    val subView = LayoutInflater.from(itemView.context).inflate(R.layout.simple_two_item2, null)
                                    itemView.findViewById<ViewGroup>(R.id.linear_layout).addView(subView)
                                    subView.findViewById<TextView>(R.id.title).text = subDatas[i].goodsName
                                    subView.findViewById<TextView>(R.id.sub_price).text = "¥${String.format("%.2f", subDatas[i].amountOrigin!! / 100f)}"
                                }
                                val couponView = itemView.findViewById<TextView>(R.id.discount_amount)
                                makeVisible(couponView)
                                // The bundle discount is the original total minus the paid amount:
                                // 30000 - 25000 = 5000 cents, shown as "-50.00".
                                couponView.text = "联报优惠：-${String.format("%.2f", ((data.amountOrigin ?: 0) - (data.amount ?: 0)) / 100f)}"
                            }
                        }
                    }
                    // 订单状态
                    itemView.findViewById<TextView>(R.id.state).also { stateView ->
                        when (data.status) {
                            // Status 0 (待付款, unpaid): contact buttons and the pay button are
                            // shown. The address button appears only when an address is used,
                            // goods are not yet sent, and stored address JSON exists.
                            0 -> {
                                stateView.text = "待付款"
                                stateView.apply { makeVisible(this) }.setBackgroundResource(R.drawable.state2)
                                stateView.setTextColor(Color.parseColor("#709DEC"))
                                itemView.findViewById<View>(R.id.bottom_buttun_kefu).apply { makeVisible(this) }
                                itemView.findViewById<View>(R.id.common_kefu).apply { makeVisible(this) }
                                itemView.findViewById<View>(R.id.bottom_buttun_addr).apply {
                                    if (data.isAddrUsed == 1 && data.hasSendGoods == 0 && !data.addrInfo.isNullOrBlank()) {
                                        makeVisible(this)
                                    } else {
                                        makeGone(this)
                                    }
                                }
                                itemView.findViewById<View>(R.id.bottom_buttun_confirm).apply { makeVisible(this) }
                            }
                            // Status 1 (已付款, paid) follows the same address rule as status 0 but
                            // hides the pay button.
                            1 -> {
                                stateView.text = "已付款"
                                stateView.apply { makeVisible(this) }.setBackgroundResource(R.drawable.state1)
                                stateView.setTextColor(Color.parseColor("#00CC73"))
                                itemView.findViewById<View>(R.id.bottom_buttun_kefu).apply { makeVisible(this) }
                                itemView.findViewById<View>(R.id.common_kefu).apply { makeVisible(this) }
                                itemView.findViewById<View>(R.id.bottom_buttun_addr).apply {
                                    if (data.isAddrUsed == 1 && data.hasSendGoods == 0 && !data.addrInfo.isNullOrBlank()) {
                                        makeVisible(this)
                                    } else {
                                        makeGone(this)
                                    }
                                }
                                itemView.findViewById<View>(R.id.bottom_buttun_confirm).apply {
                                    makeGone(this)
                                }
                            }
                            // Status 2 (已关闭, closed) gets the grey label and hides
                            // bottom_buttun_kefu.
                            2 -> {
                                stateView.text = "已关闭"
                                stateView.apply { makeVisible(this) }.setBackgroundResource(R.drawable.state3)
                                stateView.setTextColor(Color.parseColor("#A6B2C8"))
                                itemView.findViewById<View>(R.id.bottom_buttun_kefu).apply {
                                    makeGone(this)
                                }
                            }
                            else -> makeGone(stateView)
                        }
                    }
                }
                // Legacy service-count row: fixed image, title and paid label. The value shown is
                // total minus used uses, so "5" and "3" display "2次".
                1 -> {
                    Glide.with(itemView)
                        .load(R.drawable.sikao_picsmall2)
                        .into(itemView.findViewById<ImageView>(R.id.bg_image))

                    itemView.findViewById<TextView>(R.id.main_title).text = "雅思口语模考"
                    itemView.findViewById<TextView>(R.id.state).also { stateView ->
                        stateView.text = "已支付"
                        stateView.apply { makeVisible(this) }.setBackgroundResource(R.drawable.state3)
                        stateView.setTextColor(Color.parseColor("#A6B2C8"))
                    }

                    itemView.findViewById<TextView>(R.id.subtitle).text = "有效次数："
                    itemView.findViewById<TextView>(R.id.subtitle_value).apply {
                        text = "${(data.purchaseInfo?.totalServiceTimes?.toIntOrNull() ?: 0) - (data.purchaseInfo?.usedServiceTimes?.toIntOrNull() ?: 0)}次"
                    }
                    // Legacy rows have no order detail to open; tapping one shows a toast saying
                    // so.
                    itemView.setOnClickListener {
                        val listData = AppConfig.getInstance().getIntList(1) as ArrayList<Int>
                        Log.i("tag","tag================$listData")
                        ToastUtils.show(itemView.context, "旧订单不支持查看订单详情")
                    }
                }
                // Legacy VIP row: fixed image and title, with the validity end date taken from
                // vipEndTimeForShow as given.
                2 -> {
                    Glide.with(itemView)
                        .load(R.drawable.katong_picsmall)
                        .into(itemView.findViewById<ImageView>(R.id.bg_image))

                    itemView.findViewById<TextView>(R.id.main_title).text = "口语课"
                    itemView.findViewById<TextView>(R.id.state).also { stateView ->
                        stateView.text = "已支付"
                        stateView.apply { makeVisible(this) }.setBackgroundResource(R.drawable.state3)
                        stateView.setTextColor(Color.parseColor("#A6B2C8"))
                    }

                    itemView.findViewById<TextView>(R.id.subtitle).text = "有效期至："
                    itemView.findViewById<TextView>(R.id.subtitle_value).apply {
                        text = data.purchaseInfo?.vipEndTimeForShow
                    }
                    itemView.setOnClickListener {
                        ToastUtils.show(itemView.context, "旧订单不支持查看订单详情")
                    }
                }
                else -> {

                }
            }
        }
    }
}
