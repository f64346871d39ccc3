/*
 * Runs one four-choice vocabulary question. setArguments unpacks a serialized word bean into the
 * word, four part-of-speech and definition pairs, and the zero-based correct index; onViewCreated
 * then wires the option taps, fills the four option containers and prepares the falling animators.
 * A tap locks all options and goes through onAnswerSelected, which colours the choice and reports
 * the result to the host IeltsWordsTestActivity through requestTestWords. On a right answer the
 * other three options drop away; on a wrong one the correct option is highlighted. In both cases a
 * main-thread RxJava timer later asks the activity for the next word, and onDestroyView disposes
 * both timers.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.ielts

import android.animation.ObjectAnimator
import android.graphics.Color
import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.jess.arms.utils.ArmsUtils
import com.brarelio.ai.xjenglish.R
import com.brarelio.ai.xjenglish.mvp.model.entity.IeltsTestBean
import com.brarelio.ai.xjenglish.mvp.ui.activity.ielts.IeltsWordsTestActivity

import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.subscribers.DisposableSubscriber

import java.util.concurrent.TimeUnit
import com.brarelio.ai.xjenglish.app.utils.requireView

/**
 * Abstract so subclasses can override onFirstUserVisible and populateChoices; all quiz state lives
 * in the fields below and covers one word per instance.
 */
abstract class IeltsWordsTestFragment : Fragment() {

    /**
     * Set after the first visible hint so that onFirstUserVisible runs only once per instance.
     */
    private var loaded: Boolean = false

    /**
     * Bean read from the "testBean" argument; its book id and word id are sent back to the
     * activity with each result, together with the date.
     */
    var wordsBean: IeltsTestBean.WordsBean? = null

    /**
     * Handle for the short timer that reveals the correct option after a wrong tap; it is disposed
     * with the view.
     */
    private var answerDisposable: Disposable? = null
    /**
     * Handle for the timer that advances to the next word after either outcome; it is disposed
     * with the view.
     */
    private var nextDisposable: Disposable? = null

    /**
     * One translate and one rotate animator per option A–D, built in initAnimators and started
     * only for the three options that were not chosen on a correct answer.
     */
    private var translateAnimatorA: ObjectAnimator? = null
    private var translateAnimatorB: ObjectAnimator? = null
    private var translateAnimatorC: ObjectAnimator? = null
    private var translateAnimatorD: ObjectAnimator? = null
    private var rotateAnimatorA: ObjectAnimator? = null
    private var rotateAnimatorB: ObjectAnimator? = null
    private var rotateAnimatorC: ObjectAnimator? = null
    private var rotateAnimatorD: ObjectAnimator? = null

    var bookId: Int = 0
    var wordId: Int = 0
    /**
     * Falls take 1000 ms and rotations 800 ms, so a falling option stops turning before it
     * finishes dropping.
     */
    private val translateDuration = 1000L
    private val rotateDuration = 800L
    /**
     * Wait before goToNextWord; both branches of onAnswerSelected set it to 1500 ms before the
     * timer reads it.
     */
    private var feedbackDelay: Long = 1000L
    /**
     * Zero-based index of the correct choice, 0 for A through 3 for D; null makes every tap count
     * as wrong and makes showCorrectAnswer do nothing.
     */
    var answerIndex: Int? = 0
    /**
     * Passed unchanged to requestTestWords; it stays empty when the "date" argument is absent.
     */
    var date: String = ""

    /**
     * Texts for the word and options A–D. setArguments replaces them from the bean and
     * populateChoices copies them into the views, so arguments must be set before the view is
     * created for the bean's texts to appear.
     */
    var word: String = "abstract"
    var posA: String = "adj."
    var posB: String = "n."
    var posC: String = "n."
    var posD: String = "n."
    var descA: String = "抽象的，不具体的抽象的，不具体的抽的，不具体的"
    var descB: String = "摘要， 提要"
    var descC: String = "摘要， 提要"
    var descD: String = "英语字母表的第4个字母; D音(C大调的第2音或音符); (学业成绩)第四等，差; "


    /**
     * Empty hook that setUserVisibleHint invokes the first time the fragment becomes visible;
     * subclasses override it for one-time work.
     */
    open fun onFirstUserVisible() {

    }

    /**
     * Handles a tap on option i (0–3) with that option's container and icon. bindClickListeners
     * calls it and then disables all options, so it runs once per question. Example: with
     * answerIndex 2, a tap on B (i=1) turns B red and reports false. C is then highlighted about 2
     * ms later, and goToNextWord follows after 1500 ms.
     */
    fun onAnswerSelected(i: Int, layout: RelativeLayout, image: ImageView) {
        //点击了错误答案, 打错误标记, 随后显示正确答案
        if (answerIndex == null || i != answerIndex) {
            // Wrong choice: the tapped option gets a red background, the error icon and white
            // texts before the wrong result is reported.
            layout.setBackgroundResource(R.drawable.bg_radius_6_ff6767)
            image.setBackgroundResource(R.mipmap.ico_ielts_word_test_error)
            layout.findViewById<TextView>(R.id.tv_cixing).setTextColor(Color.WHITE)
            layout.findViewById<TextView>(R.id.tv_desc).setTextColor(Color.WHITE)
            (activity as? IeltsWordsTestActivity)
                    ?.requestTestWords(bookId, wordId, false, date)
            feedbackDelay = 1500L
            // The 2 ms timer defers showCorrectAnswer to a later main-thread pass instead of
            // running it inside the click. The handle is kept so onDestroyView can cancel it.
            answerDisposable =
                    Flowable.timer(2, TimeUnit.MILLISECONDS)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribeWith(object : DisposableSubscriber<Long>() {
                                override fun onComplete() {
                                }

                                override fun onError(t: Throwable?) {

                                }

                                override fun onNext(t: Long?) {
                                    showCorrectAnswer()
                                }
                            })
        } else {
            //点击了正确答案, 打对勾, 其余选项落下
            layout.setBackgroundResource(R.drawable.bg_radius_6_14cc80)
            image.setBackgroundResource(R.mipmap.ico_ielts_word_test_right)
            layout.findViewById<TextView>(R.id.tv_cixing).setTextColor(Color.WHITE)
            layout.findViewById<TextView>(R.id.tv_desc).setTextColor(Color.WHITE)
            // Correct choice: the other three options fall away. For example, i=0 drops D at once,
            // C after 100 ms and B after 200 ms.
            startAnswerAnimations(i)
            (activity as? IeltsWordsTestActivity)?.onAnswerCounted()
            (activity as? IeltsWordsTestActivity)?.requestTestWords(bookId, wordId, true, date)
            feedbackDelay = 1500L
        }

        // Runs for both outcomes and reads the feedbackDelay set just above, so the next word
        // loads 1500 ms after the tap whether the answer was right or wrong. The timer emits a
        // single value, so onNext fires once.
        nextDisposable =
                Flowable.timer(feedbackDelay, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(object : DisposableSubscriber<Long>() {
                            override fun onComplete() {
                            }

                            override fun onError(t: Throwable?) {

                            }

                            // The as? check means nothing advances if the fragment sits in another
                            // activity.
                            override fun onNext(t: Long?) {
                                (activity as? IeltsWordsTestActivity)?.goToNextWord()
                            }
                        })

    }

    /**
     * Inflates one item_ielts_word_test_desc row per option into layout_answer_a–d and fills in
     * its part of speech and definition. Each call appends another row, so calling it twice shows
     * duplicates. Inflating with a null parent drops the row's own layout attributes, and addView
     * gives it default layout params.
     */
    open fun populateChoices() {
        requireView().findViewById<TextView>(R.id.text_word).text = word
        val viewA = LayoutInflater.from(requireView().findViewById<RelativeLayout>(R.id.layout_answer_a).context)
                .inflate(R.layout.item_ielts_word_test_desc, null)
        viewA.findViewById<TextView>(R.id.tv_cixing).text = posA
        viewA.findViewById<TextView>(R.id.tv_desc).text = descA
        requireView().findViewById<RelativeLayout>(R.id.layout_answer_a).addView(viewA)
        val viewB = LayoutInflater.from(requireView().findViewById<RelativeLayout>(R.id.layout_answer_b).context)
                .inflate(R.layout.item_ielts_word_test_desc, null)
        viewB.findViewById<TextView>(R.id.tv_cixing).text = posB
        viewB.findViewById<TextView>(R.id.tv_desc).text = descB
        requireView().findViewById<RelativeLayout>(R.id.layout_answer_b).addView(viewB)
        val viewC = LayoutInflater.from(requireView().findViewById<RelativeLayout>(R.id.layout_answer_c).context)
                .inflate(R.layout.item_ielts_word_test_desc, null)
        viewC.findViewById<TextView>(R.id.tv_cixing).text = posC
        viewC.findViewById<TextView>(R.id.tv_desc).text = descC
        requireView().findViewById<RelativeLayout>(R.id.layout_answer_c).addView(viewC)
        val viewD = LayoutInflater.from(requireView().findViewById<RelativeLayout>(R.id.layout_answer_d).context)
                .inflate(R.layout.item_ielts_word_test_desc, null)
        viewD.findViewById<TextView>(R.id.tv_cixing).text = posD
        viewD.findViewById<TextView>(R.id.tv_desc).text = descD
        requireView().findViewById<RelativeLayout>(R.id.layout_answer_d).addView(viewD)
    }

    /**
     * Each option container passes its fixed index (A=0 … D=3) and its own icon. disableAnswers
     * runs right after, so a second tap on any option is ignored.
     */
    fun bindClickListeners() {
        requireView().findViewById<RelativeLayout>(R.id.layout_a).setOnClickListener {
            onAnswerSelected(0, requireView().findViewById(R.id.layout_a), requireView().findViewById(R.id.image_answer_a))
            disableAnswers()
        }
        requireView().findViewById<RelativeLayout>(R.id.layout_b).setOnClickListener {
            onAnswerSelected(1, requireView().findViewById(R.id.layout_b), requireView().findViewById(R.id.image_answer_b))
            disableAnswers()
        }
        requireView().findViewById<RelativeLayout>(R.id.layout_c).setOnClickListener {
            onAnswerSelected(2, requireView().findViewById(R.id.layout_c), requireView().findViewById(R.id.image_answer_c))
            disableAnswers()
        }
        requireView().findViewById<RelativeLayout>(R.id.layout_d).setOnClickListener {
            onAnswerSelected(3, requireView().findViewById(R.id.layout_d), requireView().findViewById(R.id.image_answer_d))
            disableAnswers()
        }
    }

    /**
     * Turning clickable off keeps the listeners but stops further clicks from reaching them until
     * something sets the options clickable again.
     */
    fun disableAnswers() {
        requireView().findViewById<RelativeLayout>(R.id.layout_a).isClickable = false
        requireView().findViewById<RelativeLayout>(R.id.layout_b).isClickable = false
        requireView().findViewById<RelativeLayout>(R.id.layout_c).isClickable = false
        requireView().findViewById<RelativeLayout>(R.id.layout_d).isClickable = false
    }

    /**
     * Highlights the option at answerIndex with a green background, the right icon and white
     * texts. The when yields that option's container id, so its definition text is whitened once
     * after the branch. Any other answerIndex, including null, returns before changing anything.
     */
    fun showCorrectAnswer() {
        val resId = when (answerIndex) {
            0 -> {
                requireView().findViewById<RelativeLayout>(R.id.layout_a).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                requireView().findViewById<ImageView>(R.id.image_answer_a).setBackgroundResource(R.mipmap.ico_ielts_word_test_right)
                requireView().findViewById<RelativeLayout>(R.id.layout_a).findViewById<TextView>(R.id.tv_cixing).setTextColor(Color.WHITE)
                R.id.layout_a
            }
            1 -> {
                requireView().findViewById<RelativeLayout>(R.id.layout_b).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                requireView().findViewById<ImageView>(R.id.image_answer_b).setBackgroundResource(R.mipmap.ico_ielts_word_test_right)
                requireView().findViewById<RelativeLayout>(R.id.layout_b).findViewById<TextView>(R.id.tv_cixing).setTextColor(Color.WHITE)
                R.id.layout_b
            }
            2 -> {
                requireView().findViewById<RelativeLayout>(R.id.layout_c).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                requireView().findViewById<ImageView>(R.id.image_answer_c).setBackgroundResource(R.mipmap.ico_ielts_word_test_right)
                requireView().findViewById<RelativeLayout>(R.id.layout_c).findViewById<TextView>(R.id.tv_cixing).setTextColor(Color.WHITE)
                R.id.layout_c
            }
            3 -> {
                requireView().findViewById<RelativeLayout>(R.id.layout_d).setBackgroundResource(R.drawable.bg_radius_6_14cc80)
                requireView().findViewById<ImageView>(R.id.image_answer_d).setBackgroundResource(R.mipmap.ico_ielts_word_test_right)
                requireView().findViewById<RelativeLayout>(R.id.layout_d).findViewById<TextView>(R.id.tv_cixing).setTextColor(Color.WHITE)
                R.id.layout_d
            }
            else -> return
        }
        // Shared final step for whichever of the four branches matched.
        requireView().findViewById<RelativeLayout>(resId).findViewById<TextView>(R.id.tv_desc).setTextColor(Color.WHITE)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? = inflater.inflate(R.layout.fragment_ielts_words_test, container, false)

    /**
     * Disposing both timers keeps a pending showCorrectAnswer or goToNextWord from running after
     * the view is gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        answerDisposable?.dispose()
        nextDisposable?.dispose()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Listeners, option rows and animators are set up in this order each time the view is created;
     * the animators look up the option containers, so the view must already exist.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindClickListeners()
        populateChoices()
        initAnimators()

    }

    /**
     * For each option, builds a fall from 0 to 600 dp (converted to pixels) along translationY
     * over 1000 ms and a turn from 0° to 30° over 800 ms. The pivot moves to the container's
     * top-left corner, so the option swings around that corner while it drops. Nothing starts
     * here.
     */
    fun initAnimators() {
        translateAnimatorA = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_a), "translationY", 1 * 0.0f, ArmsUtils.dip2px(context, 600.0f).toFloat())
        translateAnimatorA?.duration = translateDuration
        rotateAnimatorA = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_a), "rotation", 0.0f, 30.0f)
        rotateAnimatorA?.duration = rotateDuration
        requireView().findViewById<RelativeLayout>(R.id.layout_a).pivotX = 0.0f
        requireView().findViewById<RelativeLayout>(R.id.layout_a).pivotY = 0.0f

        translateAnimatorB = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_b), "translationY", 1 * 0.0f, ArmsUtils.dip2px(context, 600.0f).toFloat())
        translateAnimatorB?.duration = translateDuration
        rotateAnimatorB = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_b), "rotation", 0.0f, 30.0f)
        rotateAnimatorB?.duration = rotateDuration
        requireView().findViewById<RelativeLayout>(R.id.layout_b).pivotX = 0.0f
        requireView().findViewById<RelativeLayout>(R.id.layout_b).pivotY = 0.0f

        translateAnimatorC = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_c), "translationY", 1 * 0.0f, ArmsUtils.dip2px(context, 600.0f).toFloat())
        translateAnimatorC?.duration = translateDuration
        rotateAnimatorC = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_c), "rotation", 0.0f, 30.0f)
        rotateAnimatorC?.duration = rotateDuration
        requireView().findViewById<RelativeLayout>(R.id.layout_c).pivotX = 0.0f
        requireView().findViewById<RelativeLayout>(R.id.layout_c).pivotY = 0.0f

        translateAnimatorD = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_d), "translationY", 1 * 0.0f, ArmsUtils.dip2px(context, 600.0f).toFloat())
        translateAnimatorD?.duration = translateDuration
        rotateAnimatorD = ObjectAnimator.ofFloat(requireView().findViewById<RelativeLayout>(R.id.layout_d), "rotation", 0.0f, 30.0f)
        rotateAnimatorD?.duration = rotateDuration
        requireView().findViewById<RelativeLayout>(R.id.layout_d).pivotX = 0.0f
        requireView().findViewById<RelativeLayout>(R.id.layout_d).pivotY = 0.0f
    }

    /**
     * Unpacks the bean and date as soon as arguments are set, before the view exists. The !! calls
     * throw NullPointerException when the bean, or its book id, word id, word, answer or choices,
     * is missing. choices needs at least four entries, mapped in order to options A–D.
     */
    override fun setArguments(args: Bundle?) {
        super.setArguments(args)
        wordsBean    = args?.getSerializable("testBean") as IeltsTestBean.WordsBean?
        date         = args?.getString("date") ?: ""
        bookId       = wordsBean?.userIeltsBookId!!
        wordId       = wordsBean?.wordId!!
        word         = wordsBean?.word!!
        answerIndex  = wordsBean?.answer!!
        val choices  = wordsBean?.choices!!
        posA         = choices[0].pos
        descA        = choices[0].chineseDefinition
        posB         = choices[1].pos
        descB        = choices[1].chineseDefinition
        posC         = choices[2].pos
        descC        = choices[2].chineseDefinition
        posD         = choices[3].pos
        descD        = choices[3].chineseDefinition
    }

    // 选中项之外的三个选项依次延迟下落并旋转
    fun startAnswerAnimations(i: Int) {
        // Only the three options other than i fall. In A–D order their fall delays are 200, 100
        // and 0 ms, so the last of them drops first. Their rotations all start at once because no
        // delay is set on them. Values outside 0–3 start nothing.
        when (i) {
            0 -> {
                translateAnimatorB?.startDelay = 200L
                translateAnimatorB?.start()
                rotateAnimatorB?.start()

                translateAnimatorC?.startDelay = 100L
                translateAnimatorC?.start()
                rotateAnimatorC?.start()

                translateAnimatorD?.startDelay = 0L
                translateAnimatorD?.start()
                rotateAnimatorD?.start()
            }
            1 -> {
                translateAnimatorA?.startDelay = 200L
                translateAnimatorA?.start()
                rotateAnimatorA?.start()

                translateAnimatorC?.startDelay = 100L
                translateAnimatorC?.start()
                rotateAnimatorC?.start()


                translateAnimatorD?.startDelay = 0L
                translateAnimatorD?.start()
                rotateAnimatorD?.start()
            }
            2 -> {
                translateAnimatorA?.startDelay = 200L
                translateAnimatorA?.start()
                rotateAnimatorA?.start()

                translateAnimatorB?.startDelay = 100L
                translateAnimatorB?.start()
                rotateAnimatorB?.start()


                translateAnimatorD?.startDelay = 0L
                translateAnimatorD?.start()
                rotateAnimatorD?.start()
            }
            3 -> {
                translateAnimatorA?.startDelay = 200L
                translateAnimatorA?.start()
                rotateAnimatorA?.start()

                translateAnimatorB?.startDelay = 100L
                translateAnimatorB?.start()
                rotateAnimatorB?.start()


                translateAnimatorC?.startDelay = 0L
                translateAnimatorC?.start()
                rotateAnimatorC?.start()
            }
            else -> {
            }
        }

    }

    /**
     * Fires onFirstUserVisible only on the first true hint; later hints, true or false, do nothing
     * once loaded is set.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (!loaded && isVisibleToUser) {
            onFirstUserVisible()
            loaded = true
        }
    }
}
