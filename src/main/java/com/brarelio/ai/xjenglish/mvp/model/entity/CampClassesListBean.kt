/*
 * Groups a list of camp class summaries with one curriculum info object.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class CampClassesListBean(
    val campClassesList: List<CampClasses>,
    val curriculumInfo: CurriculumInfo
)
