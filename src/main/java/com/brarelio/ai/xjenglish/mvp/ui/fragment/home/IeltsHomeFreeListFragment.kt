/*
 * Shows a vertical list of IELTS practice themes for the part given in the "part" argument, and
 * keeps IeltsPractiseDataReceiver told how many items the list holds. questionList is shared
 * state: the adapter holds that same instance, so setQuestions and changeThemes change it in place
 * and then call notifyDataSetChanged. onViewCreated attaches the adapter and starts
 * refreshQuestions. That method falls back to changeThemes when the list is empty, and otherwise
 * sends the current themes to get updated info. Tapping a row asks for storage and recording
 * permissions, fetches a question for that theme and opens the practice activity with it.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.PermissionUtil
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.app.utils.PermissionSettingsHelper
import com.brarelio.ai.xjenglish.app.utils.hide
import com.brarelio.ai.xjenglish.app.utils.isNullOrEmptyText
import com.brarelio.ai.xjenglish.app.utils.request
import com.brarelio.ai.xjenglish.app.utils.show
import com.brarelio.ai.xjenglish.app.utils.withProgress
import com.brarelio.ai.xjenglish.mvp.model.api.service.IeltsService
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsPractiseQuestion
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsKeyKingPractiseActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ProgressDialogHelper
import com.brarelio.ai.xjenglish.mvp.ui.widget.dialog.RequestPermissionDialog
import com.brarelio.ai.xjenglish.receiver.IeltsPractiseDataReceiver
import com.tbruyelle.rxpermissions2.RxPermissions
import java.io.Serializable
import okhttp3.MultipartBody

class IeltsHomeFreeListFragment : Fragment() {

    /**
     * The adapter reads this exact instance, so every update clears and refills it and then
     * notifies the adapter; 6 is only the starting capacity, not a limit.
     */
    val questionList = ArrayList<IeltsPractiseQuestion>(6)

    /**
     * The old items are always cleared first. A null list leaves it empty, reports zero items and
     * redraws.
     */
    fun setQuestions(list: ArrayList<IeltsPractiseQuestion>?) {
        questionList.clear()
        if (list == null) {
            context?.sendBroadcast(Intent(IeltsPractiseDataReceiver.getAction()).putExtra("num", 0))
            view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.notifyDataSetChanged()
            return
        }
        questionList.addAll(list)
        // With no context the list is still replaced and redrawn, but no count is broadcast.
        context?.apply {
            sendBroadcast(Intent(IeltsPractiseDataReceiver.getAction()).putExtra("num", list.size))
        }
        // The redraw only happens between onCreateView and onDestroyView; otherwise it is skipped.
        view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.notifyDataSetChanged()
    }

    /**
     * Re-requests info for the themes already shown. With an empty list there are no themes to
     * send, so it loads recommended themes instead. Without a "part" argument it returns before
     * any request.
     */
    fun refreshQuestions() {
       Log.d("=======","=======refresh====")
        if(questionList.isEmpty()){
            changeThemes()
            return
        }
        val partNum = arguments?.getString("part")?:return
        context.request(
            IeltsService::class.java,
            {
                // These form fields are named partNum and themes, while the tap request uses
                // partNumber and theme.
                val partNumRequestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("partNum", partNum)
                val themeList = questionList.map { it.theme }
                // Themes are joined in list order, so the themes "Food" and "Travel" are sent as
                // "Food,Travel".
                val theme = themeList.joinToString(",")
                val themeRequestBody = partNumRequestBody.addFormDataPart("themes", theme)
                it.refreshMainPageInfo(themeRequestBody.build())
            },
            {
                // The response goes through setQuestions, which both replaces the list and
                // broadcasts the new count. The empty failure lambda leaves the current list as it
                // was.
                context?.withProgress {
                    setQuestions(it)
                }
            },
            {

            }
        )
    }

    /**
     * Loads the recommended themes for the current part and replaces the list with them. Without a
     * "part" argument it does nothing.
     */
    fun changeThemes(){
        Log.d("=======","=======change====")
        val partNum = arguments?.getString("part")?:return
        context.request(
            IeltsService::class.java,
            {
                it.refreshRecommendThemes(partNum)
            },
            {
                context?.withProgress{
                    // The list is replaced only after a successful response. A null returnInfo
                    // leaves it empty with no broadcast.
                    questionList.clear()
                    it.returnInfo?.let { questions->
                        questionList.addAll(questions)
                        context?.sendBroadcast(Intent(IeltsPractiseDataReceiver.getAction()).putExtra("num", it?.returnInfo?.size?:0))
                    }
                    // The redraw also runs when returnInfo is null, so the cleared list shows as
                    // empty.
                    view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.notifyDataSetChanged()
                }
            },
            {

            }
        )
    }

    /**
     * Only inflates the layout; the RecyclerView is set up in onViewCreated. Until then
     * setQuestions just fills questionList.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        Log.d("=======","=======缓存的=====onCreateView")
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ielts_home_free_list, container, false)
    }

    /**
     * Only calls the superclass and keeps questionList, so a recreated view shows the same items
     * through its new adapter.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        Log.d("=======","=======缓存的=====onViewCreated")
        super.onViewCreated(view, savedInstanceState)
        // The adapter wraps questionList itself, so items set before the view existed appear at
        // once.
        view.findViewById<RecyclerView>(R.id.recycler_view).adapter = IeltsHomeFreeListAdapter(questionList)
        view.findViewById<RecyclerView>(R.id.recycler_view).layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        // A refresh runs only when a part is supplied. The view is set up either way.
        if (arguments?.getString("part")!=null) {
            refreshQuestions()
        }
    }


    /**
     * getItemCount follows the current size of the list passed in, which is the fragment's
     * questionList, so each change to that list must be followed by a notify call.
     */
    inner class IeltsHomeFreeListAdapter(private var items: ArrayList<IeltsPractiseQuestion>) : RecyclerView.Adapter<IeltsHomeFreeListViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IeltsHomeFreeListViewHolder {
            return IeltsHomeFreeListViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_ielts_home_free_list_item, parent, false))
        }

        override fun onBindViewHolder(holder: IeltsHomeFreeListViewHolder, position: Int) {
            holder.bind(items[position])
        }

        override fun getItemCount() = items.size
    }

    inner class IeltsHomeFreeListViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(data: IeltsPractiseQuestion) {
            itemView.findViewById<TextView>(R.id.topic).text = data.theme
            // Progress is shown as finished over total; for example 3 done out of 10 gives "3/10".
            itemView.findViewById<TextView>(R.id.progress_tv).text = "${data.finishedCount}/${data.totalCount}"
            // Null or no labels hide both tags. One label goes to tag_tv. With two or more, the
            // first goes to tag_new_tv only if it is non-empty, and the second to tag_tv.
            when(data.labels?.size) {
                null, 0-> {
                    itemView.findViewById<TextView>(R.id.tag_new_tv).hide()
                    itemView.findViewById<TextView>(R.id.tag_tv).hide()
                }
                1 -> {
                    itemView.findViewById<TextView>(R.id.tag_new_tv).hide()
                    itemView.findViewById<TextView>(R.id.tag_tv).show()
                    itemView.findViewById<TextView>(R.id.tag_tv).text = data.labels?.getOrNull(0)
                }
                else -> {
                    if(!data.labels?.getOrNull(0).isNullOrEmptyText()){
                        itemView.findViewById<TextView>(R.id.tag_new_tv).show()
                        itemView.findViewById<TextView>(R.id.tag_new_tv).text = data.labels?.getOrNull(0)
                    } else itemView.findViewById<TextView>(R.id.tag_new_tv).hide()
                    itemView.findViewById<TextView>(R.id.tag_tv).show()
                    itemView.findViewById<TextView>(R.id.tag_tv).text = data.labels?.getOrNull(1)
                }
            }
            itemView.setOnClickListener {
                // The request and the navigation run only once both permissions are granted.
                val permissionCallback=object : PermissionUtil.RequestPermission {
                    override fun onRequestPermissionSuccess() {
                        // The progress dialog is shown before the request and dismissed on both
                        // the success and the failure path.
                        ProgressDialogHelper.showProgressDialogWithStyle(this@IeltsHomeFreeListFragment.context!!)
                        itemView?.context?.let {
                            it.request(
                                IeltsService::class.java,
                                {
                                    singleNetClient ->
                                    val partNum = arguments?.getString("part")?:"0"
                                    val partNumRequestBody = okhttp3.MultipartBody.Builder().setType(okhttp3.MultipartBody.FORM)
                                        .addFormDataPart("partNumber", partNum)
                                    val themeRequestBody = partNumRequestBody.addFormDataPart("theme", data.theme?:"")
                                    singleNetClient.getNextQuestionByPartTheme(themeRequestBody
                                        .addFormDataPart("questionId","0")
                                        .build())
                                },
                                {
                                    val intent = Intent(itemView.context, IeltsKeyKingPractiseActivity::class.java)
                                    intent.putExtra("part",arguments?.getString("part")?:"0")
                                    intent.putExtra("theme",data.theme?:"")
                                    // The response is attached only if it is Serializable;
                                    // otherwise the "data" extra is null.
                                    intent.putExtra("data",it as? Serializable)
                                    intent.putExtra("isInterceptError",true)
                                    startActivity(intent)
                                    // Dismissed only after startActivity has been called for the
                                    // practice screen.
                                    ProgressDialogHelper.dismissProgressDialog()
                                },
                                {
                                    ProgressDialogHelper.dismissProgressDialog()
                                }

                            )
                        }

                    }

                    // A plain denial does nothing, so the next tap asks again.
                    override fun onRequestPermissionFailure(permissions: MutableList<String>) {
                    }

                    override fun onRequestPermissionFailureWithAskNeverAgain(permissions: MutableList<String>) {
                        // The system will no longer prompt for these permissions, so this dialog
                        // offers a way into the app settings instead.
                        val permissionDialog = RequestPermissionDialog(activity!!)
                        val permissionSettingsHelper = PermissionSettingsHelper(activity)
                        permissionDialog.setPermissionListener(object : RequestPermissionDialog.PermissionListener {
                            override fun OnCancel() {
                                if (permissionDialog.isShowing) {
                                    permissionDialog.dismiss()
                                }
                            }
                            override fun OnSetting() {
                                if (permissionDialog.isShowing) {
                                    permissionDialog.dismiss()
                                }
                                permissionSettingsHelper.openAppSettings()
                            }
                        })
                        // any stops at the first match, so only one dialog is shown. Its type is 3
                        // or 2, whichever of the storage or recording permissions comes first in
                        // the denied list. Other permissions are skipped.
                        permissions.any {
                            when {
                                it.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ignoreCase = true)->{
                                    permissionDialog.setPermissionType(3)
                                    permissionDialog.show()
                                    return@any true
                                }
                                it.equals(Manifest.permission.RECORD_AUDIO, ignoreCase = true)->{
                                    permissionDialog.setPermissionType(2)
                                    permissionDialog.show()
                                    return@any true
                                }
                                else->
                                    return@any false
                            }
                        }
                    }
                }
                // Each tap asks for both permissions, and the result reaches permissionCallback.
                PermissionUtil.requestPermission(permissionCallback, RxPermissions(activity!!), ArmsUtils.obtainAppComponentFromContext(activity!!).rxErrorHandler(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO)

            }
        }
    }


    override fun onResume() {
        super.onResume()
    }

    /**
     * A visibility change triggers no refresh here; loading only starts in onViewCreated or when
     * the public methods are called.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }
}
