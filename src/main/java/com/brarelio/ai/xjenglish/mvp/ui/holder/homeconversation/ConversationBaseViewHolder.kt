/*
 * Base class for conversation list items. A static table maps type strings to holder classes, and
 * create and getTypeTokenByType read each class's companion by reflection to get its layout and
 * entity class. setView stores the entity, builds mediaPlayerStopper and, for a ConversationItem,
 * attaches a click that opens a web page or the course list according to actionType. Subclasses
 * call super.setView and then bind their own views, and two methods supply 800 ms fade animators.
 */
package com.brarelio.ai.xjenglish.mvp.ui.holder.homeconversation

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import com.brarelio.ai.xjenglish.app.utils.CommonUtils
import com.brarelio.ai.xjenglish.mvp.model.entity.ConversationItem
import com.brarelio.ai.xjenglish.mvp.model.entity.IEntity
import com.brarelio.ai.xjenglish.mvp.ui.activity.MainActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.WebViewActivity
import com.brarelio.ai.xjenglish.mvp.ui.activity.systemcourse.CourseListActivity2

abstract class ConversationBaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    companion object {
        /**
         * Keys are entity types as strings; create turns its Int view type into a string, so 12
         * finds "12" and ConversationStudyStatusHolder.
         */
        val typeClassPair = HashMap<String, Class<out ConversationBaseViewHolder>>(20)

        init {
            typeClassPair["0"] = ConversationHintViewHolder::class.java
            typeClassPair["1"] = ConversationDialogHolder::class.java
            typeClassPair["2"] = ConversationOneActionHolder::class.java
            typeClassPair["3"] = ConversationCourse3Holder::class.java
            typeClassPair["4"] = ConversationImageHolder::class.java
            typeClassPair["5"] = ConversationGifHolder::class.java
            typeClassPair["6"] = ConversationImageTextHolder::class.java
            typeClassPair["7"] = ConversationWaitViewHolder::class.java
            typeClassPair["8"] = ConversationAiiSpaceIntroHolder::class.java
            typeClassPair["9"] = ConversationIFunHolder::class.java
            typeClassPair["10"] = ConversationITalkHolder::class.java
            typeClassPair["11"] = ConversationIWordsHolder::class.java
            typeClassPair["12"] = ConversationStudyStatusHolder::class.java
            typeClassPair["13"] = ConversationEvaluationTicketHolder::class.java
            typeClassPair["14"] = ConversationCourseEntranceHolder::class.java
            typeClassPair["100"] = ConversationUserCommandHolder::class.java
        }

        /**
         * An entity with no type is treated as "0", which is the hint holder.
         */
        fun convertViewType(iEntity: IEntity): String {
            return iEntity.type ?: "0"
        }

        // Each holder's companion exposes layoutID and typeToken, read here by reflection.
        fun create(parent: ViewGroup, type: Int): ConversationBaseViewHolder {
            // An unmapped type such as 15 falls back to ConversationEmptyViewHolder. Every class
            // used here must declare its own companion with layoutID, whose Kotlin getter is
            // getLayoutID, and a public constructor taking one View; otherwise the reflection
            // calls throw.
            val holderClass = typeClassPair[type.toString()] ?: ConversationEmptyViewHolder::class.java
            val companion = holderClass.getDeclaredField("Companion").get(null)
            val layoutId: Int = companion::class.java.getDeclaredMethod("getLayoutID").invoke(companion) as Int
            val view = LayoutInflater.from(parent.context).inflate(layoutId, parent, false)
            return holderClass.getConstructor(View::class.java).newInstance(view) as ConversationBaseViewHolder
        }

        fun getTypeTokenByType(type: String): Class<*> {
            // Unlike create, this falls back to the hint holder, so an unknown type string
            // resolves to that holder's typeToken class.
            val holderClass = typeClassPair[type] ?: ConversationHintViewHolder::class.java
            val companion = holderClass.getDeclaredField("Companion").get(null)
            return companion::class.java.getDeclaredMethod("getTypeToken").invoke(companion) as Class<*>
        }
    }

    open lateinit var data: IEntity
    /**
     * Assigned in setView and invoked before a click launches an activity; it calls
     * onRefreshRequested when the context is a MainActivity.
     */
    var mediaPlayerStopper: (() -> Unit)? = null

    open fun getAddAnimator(): ObjectAnimator {
        val alph = PropertyValuesHolder.ofFloat("alpha", 0f, 1f)
        // The item starts half its measured width to the left, so a 300 px item slides from -150
        // to 0 while fading in; an unmeasured item with width 0 only fades.
        val translateX = PropertyValuesHolder.ofFloat("translationX", -(itemView.measuredWidth / 2).toFloat(), 0f)
        return ObjectAnimator.ofPropertyValuesHolder(itemView, alph, translateX).apply {
            interpolator = DecelerateInterpolator()
            duration = 800
        }
    }

    open fun getRemoveAnimator(): ObjectAnimator {
        return ObjectAnimator.ofFloat(itemView, "alpha", 1f, 0f).apply {
            duration = 800
            interpolator = DecelerateInterpolator()
        }
    }


    open fun setView(iEntity: IEntity) {
        data = iEntity
        mediaPlayerStopper = { CommonUtils.runAction(itemView.context) { if(itemView.context is MainActivity)(itemView.context as MainActivity).onRefreshRequested() } }
        when (data.from) {
            IEntity.From.None.ordinal -> {
            }
            IEntity.From.Xiaojing.ordinal -> {
            }
            IEntity.From.User.ordinal -> {
            }
        }

        val bean = data
        if (bean is ConversationItem) {
            // Clears any listener a recycled holder kept from an earlier item; when actionType is
            // null the method returns here with no click action.
            itemView.setOnClickListener(null)
            val action = bean.actionType ?: return
            // Only action codes "0" (web page) and "1" (course list) attach a click; any other
            // code leaves none.
            val webViewActivity = "0"
            val courseListActivity2 = "1"

            when (action) {
                webViewActivity -> {
                    itemView.setOnClickListener {
                        CommonUtils.runAction(itemView.context) {
                            mediaPlayerStopper?.invoke()
                            // bean.action is passed as the page address, with a fixed fallback
                            // when it is null.
                            itemView.context.startActivity(Intent(itemView.context, WebViewActivity::class.java).putExtra(WebViewActivity.urlKey(),bean.action ?: "https://www.homepage.example/"))
                        }
                    }
                }
                courseListActivity2 -> {
                    itemView.setOnClickListener {
                        CommonUtils.runAction(itemView.context) {
                            mediaPlayerStopper?.invoke()
                            // The course list always opens with isFormalVipKey set to true.
                            itemView.context.startActivity(Intent(itemView.context, CourseListActivity2::class.java).putExtra(CourseListActivity2.isFormalVipKey,true))
                        }
                    }
                }
                else -> {

                }
            }
        }
    }
}
