/*
 * Shows measure/value pairs as RecyclerView rows for SpeechToText. Each bound row gets both texts
 * cleaned by processText, an equal-weight centred layout with 20px top and bottom margins, and a
 * text size of 20f/scale. The value is set as an Editable built from the cleaned string.
 */
package com.lanretia.isikotlin.tools

import android.text.Editable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lanretia.isikotlin.R
import com.lanretia.isikotlin.scale

class MeasureValueAdapter(private val items: List<MeasureValueItem>, private val activity: SpeechToText) :
    RecyclerView.Adapter<MeasureValueAdapter.ViewHolder>() {

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val measureTextView: TextView = view.findViewById(R.id.measureTextView)
        val valueTextView: TextView = view.findViewById(R.id.valueTextView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_measure_value, parent, false)
        val measureTextView = view.findViewById<TextView>(R.id.valueTextView)
        return ViewHolder(view)
    }


    override fun onBindViewHolder(holder:ViewHolder, position: Int) {
        val item = items[position]
        holder.measureTextView.text = processText(item.measure)
        holder.valueTextView.text = Editable.Factory.getInstance().newEditable(processText(item.value))
        // A width of 0 with a weight of 1 splits the row equally between the two views.
        val params = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f)
        params.gravity = Gravity.CENTER
        params.setMargins(0, 20, 0, 20)
        holder.measureTextView.layoutParams = params
        holder.valueTextView.layoutParams = params
        // A larger scale gives smaller text, so a scale of 2 gives size 10.
        holder.measureTextView.textSize = 20f/scale
        holder.valueTextView.textSize= 20f/scale
    }


    override fun getItemCount() = items.size


    /**
     * The replacements run in order, so each one works on the output of the ones before it. For
     * example, "direzione_atr" becomes "direzione atr", and then the plain "direzione" rule adds a
     * newline, which gives "direzione\n atr". "atr_entita" ends as "atr" with no newline, because
     * "_entita" is removed first.
     */
    private fun processText(text: String): String {
        return text
            .replace("_entita", "")
            .replace("_direzione", "")
            .replace("_kg", "")
            .replace("_cm", "")
            .replace("_taglia_riduzione", "")
            .replace("direzione_atr", "direzione atr")
            .replace("direzione_gibbo", "direzione gibbo")
            .replace("direzione", "direzione\n")
            .replace("_piu_bassa", "")
            .replace("freccia_", "freccia\n")
            .replace("atr_", "atr\n")
            .replace("gibbo_", "gibbo\n")
    }
}
