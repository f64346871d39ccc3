/*
 * Search entry for adding topics to a question set. onCreate focuses the search field and opens
 * the keyboard. Releasing Enter opens the search result screen in add-topic mode with the typed
 * keywords and the setId, using request 101. A RESULT_OK reply closes this screen, while
 * resultCode 102 with "mTouchable" true clears the field for a new search.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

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
import com.brarelio.ai.xjenglish.mvp.ui.widget.ClearEditText

/**
 * 添加题目
 */
class IeltsQuestionSearchActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate, so the !! uses in onActivityResult and the key listener depend on
     * onCreate having run first.
     */
    var searchEditText: ClearEditText? = null
        private set
    private var touchable = false

    /**
     * 获取焦点并弹出键盘
     */
    fun focusAndShowKeyboard(editText: EditText) {
        /**
         * 这里一定要调用这个方法，否则不会弹出输入法
         */
        editText.isFocusable = true
        editText.isFocusableInTouchMode = true
        editText.requestFocus()
        val inputManager = editText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Flag 0 asks for the keyboard with no extra show options.
        inputManager.showSoftInput(editText, 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            this.finish()
        } else if (resultCode == 102) {
            // A missing intent or missing extra counts as false, and then the field keeps its
            // text.
            touchable = data?.getBooleanExtra("mTouchable", false) ?: false
            if (touchable) {
                searchEditText!!.setText("", TextView.BufferType.EDITABLE)
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_question_search)

        val mBack = findViewById<View>(R.id.include_search).findViewById<TextView>(R.id.tv_search)
        mBack.setOnClickListener {
            finish()
        }

        searchEditText = findViewById<View>(R.id.include_search).findViewById<View>(R.id.et_search) as ClearEditText

        focusAndShowKeyboard(searchEditText!!)

        // The listener gets both the down and up events for Enter. Only ACTION_UP starts the
        // search, so each press opens one result screen.
        searchEditText!!.setOnKeyListener(View.OnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                if (event.action == KeyEvent.ACTION_UP) {
                    startActivityForResult(
                        Intent(this, IeltsJiJingSearchResultActivity::class.java)
                            .putExtra("keywords", searchEditText!!.text.toString())
                            .putExtra("addTopic", true)
                            .putExtra("setId", intent.getIntExtra("setId", 0)),
                        101
                    )
                }
            }
            // Returning false leaves the key event unconsumed, so the field's default handling
            // still runs.
            false
        })

    }

}
