/*
 * Writes the first banner's rank (as a string) and advert ID into the given JSON object, reading
 * the banners through the listener's fragment.
 */
package com.brarelio.ai.xjenglish.mvp.ui.fragment.home

import org.json.JSONObject

class BannerStatusJsonFiller(
    private val listener: BannerClickListener
) : (JSONObject) -> Unit {
    override fun invoke(json: JSONObject) {
        json.put("status", listener.fragment.banners!![0].rank?.toString())
        json.put("adID", listener.fragment.banners!![0].advertId)
        // The version key is added only when the first banner has a non-null version.
        listener.fragment.banners!![0].version?.let {
            json.put("version", listener.fragment.banners!![0].version)
        }
    }
}
