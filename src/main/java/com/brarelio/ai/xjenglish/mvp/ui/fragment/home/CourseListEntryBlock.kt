package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

// Opens the course list for a service status and page type in HomeFragment4
internal class CourseListEntryBlock(
    private val serviceStatus: Int,
    private val pageType: String,
    private val fragment: HomeFragment4
) : Function1<Any?, Unit> {
    /**
     * The argument is ignored; only the values given at construction are used.
     */
    override fun invoke(ignored: Any?) {
        fragment.gotoCourseList(serviceStatus, pageType)
    }
}
