/*
 * Holds an immutable assembly record that ties curriculum and member info to a promoter id and a
 * string start time.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class AssemblyInfoBean(

    val assemblyId: Int,
    val assemblyInvalidTimelong: Int,
    val curriculumInfo: CurriculumInfo,
    val membersInfo: List<MembersInfo>,
    val promoterUserId: String,
    val startTime: String
)
