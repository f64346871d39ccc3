/*
 * Groups a teacher's name, label and image strings, all required at construction and mutable
 * afterwards.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

data class Teacher(var name: String, var label: String, var image: String)
