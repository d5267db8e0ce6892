/*
 * Drives a RecyclerView language picker from a list of SelectionState entries. Each entry's
 * getPosition value picks the row type: 0 for a header, 1 for a language row, and any other value
 * for a plain ItemHolder. Language rows show the entry's display name and show a check mark only
 * when its language code equals the stored preference. The header shows localized text from
 * LangManager. Row clicks pass the bound adapter position to the optional OnLanguageClickListener.
 * setLanguages swaps in a whole new list and refreshes every row.
 */
package app.orderhistory

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.LangManager
import app.dialog2.AppPreferences
import app.dialog2.ShapeDrawables
import app.dialog2.TintedStateDrawable
import com.telvenex.app.R
import org.json.JSONObject

class LanguageListAdapter(
    context: Context,
    density: Float,
    private val listener: OnLanguageClickListener?
) :
    ItemAdapter(context, density) {
    /**
     * Stores the list passed to setLanguages by reference, so later changes the caller makes to it
     * show up in the adapter.
     */
    private var languages: MutableList<SelectionState> = ArrayList<SelectionState>()

    interface OnLanguageClickListener {
        fun onItemClick(view: View, position: Int)
    }

    // データ
    fun getLanguage(position: Int): SelectionState? {
        // Returns null only when the list is empty. For a non-empty list the position is passed
        // straight to the list.
        return if (languages.size > 0) languages[position] else null
    }

    fun setLanguages(languages: MutableList<SelectionState>) {
        this.languages = languages
        this.notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return languages.size
    }

    /**
     * The row type comes from the data rather than the index. An empty list falls back to the base
     * class type.
     */
    override fun getItemViewType(position: Int): Int {
        return if (languages.size > 0) languages[position].getPosition() else super.getItemViewType(
            position
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // データ
        val item = this.getLanguage(position)

        // ViewHolder設定
        if (item != null) {
            // Only header and language holders are bound. Rows built as ItemHolder for other types
            // keep their inflated content.
            if (holder is HeaderHolder) {
                (holder as HeaderHolder).bind(item, position)
            } else if (holder is LanguageHolder) {
                (holder as LanguageHolder).bind(item, position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val holder: RecyclerView.ViewHolder

        if (inflater != null) {
            // Types 0 and 1 map to the header and language holders that bind knows. Any other type
            // gets a plain ItemHolder on the language layout.
            when (viewType) {
                0 -> {
                    val v0 = inflater.inflate(R.layout.item_lang_header, parent, false)
                    holder = HeaderHolder(v0)
                }

                1 -> {
                    val v1 = inflater.inflate(R.layout.item_lang, parent, false)
                    holder = LanguageHolder(v1)
                }

                else -> {
                    val v2 = inflater.inflate(R.layout.item_lang, parent, false)
                    holder = ItemHolder(v2)
                }
            }
        } else {
            val v2 = inflater.inflate(R.layout.item_lang, parent, false)
            holder = ItemHolder(v2)
        }
        return holder
    }

    inner class LanguageHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val itemLayout: RelativeLayout
        private val nameText: TextView
        private val checkMark: ImageView

        init {
            // With density 2.0 the border is 4 px and the corner radius is 16 px.
            val padding: Int = Math.round(2f * density)
            val radius: Int = Math.round(8f * density)

            // 枠
            val strokeDrawable: GradientDrawable =
                ShapeDrawables.createStrokedRect(padding, Color.WHITE, Color.WHITE, radius)
            // Wraps the white stroked rectangle together with the 0xFFDDDDDD color. Each holder
            // builds its own drawable instead of sharing one.
            val stateDrawable = TintedStateDrawable(
                strokeDrawable,
                0xFFDDDDDD.toInt()
            )

            this.itemLayout = itemView.findViewById(R.id.lang_list)
            this.itemLayout.setBackground(stateDrawable)

            // 文字
            this.nameText = itemView.findViewById(R.id.lang_name)
            var textParam = nameText.getLayoutParams() as RelativeLayout.LayoutParams
            textParam.leftMargin = Math.round(36f * density)
            // The size is given in pixels and scaled by density, so density 3.0 gives 108 px text.
            this.nameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * density)
            this.nameText.getLayoutParams().height = Math.round(106f * density)

            this.nameText.setTextColor(0xFF333333.toInt())

            // チェック
            this.checkMark = itemView.findViewById(R.id.check_mark)

            val imgParam: RelativeLayout.LayoutParams =
                this.checkMark.getLayoutParams() as RelativeLayout.LayoutParams
            imgParam.height = Math.round(108f * density)
            imgParam.width = Math.round(108f * density)
            // setMargins sets the right margin to 0 first, and the next line then overrides it
            // with 26 * density. The order must stay this way.
            imgParam.setMargins(0, Math.round(9f * density), 0, Math.round(9f * density))
            imgParam.rightMargin = Math.round(26f * density)
        }

        fun bind(item: SelectionState?, position: Int) {
            // クリックリスナー
            this.itemLayout.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    if (listener != null) {
                        listener.onItemClick(v!!, position)
                    }
                }
            })

            if (item != null) {
                this.nameText.setVisibility(View.VISIBLE)
                this.nameText.setText(item.getItem()?.languageDsp)
                // Sets the check image on every bind, and the code below sets visibility both ways
                // so a recycled row never keeps an old check.
                this.checkMark.setImageResource(R.drawable.push_btn_on_a)

                // 現在の言語設定
                if (AppPreferences.getUseLanguageCode(context) == item.getItem()?.language) {
                    this.checkMark.setVisibility(View.VISIBLE)
                } else {
                    // INVISIBLE keeps the check mark's space, so names line up whether or not a
                    // row is checked.
                    this.checkMark.setVisibility(View.INVISIBLE)
                }
            }
        }
    }

    inner class HeaderHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val headerText: TextView?
        private val headerLayout: RelativeLayout

        init {
            val padding: Int = Math.round(2f * density)
            val radius: Int = Math.round(8f * density)

            // 枠
            val strokeDrawable: GradientDrawable =
                ShapeDrawables.createStrokedRect(padding, Color.WHITE, Color.WHITE, radius)
            val stateDrawable = TintedStateDrawable(
                strokeDrawable,
                0xFFDDDDDD.toInt()
            )

            this.headerLayout = itemView.findViewById(R.id.lang_list_header)
            this.headerLayout.setBackground(stateDrawable)

            // 文字
            this.headerText = itemView.findViewById(R.id.header_text)
            val textParam = headerText!!.getLayoutParams() as RelativeLayout.LayoutParams

            this.headerText.setTextSize(TypedValue.COMPLEX_UNIT_PX, 36f * density)

            headerText.setTextColor(0xFF333333.toInt())

            val layoutMargin = Math.round(52f * density)
            // Equal top and bottom margins of 52 * density center the header text vertically, for
            // example 104 px at density 2.0.
            textParam.setMargins(Math.round(31f * density), layoutMargin, 0, layoutMargin)
        }

        /**
         * Ignores both arguments. The header text always comes from the language text section, and
         * it is an empty string when that section is missing.
         */
        fun bind(item: SelectionState?, position: Int) {
            val langManager: LangManager = LangManager.getInstance()
            val languageText: JSONObject? =
                langManager.getSection(context, context.getString(R.string.json_language_text))

            headerText!!.setText(
                if ((languageText != null)) languageText.optString(
                    context.getString(
                        R.string.key_language_text
                    )
                ) else ""
            )
        }
    }
}
