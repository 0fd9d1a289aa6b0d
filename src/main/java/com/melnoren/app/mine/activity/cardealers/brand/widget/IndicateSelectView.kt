/*
 * Shows a white, full-size list of section names and reports which one the user taps. populate
 * builds a fresh RecyclerView with a SectionAdapter each time it runs. A tap stores the item's
 * name in this view, copies it into the adapter, redraws the rows and then calls the listener set
 * through setOnSelectListener. The stored name outlives populate, so the same name stays
 * highlighted after new data is loaded.
 */
package com.melnoren.app.mine.activity.cardealers.brand.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.melnoren.app.R
import com.melnoren.app.bean.city.SectionEntity

class IndicateSelectView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) :
    FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Selection is keyed by name, not by position, so every row whose name matches is highlighted.
     */
    private var selectName: String? = null


    init {
        setBackgroundColor(ContextCompat.getColor(context, R.color.white))
    }

    fun <T> populate(data: List<SectionEntity<T>>, showHeader: Boolean = false) {
        // Drops the previous RecyclerView so that repeated populate calls never stack lists on top
        // of each other.
        removeAllViewsInLayout()
        val recyclerView = RecyclerView(context)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // Seeding the adapter with the stored name keeps the earlier choice highlighted in the new
        // list.
        val adapter = SectionAdapter(data, selectName)
        adapter.setOnItemClickListener {
            selectName = data[it].name
            adapter.selectName = selectName
            // A full refresh is needed because the previously highlighted row must also be redrawn
            // in the normal color.
            adapter.notifyDataSetChanged()
            // The listener receives the tapped position and the whole SectionEntity, typed only as
            // Any.
            callback?.invoke(it, data[it])
        }
        recyclerView.adapter = adapter
        addView(recyclerView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * This stays null until setOnSelectListener is called; until then taps only move the
     * highlight.
     */
    private var callback: ((position: Int, data: Any) -> Unit)? = null

    fun setOnSelectListener(callback: (position: Int, data: Any) -> Unit) {
        this.callback = callback
    }

    class SectionAdapter<T>(val data: List<SectionEntity<T>>, var selectName: String? = null) :
        RecyclerView.Adapter<SectionAdapter<T>.SectionViewHolder>() {
        private var itemClickListener: ((Int) -> Unit)? = null

        fun setOnItemClickListener(listener: (Int) -> Unit) {
            itemClickListener = listener
        }

        override fun onBindViewHolder(holder: SectionAdapter<T>.SectionViewHolder, position: Int) {
            // The position is captured when the row is bound, and it is the index the click
            // handler uses to read from the list.
            holder.itemView.setOnClickListener { itemClickListener?.invoke(position) }
            holder.bind(data[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SectionAdapter<T>.SectionViewHolder {
            val v = SectionViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.core_item_text, parent, false)
            )
            return v
        }

        override fun getItemCount(): Int {
            return data?.size ?: 0
        }

        inner class SectionViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameView = itemView.findViewById<TextView>(R.id.tv_name)
            fun bind(item: SectionEntity<T>) {
                nameView.text = item.name
                // A row whose name equals selectName gets color_036EB8, and every other row gets
                // color_242527.
                nameView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        if (selectName == item.name) R.color.color_036EB8 else R.color.color_242527
                    )
                )
            }
        }
    }
}
