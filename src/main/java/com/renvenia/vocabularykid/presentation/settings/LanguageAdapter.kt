/*
 * Lists language codes as buttons and keeps one of them marked as selected. setData fills the list
 * and sets the first selection. Binding passes each row's code to the view holder, along with
 * whether it equals selectedCode, and the holder stores that flag in the button's tag. A tap reads
 * the tag back. Only for an unselected row does the adapter's listener make that row's code the
 * selection, redraw every row and save the code through SettingManager.
 */
package com.renvenia.vocabularykid.presentation.settings

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.renvenia.vocabularykid.R
import com.renvenia.vocabularykid.utility.SettingManager
import com.renvenia.vocabularykid.utility.setFont
import com.renvenia.vocabularykid.view.SoundButton

class LanguageAdapter(val activity: AppCompatActivity) :
    RecyclerView.Adapter<LanguageAdapter.LanguageVH>() {

    private val mLayoutInflater: LayoutInflater = LayoutInflater.from(activity)
    private val mData: MutableList<String> = ArrayList()
    /**
     * Compared with each row's code when binding; it stays null until setData runs, so no row is
     * highlighted before then.
     */
    var selectedCode: String? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageVH {
        val view = mLayoutInflater.inflate(R.layout.row_btn_meidum, parent, false)
        // Every holder shares the single listener defined below. It is a property set during
        // construction, so it exists before RecyclerView asks for a holder.
        return LanguageVH(view, listener)
    }

    /**
     * Number of rows in recyclerview
     *
     * @return size of data in list 'mData'
     */
    override fun getItemCount(): Int {
        return mData.size
    }

    /**
     * Fill data in adapter
     *
     * @param holder   viewholder
     * @param position position of viewholder
     */
    override fun onBindViewHolder(holder: LanguageVH, position: Int) {
        val item = mData[position]
        holder.renderUi(item, selectedCode == item)
    }

    fun setData(data: List<String>, selectedCode: String) {
        mData.clear()
        mData.addAll(data)
        this.selectedCode = selectedCode
        // The whole list is redrawn because both the rows and the selection may have changed.
        notifyDataSetChanged()
    }

    /**
     * Viewholder to show a language in recyclerview
     */
    class LanguageVH(view: View, listener: ClickListener) :
        RecyclerView.ViewHolder(view) {

        private val btnTitle: SoundButton = view.findViewById(R.id.button)
        val context: Context = view.context
        private val mListener: ClickListener = listener

        init {
            btnTitle.setOnClickListener {
                // The tag holds the flag last written by renderUi, so a tap on the row that is
                // already selected arrives as true and is ignored by the listener.
                mListener.onClick(adapterPosition, btnTitle.tag as Boolean)
            }
            btnTitle.setFont(R.font.grandstander_clean)
        }

        /**
         * update the UI in viewholder
         *
         * @param code language code to display
         */
        fun renderUi(code: String, isSelected: Boolean) {
            // The display text comes from this code's entry in SettingManager.languageData; a code
            // with no entry leaves the button without text.
            val btnDisplay = SettingManager.languageData[code]
            btnTitle.text = btnDisplay
            btnTitle.tag = isSelected
            if (isSelected) {
                btnTitle.setBackgroundResource(R.drawable.btn_available_medium_long)
                btnTitle.setTextColor(ContextCompat.getColor(context, R.color.red_text_color))
            } else {
                btnTitle.setBackgroundResource(R.drawable.btn_unchoosen_medium_long)
                btnTitle.setTextColor(ContextCompat.getColor(context, R.color.brown_text_color))
            }
        }
    }

    /**
     * click listener from Adapter to select a language
     */
    interface ClickListener {
        fun onClick(position: Int, isSelected: Boolean)
    }

    private val listener = object : ClickListener {
        override fun onClick(position: Int, isSelected: Boolean) {
            // Example: with rows A and B and B selected, tapping A sets selectedCode to A, and the
            // redraw moves the highlight from B to A; tapping B again would do nothing.
            if (!isSelected) {
                selectedCode = mData[position]
                notifyDataSetChanged()
                // The choice is saved right away, so closing the screen needs no extra step.
                SettingManager.saveLanguage(selectedCode!!, activity)
            }
        }
    }
}
