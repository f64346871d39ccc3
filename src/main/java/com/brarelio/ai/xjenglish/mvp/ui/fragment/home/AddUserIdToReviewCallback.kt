/*
 * Writes the value stored under "userId" (0 if absent) into the event JSON as the string field
 * MHUserID; the fragment must still have a context, or the !! throws.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import com.brarelio.ai.xjenglish.app.utils.getLong2
import org.json.JSONObject

class AddUserIdToReviewCallback(
        private val fragment: IeltsKeyKingPractiseBaseFragment
) : (JSONObject) -> Unit {

    override fun invoke(json: JSONObject) {
        json.put("MHUserID", fragment.context!!.getLong2("userId", 0).toString())
    }
}
