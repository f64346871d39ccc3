/*
 * Search screen for jijing items: it shows the keyboard on open, reads date, part and type filters
 * from its launching intent, and on Enter starts the result screen for result with the typed
 * keywords and those filters. A returned result copies the filters back and passes them to this
 * screen's own caller; RESULT_OK then closes this screen, while code 102 keeps it open and may
 * clear the search box.
 */
package com.brarelio.ai.xjenglish.mvp.model.ielts

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsJiJingSearchResultActivity
import com.brarelio.ai.xjenglish.mvp.ui.widget.ClearEditText
import kotlinx.android.synthetic.main.activity_ielts_ji_jing_search.*

class IeltsJiJingSearchActivity: AppCompatActivity() {
    // Filters default to 0 when an extra is missing and are replaced each time initData runs.
    var jijingDate = 0
    var jijingPart = 0
    var jijingType = 0
    var mTouchable = false
    lateinit var searchEditText: ClearEditText
    // initData always passes 1002.
    fun setData(resultCode: Int){
        val intent = Intent()
        intent.putExtra("jijingPart",jijingPart)
        intent.putExtra("jijingDate", jijingDate)
        intent.putExtra("jijingType", jijingType)
        setResult(resultCode, intent)
    }

    // Missing extras fall back to 0 or false; each call replaces the result this screen will
    // return to its caller.
    fun initData(data: Intent){
        jijingDate = data!!.getIntExtra("jijingDate",0)
        jijingPart = data.getIntExtra("jijingPart",0)
        jijingType = data.getIntExtra("jijingType",0)
        mTouchable = data.getBooleanExtra("mTouchable", false)
        setData(1002)
    }

    // Focus is requested first because showSoftInput acts on the view that holds focus.
    fun showKeybaord(v: EditText){
        v.isFocusable = true
        v.isFocusableInTouchMode = true
        v.requestFocus()
        val inputManager = v.context
                .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.showSoftInput(v, 0)
    }

    // requestCode is not checked, and both branches need a non-null data intent; code 102 clears
    // the text only when the child sent mTouchable as true.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode==Activity.RESULT_OK){
                initData(data!!)
                this.finish()
        }else if(resultCode==102){
            initData(data!!)
            if(mTouchable){
                searchEditText.setText("", TextView.BufferType.EDITABLE)
            }
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_ji_jing_search)
        searchEditText = include_search.findViewById(R.id.et_search)
        showKeybaord(searchEditText)
        jijingDate = intent.getIntExtra("jijingDate",0)
        jijingPart  = intent.getIntExtra("jijingPart",0)
        jijingType = intent.getIntExtra("jijingType",0)
        searchEditText.setOnKeyListener(object: View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                var intent: Intent
                // Only key-up of Enter starts the search, so one press opens the result screen
                // once rather than twice.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    when (event?.action) {
                        KeyEvent.ACTION_UP -> {
                            intent = Intent(this@IeltsJiJingSearchActivity, IeltsJiJingSearchResultActivity::class.java)
                            intent.putExtra("keywords", searchEditText.text.toString())
                            intent.putExtra("jijingPart",jijingPart)
                            intent.putExtra("jijingDate", jijingDate)
                            intent.putExtra("jijingType", jijingType)
                            startActivityForResult(intent, 101)
                        }
                    }
                }
                // Returning false leaves the event unconsumed, so the field's own key handling
                // still runs.
                return false
            }
        })
        // Closes with no result unless initData already ran, in which case the last stored 1002
        // result is returned.
        include_search.findViewById<View>(R.id.tv_search).setOnClickListener {
            finish()
        }
    }
}
