package app.model

import android.content.Context
import app.core.LangManager
import com.telvenex.app.R
import java.io.Serializable

/**
 * One walkthrough page: its image and its texts from the language section json_walk_through_v154,
 * read once here so the page can be kept in a Bundle. Only the first page carries the terms text.
 */
class PageData(context: Context, index: Int) : Serializable {
    val imageResId: Int
    val title: String
    val description: String
    val termsText: String?

    init {
        val section = LangManager.getInstance()
            .getSection(context, context.getString(R.string.json_walk_through_v154))
        val page = index + 1
        imageResId = IMAGES.getOrElse(index) { 0 }
        title = section?.optString(context.getString(R.string.key_walk_through_v154_title, page)) ?: ""
        description = section?.optString(context.getString(R.string.key_walk_through_v154_description, page)) ?: ""
        termsText = if (index == 0) section?.optString(context.getString(R.string.key_walk_through_v154_terms_text)) else null
    }

    companion object {
        private val IMAGES = intArrayOf(
            R.drawable.walkthrough_v154_img_01,
            R.drawable.walkthrough_v154_img_02,
            R.drawable.walkthrough_v154_img_03
        )
    }
}
