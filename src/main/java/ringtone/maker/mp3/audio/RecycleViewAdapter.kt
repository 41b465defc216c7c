/*
 * Shows a list of Category entries as tappable labels, inflating category_item for each row. Each
 * label's colors come from comparing its name with Singleton.currentCategory, so the adapter must
 * be notified to repaint after that shared value changes. Taps are passed out through onItemClick,
 * which the owning screen sets.
 */
package ringtone.maker.mp3.audio

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import java.util.ArrayList

class RecycleViewAdapter(
    val list: ArrayList<Category>,
    var current: String
) :
    RecyclerView.Adapter<RecycleViewAdapter.MyView>() {

    /**
     * Receives the adapter position of the tapped row; while it is null, taps do nothing.
     */
    var onItemClick: ((position: Int) -> Unit)? = null

    class MyView(view: View) : RecyclerView.ViewHolder(view) {
        var name = view.findViewById<TextView>(R.id.name)
        var parent = view.findViewById<ConstraintLayout>(R.id.parent)
        var imageHat = view.findViewById<ImageView>(R.id.imageHat)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyView {
        return MyView(
            LayoutInflater.from(parent.context).inflate(
                R.layout.category_item,
                parent,
                false
            )
        )
    }

    override fun onBindViewHolder(holder: MyView, position: Int) {
        val category = list[position]
        holder.name.text = category.name
        // Only a category named exactly "Christmas" shows the hat. INVISIBLE keeps its space in
        // the row, and the else branch resets holders that are recycled between positions.
        if(category.name == "Christmas"){
            holder.imageHat.visibility = View.VISIBLE
        }
        else{
            holder.imageHat.visibility = View.INVISIBLE
        }
        // The active category gets black text on the active background, and every other category
        // gets white text on the inactive one. For example, with "All" current, only the "All" row
        // is highlighted.
        if (Singleton.currentCategory == category.name) {
            holder.name.setTextColor(Color.parseColor("#000000"))
            holder.name.setBackgroundResource(R.drawable.bg_category_active)
        } else {
            holder.name.setTextColor(Color.parseColor("#FFFFFF"))
            holder.name.setBackgroundResource(R.drawable.bg_category_inactive)
        }
        holder.parent.setOnClickListener {
            onItemClick?.invoke(position)
        }
    }

    override fun getItemCount(): Int {
        return list.size
    }
}
