/*
 * Fills a RecyclerView with a four-column grid of icon-over-title cells and reports which position
 * was tapped. Items and a text color are collected in Builder, the only way to construct the
 * class, and build passes them on. buildDialogRecyclerView then installs a GridLayoutManager and
 * an anonymous adapter. That adapter builds each cell in code as a TextView with its icon drawn
 * above the title.
 */
package com.welmenia.media.style.share

import android.graphics.drawable.Drawable
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

/**
 * 分享面板的网格：每项一个图标和名称
 */
class ThirdPartyBuilder private constructor(private val items: List<Item>, private val textColor: Int) {

    /**
     * 一项
     */
    class Item(val icon: Drawable?, val title: String)

    class Builder {
        private val items = ArrayList<Item>()
        /**
         * The literal is a Long because it is above Int range, so toInt keeps its bits as a
         * negative Int. This color applies when textColor is never called.
         */
        private var textColor = 0xFF333333.toInt()

        fun add(list: List<Item>) = apply { items.addAll(list) }

        fun textColor(color: Int) = apply { textColor = color }

        /**
         * The builder's own list is handed over rather than a copy.
         */
        fun build() = ThirdPartyBuilder(items, textColor)
    }

    /**
     * 把各项排进 [recyclerView]（每行 4 项），点击回调项的位置
     */
    fun buildDialogRecyclerView(recyclerView: RecyclerView, onClick: (Int) -> Unit) {
        recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
        recyclerView.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val view = TextView(parent.context).apply {
                    layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                    gravity = Gravity.CENTER
                    setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    setTextColor(textColor)
                    // Both the drawable padding and the view padding are raw pixels, not dp, so
                    // they look smaller on denser screens.
                    compoundDrawablePadding = 8
                    setPadding(0, 16, 0, 16)
                }
                return object : RecyclerView.ViewHolder(view) {}
            }

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item = items[position]
                (holder.itemView as TextView).apply {
                    text = item.title
                    setCompoundDrawablesWithIntrinsicBounds(null, item.icon, null, null)
                    // adapterPosition is read at click time rather than capturing position, so the
                    // reported index stays correct if items move after binding.
                    setOnClickListener { onClick(holder.adapterPosition) }
                }
            }

            override fun getItemCount() = items.size
        }
    }
}
