/*
 * Shows a waiting screen that plays a Lottie animation and rotates tip text, then moves on after 3
 * or 4 seconds. onCreate sets the layout and starts the timer. The nested timer writes a message
 * into tv_tips on each tick, using a counter it owns. When the timer finishes, it picks the next
 * screen from the launching intent's extras and closes this one. onDestroy cancels the timer so it
 * cannot navigate after the activity is gone.
 */
package com.brarelio.ai.xjenglish.mvp.ui.activity.ielts

import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.airbnb.lottie.LottieAnimationView
import com.brarelio.ai.xjenglish.R

import java.util.Random

import kotlin.jvm.internal.Ref

class IeltsPlanOralGuideActivity : AppCompatActivity() {
    private var countDownTimer: CountDownTimer? = null

    /**
     * The first two entries are status messages shown in order, and the rest are tips picked at
     * random, so inserting before index 2 changes what appears first.
     */
    val tips = arrayListOf(
        "正在处理学习数据...",
        "正在确认推送内容...",
        "让你的练习更逼真，遵守规定的时间：第一部分，4-5分钟。第二部分，3-4分钟。第三部分，4-5分钟。总的来说，11-14分钟。",
        "在考官让你坐下、还你身份证、给你第二部分题目、在你离开考场之前都要说：“Thank you”。",
        "用重音来强调答案中重要的单词，这将使你的答案更清楚。",
        "注意你的语音语调。良好的语音语调有助于你拿高分。听录音材料时，注意里面声调的起伏。",
        "考试期间你是可以提问的。如果你没有听懂考官的话，可以要求重复一遍。",
        "正确的句子重音是非常重要的。如果你能正确使用它，你会得到更高的分数。可以通过跟读和模仿录音来练习句子重音。",
        "在考试过程中，如果你不懂一个词，可以让考官解释它的意思。",
        "雅思口语第一部分的答案应当简短，大约20-30秒。如果你讲得太久，考官可能会打断你。",
        "练习口语机经时可以录下自己的声音，仔细听需要改进的点，调整后重复练习，直到达到你满意的程度。",
        "避免使用太过书面的表达，记住，这是一场英语口语水平测试。",
        "不要着急，以合理的语速表达，这会提高你的发音，让你有时间思考如何遣词造句和组织答案。",
        " 说话声音响亮一点。说的太轻可能会导致你的发音得分低，因为考官可能听不清你说的英语。",
        " 考试时经常会被要求谈论各种可能性，所以谈论时用 \"might\"、\" may \"、\" could \"、\" Its likely that…\"等可能是正确的答题方式。",
        " 如果你不确定该说什么，解释一下，说出你认为的答案。雅思考试测试的是你的英语水平，而不是你的知识水平。",
        " 向考官展示你学了多少英语。尽可能多地使用不同的句子结构、词汇、动词时态和尽可能丰富的语调。",
        " 记住一些话题词汇很重要。可以通过制作词汇列表或思维导图来帮助你学习更多与口语考试话题相关的单词和短语。",
        " 试着使用一系列语法结构，用复杂和简单的句子来表达你想说的话。",
        " 试着用英语和朋友对话，或者记录自己的表达，看看你是否能发现错误。如果你听到一个错误，一定要纠正自己。",
        " 能否正确使用时态会影响你的口语考试分数。练习用正确的时态谈论过去、现在和未来是很重要的。",
        " 通过面对面的口语测试，雅思考官能理解各种各样的口音，所以能够理解你说的话。只要你发音是正确的，不用太担心自己的口音。",
        " 使用清晰的发音和语调会向考官表明你可以使用一系列的发音特征。",
        " 微笑有助于你放松，也有助于你的发音。当我们微笑时，我们的嘴张得更大，语调也更友好。",
        " 俗话说，熟能生巧，通过大量的练习和改进，你将在雅思口语考试中获得你需要的分数。",
        " 口语考试没有正确或错误的答案。考官会评估你表达想法和观点的能力。",
        " 尽量避免重复考官问题中使用的词语。用你自己的话来说，向考官展示你同义转换的能力。",
        " 以自然的节奏清晰地说话。如果你说得太快，你更容易犯错误。",
        " 尽可能详细地回答。不要只回答“是”或“否”。试着拓展每个问题的回答。考官想听听你是否能就一系列话题进行长时间的交谈。",
        " 在口语测试中回答问题时，一定要使用正确的动词时态。所以，仔细听问题，注意使用对应的动词时态。",
        " 练习数字的发音，许多数字在说话时听起来非常相似，比如“三十”和“十三”, “四十”以及“十四”, “五十”和“十五”等等。",
        " 使用简单的、常用的词汇并正确使用比使用你不确定的高级词汇要好。但是，要获得高分，你必须展示你知道如何使用更高级的词汇。",
        " 扩展你的答案是很重要的，但是要确保你在说和主题相关的内容，无关内容并不能帮助你得分。",
        " 口语考试时，试着和考官有眼神交流，但不需要一直盯着看。眼神交流可以让他保持注意力。",
        " 非常仔细地听问题，这样你就能正确地回答它们。例如，如果你被问及过去的一件事，确保你用过去时回答。",
        " 流利度这个因素是指的整体的感觉，注意停顿的时候保持意群的完整性。",
        "  考试的时候考官不会有肢体语言，但是这不代表他不能感受你的肢体语言，可以适当的加上表情、手势来表达自己的观点。)"
    )

    private fun startCountdownTimer() {
        // Checking isAnimating keeps an animation that is already running from being restarted.
        if (!findViewById<LottieAnimationView>(R.id.img_lottie_ship).isAnimating)
            findViewById<LottieAnimationView>(R.id.img_lottie_ship).playAnimation()
        // nextInt(2) gives 0 or 1, so the countdown lasts 3000 or 4000 ms.
        val count = (Random().nextInt(2) + 3) * 1000L
        // A fresh IntRef starts at 0, so each new timer begins with the status messages.
        countDownTimer = GuideCountDownTimer(Ref.IntRef(), this, count)
        countDownTimer?.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ielts_plan_oral_guide)
        startCountdownTimer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling here stops onFinish from starting another screen after this activity is
        // destroyed.
        countDownTimer?.cancel()
    }

    /**
     * As a nested class rather than an inner one, the timer reaches the activity only through the
     * reference passed in.
     */
    class GuideCountDownTimer(
        private val counter: Ref.IntRef,
        private val activity: IeltsPlanOralGuideActivity,
        millis: Long
    ) : CountDownTimer(millis, 1000) {
        override fun onFinish() {
            // With isShowGuide true, userScore and userType (default 1) are forwarded to the
            // clustering screen; otherwise the oral home screen opens with no extras.
            if (activity.intent.getBooleanExtra("isShowGuide", false))
                activity.startActivity(
                    Intent(
                        activity,
                        IeltsPlanClusteringActivity::class.java
                    ).putExtra("userScore", activity.intent.getStringExtra("userScore"))
                        .putExtra("userType", activity.intent.getIntExtra("userType", 1))
                )
            else
                activity.startActivity(Intent(activity, IeltsPlanOralHomeActivity::class.java))
            // Finishing removes this guide from the back stack, so pressing back does not return
            // to it.
            activity.finish()
        }

        // The first two ticks show the status messages, later ticks a random tip.
        override fun onTick(millisUntilFinished: Long) {
            // nextInt(size - 2) + 2 yields indices 2 through size - 1, so random picks never
            // repeat a status message.
            if (counter.element < 2)
                activity.findViewById<TextView>(R.id.tv_tips).text = activity.tips[counter.element]
            else
                activity.findViewById<TextView>(R.id.tv_tips).text = activity.tips[Random().nextInt(activity.tips.size - 2) + 2]
            // After the first two ticks, only the check against 2 depends on this value.
            counter.element++
        }
    }
}
