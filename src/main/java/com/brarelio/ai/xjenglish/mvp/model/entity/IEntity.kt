/*
 * Describes an entity with a type, detail text and an integer origin; both from overloads set it
 * and return the same object for chaining.
 */
package com.brarelio.ai.xjenglish.mvp.model.entity

interface IEntity {
    enum class From {
        None,
        Xiaojing,
        User
    }

    var type:  String?
    var from: Int
    var detail: String?

    fun from(from: Int): IEntity{
        this.from = from
        return this
    }
    fun from(from: From): IEntity {
        // Stores the enum ordinal, so None gives 0 and User gives 2; reordering the constants
        // changes stored values.
        this.from = from.ordinal
        return this
    }
}
