/*
 * Shows a vertical list of IELTS word books handed in through the fragment's arguments.
 * setArguments unpacks bookTag and a serialized list of BookListBean into fields. onViewCreated
 * then gives that list to IeltsVocabularyAdapter2 and attaches the adapter to recycler_view with a
 * grey divider. bookTag is written back to the saved-state bundle under the key it was read from.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.app.Activity
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsVocabularyOriginBean
import com.brarelio.ai.xjenglish.mvp.ui.view.DividerItemDecoration
import kotlinx.android.synthetic.main.fragment_ielts_vocabulary2_list.*

import java.util.ArrayList
import java.util.Random

class IeltsVocabularyFragment : Fragment() {
    /**
     * Falls back to "0" when there are no arguments or the key is absent.
     */
    private var bookTag: String = "0"
    /**
     * setArguments replaces this reference rather than filling it, and the adapter is built from
     * it in onViewCreated. Arguments must therefore be set before the view is created for the rows
     * to appear.
     */
    private var bookList: ArrayList<IeltsVocabularyOriginBean.BookListBeanX.BookListBean> = ArrayList()
    lateinit var adapter:IeltsVocabularyAdapter2

    private val random = Random()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_ielts_vocabulary2_list, container,false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.apply {
            putString("bookTag",bookTag)
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mContext: Activity? = activity

        adapter = IeltsVocabularyAdapter2(mContext, false, this.bookList)
        recycler_view.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        // The `!!` throws if the fragment has no context. That cannot happen here, because
        // onViewCreated runs while the fragment is attached.
        recycler_view.addItemDecoration(DividerItemDecoration(context!!, 1, Color.parseColor("#F2F2F2"), true))
        recycler_view.adapter = adapter
        adapter.notifyDataSetChanged()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }

    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        // The `as?` cast turns a missing or wrongly typed bookList value into null, so the field
        // becomes an empty list instead of throwing.
        bookTag = args?.getString("bookTag") ?: "0"
        this.bookList = args?.getSerializable("bookList") as? ArrayList<IeltsVocabularyOriginBean.BookListBeanX.BookListBean>
                ?: ArrayList()
    }
}
