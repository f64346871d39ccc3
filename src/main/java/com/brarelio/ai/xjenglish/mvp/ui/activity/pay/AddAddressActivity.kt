/*
 * Lets the user create, edit or delete a shipping address. onCreate loads a province, city and
 * area tree from a bundled asset and reads the mode and default-address flags from the launching
 * Intent; in edit mode it also fills the form from the passed AddrInfoBean. Tapping the region
 * field opens showRegionPicker, a bottom dialog of three linked WheelViews. Their
 * RegionWheelAdapters share mutable lists that are refilled whenever an upper wheel changes. The
 * confirm button validates the form and may ask before replacing an existing default address. It
 * then calls addAddress, which posts a multipart request through UserService and returns the saved
 * address to the caller as JSON.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.gyf.immersionbar.ImmersionBar
import com.google.gson.Gson
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.coerceAtLeast
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.app.utils.showToastWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.AddrInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.ProvinceCityAreaListBean
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.AbstractWheelAdapter2
import com.brarelio.ai.xjenglish.mvp.ui.view.wheelview.WheelView
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import okhttp3.MultipartBody

class AddAddressActivity : AppCompatActivity() {

    /**
     * Province tree parsed from the asset: indexed by province, each province has a childList of
     * cities, and each city has a childList of areas. It is assigned in onCreate before any click
     * can open the picker.
     */
    lateinit var provinceCityBean: ProvinceCityAreaListBean

    /**
     * Province, city and area names of the current selection. They are empty for a new address,
     * seeded from the stored string when editing, and overwritten when the picker is confirmed;
     * the picker uses them to reopen on the same entries.
     */
    var region = ""

    var city = ""

    var area = ""

    /**
     * Address being edited, taken from the Intent. It is only set when isEdit is true, which is
     * why the edit and delete paths dereference it with !!.
     */
    var addrInfoBean: AddrInfoBean? = null
        private set

    var isEdit = false
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_address)
        findViewById<ImageView>(R.id.back).setOnClickListener({
            onBackPressed()
        })
        try {
            // Only the first line of cityArea.txt is read, so the whole JSON tree has to sit on
            // one line.
            val inputStream = this.assets.open("cityArea.txt")
            val bufferedReader = BufferedReader(InputStreamReader(inputStream))
            val builder = bufferedReader.use { it.readLine() }
            System.out.println(builder.toString())
            provinceCityBean = Gson().fromJson<ProvinceCityAreaListBean>(builder, ProvinceCityAreaListBean::class.java)
        } catch (e: IOException) {
           e.printStackTrace()
            provinceCityBean = ProvinceCityAreaListBean()
        }

        // hasDefaultAddress and isDefaultAddress only feed the replace-default check in the
        // confirm handler. Both default to false when the extra is absent.
        val hasDefaultAddress = intent.getBooleanExtra("hasDefaultAddress", false)
        isEdit = intent.getBooleanExtra("isEdit", false)
        val isDefaultAddress = intent.getBooleanExtra("isDefaultAddress", false)
        if (isEdit) {
            addrInfoBean = intent.getSerializableExtra("addrInfoBean") as AddrInfoBean
            // Stored as "province-city-area"
            addrInfoBean?.province?.split("-")?.let {
                // getOrNull fills missing parts with empty strings, e.g. "A-B" gives region A,
                // city B and an empty area.
                region = it.getOrNull(0) ?: ""
                city = it.getOrNull(1) ?: ""
                area = it.getOrNull(2) ?: ""
            }
            findViewById<TextView>(R.id.title_text_view).text = "编辑收货地址"
            findViewById<TextView>(R.id.delete_tv).makeVisible()
            // Deleting posts only addrId as a form field. On success the screen finishes without
            // setting a result. On failure only the loading dialog is closed, so the confirm
            // dialog stays open.
            findViewById<TextView>(R.id.delete_tv).setOnClickListener({
                val deleteDialog = Dialog(this)
                deleteDialog.setContentView(R.layout.ui_dialog_common)
                deleteDialog.show()
                deleteDialog.findViewById<TextView>(R.id.dialog_title_tv).text = "是否确认删除地址"
                deleteDialog.findViewById<TextView>(R.id.dialog_negative_button).text = "不删除"
                deleteDialog.findViewById<TextView>(R.id.dialog_negative_button).setOnClickListener { deleteDialog.dismiss() }
                deleteDialog.findViewById<TextView>(R.id.dialog_positive_button).text = "删除"
                deleteDialog.findViewById<TextView>(R.id.dialog_positive_button).setOnClickListener {
                    LoadingDialogHelper.show(this)
                    this.sendRequestFullWithDefaults(
                        UserService::class.java,
                        { it.removeAddress((MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("addrId", "${addrInfoBean!!.addrId}").build())) },
                        {
                            this.runIfActivityAlive {
                                LoadingDialogHelper.dismiss()
                                deleteDialog.dismiss()
                                this.finish()
                            }
                        },
                        {
                            this.runIfActivityAlive {
                                LoadingDialogHelper.dismiss()
                            }
                        }
                    )
                }
            } )
            // city_et receives the whole stored province-city-area string, which matches the
            // format the picker writes into it.
            findViewById<EditText>(R.id.name_et).setText("${addrInfoBean!!.name}")
            findViewById<EditText>(R.id.tel_et).setText("${addrInfoBean!!.phoneNumber}")
            findViewById<EditText>(R.id.city_et).setText("${addrInfoBean!!.province}")
            findViewById<EditText>(R.id.address_et).setText("${addrInfoBean!!.detailAddress}")
            // isDefault is an Int flag: only 1 turns the switch on.
            findViewById<Switch>(R.id.default_address_switch).isChecked = addrInfoBean!!.isDefault == 1
        }
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarColor("#FFFFFF")
            .navigationBarEnable(true)
            .statusBarDarkFont(true, 0.2f)
            .init()
        findViewById<EditText>(R.id.city_et).setOnClickListener({
            showRegionPicker()
        })
        // Checks run in order and only the first empty field is reported, e.g. an empty name and
        // an empty phone show just the name message. The handler then returns without sending
        // anything.
        findViewById<TextView>(R.id.ok_tv).setOnClickListener {
            val userName = findViewById<EditText>(R.id.name_et).text.toString()
            val tel = findViewById<EditText>(R.id.tel_et).text.toString()
            // This local holds the whole region text and shadows the city field.
            val city = findViewById<EditText>(R.id.city_et).text.toString()
            val address = findViewById<EditText>(R.id.address_et).text.toString()
            val isDefault = if (findViewById<Switch>(R.id.default_address_switch).isChecked) 1 else 0
            when {
                userName.isEmpty() -> "请输入收货人姓名"
                tel.isEmpty() -> "请输入手机号码"
                city.isEmpty() || address.isEmpty() -> "请输入详细地址"
                else -> null
            }?.let {
                showToastWithDefaults(it)
                return@setOnClickListener
            }

            // Another address is already the default: ask before replacing it
            if(hasDefaultAddress && !isDefaultAddress && isDefault==1) {
                // The prompt appears only when another address is already default, this one was
                // not, and the switch is on. Declining still saves the address, but with isDefault
                // 0; accepting keeps 1.
                val replaceDialog = Dialog(this)
                replaceDialog.setContentView(R.layout.ui_dialog_common)
                replaceDialog.show()
                replaceDialog.findViewById<TextView>(R.id.dialog_title_tv).text = "已有默认地址，是否确认替换"
                replaceDialog.findViewById<TextView>(R.id.dialog_negative_button).text = "不替换"
                replaceDialog.findViewById<TextView>(R.id.dialog_negative_button).setOnClickListener {
                    replaceDialog.dismiss()
                    addAddress(userName, tel, city, address, 0)
                }
                replaceDialog.findViewById<TextView>(R.id.dialog_positive_button).text = "替换"
                replaceDialog.findViewById<TextView>(R.id.dialog_positive_button).setOnClickListener {
                    replaceDialog.dismiss()
                    addAddress(userName, tel, city, address, isDefault)
                }

            } else {
                addAddress(userName, tel, city, address, isDefault)
            }

        }
    }

    /**
     * Shows a full-width dialog anchored to the bottom with three wheels. The city and area
     * adapters wrap cityList and areaList by reference, so the wheels change when those lists are
     * refilled and the adapter is reassigned.
     */
    fun showRegionPicker() {
        val dialog = Dialog(this, R.style.DialogTheme)
        dialog.setContentView(R.layout.pop_menu_add_address)
        dialog.setCancelable(true)
        dialog.setCanceledOnTouchOutside(true)
        dialog.show()
        val dialogWindow = dialog.window!!
        dialogWindow.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        dialogWindow.setGravity(Gravity.BOTTOM)

        val provinceAdapter = RegionWheelAdapter(
            this,
            provinceCityBean.map { it.cityName!! },
            0, 16, 16
        )
        // The initial city and area lists come from the first province and its first city. The
        // correct lists for a restored selection are loaded later by the wheel listeners.
        val cityList = ArrayList<String>(10).apply {
            addAll(provinceCityBean[0].childList!!.map { it.cityName!! })
        }
        val cityAdapter = RegionWheelAdapter(
            this,
            cityList,
            0, 16, 16
        )
        val areaList = ArrayList<String>(10).apply {
            // A city whose childList is null gets one empty entry, so the area wheel always has an
            // item and the picked text becomes, e.g., "P-C-".
            addAll(provinceCityBean[0].childList!![0].childList?.map { it.cityName!! } ?: listOf(""))
        }
        val areaAdapter =
            RegionWheelAdapter(
                this,
                areaList,
                0, 16, 16
            )
        val provinceWheel = dialog.findViewById<WheelView>(R.id.province_wheel)
        provinceWheel.setVisibleItems(5)
        provinceWheel.viewAdapter = provinceAdapter
        // Any province change refills both lower lists and resets the city and area wheels to
        // index 0.
        provinceWheel.addChangingListener { wheel, oldValue, newValue ->
            refreshCityAndAreaLists(
                cityList,
                this,
                provinceWheel,
                dialog,
                cityAdapter,
                areaList,
                areaAdapter,
                wheel,
                oldValue, newValue
            )
        }
        // The listener is attached first, so a change reported here also refills the city and area
        // lists for the restored province before the city wheel is positioned. indexOf returns -1
        // for a name not in the list, such as the empty region of a new address, and the result
        // passes through coerceAtLeast(0).
        provinceWheel.currentItem=provinceAdapter.list.indexOf(region).coerceAtLeast(0)
        val cityWheel = dialog.findViewById<WheelView>(R.id.city_wheel)
        cityWheel.setVisibleItems(5)
        cityWheel.viewAdapter = cityAdapter
        // Takes the province from the province wheel and the city from this wheel. It then refills
        // the area list for that pair and resets the area wheel to 0.
        cityWheel.addChangingListener { _, _, _ ->
            areaList.clear()
            areaList.addAll(
                provinceCityBean[dialog.findViewById<WheelView>(R.id.province_wheel).getCurrentItem()].childList!![cityWheel.currentItem].childList?.map { it.cityName!! }
                    ?: listOf(""))
            dialog.findViewById<WheelView>(R.id.area_wheel).viewAdapter = areaAdapter
            dialog.findViewById<WheelView>(R.id.area_wheel).currentItem = 0
        }
        // cityAdapter.list is the same object as cityList, so this lookup searches the cities of
        // the province currently shown, not those of the first province.
        cityWheel.setCurrentItem(cityAdapter.list.indexOf(city).coerceAtLeast(0))
        val areaWheel = dialog.findViewById<WheelView>(R.id.area_wheel)
        areaWheel.setVisibleItems(5)
        areaWheel.viewAdapter = areaAdapter
        // The area is restored only after the city wheel's setup has filled the area list for the
        // restored city.
        areaWheel.setCurrentItem(areaAdapter.list.indexOf(area).coerceAtLeast(0))
        areaWheel.addChangingListener { _, _, _ ->

        }

        dialog.findViewById<TextView>(R.id.cancel_tv).setOnClickListener({
            dialog.dismiss()
        })
        dialog.findViewById<TextView>(R.id.complete_tv).setOnClickListener({
            // Each text is taken from the adapter at its wheel's current index.
            val pro = provinceAdapter.getItemText(dialog.findViewById<WheelView>(R.id.province_wheel).currentItem)
            val cit = cityAdapter.getItemText(dialog.findViewById<WheelView>(R.id.city_wheel).currentItem)
            val are = areaAdapter.getItemText(dialog.findViewById<WheelView>(R.id.area_wheel).currentItem)
            // On confirm, the three parts are stored separately and joined with "-" into city_et,
            // the same format that edit mode splits. For example, picking P, C and A gives region
            // P, city C, area A and the text "P-C-A".
            if (region != "$pro-$cit-$are" || findViewById<EditText>(R.id.city_et).text.toString() != "$pro-$cit-$are") {
                // region, city and area keep the picked parts so the picker reopens on them.
                region = "$pro"
                city = "$cit"
                area = "$are"
                findViewById<EditText>(R.id.city_et).setText("$pro-$cit-$are")
            }
            dialog.dismiss()
        })

        dialog.show()
    }

    /**
     * Builds a fresh AddrInfoBean from the form. The local name shadows the addrInfoBean property,
     * so the edited address is reached through this@AddAddressActivity.
     */
    fun addAddress(userName:String, tel:String, city:String, address:String, isDefault:Int) {
        val addrInfoBean = AddrInfoBean().apply {
            this.name = userName
            phoneNumber = tel
            province = city
            detailAddress = address
            this.isDefault = isDefault
        }
        LoadingDialogHelper.show(this)
        this.sendRequestFullWithDefaults(
            UserService::class.java,
            {
                // Edit mode sends updateAddress with the new bean as JSON plus addrId, which is
                // JSON-encoded by Gson here rather than formatted by a string template as in the
                // delete request. Otherwise addAddress sends only the bean.
                if(isEdit)
                    it.updateAddress((MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("addrInfo", Gson().toJson(addrInfoBean)).addFormDataPart("addrId",Gson().toJson(this@AddAddressActivity.addrInfoBean!!.addrId)).build()))
                else
                it.addAddress((MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("addrInfo", Gson().toJson(addrInfoBean)).build()))
             },
            {
                this.runIfActivityAlive {
                    LoadingDialogHelper.dismiss()
                    // On success, RESULT_OK is returned with the new bean serialized under
                    // "addrInfoString".
                    setResult(RESULT_OK, Intent().putExtra("addrInfoString", Gson().toJson(addrInfoBean)))
                    finish()
                }
            },
            {
                // On failure, only the loading dialog is hidden, so the form stays filled for
                // another try.
                this.runIfActivityAlive {
                    LoadingDialogHelper.dismiss()
                }
            }
        )
    }

    /**
     * Wheel adapter over a list of names, rendered with item_birth_year and its tempValue text
     * view. currentItem, maxsize and minsize are passed straight to AbstractWheelAdapter2. The
     * list is held by reference, so callers can change it in place.
     */
    class RegionWheelAdapter(context: Context, val list: List<String>, currentItem: Int, maxsize: Int, minsize: Int) :
        AbstractWheelAdapter2(context, R.layout.item_birth_year, 0, currentItem, maxsize, minsize) {
        init {
            setTextResourceId(R.id.tempValue)
        }

        override fun getItem(index: Int, convertView: View?, parent: ViewGroup): View? {
            return super.getItem(index, convertView, parent)
        }

        /**
         * The count reads list.size on every call, so it follows in-place refills of the shared
         * list.
         */
        override fun getItemsCount(): Int {
            return list.size
        }

        /**
         * The index must be within the list's bounds; List.get throws for an out-of-range index.
         */
        public override fun getItemText(index: Int): CharSequence? {
            val region = list[index]
            return region
        }
    }

    companion object {
        /**
         * This is a static helper in the companion, so it reaches the tree through the passed
         * activity. It refills cityList from the province at provinceWheel.currentItem, reassigns
         * the adapter and sets the city wheel to 0. It then fills areaList from that province's
         * city at the city wheel's current index, which has just been set to 0.
         */
        private fun refreshCityAndAreaLists(
            cityList: ArrayList<String>,
            activity: AddAddressActivity,
            provinceWheel: WheelView,
            dialog: Dialog,
            cityAdapter: AddAddressActivity.RegionWheelAdapter,
            areaList: ArrayList<String>,
            areaAdapter: AddAddressActivity.RegionWheelAdapter,
            changedWheel: WheelView,
            i: Int,
            i2: Int
        ) {
            cityList.clear()
            // The province order in the tree must match the province adapter's order, because the
            // wheel index is used directly as an index into the tree.
            cityList.addAll(activity.provinceCityBean[provinceWheel.currentItem].childList!!.map { it.cityName }.map { it!! })
            dialog.findViewById<WheelView>(R.id.city_wheel).viewAdapter = cityAdapter
            dialog.findViewById<WheelView>(R.id.city_wheel).currentItem = 0
            areaList.clear()
            areaList.addAll(
                activity.provinceCityBean[provinceWheel.currentItem].childList!![dialog.findViewById<WheelView>(R.id.city_wheel).getCurrentItem()].childList?.map { it.cityName }
                    ?.map { it!! } ?: listOf(""))
            dialog.findViewById<WheelView>(R.id.area_wheel).viewAdapter = areaAdapter
            dialog.findViewById<WheelView>(R.id.area_wheel).currentItem = 0
        }
    }
}
