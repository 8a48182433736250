/*
 * RecyclerView adapter that shows size copies of one TextView, each built by createTextView from
 * the adapter's fixed fields.
 */
package com.brivitro.print.core.models.image

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

internal class WatermarkAdapter(
    val data: String,
    val textSize: Float,
    val maxWidth: Int,
    val grayscale: Int,
    val rotate: Float,
    val size: Int,
) : RecyclerView.Adapter<WatermarkAdapter.InnerViewHolder>() {
    class InnerViewHolder(view: TextView) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): InnerViewHolder {
        return InnerViewHolder(
            createTextView(
                data = data,
                textSize = textSize,
                maxWidth = maxWidth,
                grayscale = grayscale,
                rotate = rotate,
            )
        )
    }

    override fun getItemCount(): Int {
        return size
    }

    /**
     * Left empty since every view gets all its content when created.
     */
    override fun onBindViewHolder(holder: InnerViewHolder, position: Int) {
    }

}
