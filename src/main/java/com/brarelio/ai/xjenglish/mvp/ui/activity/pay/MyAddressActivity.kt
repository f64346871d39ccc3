/*
 * Shows the user's saved addresses from UserService in a list with loading, empty and error
 * overlays, and lets the user add, edit, delete or set a default address, or, in list mode, pick
 * one and return it to the caller. The "mode" extra sets the starting editStatus. Both
 * updateManageButton and the view holder read editStatus, and each manage-button click changes it,
 * redraws every row and rebinds the button. Loaded data is copied into addressList, sorted so the
 * default address comes first, and shown by the adapter. A successful delete or default change
 * reloads the list, as does every onResume.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.pay

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.gyf.immersionbar.ImmersionBar
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.makeGone
import com.brarelio.ai.xjenglish.app.utils.makeVisible
import com.brarelio.ai.xjenglish.app.utils.runIfActivityAlive
import com.brarelio.ai.xjenglish.app.utils.sendRequestFullWithDefaults
import com.brarelio.ai.xjenglish.app.utils.showToastWithDefaults
import com.brarelio.ai.xjenglish.mvp.model.api.service.UserService
import com.brarelio.ai.xjenglish.mvp.model.entity.AddrInfoBean
import com.brarelio.ai.xjenglish.mvp.model.entity.AddrInfoListBean
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.EmptyCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.ErrorCallback
import com.brarelio.ai.xjenglish.mvp.ui.view.callback.LoadingCallback
import com.brarelio.ai.xjenglish.mvp.ui.widget.LoadingDialogHelper
import com.kingja.loadsir.core.LoadService
import com.kingja.loadsir.core.LoadSir
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented
import kotlinx.android.synthetic.main.activity_my_address.*
import kotlinx.android.synthetic.main.item_my_address.view.*
import okhttp3.MultipartBody

class MyAddressActivity : AppCompatActivity() {

	/**
	 * Built in onCreate before onResume can call loadAddressList, so showCallback never runs on an
	 * unset lateinit.
	 */
	lateinit var loadService: LoadService<*>
	/**
	 * Backing list for MyAddressAdapter. It is cleared and refilled in place so the adapter keeps
	 * the same reference.
	 */
	val addressList = ArrayList<AddrInfoBean>()
	/**
	 * Only this activity can change it. Each change is followed by notifyDataSetChanged and
	 * updateManageButton so the rows and the button stay in step.
	 */
	var editStatus = EditStatus.none
		private set
	val gson = Gson()


	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_my_address)
		// The lambda given to register is LoadSir's reload listener, so tapping an overlay runs
		// loadAddressList again.
		loadService = LoadSir.Builder()
				.addCallback(LoadingCallback())
				.addCallback(EmptyCallback(R.layout.empty_address))
				.addCallback(ErrorCallback())
				.build()
				.register(recycler_view) { loadAddressList() }
		back.setOnClickListener(this::onBackClick)
		// The extra is used as an ordinal: 0 is none, 1 is list, 2 is editing. A missing extra
		// gives 0, and any value outside 0..2 makes values()[mode] throw.
		val mode = intent.getIntExtra("mode", 0)
		editStatus = EditStatus.values()[mode]
		updateManageButton()
		ImmersionBar.with(this)
				.fitsSystemWindows(true)
				.statusBarColor("#FFFFFF")
				.navigationBarEnable(true)
				.statusBarDarkFont(true, 0.2f)
				.init()
		recycler_view.layoutManager = LinearLayoutManager(this)
		recycler_view.adapter = MyAddressAdapter()
	}

	override fun onResume() {
		super.onResume()
		// Reloads on every resume, covering the first display and the return from
		// AddAddressActivity after an add or edit.
		loadAddressList()
	}

	fun loadAddressList() {
		loadService.showCallback(LoadingCallback::class.java)
		sendRequestFullWithDefaults(
				activity = this,
				service = UserService::class.java,
				block = { service -> service.addressList },
				onSuccess = { bean ->
					runIfActivityAlive {
						// The add button gets its listener only after a successful load, and it
						// captures this response, so the 20-address limit is checked against the
						// latest count.
						add_tv.setOnClickListener { onAddAddressClick(bean) }
						// A null or empty list clears the rows and shows the empty layout.
						if (bean.addrInfoList.isNullOrEmpty()) {
							addressList.clear()
							recycler_view.adapter?.notifyDataSetChanged()
							loadService.showCallback(EmptyCallback::class.java)
							return@runIfActivityAlive
						}
						loadService.showSuccess()
						addressList.clear()
						bean.addrInfoList?.let { addressList.addAll(it) }
						// DefaultFirstComparator negates isDefault, so 1 becomes -1 and sorts
						// before 0, and null counts as 0. Kotlin's sortWith is stable, so [A(0),
						// B(1), C(0)] becomes [B, A, C].
						if (addressList.size > 1) {
							addressList.sortWith(DefaultFirstComparator())
						}
						recycler_view.adapter?.notifyDataSetChanged()
					}
				},
				onFailed = {
					runIfActivityAlive {
						// On failure addressList keeps its old rows behind the error overlay.
						loadService.showCallback(ErrorCallback::class.java)
					}
				}
		)
	}

	@SensorsDataInstrumented
	private fun onBackClick(v: View) {
		onBackPressed()
	}

	@SensorsDataInstrumented
	private fun onManageClick(v: View) {
		editStatus = EditStatus.list
		recycler_view.adapter?.notifyDataSetChanged()
		updateManageButton()
	}

	@SensorsDataInstrumented
	private fun onEditModeClick(v: View) {
		editStatus = EditStatus.editing
		recycler_view.adapter?.notifyDataSetChanged()
		updateManageButton()
	}

	@SensorsDataInstrumented
	private fun onFinishEditClick(v: View) {
		editStatus = EditStatus.list
		recycler_view.adapter?.notifyDataSetChanged()
		updateManageButton()
	}

	@SensorsDataInstrumented
	private fun onAddAddressClick(bean: AddrInfoListBean) {
		// With 20 addresses in the response, addrNum is 20, so the toast is shown and no add
		// screen opens. With 19, adding is allowed.
		val addrNum = bean.addrInfoList?.size ?: 0
		if (addrNum >= 20) {
			showToastWithDefaults("收货地址数量已达到上限，无法新增")
			return
		}
		val intent = Intent(this, AddAddressActivity::class.java)
		// Tells AddAddressActivity whether some address is already the default.
		val hasDefaultAddress = addressList.any { it.isDefault == 1 }
		intent.putExtra("hasDefaultAddress", hasDefaultAddress)
		startActivity(intent)
	}

	/**
	 * In none the button is hidden but still gets a listener. In list, tapping "管理" switches to
	 * editing, and in editing, tapping "完成" switches back to list.
	 */
	fun updateManageButton() {
		when (editStatus) {
			EditStatus.none -> {
				makeGone(manage_tv)
				manage_tv.setOnClickListener(this::onManageClick)
			}
			EditStatus.list -> {
				makeVisible(manage_tv)
				manage_tv.text = "管理"
				manage_tv.setOnClickListener(this::onEditModeClick)
			}
			EditStatus.editing -> {
				makeVisible(manage_tv)
				manage_tv.text = "完成"
				manage_tv.setOnClickListener(this::onFinishEditClick)
			}
		}
	}

	inner class MyAddressAdapter : RecyclerView.Adapter<MyAddressViewHolder>() {

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyAddressViewHolder {
			return MyAddressViewHolder(
					LayoutInflater.from(parent.context)
							.inflate(R.layout.item_my_address, parent, false)
			)
		}

		override fun getItemCount() = addressList.size

		override fun onBindViewHolder(holder: MyAddressViewHolder, position: Int) {
			holder.bindView(position, addressList[position])
		}

	}

	inner class MyAddressViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

		fun bindView(position: Int, addressBean: AddrInfoBean) {
			// None and editing show the edit, delete and default controls and hide the selection
			// mark. List hides edit_layout and shows selected_iv.
			when(editStatus) {
				EditStatus.none, EditStatus.editing -> {
					makeVisible(itemView.edit_layout)
					makeVisible(itemView.edit_iv)
					makeVisible(itemView.default_check_iv)
					makeVisible(itemView.default_check_tv)
					makeGone(itemView.default_tv)
					makeVisible(itemView.delete_tv)
					makeGone(itemView.selected_iv)
				}
				EditStatus.list -> {
					makeGone(itemView.edit_layout)
					makeVisible(itemView.selected_iv)
				}
			}
			// The "addrId" extra marks the currently chosen address with the selected icon.
			// Without the extra it is 0.
			val addrId = this@MyAddressActivity.intent.getIntExtra("addrId", 0)
			if (addrId != addressBean.addrId) {
				itemView.selected_iv.setImageResource(R.drawable.default_address_unselect)
			} else {
				itemView.selected_iv.setImageResource(R.drawable.pay_method_select_ic)
			}

			itemView.name_tv.text = addressBean.name
			itemView.tel_tv.text = addressBean.phoneNumber
			itemView.address_tv.text = "${addressBean.province} ${addressBean.detailAddress}"
			itemView.default_check_iv.setImageResource(
					if (addressBean.isDefault == 1) {
						R.drawable.pay_method_select_ic
					} else {
						R.drawable.default_address_unselect
					}
			)

			// Listeners are set again on every bind because holders are recycled. Each lambda
			// captures this row's addressBean.
			itemView.delete_tv.setOnClickListener { onDeleteClick(this@MyAddressActivity, addressBean) }
			itemView.setOnClickListener { onItemClick(this@MyAddressActivity, addressBean) }
			itemView.edit_iv.setOnClickListener { onEditAddressClick(this@MyAddressActivity, addressBean) }
			// The check icon and its label share one handler, so tapping either one sets the
			// default.
			arrayOf(itemView.default_check_iv, itemView.default_check_tv).forEach {
				it.setOnClickListener { onSetDefaultClick(addressBean, this@MyAddressActivity) }
			}
		}

		@SensorsDataInstrumented
		private fun onDeleteClick(activity: MyAddressActivity, addressBean: AddrInfoBean) {
			val dialog = Dialog(activity)
			dialog.setContentView(R.layout.dialog_one_button)
			dialog.show()
			dialog.findViewById<TextView>(R.id.dialog_title_tv).text = "是否确认删除地址"
			dialog.findViewById<TextView>(R.id.dialog_negative_button).text = "不删除"
			dialog.findViewById<TextView>(R.id.dialog_negative_button).setOnClickListener { onCancelDelete(dialog) }
			dialog.findViewById<TextView>(R.id.dialog_positive_button).text = "删除"
			// The dialog stays open until the delete succeeds. On failure only the loading
			// indicator is hidden.
			dialog.findViewById<TextView>(R.id.dialog_positive_button).setOnClickListener { v ->
				onConfirmDelete(activity, addressBean, dialog)
			}
		}

		private fun onCancelDelete(dismissDialog: Dialog) {
			dismissDialog.dismiss()
		}

		private fun onConfirmDelete(activity: MyAddressActivity, addressBean: AddrInfoBean, dialog: Dialog) {
			// Each path below hides this indicator, on success and on failure alike.
			LoadingDialogHelper.showLoading(activity)
			sendRequestFullWithDefaults(
					activity = activity,
					service = UserService::class.java,
					block = { service ->
						service.removeAddress(MultipartBody.Builder().setType(MultipartBody.FORM)
								.addFormDataPart("addrId", addressBean.addrId.toString())
								.build())
					},
					onSuccess = {
						runIfActivityAlive {
							LoadingDialogHelper.hideLoading()
							dialog.dismiss()
							activity.loadAddressList()
						}
					},
					onFailed = {
						runIfActivityAlive {
							LoadingDialogHelper.hideLoading()
						}
					}
			)
		}

		@SensorsDataInstrumented
		private fun onItemClick(activity: MyAddressActivity, addressBean: AddrInfoBean) {
			// A row tap returns the address only in list mode. In none and editing, taps outside
			// the edit controls do nothing.
			if (editStatus == EditStatus.list) {
				activity.setResult(Activity.RESULT_OK, Intent().putExtra("addrInfo", addressBean))
				finish()
			}
		}

		@SensorsDataInstrumented
		private fun onEditAddressClick(activity: MyAddressActivity, addressBean: AddrInfoBean) {
			val intent = Intent(activity, AddAddressActivity::class.java)

			// In edit mode the add screen also receives isEdit, whether this address is the
			// default, and the bean itself.
			val hasDefaultAddress = addressList.any { it.isDefault == 1 }
			intent.putExtra("hasDefaultAddress", hasDefaultAddress)
					.putExtra("isEdit", true)
			intent.putExtra("isDefaultAddress",  addressBean.isDefault == 1)
			intent.putExtra("addrInfoBean", addressBean)
			activity.startActivity(intent)
		}

		@SensorsDataInstrumented
		private fun onSetDefaultClick(addressBean: AddrInfoBean, activity: MyAddressActivity) {
			// Only an address whose isDefault is exactly 0 triggers a request. A value of 1 or
			// null is ignored.
			if (addressBean.isDefault != null && addressBean.isDefault == 0) {
				LoadingDialogHelper.showLoading(activity)
				sendRequestFullWithDefaults(
						activity = activity,
						service = UserService::class.java,
						block = { service ->
							service.updateAddress(
									MultipartBody.Builder().setType(MultipartBody.FORM)
											.addFormDataPart("addrId", addressBean.addrId.toString())
											.addFormDataPart("addrInfo", gson.toJson(AddrInfoBean().apply {
												this.isDefault = 1
											}))
											.build()
							)
						},
						onSuccess = {
							runIfActivityAlive {
								LoadingDialogHelper.hideLoading()
								// The reload re-sorts the list, so the new default moves to the
								// top.
								activity.loadAddressList()
							}
						},
						onFailed = {
							runIfActivityAlive {
								LoadingDialogHelper.hideLoading()
							}
						}
				)
			}
		}

	}

	/**
	 * The declaration order fixes the ordinals that the "mode" extra indexes, so reordering these
	 * changes what each mode value means.
	 */
	enum class EditStatus {
		none, list, editing
	}

}
